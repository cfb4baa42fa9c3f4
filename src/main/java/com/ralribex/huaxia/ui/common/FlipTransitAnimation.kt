/*
 * Animation that flips a view around its vertical axis while moving and scaling it from one
 * rectangle to another, and shows it only within a chosen time window. initialize records the
 * view's centre as the pivot. On each frame, applyTransformation remaps the time into the
 * startFraction..endFraction range and builds a Y rotation with a Camera. It then rescales the
 * rotation's perspective and combines it with a translation and a scale toward endBound. reverse
 * runs the move from endBound back to startBound, while the rotation still goes from startDegree
 * to endDegree.
 */
package com.ralribex.huaxia.ui.common

import android.content.Context
import android.graphics.Camera
import android.graphics.Matrix
import android.graphics.RectF
import android.view.animation.Animation
import android.view.animation.Transformation

class FlipTransitAnimation(
    val context: Context,
    val startDegree: Float,
    val endDegree: Float,
    val startBound: RectF,
    val endBound: RectF,
    val showFraction: Float = 0.0f,
    val hideFraction: Float = 1.0f,
    val reverse: Boolean = false,
    val startFraction: Float = 0f,
    val endFraction: Float = 1f
) : Animation() {


    /**
     * Holds half of the animated view's width, set in initialize. Rotation and scaling happen
     * around this point, and the point is shifted toward the end bound as the move progresses.
     */
    var pivotCenterX: Float = 0f
    var pivotCenterY: Float = 0f
    // For fixing the depth scale of the camera
    // Camera will view objects not at depth zero but at depth scale in front of camera.
    val scale = context.resources.displayMetrics.density


    val startMatrix = Matrix().apply {
        if (reverse) {
            postTranslate(
                startBound.centerX() - endBound.centerX(),
                startBound.centerY() - endBound.centerY()
            )

            postScale(
                startBound.width() / endBound.width(),
                startBound.height() / endBound.height()
            )
        }
    }


    val endMatrix = Matrix().apply {
        if (!reverse) {
            postScale(
                endBound.width() / startBound.width(),
                endBound.height() / startBound.height()
            )
            postTranslate(endBound.left - startBound.left, endBound.top - startBound.top)
        }
    }


    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        pivotCenterX = width * 0.5f
        pivotCenterY = height * 0.5f
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val matrix = t.matrix

        // A new Camera is made for each frame, and save and restore bracket the rotation so no
        // camera state carries over.
        val camera = Camera()
        camera.save()

        // Maps the framework's 0..1 time into startFraction..endFraction. For example, 0.5 and 1
        // with interpolatedTime 0.5 give 0.75. Every later step uses this adjusted value.
        val adjustedInterpolatedTime = lerp(startFraction, endFraction, interpolatedTime)


        val rotateY = lerp(startDegree, endDegree, adjustedInterpolatedTime)
        camera.rotateY(rotateY)
        camera.getMatrix(matrix)

        camera.restore()

        // Fix depth scale, view objects at z-axis 0 point
        val matrixValues = FloatArray(9)
        matrix.getValues(matrixValues)
        // MPERSP_0 and MPERSP_1 hold the x and y perspective terms, so dividing them by a density
        // of 3 makes the foreshortening a third as strong.
        matrixValues[Matrix.MPERSP_0] = matrixValues[Matrix.MPERSP_0] / scale
        matrixValues[Matrix.MPERSP_1] = matrixValues[Matrix.MPERSP_1] / scale
        matrix.setValues(matrixValues)


        // Fix position, translate to final position and dest scale for realtime fraction
        val transitFraction =
            if (reverse) 1 - adjustedInterpolatedTime else adjustedInterpolatedTime

        // These are the full scale factors from the start bound to the end bound. Widths of 100
        // and 200 give scaleX 2, which becomes fixedScaleX 1.5 when transitFraction is 0.5.
        // startBound needs a nonzero width and height.
        val scaleX = endBound.width() / startBound.width()
        val scaleY = endBound.height() / startBound.height()

        // The move is measured between the rectangle centres. With reverse, transitFraction runs
        // from 1 to 0, so the view starts offset by this amount and ends at its own place.
        val translateX = endBound.centerX() - startBound.centerX()
        val translateY = endBound.centerY() - startBound.centerY()

        val fixedTranslateX = lerp(0f, translateX, transitFraction)
        val fixedTranslateY = lerp(0f, translateY, transitFraction)


        val fixedScaleX = lerp(1f, scaleX, transitFraction)
        val fixedScaleY = lerp(1f, scaleY, transitFraction)

        // The pivot travels with the view, so rotation and scale stay centred on it while it
        // moves.
        val fixedPivotCenterX =
            lerp(pivotCenterX, pivotCenterX + (endBound.centerX() - startBound.centerX()), transitFraction)
        val fixedPivotCenterY =
            lerp(pivotCenterY, pivotCenterY + (endBound.centerY() - startBound.centerY()), transitFraction)

        // Wrapping the camera matrix as T(p)·M·T(-p) makes the rotation turn about the pivot
        // instead of the view's top-left corner.
        matrix.preTranslate(-fixedPivotCenterX, -fixedPivotCenterY)
        matrix.postTranslate(fixedPivotCenterX, fixedPivotCenterY)

        // preTranslate applies the move to points before the rotation, and postScale scales the
        // rotated result about the moved pivot. Swapping pre and post changes where the view
        // lands.
        matrix.preTranslate(fixedTranslateX, fixedTranslateY)
        matrix.postScale(fixedScaleX, fixedScaleY, fixedPivotCenterX, fixedPivotCenterY)


        // Visible only between show and hide fraction (or hidden between hide and show)
        if (hideFraction > showFraction) {
            // The defaults, show 0 and hide 1, keep the view visible throughout. Show 0.5 with
            // hide 1 hides it for the first half of the adjusted time.
            if (adjustedInterpolatedTime >= showFraction && adjustedInterpolatedTime <= hideFraction) {
                t.alpha = 1.0f
            } else {
                t.alpha = 0.0f
            }
        } else {
            // This is the inverted window: with show 0.8 and hide 0.2, the view is hidden from 0.2
            // to 0.8 inclusive and shown outside that range.
            if (adjustedInterpolatedTime >= hideFraction && adjustedInterpolatedTime <= showFraction) {
                t.alpha = 0.0f
            } else {
                t.alpha = 1.0f
            }
        }

    }

    fun lerp(startValue: Int, endValue: Int, fraction: Float): Int {
        return startValue + Math.round(fraction * (endValue - startValue))
    }

    /**
     * Fraction 0 gives startValue and 1 gives endValue; values outside 0..1 extrapolate.
     */
    fun lerp(startValue: Float, endValue: Float, fraction: Float): Float {
        return startValue + fraction * (endValue - startValue)
    }
}
