/*
 * Shows a donation page with fixed-price items and a custom amount, and pays through the WeChat
 * SDK with an order built on a background thread. Pulling the scroll view past an overscroll
 * threshold opens a rewarded ad, trying AdMob first and, outside Google Play builds, falling back
 * to the GDT helper. onCreate must run before any payment, because pay sends its request through
 * the wxapi field that initWXAPI sets. onInit wires every view and starts a looping walk
 * animation, which onDestroyView cancels.
 */
package com.ralribex.huaxia.ui.donate

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Toast
import com.ralribex.huaxia.R
import com.ralribex.huaxia.data.Constants
import com.ralribex.huaxia.di.Injectable
import com.ralribex.huaxia.fadeIn
import com.ralribex.huaxia.fadeOut
import com.ralribex.huaxia.printLog
import com.ralribex.huaxia.snackbar
import com.ralribex.huaxia.ui.BaseFragment
import com.ralribex.huaxia.ui.ad.AdmobPositionId
import com.ralribex.huaxia.ui.ad.admob.AdMobHelper
import com.ralribex.huaxia.ui.ad.gdt.GdtAdHelper
import com.ralribex.huaxia.ui.common.overscroll.IOverScrollDecor
import com.ralribex.huaxia.ui.common.overscroll.IOverScrollStateListener
import com.ralribex.huaxia.ui.common.overscroll.IOverScrollUpdateListener
import com.ralribex.huaxia.ui.common.overscroll.OverScrollDecoratorHelper
import com.ralribex.huaxia.pay.WeixinPayAPI
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.fragment_donate.*
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URISyntaxException
import java.net.URLEncoder
import kotlin.concurrent.thread
import kotlin.math.roundToInt

class DonateFragment : BaseFragment(),Injectable {
    /**
     * Set in onCreate through initWXAPI; touching it before then throws an uninitialized-property
     * exception.
     */
    lateinit var wxapi: IWXAPI
    fun initWXAPI() {
        wxapi = WXAPIFactory.createWXAPI(activity, Constants.WXAppId)
        wxapi.registerApp(Constants.WXAppId)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_donate
    }

    companion object {
        /**
         * The {urlCode} placeholder is replaced by startAlipayClient before the string is parsed
         * as an intent URI.
         */
        const val INTENT_URL_FORMAT = "intent://platformapi/startapp?saId=10000007&" +
                "clientVersion=3.7.0.0718&qrcode=https%3A%2F%2Fqr.alipay.com%2F{urlCode}" +
                "%3F_s%3Dweb-other&_t=1472443966571#Intent;" +
                "scheme=alipayqr;package=com.eg.android.AlipayGphone;end"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWXAPI()
    }
    private fun formatAmount(amount:Int):String{
       // Amounts are treated as hundredths of the currency unit, so 1250 is shown as "￥12.50".
       return String.format("￥%.2f",amount/100.0f)
    }
    override fun onInit(view: View) {
        // 初始化支付宝自定义赞赏
        itemDonateAlipay.setOnClickListener { showDonateDialog() }

        // 初始化面包
        val breadFee = HuaxiaSettings.getBreadAmount()
        itemBreadAmount.text = formatAmount(breadFee)
        itemBread.setOnClickListener { pay(breadFee, "请我们吃面包") }

        // 初始化咖啡/电影选项
        val coffeeFee  = HuaxiaSettings.getCoffeeAmount()
        itemCoffeeAmount.text = formatAmount(coffeeFee)
        // Google Play builds show a movie icon and a matching pay label for the same coffee
        // amount.
        if (HuaxiaSettings.isGooglePlay(requireContext())) {
            itemPrice2Icon.setImageResource(R.drawable.movie)
        }
        itemCoffee.setOnClickListener {
            if (HuaxiaSettings.isGooglePlay(requireContext())) {
                pay(coffeeFee, "请我们看电影")
            } else {
                pay(coffeeFee, "请我们喝咖啡")
            }
        }
        val pizzafee = HuaxiaSettings.getPizzaAmount()
        itemPizzaAmount.text = formatAmount(pizzafee)
        itemPizza.setOnClickListener { pay(pizzafee, "请我们吃披萨") }
        val dealfee = HuaxiaSettings.getLunchAmount()
        itemDealAmount.text = formatAmount(dealfee)
        // The lunch item passes a body text that ends in a newline, unlike the other items.
        itemDeal.setOnClickListener { pay(dealfee, "请我们吃大餐\n")}
        decorateAlipayDonate()

        // 初始化打赏动画
        itemGift.progress = 0.53f
        itemGift.setOnClickListener {
            val duration = itemGift.duration
            // The animation runs from 0.53 to 1.53 and wraps values above 1, so 1.2 becomes 0.2.
            // This plays one full cycle over the view's own duration and stops back at the resting
            // frame.
            val animator = ValueAnimator.ofFloat(0.53f,  (0.53f+1))
            animator.duration = duration
            animator.addUpdateListener {
                var value = it.animatedValue as Float
                if (value > 1.0f) value -= 1.0f
                itemGift.progress = value
            }
            animator.start()
        }

        // 初始化广告打赏 支持过度拖动
        val overScrollDecor: IOverScrollDecor = OverScrollDecoratorHelper.setUpNestedOverScroll(scrollView)
        // Written by the update listener and read by the state listener, so the state listener
        // sees the last offset reported before the state change.
        var decorOffset = 0
        val rewardAdOffset = -100
        overScrollDecor.setOverScrollUpdateListener(object : IOverScrollUpdateListener {
            override fun onOverScrollUpdate(decor: IOverScrollDecor, state: Int, offset: Float) {
                printLog("DonateFragment decor $decor $state $offset")
                decorOffset = offset.toInt()
                // The tip text changes only while the decor reports state 2. An offset of -150
                // shows the release text, and -50 shows the pull-up text.
                if (state == 2) {
                    if (offset < rewardAdOffset) {
                        itemAdTip.setText(R.string.release_to_open_ad)
                    } else {
                        itemAdTip.setText(R.string.pull_up_to_reward)
                    }
                }
            }
        })
        overScrollDecor.setOverScrollStateListener(object : IOverScrollStateListener {
            override fun onOverScrollStateChange(decor: IOverScrollDecor, oldState: Int, newState: Int) {
                printLog("DonateFragment decor oldState $oldState $newState")
                // An ad opens only when the state becomes 3 and the last recorded offset is below
                // -100.
                if (newState == 3 && decorOffset < rewardAdOffset) {
                    showLoading()
                    val admobHelper = showAdmobRewardAd()
                    admobHelper.onAdLoad = { hideLoading() }
                    // If the fragment has no context, only the loading view is hidden. On Google
                    // Play builds the user gets a no-ad snackbar. Otherwise the GDT rewarded ad is
                    // tried as a fallback, and it hides the loading view itself.
                    admobHelper.onAdError = {
                        if (context == null) {
                            hideLoading()
                        } else if (HuaxiaSettings.isGooglePlay(requireContext())) {
                            hideLoading()
                            activity?.snackbar(R.string.no_ad, Snackbar.LENGTH_SHORT)
                        } else {
                            showGdtRewardAd()
                        }
                    }
                }
            }
        })
        initAnimation()

        // goToDonatePage records the visit, so the pull-up tip appears only on the first entry.
        if (HuaxiaSettings.firstInDonatePage()) {
            HuaxiaSettings.goToDonatePage()
            // 首次进入时显示上拉提示
            itemTip.fadeIn()
            itemTip.text = getString(R.string.donate_pull_up_tip)
            itemTip.click { itemTip.fadeOut() }
        }
    }

    private fun showGdtRewardAd() {
        val gdtHelper = GdtAdHelper()
        gdtHelper.onAdLoad = { hideLoading() }
        gdtHelper.onAdError = {
            hideLoading()
            activity?.snackbar(R.string.no_ad, Snackbar.LENGTH_SHORT)
        }
        // Uses activity!!, which throws if the fragment is detached when the AdMob error arrives.
        gdtHelper.showRewardAd(activity!!, "GDT_DONATE_POS_ID")
    }

    private fun showAdmobRewardAd(): AdMobHelper {
        val admobHelper = AdMobHelper()
        // Callers set onAdLoad and onAdError on the returned helper after showRewardAd has been
        // called.
        admobHelper.showRewardAd(activity!!, AdmobPositionId.DONATE_POS_ID)
        return admobHelper
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The animator's listener changes itemAnimation, so it is stopped and released together
        // with the view.
        doggieAnimator?.cancel()
        doggieAnimator = null
    }

    var doggieAnimator: ValueAnimator? = null
    private fun initAnimation() {
        // Cancels any earlier animator so a second call does not leave two running.
        doggieAnimator?.cancel()
        val doggieWidth = resources.getDimensionPixelSize(R.dimen.backend_doggie_width)

        // The walk starts one third of the view width off the left edge; a width of 90 px starts
        // it at -30 px.
        val initialTranslationX = -doggieWidth.toFloat() / 3
        itemAnimation.rotationY = 180f
        itemAnimation.translationX = initialTranslationX

        val screenWidth = resources.displayMetrics.widthPixels.toFloat()
        // Goes out to the screen's right edge and back to the start value in one 10-second linear
        // cycle, repeated forever.
        doggieAnimator = ValueAnimator.ofFloat(itemAnimation.translationX, screenWidth, itemAnimation.translationX)
        doggieAnimator!!.duration = 10000L
        doggieAnimator!!.interpolator = TimeInterpolator { it }
        doggieAnimator!!.addUpdateListener {
            itemAnimation.translationX = it.animatedValue as Float
            // Past the halfway fraction the view is on its return leg, so it flips from rotationY
            // 180 to 0 to face the way it is moving.
            if (it.animatedFraction > 0.5f) {
                itemAnimation.rotationY = 0f
            } else {
                itemAnimation.rotationY = 180f
            }
        }
        doggieAnimator!!.repeatCount = ValueAnimator.INFINITE
        doggieAnimator!!.start()
    }

    private fun decorateAlipayDonate() {
        val ssb = SpannableStringBuilder(itemDonateAlipay.text)
        // Underlines the existing label text from start to end.
        ssb.setSpan(UnderlineSpan(), 0, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        itemDonateAlipay.text = ssb
    }

    @Throws(IOException::class)
    fun startAlipayClient(activity: Activity, urlCode: String): Boolean {
        return startIntentUrl(activity,
                INTENT_URL_FORMAT.replace("{urlCode}", urlCode))
    }

    private fun startIntentUrl(activity: Activity, intentFullUrl: String): Boolean {
        return try {
            // A malformed URI returns false after printing the stack trace. A missing target app
            // shows a toast and returns false.
            val intent = Intent.parseUri(intentFullUrl, Intent.URI_INTENT_SCHEME)
            activity.startActivity(intent)
            true
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            false
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "未安装支付宝", Toast.LENGTH_SHORT).show()
            false
        }
    }

    fun pay(fee: Int, body: String) {
        // This local instance is used only to check that the WeChat app is installed; the request
        // itself goes through the wxapi field.
        val wxApi = WXAPIFactory.createWXAPI(activity, Constants.WXAppId)
        if (!wxApi.isWXAppInstalled()) {
            // Logs an analytics event for users without WeChat before showing the snackbar.
            activity?.let { FirebaseAnalytics.getInstance(it).logEvent("pay_no_wechat", null) }
            activity?.snackbar(R.string.wechat_pay_only, Snackbar.LENGTH_SHORT)
            return
        }
        showLoading()
        thread {
            // Runs off the main thread. The order info fields are copied one-for-one into a
            // PayReq, which is sent only when createOrder returns a non-null result.
            val info = WeixinPayAPI.createOrder(fee, body)
            if (info != null) {
                val req = PayReq()
                req.appId = info.appid
                req.partnerId = info.partnerid
                req.prepayId = info.prepayid
                req.packageValue = info.packageValue
                req.nonceStr = info.noncestr
                req.timeStamp = info.timestamp
                req.sign = info.sign
                req.signType = info.signType
                wxapi.sendReq(req)
            }
            // Runs only while an activity is attached. It hides the loading view and shows an
            // error when no order info came back.
            activity?.runOnUiThread {
                hideLoading()
                info ?: showError(R.string.error_occured)
            }
        }
    }

    fun pay1() {
        val url = "alipays://platformapi/startapp?saId=10000007&qrcode="
        val webUrl = "https://qr.alipay.com/" + Constants.alipayIdNoAmount

        val intent = Intent(Intent.ACTION_VIEW)
        try {
            // The web QR URL is URL-encoded so it can be passed as the qrcode query value of the
            // alipays scheme URL.
            val alipayqr = URLEncoder.encode(webUrl, "UTF-8")
            intent.data = Uri.parse(url + alipayqr)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

    }

    // 自定义金额打赏
    fun showDonateDialog() {
        val dialog = DonateDialog(requireContext())
        dialog.onCancel = { dialog.dismiss() }
        // The dialog value is rounded before paying, so 9.6 becomes 10.
        dialog.onConfirm = {
            dialog.dismiss()
            pay(it.roundToInt(), getString(R.string.donate_random))
        }
        dialog.show()
    }
}
