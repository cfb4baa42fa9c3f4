/*
 * A swipe-to-reveal row: both calls only animate the front child's translationX, so layout is
 * untouched, and isBackShowed takes the target state at once, before the animation ends.
 */
package com.ralribex.huaxia.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A list row of two stacked children: the first is the back view (the row's actions, laid out at
 * its end), the second the front view that covers it. showBackView slides the front view aside by
 * the back view's width to reveal it, resetBackView slides it back.
 */
class MenuItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var isBackShowed = false
        private set

    fun showBackView() {
        isBackShowed = true
        // Needs two children; the shift is the back view's laid-out width, which is 0 before
        // layout, so a 96 px back view moves the front view to -96.
        getChildAt(1).animate().translationX(-getChildAt(0).width.toFloat()).setDuration(DURATION).start()
    }

    fun resetBackView() {
        isBackShowed = false
        getChildAt(1).animate().translationX(0f).setDuration(DURATION).start()
    }

    companion object {
        const val DURATION = 200L
    }
}
