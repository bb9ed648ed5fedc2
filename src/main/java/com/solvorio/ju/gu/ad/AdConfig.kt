package com.solvorio.ju.gu.ad

import com.solvorio.ju.gu.manager.UserManager

object AdConfig {
    // VIP users see no ads
    val skipAd: Boolean
        get() = UserManager.getInstance().isVip()
}
