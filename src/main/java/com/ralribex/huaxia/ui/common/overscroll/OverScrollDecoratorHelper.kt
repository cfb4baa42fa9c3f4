/*
 * Adds a bounce-back over-scroll to a RecyclerView or NestedScrollView by building an
 * OverScrollBounceDecor with an edge adapter for that view. The decor becomes the view's touch
 * listener and compares each move with the last raw position. At an edge, a move that pulls
 * further past it shifts the view by translation instead of letting it scroll. Letting go runs an
 * animator that brings the translation back to zero. The state field and the translation are
 * shared by every step, and the listeners hear each offset and each state change.
 */
package com.ralribex.huaxia.ui.common.overscroll

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.ralribex.huaxia.ui.common.overscroll.adapters.IOverScrollDecoratorAdapter
import com.ralribex.huaxia.ui.common.overscroll.adapters.NestedScrollViewOverScrollDecorAdapter

/**
 * Lets a scrolling view be pulled past its ends with a bounce back. While pulled the state is
 * STATE_DRAG_START_SIDE or STATE_DRAG_END_SIDE; letting go gives STATE_BOUNCE_BACK until the view
 * is back in place, then STATE_IDLE. The offset is the view's shift: positive past the start,
 * negative past the end.
 */
object OverScrollDecoratorHelper {
    const val ORIENTATION_VERTICAL = 0
    const val ORIENTATION_HORIZONTAL = 1

    const val STATE_IDLE = 0
    const val STATE_DRAG_START_SIDE = 1
    const val STATE_DRAG_END_SIDE = 2
    const val STATE_BOUNCE_BACK = 3

    /**
     * NestedScrollView scrolls only vertically, so the decor is always built with vertical set to
     * true.
     */
    @JvmStatic
    fun setUpNestedOverScroll(view: NestedScrollView): IOverScrollDecor =
        OverScrollBounceDecor(view, NestedScrollViewOverScrollDecorAdapter(view), true)

    @JvmStatic
    fun setUpOverScroll(recyclerView: RecyclerView, orientation: Int): IOverScrollDecor {
        // Any value other than ORIENTATION_VERTICAL, not only ORIENTATION_HORIZONTAL, gives
        // horizontal behaviour.
        val vertical = orientation == ORIENTATION_VERTICAL
        val adapter = object : IOverScrollDecoratorAdapter {
            // canScroll with -1 being false means there is no room toward the start, so a list too
            // short to scroll is at both edges at once.
            override fun isInAbsoluteStart() =
                if (vertical) !recyclerView.canScrollVertically(-1) else !recyclerView.canScrollHorizontally(-1)

            override fun isInAbsoluteEnd() =
                if (vertical) !recyclerView.canScrollVertically(1) else !recyclerView.canScrollHorizontally(1)
        }
        return OverScrollBounceDecor(recyclerView, adapter, vertical)
    }
}

/**
 * Takes the view's touch events: a drag that goes on past an end moves the view by a third of
 * the finger's travel, and letting go animates it back.
 */
@SuppressLint("ClickableViewAccessibility")
private class OverScrollBounceDecor(
    private val view: View,
    private val adapter: IOverScrollDecoratorAdapter,
    private val vertical: Boolean
) : IOverScrollDecor, View.OnTouchListener {

    private var updateListener = IOverScrollUpdateListener { _, _, _ -> }
    private var stateListener = IOverScrollStateListener { _, _, _ -> }
    private var state = OverScrollDecoratorHelper.STATE_IDLE
    /**
     * NaN means no position is known yet for this gesture; it is set again on every release or
     * cancel.
     */
    private var lastPosition = Float.NaN
    private var bounceBack: ValueAnimator? = null

    init {
        view.overScrollMode = View.OVER_SCROLL_NEVER
        // setOnTouchListener keeps one listener, so this replaces any touch listener the view had,
        // and a later one would replace the decor.
        view.setOnTouchListener(this)
    }

    override fun setOverScrollUpdateListener(listener: IOverScrollUpdateListener) {
        updateListener = listener
    }

    override fun setOverScrollStateListener(listener: IOverScrollStateListener) {
        stateListener = listener
    }

    private var offset: Float
        get() = if (vertical) view.translationY else view.translationX
        set(value) {
            if (vertical) view.translationY = value else view.translationX = value
            updateListener.onOverScrollUpdate(this, state, value)
        }

    private fun changeState(newState: Int) {
        val oldState = state
        state = newState
        stateListener.onOverScrollStateChange(this, oldState, newState)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Raw screen coordinates are used because the view moves under the finger; view-relative
        // coordinates would shift with the translation and distort the delta.
        val position = if (vertical) event.rawY else event.rawX
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastPosition = position
            MotionEvent.ACTION_MOVE -> {
                // A move that arrives with no down before it gets a delta of 0, which in the idle
                // state starts no pull.
                if (lastPosition.isNaN()) lastPosition = position
                val delta = position - lastPosition
                lastPosition = position
                when (state) {
                    OverScrollDecoratorHelper.STATE_IDLE, OverScrollDecoratorHelper.STATE_BOUNCE_BACK -> {
                        val side = when {
                            // E.g. at the top of a list, a finger moving down 30 px gives delta 30
                            // and the start side. If there is no edge in the move's direction, or
                            // the delta is 0, the move goes back to the view unhandled.
                            delta > 0 && adapter.isInAbsoluteStart() -> OverScrollDecoratorHelper.STATE_DRAG_START_SIDE
                            delta < 0 && adapter.isInAbsoluteEnd() -> OverScrollDecoratorHelper.STATE_DRAG_END_SIDE
                            else -> return false
                        }
                        // Cancelling sets the animator listener's canceled flag, so its end
                        // callback does not set STATE_IDLE over the new drag.
                        bounceBack?.cancel()
                        // The state changes before the offset so the update listener already sees
                        // the drag side.
                        changeState(side)
                        // E.g. a delta of 30 moves the view by 10 px.
                        offset += delta / DRAG_RATIO
                        return true
                    }
                    else -> {
                        // E.g. pulled to offset 10 on the start side, a move of -45 gives 10 - 15
                        // = -5, which ends the pull.
                        val newOffset = offset + delta / DRAG_RATIO
                        // Dragged back over the resting place: the view scrolls normally again.
                        if ((state == OverScrollDecoratorHelper.STATE_DRAG_START_SIDE && newOffset <= 0f) ||
                            (state == OverScrollDecoratorHelper.STATE_DRAG_END_SIDE && newOffset >= 0f)) {
                            // Snapping to exactly 0 keeps the view from resting slightly past its
                            // edge.
                            offset = 0f
                            changeState(OverScrollDecoratorHelper.STATE_IDLE)
                            return false
                        }
                        offset = newOffset
                        return true
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lastPosition = Float.NaN
                if (state == OverScrollDecoratorHelper.STATE_DRAG_START_SIDE ||
                    state == OverScrollDecoratorHelper.STATE_DRAG_END_SIDE) {
                    changeState(OverScrollDecoratorHelper.STATE_BOUNCE_BACK)
                    startBounceBack()
                    return true
                }
            }
        }
        return false
    }

    private fun startBounceBack() {
        bounceBack = ValueAnimator.ofFloat(offset, 0f).apply {
            duration = BOUNCE_BACK_DURATION
            interpolator = DecelerateInterpolator()
            addUpdateListener { offset = it.animatedValue as Float }
            addListener(object : AnimatorListenerAdapter() {
                // ValueAnimator.cancel also calls onAnimationEnd, so this flag keeps a cancelled
                // run from reporting STATE_IDLE.
                private var canceled = false
                override fun onAnimationCancel(animation: Animator) {
                    canceled = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!canceled) changeState(OverScrollDecoratorHelper.STATE_IDLE)
                }
            })
            start()
        }
    }

    companion object {
        const val DRAG_RATIO = 3f
        const val BOUNCE_BACK_DURATION = 400L
    }
}
