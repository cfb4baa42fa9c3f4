package com.ralribex.huaxia.ui.ppt_scene

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ralribex.huaxia.ui.common.ViewPagerAdapter
import java.io.File

class PagerAdapter(val pageCount: Int) : ViewPagerAdapter() {
    override fun getView(
        position: Int,
        container: ViewGroup
    ): View {
        val inflater = LayoutInflater.from(container.context)
        val contentView = FrameLayout(container.context)
        // Colour 0 is fully transparent, so whatever is behind the pager shows through.
        contentView.setBackgroundColor(0)

        return contentView
    }

    override fun getCount(): Int = pageCount

    /**
     * E.g. provinceName "a" and name "b.png" give filesDir/ppt/a/b.png.
     */
    private fun assertImageUrl(
        context: Context,
        provinceName: String,
        name: String,
    ) = File(context.filesDir, "ppt/$provinceName/$name").absolutePath
}
