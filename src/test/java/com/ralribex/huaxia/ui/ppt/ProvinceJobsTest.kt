package com.ralribex.huaxia.ui.ppt

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.ralribex.huaxia.MainActivity
import com.ralribex.huaxia.R
import com.ralribex.huaxia.Scene
import com.ralribex.huaxia.TestApp
import com.ralribex.huaxia.utils.HuaxiaSettings
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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

    @Test
    fun wallpaperGoesToAChooserThroughTheFileProviderAndEachReturnCountsAShare() {
        val (main, ppt) = start()
        // An app that takes shared images.
        val sharer = ComponentName("share.app", "share.app.Share")
        shadowOf(main.packageManager).addActivityIfNotPresent(sharer)
        shadowOf(main.packageManager).addIntentFilterForActivity(sharer, IntentFilter(Intent.ACTION_SEND, "image/*").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        main.findViewById<ViewPager2>(R.id.viewPager).swipe()
        ppt.cover(1).findViewById<View>(R.id.itemCover).performLongClick()
        settle()
        // Leaves the splash and the storage permission request behind.
        generateSequence { shadowOf(main).nextStartedActivityForResult }.count()

        repeat(15) {
            assertFalse(main.content().texts().contains(main.getString(R.string.ask_for_donate)))
            main.findViewById<View>(R.id.itemWallPaper).performClick()
            val started = shadowOf(main).nextStartedActivityForResult
            assertEquals(1001, started.requestCode)
            val send = started.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            assertEquals("com.ralribex.huaxia.FileProvider", uri.authority)
            assertArrayEquals(main.assets.open("province_cover/tianjin.jpg").use { it.readBytes() },
                main.contentResolver.openInputStream(uri)!!.use { it.readBytes() })
            shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
            settle(100)
        }
        // The 15th share shows the donate tip; its action opens the donate page.
        assertEquals(15, HuaxiaSettings.getShareTimes())
        main.content().find { (it as? TextView)?.text == main.getString(R.string.donate) }!!.performClick()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.fragmentDonate).visibility)
    }

    private fun Activity.content(): View = findViewById(android.R.id.content)

    private fun View.find(match: (View) -> Boolean): View? =
        if (match(this)) this else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(match) } }

    private fun View.texts(): List<String> = listOfNotNull((this as? TextView)?.text?.toString()) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: emptyList())

    private fun ViewPager2.swipe(pages: Int = 1) {
        beginFakeDrag()
        repeat(10) { fakeDragBy(-width * pages / 10f); TestApp.idle(16) }
        endFakeDrag()
        settle()
    }
}
