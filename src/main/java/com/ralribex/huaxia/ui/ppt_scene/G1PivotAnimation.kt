/*
 * A SparkleMotion Animation that logs each call through Timber and moves the pivot of the view
 * given at construction, not the v passed to onAnimate, using half of worker's screenWidth as the
 * distance.
 */
package com.ralribex.huaxia.ui.ppt_scene

import android.view.View
import com.ralribex.huaxia.data.model.PPTPicAnimation
import com.ifttt.sparklemotion.Animation
import com.ifttt.sparklemotion.Page
import timber.log.Timber

class G1PivotAnimation(
    private val worker: CommonWorker,
    private val view: View,
    private val animation: PPTPicAnimation,
    page: Page
) : Animation(page) {

    override fun onAnimate(v: View, offset: Float, offsetInPixel: Float) {
        Timber.i("G1 $offset $offsetInPixel $view")
        // Offset exactly 1 puts the pivot half a screen left of the view; offsets above 1 change
        // nothing.
        if (offset == 1f) {
            Timber.i("G1 left $view")
            view.pivotX = -worker.screenWidth.toFloat() / 2
            // pivotY copies the view's translationY as it stands at the moment the offset reaches
            // 1.
            view.pivotY = view.translationY
        } else if (offset < 1f) {
            Timber.i("G1 reset $view")
            view.pivotX = worker.screenWidth.toFloat() / 2
            // Both axes use half the screen width, e.g. 540 for a 1080 px screen.
            view.pivotY = worker.screenWidth / 2f
        }
    }
}
