package com.solvorio.ju.gu.ad

import com.solvorio.app.util.SpHelper
import com.solvorio.ju.gu.App

/**
 * The personalised-ads notice and switch, kept in the "ad_notice" preferences.
 */
object AdNoticeHelper {
    private const val KEY_PERSONALIZED = "personalized_open"

    private fun sp() = SpHelper(App.getContext(), "ad_notice")

    // Offered only where ads are shown
    fun opNoticeState(): Boolean = !AdConfig.skipAd

    fun isPersonalizedOpen(): Boolean = sp().getBoolean(KEY_PERSONALIZED, true)

    fun setPersonalizedOpen(open: Boolean) {
        sp().putBoolean(KEY_PERSONALIZED, open)
    }
}
