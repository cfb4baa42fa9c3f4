/*
 * Loads an AdMob rewarded ad for the given unit id and shows it as soon as it has loaded. Success
 * is reported through onAdLoad before the ad is shown, and a failed load is reported through
 * onAdError. Nothing is done when a reward is earned.
 */
package com.ralribex.huaxia.ui.ad.admob

import android.app.Activity
import com.ralribex.huaxia.log
import com.ralribex.huaxia.ui.ad.IAdPlatformHelper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AdMobHelper : IAdPlatformHelper() {
    override fun showRewardAd(activity: Activity, posId: String) {
        // A new RewardedAd is built on every call, so each request loads from scratch; the ad unit
        // id is whatever log returns for posId.
        val rewardedAd = RewardedAd(activity, posId.log("admob showRewardAd"))
        val adLoadCallback = object : RewardedAdLoadCallback() {
            override fun onRewardedAdLoaded() {
                onAdLoad.invoke()
                rewardedAd.show(activity, object : RewardedAdCallback() {
                    override fun onUserEarnedReward(reward: RewardItem) {
                        // User earned reward
                    }
                })
            }

            override fun onRewardedAdFailedToLoad(errorCode: Int) {
                // Ad failed to load
                onAdError.invoke()
            }
        }
        rewardedAd.loadAd(AdRequest.Builder().build(), adLoadCallback)
    }
}
