/*
 * ImageSource built from an integer resId, which ImageLoadManager.register creates for each task.
 */
package com.ralribex.huaxia.ui.common.imagecache

import android.widget.ImageView

class ResourceImageSource(val resId: Int) : ImageSource {
    override fun onLoad(iv: ImageView) {
        TODO("not implemented")
    }

    override fun onRelease(iv: ImageView) {
        TODO("not implemented")
    }
}
