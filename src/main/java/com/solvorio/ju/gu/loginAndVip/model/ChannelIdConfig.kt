package com.solvorio.ju.gu.loginAndVip.model

import com.solvorio.ju.gu.App
import com.solvorio.ju.gu.R

/**
 * The app's distribution channel, set in R.string.app_channel.
 */
object ChannelIdConfig {
    fun getValue(): String = App.getContext().getString(R.string.app_channel)
}
