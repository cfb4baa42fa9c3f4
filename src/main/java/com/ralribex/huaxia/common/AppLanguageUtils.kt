/*
 * Applies a locale in two ways. attachBaseContext builds a new context from a copy of the
 * configuration and leaves the original untouched. changeAppLanguage edits the resources' own
 * configuration object and pushes it back into those same resources.
 */
package com.ralribex.huaxia.common

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object AppLanguageUtils {

    /**
     * Wraps the base context in one whose configuration carries the locale, for
     * attachBaseContext.
     */
    fun attachBaseContext(context: Context, locale: Locale): Context {
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }

    /**
     * Switches the context's resources to the locale in place.
     */
    fun changeAppLanguage(context: Context, locale: Locale) {
        val resources = context.resources
        val config = resources.configuration
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
