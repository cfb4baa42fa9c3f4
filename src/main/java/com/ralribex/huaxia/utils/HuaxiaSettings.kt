/*
 * Keeps the app's persistent preferences as typed reads and writes over the Settings key-value
 * store, with each key name and its fallback value held as constants in the companion object.
 * Counters for startups, shares, map views and shown tips are raised by reading the stored value
 * and writing it back plus one, and the decision methods derive their answers from those counters.
 * Foreground time is the only state kept in memory: onMainResume records a timestamp and
 * onMainPause adds the span since then to the stored total. Channel checks read the package's
 * channel string through Walle.
 */
package com.ralribex.huaxia.utils

import android.content.Context
import android.os.SystemClock
import com.ralribex.huaxia.common.Settings
import com.meituan.android.walle.WalleChannelReader
import java.util.HashSet
import java.util.Locale

class HuaxiaSettings {

    companion object {

        /*          App Settings   */

        private const val SETTING_LANGUAGE = "language"
        private const val SETTING_BGM = "bgm"


        /*          Wiki Settings           */
        private const val SETTING_WIKI_VERTICAL = "wiki_vertical"
        private const val SETTING_MAP_BROWSE_TIMES = "map_browse_times"
        private const val SETTING_DOWNLOADED_PPT = "downloaded_ppt"
        private const val SETTING_SHARE_URL = "share_url"

        /*          Donation Settings        */
        private const val SETTING_BREAD_AMOUNT = "bread_amount"
        private const val SETTING_COFFEE_AMOUNT = "coffee_amount"
        private const val SETTING_PIZZA_AMOUNT = "pizza_amount"
        private const val SETTING_LUNCH_AMOUNT = "lunch_amount"
        private const val SETTING_RANDOM_DONATE_MAX_AMOUNT = "random_donate_max_amount"
        private const val SETTING_RANDOM_DONATE_MIN_AMOUNT = "random_donate_min_amount"
        private const val SETTING_IS_DONATED = "is_donated"
        private const val SETTING_WX_PAY_CREATE_ORDER_URL = "wxapi_create_order"

        private const val DEFAULT_BREAD_AMOUNT = 1800
        private const val DEFAULT_COFFEE_AMOUNT = 3000
        private const val DEFAULT_PIZZA_AMOUNT = 5000
        private const val DEFAULT_LAUNCH_AMOUNT = 8800
        private const val DEFAULT_RANDOM_DONATE_MIN = 130
        private const val DEFAULT_RANDOM_DONATE_MAX = 1000

        /*           Donate Dialog Tip Settings         */
        private const val SETTING_STARTUP_TIMES = "startup_times"
        private const val SETTING_SHARE_TIMES = "share_times"
        private const val SETTING_STARTUP_TIP_TIMES = "startup_tip_times"

        private const val DEFAULT_SHARE_TIP_SPAN_TIMES = 15
        private const val SETTING_TOTAL_TIME = "total_time"
        /**
         * Time of the last onMainResume from SystemClock.elapsedRealtime; held only in memory, so
         * it is 0 in a fresh process until the first resume.
         */
        private var resumeTime: Long = 0

        /*          App Tips           */
        private const val SETTING_FIRST_IN_PPT_SCENE = "first_in_ppt_scene"
        private const val SETTING_FIRST_IN_DONATE = "first_in_donate_page"

        /*          Settings         */
        private const val SETTING_SPLASH_AD_SHOW_TIME_SPAN = "splash_ad_show_time_span"
        /**
         * Default in milliseconds (300,000); a value stored under SETTING_SPLASH_AD_SHOW_TIME_SPAN
         * overrides it.
         */
        const val SPLASH_AD_SHOW_TIME = 5 * 60 * 1000 // 间隔5分钟

        private const val SETTING_SPLASH_AD_SHOW_STARTUP_TIMES = "splash_ad_show_statup_times"
        /**
         * Used as the modulus in shouldShowSplashAd, so a stored override must not be zero.
         */
        const val SPLASH_AD_SHOW_STARTUP_TIMES = 10 // 每10次开屏页出一次广告

        private const val SETTING_LAST_SPLASH_SHOW_TIME = "last_splash_show_time"


        private const val SETTING_LAST_CONFIG_FETCH_TIME = "last_config_fetch_time"
        /**
         * Thirty minutes in milliseconds (1,800,000), paired with the timestamp that fetchConfig
         * stores.
         */
        const val CONFIG_FETCH_TIME = 30 * 60 * 1000

        /**
         * Five hours in milliseconds (18,000,000) of foreground time per startup tip; see
         * shouldShowStartupTip.
         */
        private const val DEFAULT_RATING_TIMESPAN = 5 * 60 * 60 * 1000


        /*          Settings         */

        fun isBgmEnabled() = Settings.getBoolean(SETTING_BGM, false)

        fun setBgmEnable(enable: Boolean) {
            Settings.set(SETTING_BGM, enable)
        }

        /**
         * The device mapping is only a fallback and reading does not save it, so until a value is
         * set, a change of device locale still changes the result.
         */
        var language: String
            get() = Settings.getString(SETTING_LANGUAGE, getSystemLanguage())
            set(language) = Settings.set(SETTING_LANGUAGE, language)

        /**
         * Locale equality compares language, country and variant, so only exact zh_TW or plain en
         * match; en_US or zh_HK fall through to simplified Chinese.
         */
        fun getSystemLanguage(): String {
            val locale = Locale.getDefault()
            return when {
                locale == Locale.TRADITIONAL_CHINESE -> Language.LANGUAGE_HANT
                locale == Locale.ENGLISH -> Language.LANGUAGE_EN
                else -> Language.LANGUAGE_HANS
            }
        }

        /**
         * Any stored string other than the three Language constants yields simplified Chinese.
         */
        val languageLocale: Locale get() {
            return when (language) {
                Language.LANGUAGE_EN -> Locale.ENGLISH
                Language.LANGUAGE_HANS -> Locale.SIMPLIFIED_CHINESE
                Language.LANGUAGE_HANT -> Locale.TRADITIONAL_CHINESE
                else -> Locale.SIMPLIFIED_CHINESE
            }
        }

        /**
         * Changes the locale in the context's Configuration object and pushes it to its Resources,
         * so resources loaded afterwards from that context use the new locale.
         */
        fun updateSystemLanguage(context: Context, locale: Locale) {
            val config = context.resources.configuration
            config.setLocale(locale)
            context.resources.updateConfiguration(config, context.resources.displayMetrics)
        }

        /*          Wiki Settings           */
        fun shouldShowWikiVertical() = Settings.getBoolean(SETTING_WIKI_VERTICAL, true)

        fun setWikiVertical(vertical: Boolean) {
            Settings.set(SETTING_WIKI_VERTICAL, vertical)
        }

        fun getMapBrowseTimes() = Settings.getInt(SETTING_MAP_BROWSE_TIMES, 0)
        /**
         * Starts from 0 when the key is unset.
         */
        fun browseMapOnce() {
            Settings.set(SETTING_MAP_BROWSE_TIMES, getMapBrowseTimes() + 1)
        }

        fun setShareUrl(url: String) {
            Settings.set(SETTING_SHARE_URL, url)
        }

        fun getShareUrl(): String {
            return Settings.getString(SETTING_SHARE_URL, "")
        }

        fun getDownloadedPPTs(): Set<String> {
            return Settings.getStringSet(SETTING_DOWNLOADED_PPT) ?: emptySet()
        }

        /**
         * Copies into a new HashSet before adding, so the set returned by getDownloadedPPTs is not
         * changed in place; an id already present leaves the contents unchanged.
         */
        fun addDownloadedPPT(idName: String) {
            val pptSet = HashSet(getDownloadedPPTs())
            pptSet.add(idName)
            Settings.set(SETTING_DOWNLOADED_PPT, pptSet)
        }

        /*          App Tips        */

        fun firstInPPTScene() = Settings.getBoolean(SETTING_FIRST_IN_PPT_SCENE, true)
        fun goToPPTScene() {
            Settings.set(SETTING_FIRST_IN_PPT_SCENE, false)
        }

        fun firstInDonatePage() = Settings.getBoolean(SETTING_FIRST_IN_DONATE, true)
        fun goToDonatePage() {
            Settings.set(SETTING_FIRST_IN_DONATE, false)
        }


        /*           Settings           */
        fun getLastConfigFetchTime() = Settings.getLong(SETTING_LAST_CONFIG_FETCH_TIME, 0)

        /**
         * Records only the current wall-clock time as the last fetch; it performs no fetch itself.
         */
        fun fetchConfig() {
            Settings.set(SETTING_LAST_CONFIG_FETCH_TIME, System.currentTimeMillis())
        }


        private fun getSplashAdShowTimeSpan() =
            Settings.getInt(SETTING_SPLASH_AD_SHOW_TIME_SPAN, SPLASH_AD_SHOW_TIME)

        fun setSplashAdShowTimeSpan(timeSpan: Int) {
            Settings.set(SETTING_SPLASH_AD_SHOW_TIME_SPAN, timeSpan)
        }

        private fun getSplashAdShowStartupTimes() =
            Settings.getInt(SETTING_SPLASH_AD_SHOW_STARTUP_TIMES, SPLASH_AD_SHOW_STARTUP_TIMES)

        fun setSplashAdShowStartupTimes(times: Int) {
            Settings.set(SETTING_SPLASH_AD_SHOW_STARTUP_TIMES, times)
        }

        fun getLastShowSplashAdTime() = Settings.getLong(SETTING_LAST_SPLASH_SHOW_TIME)

        fun showSplashAdOnce() {
            Settings.set(SETTING_LAST_SPLASH_SHOW_TIME, System.currentTimeMillis())
        }

        /**
         * Should run once per launch before shouldShowSplashAd, which reads this count.
         */
        fun startupOnce() {
            Settings.set(SETTING_STARTUP_TIMES, getStartupTimes() + 1)
        }

        fun getStartupTimes() = Settings.getInt(SETTING_STARTUP_TIMES)

        /**
         * With the default modulus 10: counts below 4 never show; 6, 16, 26 always show, each
         * leaving remainder 6; other counts show only once more than 300,000 ms have passed since
         * showSplashAdOnce stored a time, or when that stored time lies in the future, as after
         * the device clock is set back.
         */
        fun shouldShowSplashAd(): Boolean {
            if (getStartupTimes() < 4) {
                return false
            }
            // Comparing with 6 % n keeps the rule meaningful for any stored modulus: with n = 4 it
            // matches counts 6, 10, 14.
            if (getStartupTimes() % getSplashAdShowStartupTimes() == 6 % getSplashAdShowStartupTimes()) {
                return true
            }
            if (System.currentTimeMillis() - getLastShowSplashAdTime() > getSplashAdShowTimeSpan()) {
                return true
            }
            return getLastShowSplashAdTime() > System.currentTimeMillis()
        }

        /**
         * Each amount getter returns its DEFAULT_ constant until the matching setter has stored a
         * value.
         */
        fun setBreadAmount(amount: Int) {
            Settings.set(SETTING_BREAD_AMOUNT, amount)
        }

        fun getBreadAmount() = Settings.getInt(SETTING_BREAD_AMOUNT, DEFAULT_BREAD_AMOUNT)

        fun setCoffeeAmount(amount: Int) {
            Settings.set(SETTING_COFFEE_AMOUNT, amount)
        }

        fun getCoffeeAmount() = Settings.getInt(SETTING_COFFEE_AMOUNT, DEFAULT_COFFEE_AMOUNT)

        fun setPizzaAmount(amount: Int) {
            Settings.set(SETTING_PIZZA_AMOUNT, amount)
        }

        fun getPizzaAmount() = Settings.getInt(SETTING_PIZZA_AMOUNT, DEFAULT_PIZZA_AMOUNT)

        fun setLunchAmount(amount: Int) {
            Settings.set(SETTING_LUNCH_AMOUNT, amount)
        }

        fun getLunchAmount() = Settings.getInt(SETTING_LUNCH_AMOUNT, DEFAULT_LAUNCH_AMOUNT)


        fun setDonateMaxAmount(amount: Int) {
            Settings.set(SETTING_RANDOM_DONATE_MAX_AMOUNT, amount)
        }

        fun getDonateMaxAmount() =
            Settings.getInt(SETTING_RANDOM_DONATE_MAX_AMOUNT, DEFAULT_RANDOM_DONATE_MAX)

        fun setDonateMinAmount(amount: Int) {
            Settings.set(SETTING_RANDOM_DONATE_MIN_AMOUNT, amount)
        }

        fun getDonateMinAmount() =
            Settings.getInt(SETTING_RANDOM_DONATE_MIN_AMOUNT, DEFAULT_RANDOM_DONATE_MIN)

        fun isDonated() = Settings.getBoolean(SETTING_IS_DONATED, false)

        fun donate() {
            Settings.set(SETTING_IS_DONATED, true)
        }

        fun getShareTimes() = Settings.getInt(SETTING_SHARE_TIMES, 0)

        fun shareOnce() {
            Settings.set(SETTING_SHARE_TIMES, getShareTimes() + 1)
        }

        /**
         * True whenever the share count is a multiple of 15, including 0 before any share, then at
         * 15, 30 and so on.
         */
        fun shouldShowShareTip() = getShareTimes() % DEFAULT_SHARE_TIP_SPAN_TIMES == 0

        fun getResumeTime() = resumeTime
        fun setResumeTime(time: Long) {
            resumeTime = time
        }

        /**
         * elapsedRealtime is monotonic since boot and unaffected by wall-clock changes, so the
         * span measured in onMainPause is not skewed by the user setting the time.
         */
        fun onMainResume() {
            setResumeTime(SystemClock.elapsedRealtime())
        }

        fun onMainPause() {
            val now = SystemClock.elapsedRealtime()
            // Skips the update when no resume was recorded in this process (time still 0) or the
            // clock reads no later than the resume, so the stored total never decreases.
            if (getResumeTime() >= 1 && now > getResumeTime()) {
                Settings.set(SETTING_TOTAL_TIME, getTotalTime() + (now - getResumeTime()))
            }
        }

        fun getTotalTime() = Settings.getLong(SETTING_TOTAL_TIME, 0)

        /**
         * Each shown tip raises the bar by five more hours: with 0 tips the total must exceed
         * 18,000,000 ms, with 1 tip 36,000,000 ms.
         */
        fun shouldShowStartupTip() =
            getTotalTime() > (getStartupTipTimes() + 1) * DEFAULT_RATING_TIMESPAN

        fun showStartupTipOnce() {
            Settings.set(SETTING_STARTUP_TIP_TIMES, getStartupTipTimes() + 1)
        }

        fun getStartupTipTimes() = Settings.getInt(SETTING_STARTUP_TIP_TIMES)

        fun getWXPayAPIUrl() = Settings.getString(SETTING_WX_PAY_CREATE_ORDER_URL, "")

        fun setWXPayAPIUrl(url: String) {
            Settings.set(SETTING_WX_PAY_CREATE_ORDER_URL, url)
        }

        fun getChannel(context: Context): String? {
            return WalleChannelReader.getChannel(context)
        }

        /**
         * Plain string comparison against fixed channel names, so a null or differently cased
         * channel matches none of these checks.
         */
        fun isGooglePlay(context: Context): Boolean {
            return WalleChannelReader.getChannel(context) == "googleplay"
        }

        fun isHuawei(context: Context): Boolean {
            return WalleChannelReader.getChannel(context) == "huawei"
        }

        fun isMi(context: Context): Boolean {
            return WalleChannelReader.getChannel(context) == "mi"
        }
    }
}
