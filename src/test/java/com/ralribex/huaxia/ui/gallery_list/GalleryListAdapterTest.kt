/*
 * Checks that the gallery adapter keeps the heights it measured for the first stories when their
 * recycled covers are rebound before those covers were ever sized. A hundred stories fill a
 * two-column staggered grid whose views are laid out by hand, so each scroll binds at once.
 * Heights read through getHeight before and after a quick down-and-up scroll must match.
 */
package com.ralribex.huaxia.ui.gallery_list

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ralribex.huaxia.TestApp
import com.ralribex.huaxia.data.model.PhotoStory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GalleryListAdapterTest {

    @Test
    fun aCoverRecycledBeforeItsSizeWasTakenLeavesTheStoriesShownSinceAsTheyWere() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Each story gets its index as its English title, so the hundred items are told apart.
        val adapter = GalleryListAdapter().apply { update((1..100).map { PhotoStory(photo_title_en = "$it") }) }
        // As GalleryListFragment lays out its list, with no cached views, so every scroll rebinds.
        val list = RecyclerView(activity).apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            setItemViewCacheSize(0)
            this.adapter = adapter
        }
        // At 400 by 600 pixels only a few rows fit, so scrolling to 30 and then 60 recycles the
        // covers bound for the first rows.
        activity.setContentView(list, ViewGroup.LayoutParams(400, 600))
        TestApp.settle(100)
        // The first two heights are taken after settling, once their covers have been sized;
        // asserting they are all positive keeps a pair of zeros from passing the final comparison.
        val shown = (0..1).map { adapter.getHeight(it) }
        assertTrue(shown.all { it > 0 })

        // scrollToPosition only asks for a layout; measuring and laying out at the same fixed size
        // runs it at once, so binding happens before any frame or image load can size the covers.
        fun scrollTo(position: Int) {
            list.scrollToPosition(position)
            list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 400, 600)
        }
        scrollTo(30)
        TestApp.settle(100)
        // Down and straight back up, faster than a frame: the covers bound on the way down have not
        // taken their size yet when they are bound again for the first stories.
        for (position in listOf(60, 30, 0)) scrollTo(position)
        TestApp.settle(100)
        // The list compares positions 0 and 1 in order, so a height moved from one story to the
        // other also fails.
        assertEquals(shown, (0..1).map { adapter.getHeight(it) })
    }
}
