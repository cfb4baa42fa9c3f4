package com.ralribex.huaxia.ui.ad

import android.app.Activity

/**
 * The base for ad helpers, where subclasses implement showRewardAd and the callbacks default to
 * no-ops.
 */
abstract class IAdPlatformHelper {
    var onAdLoad:() -> Unit  = {}
    var onAdError:() -> Unit  = {}
    abstract fun showRewardAd(activity: Activity,posId:String)
}
