package com.ralribex.huaxia.ui.ppt

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.ralribex.huaxia.MainActivity
import com.ralribex.huaxia.R
import com.ralribex.huaxia.Scene
import com.ralribex.huaxia.TestApp
import com.ralribex.huaxia.utils.HuaxiaSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProvinceJobsTest {
    companion object {
        /** MainActivity past its splash, with its covers fragment. */
        fun start(language: String? = null): Pair<MainActivity, PPTFragment> {
            val controller = TestApp.launch()
            language?.let { HuaxiaSettings.language = it }
            val main = controller.get()
            TestApp.runSplash(main)
            TestApp.idle(100)
            return main to main.rootFragmentManager.getFragment(Scene.PPT).fragment as PPTFragment
        }

        /** Runs the main thread until [done] holds, while the downloads and unzips of other threads go on. */
        fun waitFor(seconds: Int = 20, done: () -> Boolean) {
            val end = System.currentTimeMillis() + seconds * 1000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                Thread.sleep(20)
                TestApp.idle(50)
            }
        }

        /** Lets [millis] pass in frame-sized steps, so animations started on the way run out. */
        fun settle(millis: Long = 1000) = repeat((millis / 16).toInt()) { TestApp.idle(16) }

        fun PPTFragment.cover(position: Int) = childFragmentManager.findFragmentByTag("f$position")!!.view as PPTItemView
    }

    @Test
    fun coversPageThroughTheProvincesAndALongPressSwitchesToShareMode() {
        val (main, ppt) = start("en")
        val pager = main.findViewById<ViewPager2>(R.id.viewPager)
        val switch = main.findViewById<View>(R.id.drawerSwitchContainer)
        val wallpaper = main.findViewById<View>(R.id.itemWallPaper)
        main.window.decorView.let { it.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY)); it.layout(0,0,320,470) }
        assertEquals("Beijing", ppt.cover(0).findViewById<TextView>(R.id.itemTitle).text)
        ppt.cover(0).findViewById<View>(R.id.itemCover).performLongClick()
        settle()
        assertEquals(listOf(PPTFragment.BTN_MODE.SHARE, 0f, 1f), listOf(ppt.currentMode, switch.alpha, wallpaper.alpha))
        ppt.cover(0).findViewById<View>(R.id.itemCover).performClick()
        settle()
        assertEquals(listOf(PPTFragment.BTN_MODE.OPEN, 1f, 0f), listOf(ppt.currentMode, switch.alpha, wallpaper.alpha))

        ppt.cover(0).findViewById<View>(R.id.itemCover).performLongClick()
        pager.swipe()
        assertEquals(listOf(1, PPTFragment.BTN_MODE.OPEN, 1f), listOf(pager.currentItem, ppt.currentMode, switch.alpha))
        assertEquals("Tianjin", ppt.cover(1).findViewById<TextView>(R.id.itemTitle).text)
    }

    private fun ViewPager2.swipe(pages: Int = 1) {
        beginFakeDrag()
        repeat(10) { fakeDragBy(-width * pages / 10f); TestApp.idle(16) }
        endFakeDrag()
        settle()
    }
}
