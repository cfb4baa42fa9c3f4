/*
 * Control passes once through onCreate and always ends in close, which finishes the activity
 * through uiThread after a delay: at once when the ad request answers either way, and after 500 ms
 * when no ad is due.
 */
package com.ralribex.huaxia.ui.spalsh

import android.os.Bundle
import com.ralribex.huaxia.R
import com.ralribex.huaxia.common.AppLanguageUtils
import com.ralribex.huaxia.ui.ad.PositionId
import com.ralribex.huaxia.ui.ad.gdt.GdtAdHelper
import com.ralribex.huaxia.uiThread
import com.ralribex.huaxia.utils.HuaxiaSettings
import me.yokeyword.fragmentation.SupportActivity

/**
 * The splash of users who have not donated. It counts the start and, when the settings say so,
 * asks GDT for the splash ad; it finishes as SplashActivity does once the ad is loaded or fails.
 */
class SplashAdActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before setContentView so the layout is inflated with the chosen locale's
        // resources.
        AppLanguageUtils.changeAppLanguage(this, HuaxiaSettings.languageLocale)
        setContentView(R.layout.activity_splash)
        HuaxiaSettings.startupOnce()
        if (HuaxiaSettings.shouldShowSplashAd()) {
            // Called before the request, so it runs whether the ad then loads or fails.
            HuaxiaSettings.showSplashAdOnce()
            val helper = GdtAdHelper()
            helper.onAdLoad = { close(0) }
            helper.onAdError = { close(0) }
            helper.showRewardAd(this, PositionId.SPLASH_POS_ID)
        } else {
            close(500)
        }
    }

    private fun close(delay: Long) {
        uiThread(delay) {
            finish()
            overridePendingTransition(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim)
        }
    }
}
