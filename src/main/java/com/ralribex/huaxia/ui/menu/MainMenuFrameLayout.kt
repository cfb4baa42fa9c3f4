/*
 * A FrameLayout that decides, once per gesture, whether the finger is moving horizontally or
 * vertically, takes horizontal drags away from its children, and reports drag offsets and release
 * velocities through two callback properties. onInterceptTouchEvent resets the axis flags on
 * ACTION_DOWN and locks an axis on ACTION_MOVE. Once a horizontal lock is set, the rest of the
 * gesture reaches onTouchEvent. onTouchEvent feeds the VelocityTracker, reports rightward offsets
 * and reports velocity on release. downPoint and the two flags are shared state between these
 * methods.
 */
package com.ralribex.huaxia.ui.menu

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.widget.FrameLayout

class MainMenuFrameLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * When true, every intercept pass asks the parent not to intercept, so ancestors cannot take
     * the gesture.
     */
    var disallowParent = false
    val downPoint = PointF()
    var horizontalScrolling = false
    var verticalScrolling = false
    /**
     * Obtained once for the view's lifetime and cleared after each release.
     */
    val velocityTracker: VelocityTracker = VelocityTracker.obtain()
    var onOptionsMenuReleased: (Float, Float) -> Unit = { _, _ -> }
    var onOptionsMenuOffset: (Float) -> Unit = {}
    /**
     * Returned from onTouchEvent, so false makes this view decline touches it would otherwise
     * handle itself.
     */
    var gestureEnabled = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (disallowParent) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                verticalScrolling = false
                horizontalScrolling = false
                downPoint.set(ev.x, ev.y)
            }
            MotionEvent.ACTION_MOVE -> lockAxis(ev)
        }
        // Returning true makes the child receive ACTION_CANCEL, and the remaining events of the
        // gesture go to onTouchEvent.
        return (horizontalScrolling || super.onInterceptTouchEvent(ev))
    }

    private fun lockAxis(ev: MotionEvent) {
        if(!verticalScrolling && !horizontalScrolling) {
            // The x axis is tested first, so a move past slop on both axes locks horizontal; for
            // example, with slop 8, dx 10 and dy 20 lock horizontal. A locked axis stays fixed
            // until the next ACTION_DOWN.
            if (Math.abs(ev.x - downPoint.x) > ViewConfiguration.get(context).scaledTouchSlop) {
                horizontalScrolling = true
            } else if (Math.abs(ev.y - downPoint.y) > ViewConfiguration.get(context).scaledTouchSlop) {
                verticalScrolling = true
            }
        }
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        velocityTracker.addMovement(event)
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> downPoint.set(event.x, event.y)
            MotionEvent.ACTION_MOVE -> {
                // A gesture that no child took skips onInterceptTouchEvent, so its axis is locked
                // here too.
                lockAxis(event)
                // Only rightward drags beyond slop move the menu: with slop 8, dx 30 reports 30,
                // while a leftward dx is negative and reports nothing.
                if(event.x - downPoint.x > ViewConfiguration.get(context).scaledTouchSlop)
                    onOptionsMenuOffset(event.x - downPoint.x)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Units of 1000 give velocities in pixels per second.
                velocityTracker.computeCurrentVelocity(1000)
                onOptionsMenuReleased(velocityTracker.xVelocity, velocityTracker.yVelocity)
                velocityTracker.clear()

                // A release with no axis locked counts as a tap; a cancelled gesture does not.
                if(event.action == MotionEvent.ACTION_UP && !verticalScrolling && !horizontalScrolling) {
                    performClick()
                }
            }
        }

        return gestureEnabled
    }
}
