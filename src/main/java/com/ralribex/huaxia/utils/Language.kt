package com.ralribex.huaxia.utils

/**
 * These strings are what gets stored under the language setting and matched in languageLocale,
 * so changing one breaks reading of saved values.
 */
object Language {
    const val LANGUAGE_HANS = "zh_Hans"
    const val LANGUAGE_HANT = "zh_Hant"
    const val LANGUAGE_EN = "en"
}
