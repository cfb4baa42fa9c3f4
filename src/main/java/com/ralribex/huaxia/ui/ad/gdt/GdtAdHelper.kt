/*
 * Hands a reward-ad request to a fresh GdtRewardAd, passing on this helper's callbacks, then
 * initialises it with the fixed app id and calls showAd.
 */
package com.ralribex.huaxia.ui.ad.gdt

import android.app.Activity
import com.ralribex.huaxia.data.Constants
import com.ralribex.huaxia.ui.ad.IAdPlatformHelper

class GdtAdHelper : IAdPlatformHelper() {
    override fun showRewardAd(activity: Activity, posId: String) {
        val ad = GdtRewardAd(activity)
        ad.onAdLoad = onAdLoad
        ad.onAdError = onAdError
        ad.init(Constants.GDT_APPID, posId)
        ad.showAd()
    }
}
