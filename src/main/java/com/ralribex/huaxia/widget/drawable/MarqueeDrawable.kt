/*
 * Builds the full border path anew on each draw, measures its length and draws only the first
 * progress percent of it. Setting progress clamps it and invalidates, so the next draw shows the
 * new share.
 */
package com.ralribex.huaxia.widget.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A progress line running around the border of a width x height rounded rectangle with corners
 * of the given radius: it starts at the top centre and goes clockwise, covering progress percent
 * (0 to 100) of the border.
 */
class MarqueeDrawable(private val width: Int, private val height: Int, private val radius: Int) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = STROKE_WIDTH
        strokeCap = Paint.Cap.ROUND
    }

    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, 100)
            invalidateSelf()
        }

    override fun draw(canvas: Canvas) {
        // Insetting by half the stroke keeps the stroke inside width x height.
        val inset = STROKE_WIDTH / 2
        val rect = RectF(inset, inset, width - inset, height - inset)
        // Capped so opposite corners cannot overlap: a height of 40 with stroke 3 leaves 37, so a
        // radius of 30 becomes 18.5.
        val r = radius.toFloat().coerceAtMost(rect.height() / 2)
        // The border is traced from the top centre, clockwise, so the line grows from there.
        val border = Path().apply {
            moveTo(rect.centerX(), rect.top)
            lineTo(rect.right - r, rect.top)
            // Each arcTo sweeps 90 degrees of a 2r square at one corner, and lineTo joins it to
            // the previous edge.
            arcTo(RectF(rect.right - 2 * r, rect.top, rect.right, rect.top + 2 * r), -90f, 90f)
            lineTo(rect.right, rect.bottom - r)
            arcTo(RectF(rect.right - 2 * r, rect.bottom - 2 * r, rect.right, rect.bottom), 0f, 90f)
            lineTo(rect.left + r, rect.bottom)
            arcTo(RectF(rect.left, rect.bottom - 2 * r, rect.left + 2 * r, rect.bottom), 90f, 90f)
            lineTo(rect.left, rect.top + r)
            arcTo(RectF(rect.left, rect.top, rect.left + 2 * r, rect.top + 2 * r), 180f, 90f)
            close()
        }
        val measure = PathMeasure(border, false)
        val done = Path()
        // Progress 25 keeps the first quarter of the length; progress 0 asks for an empty span, so
        // nothing is drawn.
        measure.getSegment(0f, measure.length * progress / 100f, done, true)
        canvas.save()
        // The path is built at the origin, so it is shifted to where bounds place the drawable.
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
        canvas.drawPath(done, paint)
        canvas.restore()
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
     * Only the stroke is painted, and the rest stays see-through.
     */
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    companion object {
        const val STROKE_WIDTH = 3f
    }
}
