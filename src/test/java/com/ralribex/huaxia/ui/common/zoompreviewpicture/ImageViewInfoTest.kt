package com.ralribex.huaxia.ui.common.zoompreviewpicture

import android.app.Application
import android.graphics.Rect
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageViewInfoTest {

    @Test
    fun urlAndThumbnailBoundsReachThePreviewThroughAParcel() {
        val parcel = Parcel.obtain()
        ImageViewInfo("http://host/a.jpg").apply { setBounds(Rect(1, 2, 30, 40)) }.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val read = ImageViewInfo.CREATOR.createFromParcel(parcel)
        assertEquals("http://host/a.jpg", read.url)
        assertEquals(Rect(1, 2, 30, 40), read.bounds)
    }
}
