package com.solvorio.ju.gu.common

/**
 * Settings of the app's server and customer service.
 */
object ServiceConfig {
    /** Base address of the app's server, ends with "/"; the run/tests set -Dapp.server or assign it. */
    @JvmStatic
    var serverUrl: String = System.getProperty("app.server", "http://203.0.113.10/")

    // 关于我们页面的客服信息
    var showCustomerService = false
    var customerServiceQq = ""
}
