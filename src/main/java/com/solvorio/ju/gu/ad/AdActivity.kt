package com.solvorio.ju.gu.ad

import com.solvorio.ju.gu.base.BaseActivity
import com.solvorio.ju.gu.helper.AdManager
import com.standin.ad.AdSdk

/**
 * A screen that shows an interstitial ad before a step (saving, downloading).
 */
abstract class AdActivity : BaseActivity() {

    open fun shouldShowAd() = true

    /**
     * The step that runs once the ad is closed, or at once when no ad is shown.
     */
    open fun onSaveRequested() {}

    fun showAd() {
        if (!shouldShowAd() || AdConfig.skipAd) {
            onSaveRequested()
            return
        }
        AdSdk.showInterstitial(this) {
            AdManager.getInstance().onAdWatched()
            // The screen may have closed while the ad was showing
            if (!isDestroyed) onSaveRequested()
        }
    }

    /**
     * Called when the screen comes back to the front.
     */
    open fun onRefresh() {}

    override fun onRestart() {
        super.onRestart()
        onRefresh()
    }
}
