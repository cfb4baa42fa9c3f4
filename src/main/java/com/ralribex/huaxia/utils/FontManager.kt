/*
 * Loads one typeface from the app assets into a shared field. init must run before defaultFont is
 * read, or the lateinit access throws.
 */
package com.ralribex.huaxia.utils

import android.app.Application
import android.graphics.Typeface

class FontManager {

    companion object {
        private const val fontPath = "fonts/FZKTK.TTF"
        lateinit var defaultFont: Typeface

        fun init(app: Application) {
            defaultFont = Typeface.createFromAsset(app.assets, fontPath)
        }
    }
}
