/*
 * Data binding adapter for a url attribute on ImageView. It logs the value and has Glide load it
 * into the view.
 */
package com.ralribex.huaxia.ui.common

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import timber.log.Timber

object ImageViewAttrAdapter {

    @JvmStatic
    @BindingAdapter("url")
    fun setUrl(imageView: ImageView, url: String?) {
        Timber.i("ImageView.setUrl $url")
        Glide.with(imageView.context).load(url).into(imageView)
    }
}
