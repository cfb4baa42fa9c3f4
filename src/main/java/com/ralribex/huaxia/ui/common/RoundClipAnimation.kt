/*
 * Clips a view to an oval that grows or shrinks with page scroll progress. Each onAnimate call
 * resizes the rect of the one outline provider this animation owns and installs that provider on
 * the view.
 */
package com.ralribex.huaxia.ui.common

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider

import com.ifttt.sparklemotion.Animation
import com.ifttt.sparklemotion.Page

class RoundClipAnimation(page: Page, val inRatio: Float, val outRatio: Float) : Animation(page) {
    class OutlineProvider : ViewOutlineProvider() {
        val rect = Rect()
        override fun getOutline(view: View?, outline: Outline?) {
            outline?.setOval(rect)
        }
    }

    val outlineProvider = OutlineProvider()


    override fun onAnimate(v: View?, offset: Float, offsetInPixel: Float) {
        v ?: return
        // Interpolates linearly: for example, inRatio 1, outRatio 0.5 and offset 0.5 give 0.75.
        val ratio = (outRatio - inRatio) * offset + inRatio
        val w = Math.max(v.width, v.height)
        val clip = ((w - w * ratio) / 2).toInt()
        val patch = (200 * ratio).toInt()
        outlineProvider.rect.set(clip - patch, clip - patch, w - clip + patch, w - clip + patch)
        v.clipToOutline = true
        v.outlineProvider = outlineProvider
    }
}
