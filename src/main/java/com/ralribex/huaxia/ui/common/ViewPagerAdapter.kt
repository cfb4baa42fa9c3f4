/*
 * Gives each position its own page view and uses that same view object as the key the pager adds,
 * removes and matches.
 */
package com.ralribex.huaxia.ui.common

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A PagerAdapter of plain views: each page is the view getView builds, added to the pager when
 * the page is created and removed when it is destroyed.
 */
abstract class ViewPagerAdapter : PagerAdapter() {

    abstract fun getView(position: Int, container: ViewGroup): View

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        getView(position, container).also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Comparing by identity works because instantiateItem returns the page view itself as the key
     * object.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view === `object`
}
