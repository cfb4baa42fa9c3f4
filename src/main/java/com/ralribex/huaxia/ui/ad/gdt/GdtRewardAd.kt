/*
 * Wraps one GDT rewarded video. init creates the SDK object with this class as its listener and
 * clears the state flags, and showAd either shows an already loaded ad or starts a load. When the
 * load succeeds, onADLoad marks the ad as loaded, shows it at once and then fires onAdLoad.
 * onADShow clears the flags again, and onError fires onAdError. init must run before showAd,
 * otherwise rewardVideoAD is null and showAd does nothing.
 */
package com.ralribex.huaxia.ui.ad.gdt

import android.app.Activity
import android.os.SystemClock
import android.util.Log
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import java.util.Date
import java.util.Locale

/**
 * 激励视频广告使用Activity托管
 *
 * 1.初始化
 * 2.load/show
 */
class GdtRewardAd(val activity: Activity) : RewardVideoADListener {
    companion object {
        const val TAG = "GdtRewardAd"
    }
    private var rewardVideoAD: RewardVideoAD? = null
    private var adLoaded = false
    private var videoCached = false
    var onAdLoad: () -> Unit = {}
    var onAdError: () -> Unit = {}

    /**
     * 初始化
     */
    fun init(appId: String, posId: String) {
        rewardVideoAD = RewardVideoAD(
            activity,
            appId,
            posId, this, true)
        adLoaded = false
        videoCached = false
    }

    /**
     * 请求广告
     */
    fun showAd() {
        // GdtAdHelper calls this right after init, when adLoaded is false, so from there it always
        // takes the load branch, and the ad is shown in onADLoad.
        if (adLoaded) {
            // 此处的视频播放意味着您之前已经调用过 loadAD 方法或者 loadData 方法，且经历了一次广告有效期内的播放机会
            rewardVideoAD?.showAD(activity)
        } else {
            rewardVideoAD?.loadAD()
        }
    }

    /**
     * 激励视频广告加载成功，因为是直出视频，所以此回调接口会早于视频的下载完成，媒体方可以将此时作为视频广告ready的时间节点
     */
    override fun onADLoad() {
        adLoaded = true
        "load ad success ! expireTime = " + Date(System.currentTimeMillis() + rewardVideoAD!!.getExpireTimestamp() - SystemClock.elapsedRealtime())
        // Reads the ad through !!, relying on init having set rewardVideoAD before any load
        // callback arrives.
        Log.d(TAG, "eCPM = " + rewardVideoAD!!.getECPM() + " , eCPMLevel = " + rewardVideoAD!!.getECPMLevel())
        // 这里的代码测试了所有的getter方法，实际使用中开发者不需要获取所有的信息
        rewardVideoAD?.showAD(activity)
        onAdLoad.invoke()
    }

    /**
     * 激励视频广告视频缓存成功，可以在此回调后进行广告展示
     */
    override fun onVideoCached() {
        videoCached = true
        debugLog("onVideoCached")
    }

    /**
     * 激励视频广告曝光回调
     */
    override fun onADShow() {
        debugLog("onADShow")
        videoCached = false
        adLoaded = false
    }

    override fun onADExpose() {
        debugLog("onADExpose")
    }

    /**
     * 激励视频触发激励
     */
    override fun onReward() {
        debugLog("onReward")
    }

    override fun onADClick() {
        // A missing clickUrl entry comes back as null, which the nullable cast accepts.
        val clickUrl = rewardVideoAD!!.getExts().get("clickUrl") as String?
        debugLog("onADClick clickUrl: $clickUrl")
    }

    /**
     * 激励视频播放完毕回调
     */
    override fun onVideoComplete() {
        debugLog("onVideoComplete")
    }

    /**
     * 激励视频广告被关闭
     */
    override fun onADClose() {
        debugLog("onADClose")
    }

    override fun onError(adError: AdError) {
        String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
            adError.errorCode, adError.errorMsg)
        onAdError.invoke()
    }

    private fun debugLog(message: String) {
    }
}
