/*
 * Page-driven animation that shifts a view's translationX by translationByX, relative to where it
 * was at offset 0. For example, start 40, translationByX 100 and offset 0.5 give 90. Until offset
 * 0 is seen, the start stays 0.
 */
package com.ralribex.huaxia.ui.common

import android.view.View
import com.ifttt.sparklemotion.Animation
import com.ifttt.sparklemotion.Page

class RelativeTranslationAnimationX(page: Page, val translationByX: Int) : Animation(page) {

    var startX: Float = 0f

    override fun onAnimate(v: View?, offset: Float, offsetInPixel: Float) {
        v?.run {
            if (offset == 0f) {
                startX = v.translationX
            }

            v.translationX = startX + translationByX * offset
        }
    }

}
