/*
 * Adapts the preview library's IZoomMediaLoader to Glide: each call starts one request into the
 * given ImageView and relays success or failure to the library's target.
 */
package com.ralribex.vpnrank.zoompreviewpicture

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.previewlibrary.loader.IZoomMediaLoader
import com.previewlibrary.loader.MySimpleTarget

/**
 * Loads the preview's images through Glide, tied to the preview page's lifecycle.
 */
class GlideZoomMediaLoader : IZoomMediaLoader {

    override fun displayImage(context: Fragment, path: String, imageView: ImageView, target: MySimpleTarget) {
        Glide.with(context).load(path).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, t: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                target.onLoadFailed()
                // Returning false lets Glide go on as usual, showing any error drawable.
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, t: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                target.onResourceReady()
                // Also false, so Glide itself sets the drawable into imageView after the target is
                // told.
                return false
            }
        }).into(imageView)
    }
}
