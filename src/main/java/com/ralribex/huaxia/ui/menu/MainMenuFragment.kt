/*
 * Builds the app's side navigation menu: main items switch the main scene and close the menu,
 * while secondary items slide in one of four preloaded second-level pages through MenuSwipeHelper,
 * whose animation callbacks move the back button, toggle the shadow and tell the host activity
 * whether the submenu is open. onInit wires everything in one pass, and MenuSwipeHelper must be
 * built before the posted reset runs. The fragment also toggles background music and opens mail,
 * store and web links. On every init it loads remote config, refetching it when the last fetch is
 * over half an hour old, to reveal the upgrade item and store sharing and donation settings.
 */
package com.ralribex.huaxia.ui.menu

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.customview.widget.ViewDragHelper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.ralribex.huaxia.R
import com.ralribex.huaxia.Scene
import com.ralribex.huaxia.asUri
import com.ralribex.huaxia.clickable
import com.ralribex.huaxia.data.Constants
import com.ralribex.huaxia.data.ResourceRepository
import com.ralribex.huaxia.di.Injectable
import com.ralribex.huaxia.open
import com.ralribex.huaxia.printLog
import com.ralribex.huaxia.service.BGMService
import com.ralribex.huaxia.show
import com.ralribex.huaxia.ui.BaseFragment
import com.ralribex.huaxia.ui.WebViewActivity
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.ralribex.huaxia.versionCode
import com.ralribex.huaxia.versionName

import javax.inject.Inject

import kotlinx.android.synthetic.main.layout_navigation.*


import timber.log.Timber

class MainMenuFragment : BaseFragment(), Injectable {

    interface Delegate {
        fun openOptionPage(fragment: Fragment)
    }

    /**
     * Optional callback for the host activity; it is checked with an is-test on every animation
     * start, so an activity that does not implement it simply gets no notifications.
     */
    interface MenuListener {
        fun onSubmenuStatusChanged(opened: Boolean)
    }

    @Inject
    lateinit var resourceRepository: ResourceRepository
    /** 父Activitiy的回调实现。  */
    var delegate: Delegate? = null
    /**
     * Index order matters: 0 is More, 1 is License, 2 is Share and 3 is Language, and the click
     * handlers and resetSubFragment address them by these positions.
     */
    val fragments: List<BaseFragment> = listOf(MoreFragment(), LicenseFragment(), ShareFragment(), LanguageFragment())
    private var dragger: ViewDragHelper? = null
    lateinit var menuSwipeHelper: MenuSwipeHelper
    /**
     * Stays empty until the config reports a newer version; while it is blank, openAppStore falls
     * back to the store page built from the package name.
     */
    var upgradeUrl: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_navigation, container, false)
    }

    /**
     * Returns the same layout that onCreateView inflates, so the two must be changed together.
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_navigation
    }

    override fun onInit(view: View) {
        //主功能项目
        itemPPT.setOnClickListener {
            navMainFragmentTo(Scene.PPT)
        }

        itemGallery.setOnClickListener {
            navMainFragmentTo(Scene.GALLERY)
        }

        itemAbout.setOnClickListener {
            navMainFragmentTo(Scene.ABOUT)
        }

        itemDonate.setOnClickListener {
            navMainFragmentTo(Scene.DONATE)
        }

        // 预加载四个可能用到的二级页面
        preloadFragments()
        itemLanguage.setOnClickListener {
            showHideFragment(fragments[3])
            showFragment()
        }
        itemShare.setOnClickListener {
            showHideFragment(fragments[2])
            showFragment()
        }
        itemMore.setOnClickListener {
            showHideFragment(fragments[0])
            showFragment()
        }
        itemLicense.setOnClickListener {
            showHideFragment(fragments[1])
            showFragment()
        }

        initSoundSetting()
        initRating()
        initFeedback()

        // Posting defers the reset until after layout, when the view has a real width, and also
        // until after initSwipeHelper below has run; without that, the lateinit menuSwipeHelper
        // would throw.
        view.post {
            Timber.i("width ${view.width}")
            resetSubFragment()
        }

        itemBack.setOnClickListener { resetSubFragment(true) }

        // 显示当前版本
        itemVersion.text = resources.getString(R.string.menu_version, context!!.versionName())
        initSwipeHelper()

        // 点击
        itemPrivacyPolicy.clickable(
            "又拍云", {
                printLog("onUpyunClicked")
                WebViewActivity.load(activity!!, Constants.upyunUrl)
            }, underline = true
        ).clickable(
            "Upyun", {
                printLog("onUpyunClicked")
                WebViewActivity.load(activity!!, Constants.upyunUrl)
            }, underline = true
        ).clickable(
            "又拍雲", {
                printLog("onUpyunClicked")
                WebViewActivity.load(activity!!, Constants.upyunUrl)
            }, underline = true
        )

        // Same approach for the privacy policy link: each localized phrase is made clickable and
        // opens the privacy URL.
        itemPrivacyPolicy.clickable("隐私政策", {
            printLog("onPrivacyClicked")
            WebViewActivity.load(activity!!, Constants.privacyUrl)
        }).clickable("隱私政策", {
            printLog("onPrivacyClicked")
            WebViewActivity.load(activity!!, Constants.privacyUrl)
        }).clickable("Privacy Policy", {
            printLog("onPrivacyClicked")
            WebViewActivity.load(activity!!, Constants.privacyUrl)
        })

        itemVersion.setOnClickListener { openAppStore() }
        itemUpgrade.setOnClickListener { openAppStore() }
        checkUpdate()
    }

    private fun preloadFragments() {
        loadMultipleRootFragment(
            R.id.menuShareFragment,
            0,
            fragments[0],
            fragments[1],
            fragments[2],
            fragments[3]
        )
    }

    private fun checkUpdate() {
        // 获取配置，本地配置可能不是最新的，需要去服务器获取，记录下获取时间，半小时后过期，需要重新获取
        val expiredTime = HuaxiaSettings.getLastConfigFetchTime()
        // Refetch if more than 1800000 ms (30 minutes) have passed, or if the stored time lies in
        // the future, which happens when the device clock was moved back; for example, a fetch 20
        // minutes ago gives false and cached config is used.
        val isTimeOver = System.currentTimeMillis() - expiredTime > 1800000L || expiredTime > System.currentTimeMillis()
        if (isTimeOver) HuaxiaSettings.fetchConfig()
        resourceRepository
                .getConfig(isTimeOver)
                .observe(
                    this, Observer {
                    // A missing context counts as version 0, so any positive newest_version then
                    // shows the upgrade item.
                    if ((it.newest_version) > (context?.versionCode() ?: 0L)) {
                        upgradeUrl = it.upgrade_url
                        itemUpgrade.show()
                    }
                    HuaxiaSettings.setShareUrl(it.share_url)
                    // Only positive numbers and a non-blank URL overwrite stored settings, so zero
                    // or empty fields in the config leave the earlier values in place.
                    if (it.splash_show_launch_times > 0) HuaxiaSettings.setSplashAdShowStartupTimes(
                        it.splash_show_launch_times)
                    if (it.splash_show_time_span > 0) HuaxiaSettings.setSplashAdShowTimeSpan(it.splash_show_time_span)
                    if (it.bread_amount > 0) HuaxiaSettings.setBreadAmount(it.bread_amount)
                    if (it.coffee_amount > 0) HuaxiaSettings.setCoffeeAmount(it.coffee_amount)
                    if (it.pizza_amount > 0) HuaxiaSettings.setPizzaAmount(it.pizza_amount)
                    if (it.lunch_amount > 0) HuaxiaSettings.setLunchAmount(it.lunch_amount)
                    if (it.random_amount_max > 0) HuaxiaSettings.setDonateMaxAmount(it.random_amount_max)
                    if (it.random_amount_min > 0) HuaxiaSettings.setDonateMinAmount(it.random_amount_min)
                    if (it.wxapi_url.isNotBlank()) HuaxiaSettings.setWXPayAPIUrl(it.wxapi_url)
                }
                )
    }

    private fun openAppStore() {
        if (context != null) {
            // ifBlank picks the stored upgrade URL when there is one, otherwise the store base URL
            // followed by the package name.
            upgradeUrl.ifBlank {
                Constants.appStoreUrl + context!!.packageName
            }.asUri().open(context!!)
        }
    }

    private fun initSwipeHelper() {
        menuSwipeHelper = MenuSwipeHelper(navigation, mainMenu, optionFragmentContainer)
                .apply {
                    // onOffset keeps the back button moving with the drag offset during a swipe.
                    onOffset = { offset -> itemBack.translationX = offset }
                    // Gestures on the navigation view are turned back on only once the show
                    // animation finishes, and are turned off when hiding starts.
                    onShowAnimationEnd = { navigation.gestureEnabled = true }
                    onShowAnimationStart = {
                        submenuShadow.visibility = View.VISIBLE
                        itemBack.animate()
                                .translationX(0f)
                                .setDuration(300)
                                .start()
                        if (activity is MenuListener) (activity as MenuListener).onSubmenuStatusChanged(true)
                    }
                    onHideAnimationEnd = { submenuShadow.visibility = View.GONE }
                    // The back button slides out with the same offset and duration as the hiding
                    // page.
                    onHideAnimationStart = { offset, duration ->
                        itemBack.animate()
                                .translationX(offset)
                                .setDuration(duration)
                                .start()
                        if (activity is MenuListener) (activity as MenuListener).onSubmenuStatusChanged(false)
                        navigation.gestureEnabled = false
                    }
                }
        menuSwipeHelper.init()
    }

    private fun initFeedback() {
        itemReport.setOnClickListener {
            try {
                // Any failure, such as no mail app handling the mailto intent, is caught and shown
                // as a generic error.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Constants.feedbackEmail))
                context?.startActivity(intent)
            } catch (exception: Exception) {
                showError(R.string.error_occured)
            }
        }
    }

    private fun initRating() {
        itemRating.setOnClickListener {
            try {
                // With no context, the id becomes the text "null", but context?.startActivity then
                // does nothing.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context?.packageName}"))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context?.startActivity(intent)
            } catch (exception: Exception) {
                showError(R.string.error_occured)
            }
        }
    }

    private fun initSoundSetting() {
        // The icon reflects the persisted setting at init; each click flips the setting, pauses or
        // plays BGMService, and swaps the icon, keeping all three in step.
        if (HuaxiaSettings.isBgmEnabled()) {
            itemSound.setTopDrawable(R.drawable.menu_sound_on)
        } else {
            itemSound.setTopDrawable(R.drawable.menu_sound_off)
        }
        itemSound.setOnClickListener {
            if (HuaxiaSettings.isBgmEnabled()) {
                HuaxiaSettings.setBgmEnable(false)
                BGMService.pause(activity!!)
                itemSound.setTopDrawable(R.drawable.menu_sound_off)
            } else {
                HuaxiaSettings.setBgmEnable(true)
                BGMService.play(activity!!)
                itemSound.setTopDrawable(R.drawable.menu_sound_on)
            }
        }
    }

    /**
     * Close the 2-level option fragment and nav to the first level menu fragment.
     */
    fun resetSubFragment(anim: Boolean = false) {
        // Also resets the License page's photo view, which relies on fragments[1] being a
        // LicenseFragment; otherwise the cast throws.
        menuSwipeHelper.resetSubFragment(anim)
        (fragments[1] as LicenseFragment).resetLicensePhotoFragment()
    }

    private fun showFragment() {
        menuSwipeHelper.showFragment()
    }

    private fun navMainFragmentTo(scene: String) {
        // Re-selecting the current scene skips navigation, but the menu still closes.
        if (currentScene() != scene) {
            navRootFragment(scene)
            onMainFragmentUpdate(scene)
        }
        closeMenu()
    }
}
