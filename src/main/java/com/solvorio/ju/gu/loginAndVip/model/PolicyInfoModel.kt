package com.solvorio.ju.gu.loginAndVip.model

/**
 * Server answer of api/getPolicyInfo: the privacy page's path under "m/".
 */
class PolicyInfoModel {
    var code = 0
    var msg = ""
    var obj = PolicyInfo()

    class PolicyInfo {
        var pageUrl = ""
    }
}
