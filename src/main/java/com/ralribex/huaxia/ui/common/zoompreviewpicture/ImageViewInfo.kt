/*
 * Implements IThumbViewInfo for images only. The URL is fixed at construction, and the thumbnail
 * bounds stay null until setBounds. Both are carried through a Parcel by writeToParcel and
 * CREATOR.
 */
package com.ralribex.huaxia.ui.common.zoompreviewpicture

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import com.previewlibrary.enitity.IThumbViewInfo

/**
 * A photo handed to the preview: its URL and where its thumbnail is on screen, which the preview
 * opens from and closes into.
 */
class ImageViewInfo(private val imageUrl: String) : IThumbViewInfo {

    private var thumbBounds: Rect? = null

    fun setBounds(bounds: Rect) {
        thumbBounds = bounds
    }

    override fun getUrl() = imageUrl

    override fun getBounds() = thumbBounds

    override fun getVideoUrl(): String? = null

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads in this same order: the string first, then the Rect, which may be
        // null.
        dest.writeString(imageUrl)
        dest.writeParcelable(thumbBounds, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageViewInfo> {
            // The !! holds for parcels written by writeToParcel, where the URL is non-null.
            override fun createFromParcel(source: Parcel) = ImageViewInfo(source.readString()!!).apply {
                thumbBounds = source.readParcelable(Rect::class.java.classLoader)
            }

            override fun newArray(size: Int) = arrayOfNulls<ImageViewInfo>(size)
        }
    }
}
