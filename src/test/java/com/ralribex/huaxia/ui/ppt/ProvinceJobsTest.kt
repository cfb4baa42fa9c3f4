/*
 * Exercises the home page's province covers: paging with a long press into share mode, recreation
 * from saved state, sharing the wallpaper through the FileProvider with a donate tip on the
 * fifteenth share, the animated map, and downloading a slide show through the enter button.
 * start() launches MainActivity in an optional language, runs its splash and returns the PPT
 * fragment. Touch helpers send raw MotionEvents, ViewPager2 swipes use its fake drag, and
 * view-tree search helpers find snackbars and their texts. Downloads land under filesDir/ppt and
 * are recorded in HuaxiaSettings, which the enter tests check after each step.
 */
package com.ralribex.huaxia.ui.ppt

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import java.io.File
import com.google.android.material.snackbar.Snackbar
import com.ralribex.huaxia.MainActivity
import com.ralribex.huaxia.R
import com.ralribex.huaxia.Scene
import com.ralribex.huaxia.TestApp
import com.ralribex.huaxia.TestApp.settle
import com.ralribex.huaxia.TestApp.waitFor
import com.ralribex.huaxia.data.model.ProvincePPTMap
import com.ralribex.huaxia.ui.ppt_scene.PPTSceneFragment
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.ralribex.huaxia.widget.chinamap.ChinaMapView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.parceler.Parcels
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProvinceJobsTest {
    companion object {
        /** MainActivity past its splash, with its covers fragment. */
        fun start(language: String? = null): Pair<MainActivity, PPTFragment> {
            // The language is stored before launching, so the activity starts in it.
            language?.let { HuaxiaSettings.language = it }
            val main = TestApp.launch().get()
            TestApp.runSplash(main)
            TestApp.idle(100)
            // The PPT fragment is taken from the activity's root fragment manager through its
            // Scene.
            return main to main.rootFragmentManager.getFragment(Scene.PPT).fragment as PPTFragment
        }

        /** A finger's drag by [distance] across the view in ten steps, after holding still for [pause] ms. */
        fun View.drag(distance: Float, pause: Long = 0) {
            // Starting at 80% of the width leaves room for a leftward drag by a negative distance.
            val x = width * 0.8f
            touch(MotionEvent.ACTION_DOWN, x, height / 2f)
            settle(pause)
            for (i in 1..10) {
                // Each of the ten moves comes 16 ms after the last, like frames, and covers a
                // tenth of the distance; the up event lands at the full distance.
                settle(16)
                touch(MotionEvent.ACTION_MOVE, x + distance * i / 10, height / 2f)
            }
            touch(MotionEvent.ACTION_UP, x + distance, height / 2f)
            settle()
        }

        fun View.touch(action: Int, x: Float, y: Float) {
            val time = SystemClock.uptimeMillis()
            // Down time and event time are the same moment, and the event goes straight to the
            // view's dispatchTouchEvent.
            dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }

        /**
         * ViewPager2's fragment adapter tags each page "f" plus its item id; only pages already
         * created can be found, otherwise this throws.
         */
        fun PPTFragment.cover(position: Int) =
            childFragmentManager.findFragmentByTag("f${pagerAdapter!!.getItemId(position)}")!!.view as PPTItemView
    }

    @Test
    fun coversPageThroughTheProvincesAndALongPressSwitchesToShareMode() {
        val (main, ppt) = start("en")
        val pager = main.findViewById<ViewPager2>(R.id.viewPager)
        val switch = main.findViewById<View>(R.id.drawerSwitchContainer)
        val wallpaper = main.findViewById<View>(R.id.itemWallPaper)
        assertEquals("Beijing", ppt.cover(0).findViewById<TextView>(R.id.itemTitle).text)
        // A long press switches to SHARE mode, fading out the drawer switch and showing the
        // wallpaper button; a click goes back to OPEN.
        ppt.cover(0).findViewById<View>(R.id.itemCover).performLongClick()
        settle()
        assertEquals(listOf(PPTFragment.BTN_MODE.SHARE, 0f, 1f), listOf(ppt.currentMode, switch.alpha, wallpaper.alpha))
        ppt.cover(0).findViewById<View>(R.id.itemCover).performClick()
        settle()
        assertEquals(listOf(PPTFragment.BTN_MODE.OPEN, 1f, 0f), listOf(ppt.currentMode, switch.alpha, wallpaper.alpha))

        ppt.cover(0).findViewById<View>(R.id.itemCover).performLongClick()
        // Swiping to the next page while in share mode returns to OPEN mode.
        pager.swipe()
        assertEquals(listOf(1, PPTFragment.BTN_MODE.OPEN, 1f), listOf(pager.currentItem, ppt.currentMode, switch.alpha))
        assertEquals("Tianjin", ppt.cover(1).findViewById<TextView>(R.id.itemTitle).text)

        // A new list of provinces shows on the pages already there.
        ppt.pagerAdapter!!.update(ppt.pagerAdapter!!.data.reversed())
        settle()
        assertEquals("Macao", ppt.cover(1).findViewById<TextView>(R.id.itemTitle).text)
    }

    @Test
    fun aRecreatedHomeHasItsCoversOnceAndTheirGesturesWithoutAnotherSplash() {
        val first = TestApp.launch()
        TestApp.runSplash(first.get())
        settle()
        // As the system re-creates it, from the state it saved.
        val state = Bundle().also { first.saveInstanceState(it).pause().stop().destroy() }
        val main = Robolectric.buildActivity(MainActivity::class.java, first.intent).setup(state).get()
        TestApp.idle(100)
        // Only the storage permission request, which names no screen, comes again.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.component != null })
        // single() fails if the restored fragment and a newly added one were both present.
        val ppt = main.supportFragmentManager.fragments.filterIsInstance<PPTFragment>().single()
        ppt.cover(0).findViewById<View>(R.id.itemCover).performLongClick()
        settle()
        assertEquals(PPTFragment.BTN_MODE.SHARE, ppt.currentMode)
    }

    @Test
    fun wallpaperGoesToAChooserThroughTheFileProviderAndEachReturnCountsAShare() {
        val (main, ppt) = start()
        // An app that takes shared images.
        val sharer = ComponentName("share.app", "share.app.Share")
        shadowOf(main.packageManager).addActivityIfNotPresent(sharer)
        // An activity that accepts ACTION_SEND of images in the default category gives the share a
        // target to resolve.
        shadowOf(main.packageManager).addIntentFilterForActivity(sharer, IntentFilter(Intent.ACTION_SEND, "image/*").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // Swiping to Tianjin and long-pressing it enters share mode, where the wallpaper button is
        // shown.
        main.findViewById<ViewPager2>(R.id.viewPager).swipe()
        ppt.cover(1).findViewById<View>(R.id.itemCover).performLongClick()
        settle()
        // Leaves the splash and the storage permission request behind.
        generateSequence { shadowOf(main).nextStartedActivityForResult }.count()

        repeat(15) {
            assertFalse(main.content().texts().contains(main.getString(R.string.ask_for_donate)))
            main.findViewById<View>(R.id.itemWallPaper).performClick()
            val started = shadowOf(main).nextStartedActivityForResult
            // The wallpaper share is started for a result with request code 1001, wrapping a send
            // intent in a chooser.
            assertEquals(1001, started.requestCode)
            val send = started.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            assertEquals("com.ralribex.huaxia.FileProvider", uri.authority)
            // The shared image's bytes must equal Tianjin's cover asset, read back through the
            // content resolver.
            assertArrayEquals(main.assets.open("province_cover/tianjin.jpg").use { it.readBytes() },
                main.contentResolver.openInputStream(uri)!!.readBytes())
            // The share is counted on return even when cancelled; the first fourteen returns show
            // no donate tip.
            shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
            settle(100)
        }
        // The 15th share shows the donate tip; its action opens the donate page.
        assertEquals(15, HuaxiaSettings.getShareTimes())
        // The tip is found by searching the content view for a snackbar layout, then its donate
        // action is clicked.
        val tip = main.content().find { it is Snackbar.SnackbarLayout }!!
        assertTrue(tip.texts().contains(main.getString(R.string.ask_for_donate)))
        tip.find { (it as? TextView)?.text == main.getString(R.string.donate) }!!.performClick()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.fragmentDonate).visibility)
        // The tip goes (the snackbar manager, shared by later tests, has none left showing).
        settle()
        assertFalse(tip.isAttachedToWindow)
    }

    @Test
    fun mapOpensAnimatedTeachesItsGesturesOnceAndATapOnAProvinceMovesThePager() {
        val (main, ppt) = start()
        val pager = main.findViewById<ViewPager2>(R.id.viewPager)
        fun openMap(): MapFragment {
            ppt.requireView().findViewById<View>(R.id.itemMap).performClick()
            settle(100)
            // single() also fails if a second map fragment was left from an earlier open.
            return ppt.parentFragmentManager.fragments.filterIsInstance<MapFragment>().single()
        }
        var map = openMap()
        var chinaMap = map.requireView().findViewById<ChinaMapView>(R.id.itemMap)
        var tutorial = map.requireView().findViewById<View>(R.id.itemGestureTutorial)
        // The map turns and grows into place, then the tutorial shows by itself on the first visit.
        assertFalse(chinaMap.matrix.values().contentEquals(chinaMap.initMatrix.values()))
        assertEquals(View.GONE, tutorial.visibility)
        settle(1200)
        assertArrayEquals(chinaMap.initMatrix.values(), chinaMap.matrix.values(), 1e-3f)
        assertEquals(View.VISIBLE, tutorial.visibility)
        // While the tutorial shows, back hides it and leaves the map open.
        main.onBackPressed()
        settle()
        assertEquals(View.GONE, tutorial.visibility)

        // A tap on DiaoYuDao keeps the map open.
        chinaMap.tapOn(ChinaMapView.Area.DiaoYuDao)
        assertTrue(map.isAdded)
        chinaMap.drag(100f)
        assertFalse(chinaMap.matrix.values().contentEquals(chinaMap.initMatrix.values()))
        // After a drag moves the map, a double tap on BeiJing puts the matrix back to its initial
        // values, within 1e-3, and the pager stays on item 0.
        chinaMap.tapOn(ChinaMapView.Area.BeiJing, twice = true)
        settle()
        assertArrayEquals(chinaMap.initMatrix.values(), chinaMap.matrix.values(), 1e-3f)
        assertEquals(0, pager.currentItem)
        main.onBackPressed()
        assertFalse(map.isAdded)

        map = openMap()
        chinaMap = map.requireView().findViewById(R.id.itemMap)
        tutorial = map.requireView().findViewById(R.id.itemGestureTutorial)
        settle(1200)
        // On the second visit the tutorial does not show by itself; the help button shows it and a
        // tap on it hides it.
        assertEquals(View.GONE, tutorial.visibility)
        map.requireView().findViewById<View>(R.id.itemHelp).performClick()
        assertEquals(View.VISIBLE, tutorial.visibility)
        tutorial.performClick()
        settle()
        assertEquals(View.GONE, tutorial.visibility)
        // A single tap on SiChuan closes the map and moves the pager to item 22, after which the
        // drawer switch is fully shown again.
        chinaMap.tapOn(ChinaMapView.Area.SiChuan)
        assertFalse(map.isAdded)
        assertEquals(22, pager.currentItem)
        settle()
        assertEquals(1f, main.findViewById<View>(R.id.drawerSwitchContainer).alpha)
    }

    @Test
    fun enterDownloadsAndUnzipsTheProvinceOnceAndOpensItsSlideShowWithItsTextMap() {
        val (main, ppt) = start()
        val enter = ppt.requireView().findViewById<TextView>(R.id.enter)
        // The click shows loading at once; the download and unzip run in the background until the
        // scene fragment is added.
        enter.performClick()
        assertTrue(main.isLoading())
        val scene = waitForScene(ppt)
        assertEquals(100, ppt.marqueeDrawable!!.progress)
        // After the download the progress bar is invisible and the enter text is white, with the
        // marquee at full progress.
        assertEquals(listOf(View.INVISIBLE, Color.WHITE), listOf(ppt.requireView().findViewById<View>(R.id.itemProgressBar).visibility, enter.currentTextColor))
        assertTrue(File(main.filesDir, "ppt/Beijing/beijing_cai@3x.png").isFile)
        assertEquals(setOf("Beijing"), HuaxiaSettings.getDownloadedPPTs())
        // The scene's arguments carry the text map parceled from the served JSON, which must equal
        // the file's parsed content.
        assertEquals(ProvincePPTMap.fromJson(File(TestApp.serverData, "keynote_text/Beijing.json").readText()),
            Parcels.unwrap<ProvincePPTMap>(scene.requireArguments().getParcelable("ppt_text")))
        settle()
        assertFalse(main.isLoading())

        main.onBackPressed()
        settle()
        assertFalse(scene.isAdded)
        // With the zip deleted and the province still recorded, entering again does not download:
        // no new zip appears.
        File(main.filesDir, "ppt/Beijing.zip").delete()
        enter.performClick()
        val again = waitForScene(ppt)
        settle()
        assertFalse(File(main.filesDir, "ppt/Beijing.zip").exists())
        // The gesture help showed on the first visit only.
        assertEquals(View.GONE, again.requireView().findViewById<View>(R.id.itemDarkBg).visibility)
        // The back button shows its word on it, and a tap on the word leaves.
        val word = (again.requireView().findViewById<View>(R.id.itemBack).parent as ViewGroup).getChildAt(1) as TextView
        assertEquals(main.getString(R.string.back), word.text)
        TestApp.tap(word)
        settle()
        assertFalse(again.isAdded)

        // Jilin has no slide show, so no text map: the error shows, then goes.
        main.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(6, false)
        enter.performClick()
        // The error is shown in the loading view, which one settle hides again, and no scene is
        // added.
        waitFor { main.findViewById<TextView>(R.id.itemText).text == main.getString(R.string.error_occured) }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.loadingView).visibility)
        settle()
        assertEquals(View.GONE, main.findViewById<View>(R.id.loadingView).visibility)
        assertTrue(ppt.parentFragmentManager.fragments.none { it is PPTSceneFragment })
    }

    @Test
    fun aFailedDownloadEndsTheLoading() {
        val (main, ppt) = start()
        // Jilin has no slide show to download.
        main.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(6, false)
        ppt.requireView().findViewById<View>(R.id.enter).performClick()
        assertTrue(main.isLoading())
        waitFor { !main.isLoading() }
        assertEquals(main.getString(R.string.error_occured), main.findViewById<TextView>(R.id.itemText).text)
        assertEquals(Color.WHITE, ppt.requireView().findViewById<TextView>(R.id.enter).currentTextColor)
        // The failed download leaves no ppt folder behind, and the enter text is white again.
        assertFalse(File(main.filesDir, "ppt").exists())
    }

    private fun waitForScene(ppt: PPTFragment): PPTSceneFragment {
        // Waits for the scene fragment to be added, then single() fails if more than one is
        // present.
        waitFor { ppt.parentFragmentManager.fragments.any { it is PPTSceneFragment } }
        return ppt.parentFragmentManager.fragments.filterIsInstance<PPTSceneFragment>().single()
    }

    /**
     * Copies the matrix's nine values, row by row, for comparison.
     */
    private fun Matrix.values() = FloatArray(9).also { getValues(it) }

    private fun ChinaMapView.tapOn(area: ChinaMapView.Area, twice: Boolean = false) {
        // An area's center is in the map's own coordinates, so it is mapped through the current
        // matrix to land where the area is drawn.
        val point = floatArrayOf(area.centerX, area.centerY).also { matrix.mapPoints(it) }
        // Two taps 100 ms apart make a double tap; the final 500 ms settle lets the map and pager
        // animations finish.
        repeat(if (twice) 2 else 1) {
            touch(MotionEvent.ACTION_DOWN, point[0], point[1])
            touch(MotionEvent.ACTION_UP, point[0], point[1])
            settle(100)
        }
        settle(500)
    }

    private fun Activity.content(): View = findViewById(android.R.id.content)

    /**
     * Depth-first search starting at the view itself; returns the first view that matches, or
     * null.
     */
    private fun View.find(match: (View) -> Boolean): View? =
        if (match(this)) this else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(match) } }

    /**
     * Collects the view's own text, if it is a TextView, and then every descendant's, depth first.
     */
    private fun View.texts(): List<String> = listOfNotNull((this as? TextView)?.text?.toString()) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: emptyList())

    private fun ViewPager2.swipe() {
        beginFakeDrag()
        // Ten fake drag steps, each a tenth of the width to the left with 16 ms between them, move
        // one full page to the next item.
        repeat(10) { fakeDragBy(-width / 10f); TestApp.idle(16) }
        endFakeDrag()
        settle()
    }
}
