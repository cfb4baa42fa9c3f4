/*
 * A TextView with one helper that changes its top icon from code while keeping the other three
 * relative-position icons.
 */
package com.ralribex.huaxia.ui.common

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

/**
 * A TextView whose icon sits above its text and can be swapped from code.
 */
class DrawableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /**
     * Replaces the top drawable and keeps the start, end and bottom ones.
     */
    fun setTopDrawable(@DrawableRes resId: Int) {
        // The array is ordered start, top, end, bottom. Slot 1 is replaced, and the new drawable
        // gets its intrinsic size as its bounds.
        val drawables = compoundDrawablesRelative
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            drawables[0], ContextCompat.getDrawable(context, resId), drawables[2], drawables[3]
        )
    }
}
