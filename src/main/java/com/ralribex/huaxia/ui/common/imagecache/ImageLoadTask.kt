/*
 * Binds a list position and an ImageSource to an ImageView that is held only weakly, and uses
 * loaded to track whether the source was last applied or released.
 */
package com.ralribex.huaxia.ui.common.imagecache

import android.widget.ImageView
import java.lang.ref.WeakReference

class ImageLoadTask(val position: Int, imageView: ImageView, val imageSource: ImageSource) {
    val wr = WeakReference(imageView)
    var loaded = false

    fun load() {
        // If the view was already collected, the source call is skipped, but loaded still changes.
        wr.get()?.also {
            imageSource.onLoad(it)
        }
        loaded = true
    }

    fun release() {
        wr.get()?.also { imageSource.onRelease(it) }
        loaded = false
    }

    override fun equals(other: Any?): Boolean {
        if (other !is ImageLoadTask) return false

        return position == other.position
    }
}
