/*
 * Sets up the whole process: attachBaseContext loads Settings and wraps the base context in the
 * saved locale, then onCreate starts dependency injection, pinyin lookup with the city dictionary,
 * Glide-backed zoom previews, fonts, the app language, PPT style, notch handling and Bugly. The
 * same HuaxiaSettings.languageLocale is reapplied on every configuration change. Activities get
 * their injector from the injected dispatcher, and memory warnings are passed on to Glide.
 */
package com.ralribex.huaxia

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration

import com.ralribex.huaxia.common.AppLanguageUtils
import com.ralribex.huaxia.common.Settings
import com.ralribex.huaxia.data.Constants
import com.ralribex.huaxia.di.AppInjector
import com.ralribex.huaxia.utils.FontManager
import com.ralribex.huaxia.utils.initPPTStyle
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.ralribex.huaxia.utils.NotchManager
import com.ralribex.vpnrank.zoompreviewpicture.GlideZoomMediaLoader
import com.bumptech.glide.Glide
import com.github.promeg.pinyinhelper.Pinyin
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict
import com.previewlibrary.ZoomMediaLoader
import com.tencent.bugly.Bugly

import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector

import javax.inject.Inject

class HuaxiaApp: Application(), HasActivityInjector {
    /**
     * Lateinit, so reading it through activityInjector before it has been injected throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Activity>

    /**
     * Runs before onCreate. Settings.init is called before HuaxiaSettings.languageLocale is read
     * and before super, so the base context already carries the saved locale.
     */
    override fun attachBaseContext(base: Context) {
        Settings.init(base)
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(base, HuaxiaSettings.languageLocale))
    }

    override fun onCreate() {
        super.onCreate()
        AppInjector.init(this)

        Pinyin.init(Pinyin.newConfig()
                .with(CnCityDict.getInstance(this)))

        ZoomMediaLoader.getInstance().init(GlideZoomMediaLoader())

        FontManager.init(this)

        // Applied again here and on every configuration change, always from the same
        // HuaxiaSettings.languageLocale.
        AppLanguageUtils.changeAppLanguage(this, HuaxiaSettings.languageLocale)

        initPPTStyle(this)

        NotchManager.init(this)

        // Runs last in onCreate, after all the other library setup.
        initBugly()
    }

    /**
     * Bugly is initialised before its channel is set, and Constants.BuglyAppId identifies the app
     * to it.
     */
    private fun initBugly() {
        Bugly.init(this, Constants.BuglyAppId, false)
        Bugly.setAppChannel(this, HuaxiaSettings.getChannel(this))
    }

    override fun activityInjector(): DispatchingAndroidInjector<Activity> {
        return dispatchingAndroidInjector
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the saved locale rather than whatever locale newConfig carries.
        AppLanguageUtils.changeAppLanguage(this, HuaxiaSettings.languageLocale)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        printLog("memory onLowMemory")
        // Clears Glide's memory caches outright, whereas onTrimMemory lets Glide trim according to
        // the given level.
        Glide.get(this).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        printLog("memory onTrimMemory $level")
        Glide.get(this).trimMemory(level)
    }



}
