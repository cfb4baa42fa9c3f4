/*
 * Turns horizontal drags into over-scroll callbacks. On each move and on release it computes the
 * distance since the last event, asks the two predicates whether the start or end edge is
 * over-scrolled, and calls the matching handler. The owner supplies all six lambdas.
 */
package com.ralribex.huaxia.ui.ppt_scene

import android.view.MotionEvent
import android.view.View

class OverScrollTouchListener() : View.OnTouchListener {
    var onEndOverScroll: (deltaX: Float) -> Unit = {}
    var onStartOverScroll: (deltaX: Float) -> Unit = {}
    var isEndOverScroll: (deltaX: Float) -> Boolean = { false }
    var isStartOverScroll: (deltaX: Float) -> Boolean = { false }
    var onStartOverScrollRelease: (deltaX: Float) -> Unit = {}
    var onEndOverScrollRelease: (deltaX: Float) -> Unit = {}
    var lastX = 0f

    override fun onTouch(
        v: View,
        event: MotionEvent
    ): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastX = event.rawX
            MotionEvent.ACTION_MOVE -> {
                // The delta is per event, not from the down point, because lastX moves on every
                // event.
                val deltaX = event.rawX - lastX
                if (isEndOverScroll(deltaX)) {
                    onEndOverScroll(deltaX)
                }
                if (isStartOverScroll(deltaX)) {
                    onStartOverScroll(deltaX)
                }
                lastX = event.rawX
            }
            MotionEvent.ACTION_UP -> {
                val deltaX = event.rawX - lastX
                if (isEndOverScroll(deltaX)) {
                    onEndOverScrollRelease(deltaX)
                }
                if (isStartOverScroll(deltaX)) {
                    onStartOverScrollRelease(deltaX)
                }
                lastX = event.rawX
            }
        }
        // Returning false leaves the event to the view.
        return false
    }
}
