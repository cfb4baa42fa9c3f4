/*
 * Wraps one content view with a header above it; moveTo sets both translations from currentPos.
 * onInterceptTouchEvent takes the gesture once a downward pull past touchSlop begins while the
 * content cannot scroll up. onTouchEvent then moves the content and, on release, picks either a
 * refresh or a return to 0. animateTo cancels any earlier animator, so only one at a time drives
 * currentPos.
 */
package com.ralribex.huaxia.ui.common.pulltorefresh

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.max

/**
 * Pull-to-refresh around one content view (the layout's child). Pulling down while the content
 * is at its top moves it down by half the finger's travel and shows the header above it; letting
 * go past the header's height starts a refresh, which holds the content there until
 * refreshComplete.
 */
class RefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class State { RESET, PULL, REFRESHING, COMPLETE }

    interface OnRefreshListener {
        fun onRefresh()
    }

    /**
     * After a short pull the state stays PULL through the return animation; only that animation's
     * end resets it.
     */
    private var state = State.RESET

    private var header: View? = null
    private var refreshHeader: RefreshHeader? = null
    private var refreshListener: OnRefreshListener? = null
    private var currentPos = 0f
    private var downY = 0f
    private var lastY = 0f
    private var dragging = false
    private var animator: ValueAnimator? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * This is the first child that is not the header, and null when there is none, in which case
     * only the header moves.
     */
    private val content: View?
        get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== header }

    /**
     * Where a pull counts as a refresh and where a refresh holds the content: the header's
     * height, or 60dp while the header is not laid out yet.
     */
    private val refreshPos: Float
        get() = header?.height?.takeIf { it > 0 }?.toFloat() ?: 60 * resources.displayMetrics.density

    fun <T> setRefreshHeader(header: T) where T : View, T : RefreshHeader {
        this.header?.let { removeView(it) }
        this.header = header
        refreshHeader = header
        addView(header, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The new header is placed for the current offset; its height may still be 0 here, and
        // onLayout corrects that.
        moveTo(currentPos, false)
    }

    fun setRefreshListener(listener: OnRefreshListener) {
        refreshListener = listener
    }

    fun autoRefresh() {
        if (state != State.REFRESHING) startRefresh()
    }

    fun refreshComplete() {
        // Calls made while not refreshing are ignored, so repeated calls do nothing.
        if (state != State.REFRESHING) return
        state = State.COMPLETE
        refreshHeader?.complete()
        animateTo(0f) { reset() }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The header's height is only known once it is laid out, so its translation is recomputed
        // here to put its bottom at the content's top.
        header?.translationY = currentPos - (header?.height ?: 0)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                lastY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (canStartPull(ev)) startPull(ev)
        }
        return dragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && canStartPull(ev)) startPull(ev)
                if (dragging) {
                    // Half the travel is added and the result is clamped at 0. E.g. currentPos 30
                    // and a 100 px move up give max(0, -20) = 0.
                    moveTo(max(0f, currentPos + (ev.y - lastY) * DRAG_RATE), true)
                    lastY = ev.y
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                // E.g. with a header 180 px tall, a release at 200 refreshes, while one at 150
                // animates back to 0 and then resets.
                if (currentPos >= refreshPos) startRefresh() else animateTo(0f) { reset() }
            }
        }
        return true
    }

    /**
     * A null content counts as being at its top, since null != true; a refresh in progress blocks
     * new pulls.
     */
    private fun canStartPull(ev: MotionEvent) = state != State.REFRESHING &&
            ev.y - downY > touchSlop && content?.canScrollVertically(-1) != true

    private fun startPull(ev: MotionEvent) {
        dragging = true
        lastY = ev.y
        // A drag can catch the content mid-animation; cancelling keeps that animation's onEnd,
        // such as reset, from running.
        animator?.cancel()
        if (state != State.PULL) {
            state = State.PULL
            refreshHeader?.pull()
        }
    }

    private fun startRefresh() {
        state = State.REFRESHING
        refreshHeader?.refreshing()
        animateTo(refreshPos) {}
        // The listener is told at once, not after the content reaches refreshPos.
        refreshListener?.onRefresh()
    }

    private fun reset() {
        state = State.RESET
        refreshHeader?.reset()
    }

    private fun moveTo(pos: Float, isTouch: Boolean) {
        val lastPos = currentPos
        currentPos = pos
        content?.translationY = pos
        // The header's bottom edge sits at the content's top, e.g. pos 100 and height 180 give
        // -80.
        header?.let { it.translationY = pos - it.height }
        refreshHeader?.onPositionChange(pos, lastPos, refreshPos, isTouch, state)
    }

    private fun animateTo(pos: Float, onEnd: () -> Unit) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(currentPos, pos).apply {
            duration = ANIMATION_DURATION
            addUpdateListener { moveTo(it.animatedValue as Float, false) }
            addListener(object : AnimatorListenerAdapter() {
                private var canceled = false
                override fun onAnimationCancel(animation: Animator) {
                    canceled = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!canceled) onEnd()
                }
            })
            start()
        }
    }

    companion object {
        const val DRAG_RATE = 0.5f
        const val ANIMATION_DURATION = 300L
    }
}
