/*
 * Drives the app from its start. It selects a cover by position in the main ViewPager2, clicks
 * enter, and waits for the PPTSceneFragment. It then checks the worker class, the first-visit
 * gesture help, and that the page indicator text and the segment bar agree as pages turn by
 * dragging the pager and by seeking along the indicator. A drag past the last page must open the
 * GalleryListFragment for the province's photo_story file. Two back presses then return to the
 * cover fragment with the drawer switch fully shown.
 */
package com.ralribex.huaxia.ui.ppt_scene

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.ralribex.huaxia.R
import com.ralribex.huaxia.TestApp.settle
import com.ralribex.huaxia.TestApp.waitFor
import com.ralribex.huaxia.ui.gallery_list.GalleryListFragment
import com.ralribex.huaxia.ui.ppt.ProvinceJobsTest.Companion.drag
import com.ralribex.huaxia.ui.ppt.ProvinceJobsTest.Companion.start
import com.ralribex.huaxia.ui.ppt_scene.scenes.BeijingWorker
import com.ralribex.huaxia.ui.ppt_scene.scenes.HebeiWorker
import com.ralribex.huaxia.ui.ppt_scene.scenes.NeimengguWorker
import com.ralribex.huaxia.ui.ppt_scene.scenes.ShanxiWorker
import com.ralribex.huaxia.ui.ppt_scene.scenes.TianjinWorker
import com.ralribex.huaxia.widget.SegmentProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The slide show of each worker kind in the stand-in data, entered from its cover, in the start command's graphics mode. */
@RunWith(ParameterizedRobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SlideShowTest(
    private val position: Int,
    private val kind: Class<out SceneWorker>,
    private val pages: Int,
    private val name: String
) {
    /**
     * Each row holds the cover position, the expected worker class, the page count shown by the
     * indicator, and a name used both for the run and for the gallery file.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{3}")
        fun kinds() = listOf(
            arrayOf(0, BeijingWorker::class.java, 12, "beijing"),
            arrayOf(1, TianjinWorker::class.java, 39, "tianjin"),
            arrayOf(2, HebeiWorker::class.java, 51, "hebei"),
            arrayOf(3, ShanxiWorker::class.java, 50, "shanxi"),
            arrayOf(4, NeimengguWorker::class.java, 8, "neimenggu"),
            arrayOf(5, CommonWorker::class.java, 8, "liaoning")
        )
    }

    @Test
    fun pagesTurnSeekAndLeadPastTheLastPageToTheGalleryList() {
        // start gives the main activity and the fragment showing the covers.
        val (main, ppt) = start()
        main.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(position, false)
        ppt.requireView().findViewById<View>(R.id.enter).performClick()
        // single() below needs exactly one PPTSceneFragment, so the test first waits until one is
        // among the fragments.
        waitFor { ppt.parentFragmentManager.fragments.any { it is PPTSceneFragment } }
        val scene = ppt.parentFragmentManager.fragments.filterIsInstance<PPTSceneFragment>().single()
        settle()
        assertEquals(kind, scene.sceneWorker!!.javaClass)
        val view = scene.requireView()
        val pager = view.findViewById<ViewPager>(R.id.viewPager)
        val indicator = view.findViewById<TextView>(R.id.pageIndicator)
        val segments = view.findViewById<SegmentProgressBar>(R.id.segmentProgressBar)
        // The indicator reads page/pages, for example 2/12 on Beijing's second page, and
        // currentSegment holds the same 1-based page number.
        fun assertPage(page: Int) = assertEquals(listOf("$page/$pages", page), listOf(indicator.text.toString(), segments.currentSegment))

        // The gesture help of the first visit, dismissed by a tap.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.itemBottomGestureHelp).visibility)
        view.findViewById<View>(R.id.itemDarkBg).performClick()
        settle()
        assertEquals(View.GONE, view.findViewById<View>(R.id.itemBottomGestureHelp).visibility)

        assertPage(1)
        // A leftward drag of 60% of the pager's width turns exactly one page forward.
        pager.drag(-pager.width * 0.6f)
        assertPage(2)
        // Dragging across half the screen on the indicator spans every page.
        indicator.drag(main.resources.displayMetrics.widthPixels / 2f, pause = 300)
        assertPage(pages)

        // Two widths left from the last page have no page to land on, so this drag opens the
        // gallery list instead.
        pager.drag(-pager.width * 2f)
        val list = ppt.parentFragmentManager.fragments.filterIsInstance<GalleryListFragment>().single()
        assertEquals("photo_story/$name.json", list.requireArguments().getString(GalleryListFragment.KEY_GALLERY))
        // The first back press removes only the gallery list, and the second removes the scene.
        // The cover fragment is then visible and the drawer switch container is back at alpha 1.
        main.onBackPressed()
        settle()
        assertFalse(list.isAdded)
        main.onBackPressed()
        settle()
        assertFalse(scene.isAdded)
        assertTrue(ppt.isVisible)
        assertEquals(1f, main.findViewById<View>(R.id.drawerSwitchContainer).alpha)
    }
}
