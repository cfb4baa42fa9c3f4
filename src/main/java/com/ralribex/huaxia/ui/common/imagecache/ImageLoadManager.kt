/*
 * Collects ImageLoadTask entries for resource images and keeps at most one per position, because
 * task equality compares position alone.
 */
package com.ralribex.huaxia.ui.common.imagecache

import android.widget.ImageView

class ImageLoadManager {
    private val imageLoadTasks = mutableListOf<ImageLoadTask>()

    fun register(position: Int, imageView: ImageView, resId: Int) {
        val task = ImageLoadTask(position, imageView, ResourceImageSource(resId))
        if (!imageLoadTasks.contains(task)) {
            imageLoadTasks.add(task)
        }
    }


}
