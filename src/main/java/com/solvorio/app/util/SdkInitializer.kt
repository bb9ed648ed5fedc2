package com.solvorio.app.util

import com.solvorio.ju.gu.App
import com.solvorio.ju.gu.loginAndVip.model.ChannelIdConfig
import com.standin.ad.AdSdk
import com.umeng.commonsdk.UMConfigure

/**
 * Starts the outside SDKs once privacy consent is given: analytics and ads.
 */
object SdkInitializer {

    @JvmStatic
    fun init() {
        val context = App.getContext()
        UMConfigure.init(context, context.packageName, ChannelIdConfig.getValue(), UMConfigure.DEVICE_TYPE_PHONE, "")
        AdSdk.init(context)
    }
}
