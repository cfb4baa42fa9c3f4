/*
 * Checks HuaxiaSettings' display rules, whose counters and times are kept through Settings. It
 * covers when the splash ad, the startup tip and the share tip show, and which language and Locale
 * come from the saved setting or the system default. Settings is initialised before each test, and
 * the default Locale, which the language test changes, is restored after each.
 */
package com.ralribex.huaxia.utils

import android.app.Application
import com.ralribex.huaxia.common.Settings
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HuaxiaSettingsTest {
    /**
     * Captured when the test instance is built, before any test changes the default.
     */
    private val locale = Locale.getDefault()

    @Before
    fun init() = Settings.init(RuntimeEnvironment.getApplication())

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    private fun startups(n: Int) = repeat(n) { HuaxiaSettings.startupOnce() }

    @Test
    fun splashAdShowsFromTheFourthStartupOnTheCycleOrAfterTheTimeSpan() {
        // Below the fourth startup, neither the cycle nor the time span gives a show.
        startups(3)
        assertFalse(HuaxiaSettings.shouldShowSplashAd())
        // Startup 6 of the default cycle of 10 shows even right after a show.
        startups(3)
        HuaxiaSettings.showSplashAdOnce()
        assertTrue(HuaxiaSettings.shouldShowSplashAd())
        // Startup 7, right after a show, is off the cycle and within the span, so no ad shows.
        startups(1)
        assertFalse(HuaxiaSettings.shouldShowSplashAd())
        // Moving the last show back by the span plus one second satisfies the time rule on its
        // own.
        Settings.set("last_splash_show_time", System.currentTimeMillis() - HuaxiaSettings.SPLASH_AD_SHOW_TIME - 1000L)
        assertTrue(HuaxiaSettings.shouldShowSplashAd())
        // A last show in the future (clock moved back) shows too.
        Settings.set("last_splash_show_time", System.currentTimeMillis() + 60_000L)
        assertTrue(HuaxiaSettings.shouldShowSplashAd())
        // A cycle set from the config moves the startup that always shows: 7 % 1 == 6 % 1.
        HuaxiaSettings.showSplashAdOnce()
        HuaxiaSettings.setSplashAdShowStartupTimes(1)
        assertTrue(HuaxiaSettings.shouldShowSplashAd())
    }

    @Test
    fun startupTipNeedsFiveMoreHoursForEachTipShown() {
        // 5 hours is 18,000,000 ms. total_time must be strictly above 5 h times (tips shown + 1):
        // over 5 h with none shown, over 10 h after one.
        val hours5 = 5 * 60 * 60 * 1000L
        Settings.set("total_time", hours5)
        assertFalse(HuaxiaSettings.shouldShowStartupTip())
        Settings.set("total_time", hours5 + 1)
        assertTrue(HuaxiaSettings.shouldShowStartupTip())
        HuaxiaSettings.showStartupTipOnce()
        assertFalse(HuaxiaSettings.shouldShowStartupTip())
        Settings.set("total_time", 2 * hours5 + 1)
        assertTrue(HuaxiaSettings.shouldShowStartupTip())
    }

    @Test
    fun shareTipShowsAtNoShareAndEveryFifteenth() {
        // shareOnce counts shares. At 0 shares the tip shows, at 1 it is hidden, and at 15 it
        // shows again.
        assertTrue(HuaxiaSettings.shouldShowShareTip())
        HuaxiaSettings.shareOnce()
        assertFalse(HuaxiaSettings.shouldShowShareTip())
        repeat(14) { HuaxiaSettings.shareOnce() }
        assertTrue(HuaxiaSettings.shouldShowShareTip())
    }

    @Test
    fun languageFollowsTheSystemUntilSetAndMapsToALocale() {
        Locale.setDefault(Locale.TRADITIONAL_CHINESE)
        // With no saved language, the value is derived from the default Locale each time it is
        // read.
        assertEquals(Language.LANGUAGE_HANT, HuaxiaSettings.language)
        Locale.setDefault(Locale.ENGLISH)
        assertEquals(Locale.ENGLISH, HuaxiaSettings.languageLocale)
        // Only bare "en" is English: en_US falls back to simplified Chinese.
        Locale.setDefault(Locale.US)
        assertEquals(Locale.SIMPLIFIED_CHINESE, HuaxiaSettings.languageLocale)

        // A saved language wins over the system Locale, and an unknown code such as fr maps to
        // simplified Chinese.
        HuaxiaSettings.language = Language.LANGUAGE_HANT
        Locale.setDefault(Locale.ENGLISH)
        assertEquals(Locale.TRADITIONAL_CHINESE, HuaxiaSettings.languageLocale)
        HuaxiaSettings.language = "fr"
        assertEquals(Locale.SIMPLIFIED_CHINESE, HuaxiaSettings.languageLocale)
    }
}
