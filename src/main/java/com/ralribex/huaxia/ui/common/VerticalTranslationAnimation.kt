/*
 * Moves a view's translationY linearly from the value it had when offset was 0 to toY when offset
 * reaches 1.
 */
package com.ralribex.huaxia.ui.common

import android.view.View

import com.ifttt.sparklemotion.Animation
import com.ifttt.sparklemotion.Page

class VerticalTranslationAnimation(page: Page, val toY: Int) : Animation(page) {
    var startY = 0f
    override fun onAnimate(v: View?, offset: Float, offsetInPixel: Float) {
        v ?: return
        if (offset == 0f) {
            startY = v.translationY
        }

        v.translationY = startY + (toY - startY) * offset
    }
}
