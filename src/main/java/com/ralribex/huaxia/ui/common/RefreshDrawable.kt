/*
 * Drawable that also accepts progress updates. As written, it draws nothing, ignores alpha, color
 * filter and progress, and reports itself translucent. Its path holds only a starting point at the
 * origin.
 */
package com.ralribex.huaxia.ui.common

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class RefreshDrawable : Drawable(), Progressable {

    val path = Path()

    init {
        path.moveTo(0f, 0f)

    }

    override fun draw(canvas: Canvas) {
    }

    override fun onProgressUpdate(position: Float) {}

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

}
