/*
 * Each frame builds a Camera transform for the current angle and depth. It then weakens the
 * perspective by the screen density and shifts the result so the turn happens about the view's
 * centre.
 */
package com.ralribex.huaxia.ui.common

import android.content.Context
import android.graphics.Camera
import android.graphics.Matrix
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Turns the view about its vertical centre line from fromDegrees to toDegrees. With reverse the
 * view also sinks away from the viewer as it turns; without it the view rises from that depth
 * to its place.
 */
class Rotate3dAnimation(
    context: Context?,
    private val fromDegrees: Float,
    private val toDegrees: Float,
    private val reverse: Boolean
) : Animation() {

    // The camera's perspective terms are divided by the density, so the depth looks the same on
    // every screen.
    private val scale = context?.resources?.displayMetrics?.density ?: 1f
    private var centerX = 0f
    private var centerY = 0f
    private var depthZ = 0f

    /**
     * Runs with the view's size before any frame is drawn. The depth is half the width: a 400 px
     * wide view turns about x 200 and moves up to 200 units deep.
     */
    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        centerX = width / 2f
        centerY = height / 2f
        depthZ = width / 2f
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime
        val matrix = t.matrix
        val camera = Camera()
        camera.save()
        // With reverse, the depth grows from 0 to depthZ; without it, the depth shrinks from
        // depthZ to 0.
        camera.translate(0f, 0f, depthZ * if (reverse) interpolatedTime else 1f - interpolatedTime)
        camera.rotateY(degrees)
        camera.getMatrix(matrix)
        camera.restore()

        val values = FloatArray(9)
        matrix.getValues(values)
        values[Matrix.MPERSP_0] = values[Matrix.MPERSP_0] / scale
        values[Matrix.MPERSP_1] = values[Matrix.MPERSP_1] / scale
        matrix.setValues(values)

        // Moving the centre to the origin first and back afterwards makes the rotation pivot on
        // the centre rather than on the top-left corner.
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
    }
}
