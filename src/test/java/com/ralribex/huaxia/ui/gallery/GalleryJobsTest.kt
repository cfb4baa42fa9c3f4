/*
 * End-to-end tests of the gallery, from MainActivity's menu to the province list, a province's
 * story list, a story's detail page and the photo preview activity, all fed by the locally served
 * photo stories. Native graphics mode lets images decode into real bitmaps, so image loads can be
 * checked. Tests open screens through openGallery, openProvince and openDetail, which build on one
 * another in that order, and find the screen in front with top. texts and views walk view trees to
 * read what is shown. closeWindows destroys the activities after each test so that no snackbar
 * stays current into the next test.
 */
package com.ralribex.huaxia.ui.gallery

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.SnackbarContentLayout
import com.ralribex.huaxia.MainActivity
import com.ralribex.huaxia.R
import com.ralribex.huaxia.TestApp.settle
import com.ralribex.huaxia.TestApp.waitFor
import com.ralribex.huaxia.Scene
import com.ralribex.huaxia.TestApp
import com.ralribex.huaxia.data.Constants
import com.ralribex.huaxia.data.model.PhotoStory
import com.ralribex.huaxia.data.response.PhotoStoryResponse
import com.ralribex.huaxia.ui.common.zoompreviewpicture.ImageViewInfo
import com.ralribex.huaxia.ui.donate.DonateDialog
import com.ralribex.huaxia.ui.gallery_detail.GalleryDetailFragment
import com.ralribex.huaxia.ui.gallery_detail.ImagePreviewActivity
import com.ralribex.huaxia.ui.gallery_list.GalleryListFragment
import com.ralribex.huaxia.utils.HuaxiaSettings
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.CountDownLatch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

/** The gallery jobs (issue 8), from MainActivity's menu on the content server stand-in's photo stories. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GalleryJobsTest {

    /**
     * Set by openGallery, and closeWindows expects it, so every test must open the gallery.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var main: MainActivity
    /**
     * Set only by the preview tests; closeWindows destroys it when it is present.
     */
    private var preview: ActivityController<ImagePreviewActivity>? = null
    /**
     * Found by its Scene key in MainActivity's root fragment manager.
     */
    private val home get() = main.rootFragmentManager.getFragment(Scene.GALLERY).fragment as GalleryHomeFragment

    /** A shown snackbar stays current in Material's static SnackbarManager until its window closes. */
    @After
    fun closeWindows() {
        // The preview is closed before main. The 100 ms idle lets the windows' removal take
        // effect.
        preview?.pause()?.stop()?.destroy()
        controller.pause().stop().destroy()
        TestApp.idle(100)
    }

    /** Starts the app and opens the gallery from the menu. */
    private fun openGallery() {
        controller = TestApp.launch()
        main = controller.get()
        TestApp.runSplash(main)
        main.findViewById<TextView>(R.id.itemGallery).performClick()
        settle()
    }

    /** Opens the gallery and taps the province at [position]; gives its list of stories. */
    private fun openProvince(position: Int): RecyclerView {
        openGallery()
        val provinces = home.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolling first lays out the row, so a position off screen still has a view holder to
        // click.
        provinces.scrollToPosition(position)
        settle()
        provinces.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        settle()
        return top<GalleryListFragment>().requireView().findViewById(R.id.recyclerView)
    }

    /** Opens the first story of Beijing's gallery list. */
    private fun openDetail(): GalleryDetailFragment {
        val list = openProvince(0)
        // Beijing's served list has two stories plus the coming-soon row, 3 items in all.
        waitFor("stories") { list.adapter!!.itemCount == 3 }
        settle()
        list.getChildAt(0).performClick()
        settle()
        return top<GalleryDetailFragment>()
    }

    /**
     * Fragments are listed in the order they were added, so the last one of type T is the one
     * shown on top.
     */
    private inline fun <reified T> top() = main.supportFragmentManager.fragments.filterIsInstance<T>().last()

    /**
     * Walks the tree depth first, each parent before its children, and lazily.
     */
    private fun views(v: View): Sequence<View> =
        sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    /**
     * Blank texts are dropped, so empty labels do not shift the positions the asserts index.
     */
    private fun texts(v: View) = views(v).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }.toList()

    private fun shows(v: View, text: String) = text in texts(v)

    /** A finger drag on v from y [from] to y [to]. */
    private fun drag(v: View, from: Float, to: Float) {
        val time = SystemClock.uptimeMillis()
        // A 20 px first step in the drag's direction starts the drag before the long move to the
        // target.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to from + Math.signum(to - from) * 20,
                MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            v.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100f, y, 0))
        }
    }

    /** Scrolls the detail page to its end and pulls up past it. */
    private fun pullPastTheEnd(detail: GalleryDetailFragment) {
        val page = detail.requireView().findViewById<View>(R.id.itemScrollView)
        // NestedScrollView clamps Int.MAX_VALUE to the bottom, so the 400 px upward drag that
        // follows goes past the end.
        page.scrollTo(0, Int.MAX_VALUE)
        drag(page, 400f, 0f)
        settle()
    }

    @Test
    fun homeListsTheProvincesInTheLanguageAndOpensTheirGalleryList() {
        // Language is a stored setting, set before launch so the titles appear in English.
        HuaxiaSettings.language = "en"
        openGallery()
        val provinces = home.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(34, provinces.adapter!!.itemCount)
        // Child 1 is the second province, Tianjin, because the list is at its top.
        val tianjin = provinces.getChildAt(1)
        assertEquals("Tianjin", tianjin.findViewById<TextView>(R.id.itemTitle).text)
        // The thumbnail is the bundled asset province_cover_thumb/tianjin_thumb.jpg.
        waitFor("cover") { tianjin.findViewById<ImageView>(R.id.itemCover).drawable is BitmapDrawable }

        tianjin.performClick()
        settle()
        val list = top<GalleryListFragment>()
        assertEquals("photo_story/tianjin.json", list.galleryUrl)
        // The drawer switch is hidden while a gallery list is open and comes back after back is
        // pressed.
        assertEquals(0f, main.findViewById<View>(R.id.drawerSwitchContainer).alpha)

        main.onBackPressed()
        settle()
        assertFalse(list.isAdded)
        assertEquals(1f, main.findViewById<View>(R.id.drawerSwitchContainer).alpha)
    }

    @Test
    fun listShowsTheStoredStoriesThenTheServedOnesRefreshesAndOpensADetail() {
        openGallery()
        val repository = home.resourceRepository
        // A stored list of one story titled 存 is saved before the list opens.
        repository.localStorageService.savePhotoStory("photo_story/tianjin.json",
                PhotoStoryResponse(listOf(PhotoStory(photo_title_zh_Hans = "存"))))
        // The stand-in on loopback answers within the moment the storage read takes, and whichever comes
        // first wins. So the list opens as the user leaves the app: it asks the server only once shown again.
        controller.pause().stop()
        home.requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(1).performClick()
        val fragment = top<GalleryListFragment>()
        // Blocks until a task queued on the disk executor has run, then idles so that results
        // posted from the disk thread reach the main thread.
        CountDownLatch(1).apply { repository.appExecutors.diskIO().execute { countDown() } }.await()
        TestApp.idle(20)
        val shown = ArrayList<List<String>>()
        // Registered only now, so shown records just the later changes. Insertions and range
        // changes are folded into onChanged, which logs the titles at that moment.
        fragment.contentAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = onChanged()
            override fun onChanged() {
                shown.add(fragment.contentAdapter.data.map { it.photo_title_zh_Hans })
            }
        })
        // The restart brings in the stored list at once, as the single change recorded; the served
        // list follows asynchronously.
        controller.restart().resume()
        // Every list ends in the blank story that is bound as the coming-soon row.
        assertEquals(listOf("存", ""), shown.single())
        // Tianjin's served stories are 天津之眼 and 五大道, followed by the blank row.
        waitFor("served stories") { shown.lastOrNull() == listOf("天津之眼", "五大道", "") }
        settle()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(listOf("天津之眼", "五大道"), (0..1).map { list.getChildAt(it).findViewById<TextView>(R.id.itemTitle).text })
        assertEquals(main.getString(R.string.coming_soon), (list.getChildAt(2) as TextView).text)

        // A pull past the header holds the list at the refresh position until the refresh completes.
        drag(fragment.requireView().findViewById(R.id.refreshLayout), 50f, 400f)
        // After 100 ms the refresh is still running, so the list sits lower. settle lets it
        // complete, and the list returns to 0 with the same three rows.
        TestApp.idle(100)
        assertTrue(list.translationY > 0)
        settle()
        assertEquals(0f, list.translationY)
        assertEquals(3, list.adapter!!.itemCount)

        // The coming-soon row opens nothing; a story opens its detail.
        list.getChildAt(2).performClick()
        settle()
        assertTrue(main.supportFragmentManager.fragments.none { it is GalleryDetailFragment })
        list.getChildAt(1).performClick()
        settle()
        assertEquals("五大道", top<GalleryDetailFragment>().requireView().findViewById<TextView>(R.id.itemTitle).text)
    }

    @Test
    fun aProvinceWithNoStoriesYetShowsTheComingSoonRow() {
        // The stand-in serves Liaoning's gallery as an empty list.
        val list = openProvince(5)
        // An empty served list leaves only the coming-soon row, one item.
        waitFor("served list") { list.adapter!!.itemCount == 1 }
        settle()
        assertEquals(listOf(main.getString(R.string.coming_soon)), texts(list))
    }

    @Test
    fun detailShowsTheStorySharesItAndItsPromptsAnswerAsTheDonatePage() {
        // zh_Hant shows the page in Traditional characters, while the share texts below stay in
        // Simplified.
        HuaxiaSettings.language = "zh_Hant"
        val detail = openDetail()
        val page = detail.requireView()
        // The first three texts are the title, the subtitle and the start of the main text.
        assertEquals(listOf("故宮", "明清兩代的皇宮", "故宮位於北京中軸線的中心。"), texts(page).take(3))
        val photos = page.findViewById<RecyclerView>(R.id.recyclerView)
        // Each photo has its caption and, after it, the next part of the main text.
        assertEquals(listOf(listOf("午門", "午門是故宮的正門。"), listOf("太和殿", "太和殿是故宮最大的殿堂。")),
                (0..1).map { texts(photos.getChildAt(it)) })
        // Images load in the background, so waitFor idles until both decoded bitmaps are set.
        waitFor("photos") { (0..1).all { photos.getChildAt(it).findViewById<ImageView>(R.id.itemPhoto).drawable is BitmapDrawable } }

        page.findViewById<View>(R.id.shareArticleContainer).performClick()
        // The share goes through a chooser, whose EXTRA_INTENT holds the send intent.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("这有些明清两代的皇宫 - 故宫的照片不错，快来看看", share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("故宫位于北京中轴线的中心。"))

        // WeChat is not installed.
        page.findViewById<View>(R.id.itemLike).performClick()
        val dialog = ShadowDialog.getLatestDialog() as DonateDialog
        dialog.findViewById<View>(com.ralribex.vpnrank.R.id.donateConfirm).performClick()
        settle()
        assertFalse(dialog.isShowing)
        // Without WeChat, the confirm ends in the same WeChat-only message as on the donate page.
        assertTrue(shows(main.window.decorView, main.getString(R.string.wechat_pay_only)))

        pullPastTheEnd(detail)
        // Pulling past the end replaces the detail page with the next story, 長城.
        val next = top<GalleryDetailFragment>()
        assertFalse(detail.isAdded)
        assertEquals("長城", next.requireView().findViewById<TextView>(R.id.itemTitle).text)
        // From the last story the pull asks for a reward ad: AdMob loads none here, nor does GDT.
        pullPastTheEnd(next)
        // The last story's pull asks for an ad. With none loaded, the no_ad text shows, loading
        // ends and the page stays.
        waitFor("no_ad") { shows(main.window.decorView, main.getString(R.string.no_ad)) }
        assertFalse(main.isLoading())
        assertTrue(next.isAdded)
    }

    @Test
    fun previewOpensAtTheTappedPhotoSavesAndSharesIt() {
        val detail = openDetail()
        detail.requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(1).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // Started by hand from the recorded intent, since Robolectric only records started
        // activities. It is kept in preview so closeWindows can destroy it.
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, intent).setup().also { this.preview = it }.get()
        settle()
        // The second photo was tapped, so the pager opens at index 1 and the counter reads 2/2.
        assertEquals(1, preview.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertTrue(shows(preview.window.decorView, "2/2"))

        // The media store (Robolectric's content resolver) takes the image at the row it inserts.
        val saved = ByteArrayOutputStream()
        val row = Uri.parse("content://media/external/images/media/1")
        // Anything written to this row's output stream lands in saved, so a nonzero size shows the
        // image bytes were written.
        shadowOf(preview.contentResolver).registerOutputStream(row, saved)
        // The buttons show their words, and a tap on a word reaches its button.
        val (downloadWord, shareWord) = listOf(R.string.download, R.string.share).map { word ->
            views(preview.window.decorView).filterIsInstance<TextView>().single { it.text == preview.getString(word) }
        }
        // Dispatched from the window's root, so the touch is routed the way the window routes it,
        // to whichever view takes it.
        TestApp.tap(downloadWord)
        waitFor("image_saved") { shows(preview.window.decorView, preview.getString(R.string.image_saved)) }
        assertTrue(saved.size() > 0)
        views(preview.window.decorView).filterIsInstance<SnackbarContentLayout>().single().actionView.performClick()
        val open = shadowOf(preview).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(row, open.data)
        assertEquals("image/*", open.type)

        TestApp.tap(shareWord)
        lateinit var share: ShadowActivity.IntentForResult
        // Polls until a start for result with request code 1002 appears; other starts are skipped.
        waitFor("share") { shadowOf(preview).nextStartedActivityForResult?.takeIf { it.requestCode == 1002 }?.also { share = it } != null }
        assertEquals(Intent.ACTION_SEND, share.intent.action)
        val stream = share.intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.ralribex.huaxia.FileProvider", stream.authority)
        // The stream is a FileProvider uri whose last segment names a nonempty file in the
        // external cache.
        assertTrue(File(preview.externalCacheDir, stream.lastPathSegment!!).length() > 0)
    }

    @Test
    fun aPhotoThatCannotBeDownloadedEndsTheLoadingWithAnError() {
        val detail = openDetail()
        detail.requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(1).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // The photo has gone from the server since the story was shown.
        intent.putParcelableArrayListExtra("imagePaths", arrayListOf(ImageViewInfo(Constants.huaXiaServerHost + "photo_story/gone.jpg")))
        intent.putExtra("position", 0)
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, intent).setup().also { this.preview = it }.get()
        settle()
        preview.findViewById<View>(R.id.itemDownload).performClick()
        // Loading shows at once on the tap. waitFor then idles until the failed download ends it
        // with the error_occured text.
        assertTrue(preview.isLoading())
        waitFor("error") { shows(preview.window.decorView, preview.getString(R.string.error_occured)) }
        assertFalse(preview.isLoading())
    }
}
