/*
 * Hosts a GDT unified banner inside a FrameLayout that reads its ids from XML attributes and sizes
 * itself to a fixed ratio. After inflation, and again on each loadAd, updateView destroys and
 * detaches any existing banner, then adds a new one as a full-width child. loadAd then asks that
 * banner to fetch. The listener callbacks change no state.
 */
package com.ralribex.huaxia.ui.ad.gdt

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ralribex.vpnrank.R
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import java.util.Locale

class GdtBannerView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), UnifiedBannerADListener {

    /**
     * Gives the view the two-argument (Context, AttributeSet) constructor that XML inflation looks
     * up, since the primary constructor's default arguments do not produce one for Java callers.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    companion object {
        const val TAG = "GdtBannerView"
    }

    var posId = ""
    var appId = ""

    init {
        context.obtainStyledAttributes(attrs, R.styleable.GdtBannerView).apply {
            posId = getString(R.styleable.GdtBannerView_posId) ?: ""
            appId = getString(R.styleable.GdtBannerView_appId) ?: ""
            // Releases the TypedArray once both strings are copied out; a missing attribute leaves
            // the id empty, which later stops updateView from building a banner.
            recycle()
        }
    }

    var bannerView: UnifiedBannerView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        updateView()
    }

    private fun updateView() {
        bannerView?.apply {
            destroy()
            if (parent != null) {
                (parent as ViewGroup).removeView(bannerView)
            }
            bannerView = null
        }
        // Builds nothing when either id is blank or the context is not an Activity itself, so
        // bannerView stays null and loadAd's loadAD call is skipped.
        if (posId.isBlank() || appId.isBlank() || context !is Activity) {
            return
        }
        val activity = context as Activity
        bannerView = UnifiedBannerView(activity, appId, posId, this).apply {
            setRefresh(0)
            this@GdtBannerView.addView(this, getUnifiedBannerLayoutParams())
        }
    }

    fun loadAd() {
        updateView()
        bannerView?.loadAD()
    }

    fun destroy() {
        bannerView?.destroy()
    }

    private fun getUnifiedBannerLayoutParams() = LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Height follows the width at a 6.4 to 1 ratio and is forced EXACTLY, whatever the parent
        // asks; a width of 640 px gives a 100 px tall view.
        val height = (width / 6.4f).toInt()
        val measureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, measureSpec)
    }

    /**
     * 广告加载失败的回调
     *
     * @param adError 具体错误信息的封装
     */
    override fun onNoAD(adError: AdError) {
        String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
            adError.errorCode, adError.errorMsg)
    }

    override fun onADReceive() {
        debugLog("onADReceive")
    }

    override fun onADExposure() {
        debugLog("onADExposure")
    }

    override fun onADClosed() {
        debugLog("onADClosed")
    }

    /**
     * 广告点击的回调
     */
    override fun onADClicked() {
        debugLog("onADClicked")
    }

    /**
     * 广告离开应用时的回调
     */
    override fun onADLeftApplication() {
        debugLog("onADLeftApplication")
    }

    /**
     * 广告点击以后打开详情页面的回调
     */
    override fun onADOpenOverlay() {
        debugLog("onADOpenOverlay")
    }

    /**
     * 关闭广告详情页的回调
     */
    override fun onADCloseOverlay() {
        debugLog("onADCloseOverlay")
    }

    private fun debugLog(message: String) {
    }
}
