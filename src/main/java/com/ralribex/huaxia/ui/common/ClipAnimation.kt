/*
 * Clips a view to a rectangle anchored at one edge by giving it a rectangular outline and turning
 * on outline clipping. ClipAnimation does this on every frame while paging, mapping the page
 * offset to a fraction between fromOffset and toOffset. The companion clip, also reached through
 * the View extension, applies a fixed fraction once. Both use the same direction codes and
 * OutlineProvider, whose rect getOutline reports.
 */
package com.ralribex.huaxia.ui.common

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider
import com.ifttt.sparklemotion.Animation
import com.ifttt.sparklemotion.Page
import timber.log.Timber

/**
 * Extension form of ClipAnimation.clip, which the slide-show workers call on their views.
 */
fun View.clip(direction: Int, clipOffset: Float) {
    ClipAnimation.clip(this, direction, clipOffset)
}

class ClipAnimation(
    page: Page,
    private val direction: Int,
    private val reverse: Boolean = false,
    val fromOffset: Float = 0f,
    val toOffset: Float = 1f
) : Animation(page) {

    /**
     * One provider is reused across frames, and onAnimate changes its rect in place.
     */
    private val outlineProvider = OutlineProvider()

    override fun onAnimate(v: View?, offset: Float, offsetInPixel: Float) {
        Timber.i("onAnimate: offset $offset direction $direction")
        v ?: return
        val real = if (reverse) 1 - offset else offset
        // With reverse set, offset 0.25 becomes 0.75, and with fromOffset 0.2 and toOffset 1 it
        // maps to 0.2 + 0.8 * 0.75 = 0.8.
        val mapped = fromOffset + (toOffset - fromOffset) * real
        // Direction picks the kept part: 0 right, 1 bottom, 2 left, 3 top
        val clipBound = when (direction) {
            // For width 100 and mapped 0.8, left is 20, which keeps the right 80 pixels.
            0 -> Rect((v.width * (1 - mapped)).toInt(), 0, v.width, v.height)
            1 -> Rect(0, (v.height * (1 - mapped)).toInt(), v.width, v.height)
            2 -> Rect(0, 0, (v.width * mapped).toInt(), v.height)
            3 -> Rect(0, 0, v.width, (v.height * mapped).toInt())
            else -> null
        }
        Timber.i("clipBound $clipBound")
        outlineProvider.rect.set(clipBound)
        v.clipToOutline = true
        // Setting the provider again makes the view rebuild its outline from the updated rect.
        v.outlineProvider = outlineProvider
    }

    /**
     * The off-screen callbacks only log, so the last clip from onAnimate stays.
     */
    override fun onAnimateOffScreenLeft(v: View?, offset: Float, offsetInPixel: Float) {
        Timber.i("onAnimateOffScreenLeft: offset $offset")
    }

    override fun onAnimateOffScreenRight(v: View?, offset: Float, offsetInPixel: Float) {
        Timber.i("onAnimateOffScreenRight: offset $offset")
    }

    class OutlineProvider : ViewOutlineProvider() {

        val rect = Rect()

        override fun getOutline(v: View?, outline: Outline?) {
            outline?.setRect(rect)
        }
    }

    companion object {

        fun clip(v: View, direction: Int, clipOffset: Float) {
            // Each call gets a new provider, so views clipped here do not share a rect.
            val provider = OutlineProvider()
            // Direction picks the kept part: 0 right, 1 bottom, 2 left, 3 top
            val clipBound = when (direction) {
                0 -> Rect((v.width * (1 - clipOffset)).toInt(), 0, v.width, v.height)
                1 -> Rect(0, (v.height * (1 - clipOffset)).toInt(), v.width, v.height)
                2 -> Rect(0, 0, (v.width * clipOffset).toInt(), v.height)
                3 -> Rect(0, 0, v.width, (v.height * clipOffset).toInt())
                else -> null
            }
            provider.rect.set(clipBound)
            v.clipToOutline = true
            v.outlineProvider = provider
        }
    }
}
