package com.solvorio.ju.gu.ad

import com.solvorio.ju.gu.base.BaseFragment
import com.solvorio.ju.gu.helper.AdManager
import com.standin.ad.AdSdk

/**
 * A page that shows an interstitial ad before its pending action.
 */
abstract class AdFragment : BaseFragment() {

    /**
     * The action that runs once the ad is closed, or at once for VIP users.
     */
    open fun runPendingAction() {}

    fun showAd() {
        if (AdConfig.skipAd) {
            runPendingAction()
            return
        }
        AdSdk.showInterstitial(requireActivity()) {
            AdManager.getInstance().onAdWatched()
            // The page's views may be gone once the ad is closed
            if (view != null) runPendingAction()
        }
    }
}
