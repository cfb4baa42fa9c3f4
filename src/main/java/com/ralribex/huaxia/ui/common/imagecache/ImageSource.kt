/*
 * Contract for applying image content to an ImageView and later releasing it from that view.
 */
package com.ralribex.huaxia.ui.common.imagecache

import android.widget.ImageView

interface ImageSource {
    fun onLoad(iv: ImageView)
    fun onRelease(iv: ImageView)
}
