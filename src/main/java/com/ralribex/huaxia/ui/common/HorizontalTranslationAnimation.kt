/*
 * Page-driven animation that moves a view's translationX to the absolute value toX, starting from
 * the translationX it records at offset 0. For example, start 0, toX 200 and offset 0.5 give 100.
 */
package com.ralribex.huaxia.ui.common

import android.view.View
import com.ifttt.sparklemotion.Animation
import com.ifttt.sparklemotion.Page

class HorizontalTranslationAnimation(page: Page, val toX: Int) : Animation(page) {

    var startX: Float = 0f

    override fun onAnimate(v: View?, offset: Float, offsetInPixel: Float) {
        v?.run {
            if (offset == 0f) {
                startX = v.translationX
            }

            v.translationX = startX + (toX - startX) * offset
        }
    }

}
