/*
 * Shows the splash layout in the saved app language and adds a partner logo on some devices. It
 * then finishes itself after a delay that depends on the device.
 */
package com.ralribex.huaxia.ui.spalsh

import android.os.Bundle
import com.ralribex.huaxia.R
import com.ralribex.huaxia.common.AppLanguageUtils
import com.ralribex.huaxia.show
import com.ralribex.huaxia.uiThread
import com.ralribex.huaxia.utils.HuaxiaSettings
import kotlinx.android.synthetic.main.activity_splash.*
import me.yokeyword.fragmentation.SupportActivity

class SplashActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLanguageUtils.changeAppLanguage(this, HuaxiaSettings.languageLocale)
        setContentView(R.layout.activity_splash)
        // The delay is in ms: 500 by default, 1500 if isHuawei holds and 2000 if isMi holds. isMi
        // is checked last, so if both held, its logo and 2000 would win.
        var delay: Long = 500
        if (HuaxiaSettings.isHuawei(this)) {
            cooperation_logo.show()
            cooperation_logo.setImageResource(R.drawable.logo_huawei)
            delay = 1500
        }
        if (HuaxiaSettings.isMi(this)) {
            cooperation_logo.show()
            cooperation_logo.setImageResource(R.drawable.logo_mi_padded)
            delay = 2000
        }
        // When the delay ends, the activity only finishes with the nav animation. It starts no
        // next screen itself.
        uiThread(delay) {
            finish()
            overridePendingTransition(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim)
        }
    }
}
