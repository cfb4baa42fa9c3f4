/*
 * A TimeAnimator calls move once per frame with the elapsed time. move shifts every star by its
 * own speed, hands stars that have left to the listener and invalidates, and draw paints the
 * background and then the stars. The drawable only keeps the list; adding and removing stars is
 * left to callers.
 */
package com.ralribex.huaxia.widget.drawable

import android.animation.TimeAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import java.util.Random

/**
 * A width x height night sky whose stars drift slowly down and to the left, the bigger (nearer)
 * ones faster. A star that has drifted out of the sky is reported to the star-out listener, which
 * decides whether it goes and what replaces it.
 */
class StarrySky(private val width: Int, private val height: Int) : Drawable(), Animatable {

    /**
     * Position changes each frame, while size and brightness stay fixed.
     */
    class Star(var x: Float, var y: Float, val radius: Float, val alpha: Int)

    private val stars = ArrayList<Star>()
    private val random = Random()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var backgroundColor = Color.TRANSPARENT
    private var onStarOut: (Star) -> Unit = {}
    private var animator: TimeAnimator? = null

    fun setBackgroundColor(color: Int) {
        backgroundColor = color
        invalidateSelf()
    }

    fun setOnStarOutListener(listener: (Star) -> Unit) {
        onStarOut = listener
    }

    /**
     * Adds a star of random size and brightness at a random place in the sky.
     */
    fun addRandomStar() {
        // Radius is 1 to 3 px and alpha is 80 to 255.
        stars.add(Star(random.nextFloat() * width, random.nextFloat() * height,
            1f + random.nextFloat() * 2f, 80 + random.nextInt(176)))
    }

    fun removeStar(star: Star) {
        stars.remove(star)
    }

    override fun start() {
        // Starting twice keeps a single animator.
        if (isRunning) return
        animator = TimeAnimator().apply {
            setTimeListener { _, _, deltaTime -> move(deltaTime) }
            start()
        }
    }

    override fun stop() {
        animator?.cancel()
        animator = null
    }

    override fun isRunning() = animator != null

    private fun move(deltaMillis: Long) {
        // A star of radius 2 moves 16 px left and 8 px down per second.
        val seconds = deltaMillis / 1000f
        val out = ArrayList<Star>()
        for (star in stars) {
            star.x -= star.radius * SPEED * seconds
            star.y += star.radius * SPEED / 2 * seconds
            // Stars only move left and down, so only the left and bottom edges are tested, with a
            // margin of one radius so a star vanishes fully.
            if (star.x < -star.radius || star.y > height + star.radius) out.add(star)
        }
        // Reported after the loop, so the listener can remove stars without changing the list
        // during iteration; a star left in place is reported again every frame.
        out.forEach(onStarOut)
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        // Clipped so stars near the edges never paint outside the bounds.
        canvas.clipRect(bounds)
        canvas.drawColor(backgroundColor)
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
        for (star in stars) {
            paint.alpha = star.alpha
            canvas.drawCircle(star.x, star.y, star.radius, paint)
        }
        canvas.restore()
    }

    override fun getIntrinsicWidth() = width

    override fun getIntrinsicHeight() = height

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    companion object {
        /** Pixels per second per pixel of star radius. */
        const val SPEED = 8f
    }
}
