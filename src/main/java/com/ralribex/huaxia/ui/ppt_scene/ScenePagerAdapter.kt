/*
 * Backs a pager with pageCount blank pages: every position gets a new, empty, transparent
 * FrameLayout, so the pager adds only swiping and a page count over what lies behind it.
 */
package com.ralribex.huaxia.ui.ppt_scene

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ralribex.huaxia.ui.common.ViewPagerAdapter

class ScenePagerAdapter(val pageCount: Int) : ViewPagerAdapter() {
    override fun getView(
        position: Int,
        container: ViewGroup
    ): View {
        val contentView = FrameLayout(container.context)
        // A transparent page lets whatever is behind the pager show through.
        contentView.setBackgroundColor(Color.TRANSPARENT)

        return contentView
    }

    override fun getCount(): Int = pageCount
}
