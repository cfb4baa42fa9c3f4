@file:JvmName("ClipAnimationKt")

package com.ralribex.huaxia.ui.common

import android.view.View

/**
 * JvmName lets Java call ClipAnimationKt.clip(view, direction, offset).
 */
fun View.clip(direction: Int, clipOffset: Float) {
    ClipAnimation.clip(this, direction, clipOffset)
}
