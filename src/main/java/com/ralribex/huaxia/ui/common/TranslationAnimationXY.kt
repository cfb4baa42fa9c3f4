/*
 * Moves a view from the translation it had at offset 0 to (toX, toY) in step with the page offset.
 * For example, a start x of 10 and toX of 110 at offset 0.5 give 60.
 */
package com.ralribex.huaxia.ui.common

import android.view.View

import com.ifttt.sparklemotion.Animation
import com.ifttt.sparklemotion.Page

class TranslationAnimationXY(page: Page, val toX: Int, val toY: Int) : Animation(page) {
    var startX = 0f
    var startY = 0f

    override fun onAnimate(v: View?, offset: Float, offsetInPixel: Float) {
        v ?: return
        // The start is captured only at offset exactly 0; before that it stays 0.
        if (offset == 0f) {
            startY = v.translationY
            startX = v.translationX
        }
        v.translationX = startX + (toX - startX) * offset
        v.translationY = startY + (toY - startY) * offset
    }
}
