/*
 * Page-driven animation that shifts a view's translationY by translationByY, relative to where it
 * was at offset 0. For example, start 10, translationByY 60 and offset 0.5 give 40. Until offset 0
 * is seen, the start stays 0.
 */
package com.ralribex.huaxia.ui.common

import android.view.View
import com.ifttt.sparklemotion.Animation
import com.ifttt.sparklemotion.Page

class RelativeTranslationAnimationY(page: Page, val translationByY: Int) : Animation(page) {

    var startY: Float = 0f

    override fun onAnimate(v: View?, offset: Float, offsetInPixel: Float) {

        v?.run {

            if (offset == 0f) {
                startY = translationY
            }

            translationY = startY + translationByY * offset
        }
    }

}
