/*
 * Everything is drawn in onDraw from four things: the range, the current value, the tick list and
 * bubbleScale. Setters clamp and invalidate. The bubble's size is the only animated state, driven
 * by one ValueAnimator at a time that showBubble and hideBubble replace. Callers can read
 * bubbleAnimating before starting a new show or hide.
 */
package com.ralribex.huaxia.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A bar from minSegment to maxSegment with a tick at each added segment (the first page of each
 * part) and a thumb at currentSegment, which always stays between minSegment and maxSegment.
 * While the user seeks, a bubble over the thumb shows the current number: showBubble grows it,
 * hideBubble shrinks it, each first calling its listener.
 */
class SegmentProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val segments = ArrayList<Int>()
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x66FFFFFF; strokeWidth = 2 * density }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; strokeWidth = 2 * density }
    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = 12 * density
        textAlign = Paint.Align.CENTER
    }
    /**
     * 0 hides the bubble and 1 is full size; the bubble's drawn sizes are all multiplied by it.
     */
    private var bubbleScale = 0f
    private var bubbleAnimator: ValueAnimator? = null
    private var onBubbleShowStart: () -> Unit = {}
    private var onBubbleHideStart: () -> Unit = {}

    var minSegment = 0
        set(value) {
            // Reassigning currentSegment runs its setter again, which re-clamps it to the new
            // range.
            field = value
            currentSegment = currentSegment
        }

    var maxSegment = 0
        set(value) {
            field = value
            currentSegment = currentSegment
        }

    var currentSegment = 0
        set(value) {
            // coerceAtLeast runs last, so minSegment wins when maxSegment is below it; with 1..10,
            // 12 becomes 10 and 0 becomes 1.
            field = value.coerceAtMost(maxSegment).coerceAtLeast(minSegment)
            invalidate()
        }

    /**
     * True while the bubble is growing or shrinking.
     */
    val bubbleAnimating: Boolean
        get() = bubbleAnimator?.isRunning == true

    fun addSegment(segment: Int) {
        segments.add(segment)
        invalidate()
    }

    fun setOnBubbleShowStart(listener: () -> Unit) {
        onBubbleShowStart = listener
    }

    fun setOnBubbleHideStart(listener: () -> Unit) {
        onBubbleHideStart = listener
    }

    fun showBubble() {
        onBubbleShowStart()
        animateBubble(1f)
    }

    fun hideBubble() {
        onBubbleHideStart()
        animateBubble(0f)
    }

    private fun animateBubble(to: Float) {
        // The new animator starts from the current scale, so hiding during a show shrinks from
        // wherever the bubble is.
        bubbleAnimator?.cancel()
        bubbleAnimator = ValueAnimator.ofFloat(bubbleScale, to).apply {
            duration = BUBBLE_DURATION
            addUpdateListener {
                bubbleScale = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Clears the field only while it still holds this animator, so an older
                    // animator's end cannot drop a newer one.
                    if (bubbleAnimator === animation) bubbleAnimator = null
                }
            })
            start()
        }
    }

    /**
     * The x of a segment number on the track; the track is the width less the padding.
     */
    private fun xOf(segment: Int): Float {
        // Kept at least 1 so a range of a single value does not divide by zero; that value then
        // sits at the left padding.
        val span = (maxSegment - minSegment).coerceAtLeast(1)
        val trackWidth = width - paddingLeft - paddingRight
        // Example: padding 10 on each side, width 200, range 1..11: the track is 180, and segment
        // 6 lies at 10 + 180 * 5 / 10 = 100.
        return paddingLeft + trackWidth * (segment - minSegment).toFloat() / span
    }

    override fun onDraw(canvas: Canvas) {
        // The track runs 6 dp above the bottom padding, and the bubble rises above it.
        val y = height - paddingBottom - 6 * density
        canvas.drawLine(xOf(minSegment), y, xOf(maxSegment), y, trackPaint)
        canvas.drawLine(xOf(minSegment), y, xOf(currentSegment), y, progressPaint)
        for (segment in segments) {
            // Ticks at or before the thumb take the white progress colour.
            canvas.drawCircle(xOf(segment), y, 3 * density, if (segment <= currentSegment) progressPaint else trackPaint)
        }
        val x = xOf(currentSegment)
        canvas.drawCircle(x, y, 5 * density, progressPaint)
        if (bubbleScale > 0f) {
            val radius = 14 * density * bubbleScale
            // It sits 10 dp above the track; a 2r by 2r rect with corner radius r draws a circle,
            // 28 dp across at full scale.
            val bubble = RectF(x - radius, y - 10 * density - 2 * radius, x + radius, y - 10 * density)
            canvas.drawRoundRect(bubble, radius, radius, bubblePaint)
            textPaint.textSize = 12 * density * bubbleScale
            // Adding half of -(ascent + descent) to the centre puts the middle of the digits on
            // the bubble's centre.
            canvas.drawText(currentSegment.toString(), x, bubble.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
        }
    }

    companion object {
        const val BUBBLE_DURATION = 200L
    }
}
