/*
 * Fills its bounds with one paint colour and reports the given width and height as its intrinsic
 * size. Alpha and colour filter changes go to that same paint.
 */
package com.ralribex.huaxia.ui.common

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A plain colour block with the size of the image it stands in for, so a list row keeps its
 * final height while the image loads.
 */
class PlaceHolderDrawable(val width: Int, val height: Int, color: Int) : Drawable() {

    private val paint = Paint().apply { this.color = color }

    override fun draw(canvas: Canvas) {
        // Draws to bounds, which the view sets and which may differ from width and height.
        canvas.drawRect(bounds, paint)
    }

    override fun getIntrinsicWidth() = width

    override fun getIntrinsicHeight() = height

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * TRANSLUCENT covers any alpha the paint may be given.
     */
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
