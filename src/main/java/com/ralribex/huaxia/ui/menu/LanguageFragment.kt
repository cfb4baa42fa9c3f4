/*
 * Lets the user choose simplified Chinese, traditional Chinese or English. The current choice is
 * dimmed in or out with highlight, and tapping another choice switches the app locale through
 * AppLanguageUtils. The new choice is then saved in HuaxiaSettings.language and the hosting
 * activity is rebuilt so screens load in the new language. Tapping the language already chosen
 * does nothing.
 */
package com.ralribex.huaxia.ui.menu

import android.view.View

import com.ralribex.huaxia.common.AppLanguageUtils
import com.ralribex.huaxia.di.Injectable
import com.ralribex.huaxia.ui.BaseFragment
import com.ralribex.huaxia.ui.common.DrawableTextView
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.ralribex.vpnrank.R

import java.util.Locale

class LanguageFragment : BaseFragment(), Injectable {

    override fun getLayoutId(): Int {
        return com.ralribex.huaxia.R.layout.fragment_language
    }

    override fun onInit(view: View) {
        // Marks the saved language when the screen opens; before any choice is made, this reads
        // whatever value HuaxiaSettings holds.
        highlight(HuaxiaSettings.language)

        view.findViewById<DrawableTextView>(R.id.itemHans).setOnClickListener {
            if (HuaxiaSettings.language != "zh_Hans") {
                AppLanguageUtils.changeAppLanguage(context!!, Locale.SIMPLIFIED_CHINESE)
                // Saved before the restart so that the rebuilt activity and the gallery binding
                // read the new value.
                HuaxiaSettings.language = "zh_Hans"
                highlight("zh_Hans")
                restartActivity()
            }
        }

        view.findViewById<DrawableTextView>(R.id.itemHant).setOnClickListener {
            if (HuaxiaSettings.language != "zh_Hant") {
                AppLanguageUtils.changeAppLanguage(context!!, Locale.TRADITIONAL_CHINESE)
                HuaxiaSettings.language = "zh_Hant"
                highlight("zh_Hant")
                restartActivity()
            }
        }

        view.findViewById<DrawableTextView>(R.id.itemEn).setOnClickListener {
            if (HuaxiaSettings.language != "en") {
                AppLanguageUtils.changeAppLanguage(context!!, Locale.ENGLISH)
                HuaxiaSettings.language = "en"
                highlight("en")
                restartActivity()
            }
        }
    }

    /**
     * Shows the chosen language at full opacity and the other two at half opacity; an unknown tag
     * leaves every alpha as it was.
     */
    private fun highlight(lang: String) {
        when (lang) {
            "zh_Hans" -> {
                view!!.findViewById<DrawableTextView>(R.id.itemHans).alpha = 1f
                view!!.findViewById<DrawableTextView>(R.id.itemHant).alpha = 0.5f
                view!!.findViewById<DrawableTextView>(R.id.itemEn).alpha = 0.5f
            }
            "zh_Hant" -> {
                view!!.findViewById<DrawableTextView>(R.id.itemHans).alpha = 0.5f
                view!!.findViewById<DrawableTextView>(R.id.itemHant).alpha = 1f
                view!!.findViewById<DrawableTextView>(R.id.itemEn).alpha = 0.5f
            }
            "en" -> {
                view!!.findViewById<DrawableTextView>(R.id.itemHans).alpha = 0.5f
                view!!.findViewById<DrawableTextView>(R.id.itemHant).alpha = 0.5f
                view!!.findViewById<DrawableTextView>(R.id.itemEn).alpha = 1f
            }
        }
    }

    private fun restartActivity() {
        // The intent is taken before finish so that the same activity can be started again with
        // it; if the fragment has no activity, nothing happens.
        val intent = activity?.intent
        activity?.finish()
        activity?.startActivity(intent)
    }
}
