/*
 * Runs once per province row. It loads that province's animation rules from the app assets, its
 * text map from the server data folder, and its pictures unzipped from the server data folder. It
 * hands these, with the SparkleViewPagerLayout from fragment_ppt_scene, to SceneFactory, whose
 * built worker must be the row's class. After work() adds its decor views, the pager gets an
 * adapter sized by the worker's count, and the test checks the page count and section starts
 * against the rules. It then turns pages and checks which decor views lie within the layout, using
 * the three private View helpers at the end.
 */
package com.ralribex.huaxia.ui.ppt_scene

import android.app.Activity
import android.app.Application
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.ifttt.sparklemotion.SparkleViewPagerLayout
import com.ralribex.huaxia.R
import com.ralribex.huaxia.common.Settings
import com.ralribex.huaxia.common.ZipUtils
import com.ralribex.huaxia.data.model.PPTAnimationList
import com.ralribex.huaxia.data.model.ProvincePPTMap
import com.ralribex.huaxia.ui.ppt_scene.scenes.BeijingWorker
import com.ralribex.huaxia.ui.ppt_scene.scenes.HebeiWorker
import com.ralribex.huaxia.ui.ppt_scene.scenes.NeimengguWorker
import com.ralribex.huaxia.ui.ppt_scene.scenes.ShanxiWorker
import com.ralribex.huaxia.ui.ppt_scene.scenes.TianjinWorker
import com.ralribex.huaxia.utils.FontManager
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.ralribex.huaxia.utils.urlOf
import com.ralribex.huaxia.widget.VerticalTextView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * One slide show per worker kind, built as PPTSceneFragment builds it from the stand-in data: the
 * text map of the server's keynote_text, the asset's animation rules and the server's zip unzipped
 * under filesDir/ppt/<id_name>. textKey is a text the worker or the rules place on textPage.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
@Config(application = Application::class)
class SceneWorkerTest(
    private val idName: String,
    private val kind: Class<out SceneWorker>,
    private val textPage: Int,
    private val textKey: String,
    private val picName: String
) {
    /**
     * Each row holds idName, the expected worker class, a page where textKey's text shows, that
     * text's key, and a picture name from pic_list. The runner names each run by idName. Liaoning
     * is the one row expecting CommonWorker.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun kinds() = listOf(
            arrayOf("Beijing", BeijingWorker::class.java, 2, "beijing_xishan_text", "beijing_xishan"),
            arrayOf("Tianjin", TianjinWorker::class.java, 5, "tianjin_haihe_text", "tianjin_haihe"),
            arrayOf("Hebei", HebeiWorker::class.java, 6, "hebei_baiyangdian_text", "hebei_baiyangdian"),
            arrayOf("Shanxi", ShanxiWorker::class.java, 10, "shanxi_hukou_text", "shanxi_hukou"),
            arrayOf("Neimenggu", NeimengguWorker::class.java, 7, "neimenggu_caoyuan_text", "neimenggu_ma"),
            arrayOf("Liaoning", CommonWorker::class.java, 7, "liaoning_gugong_text", "liaoning_gugong")
        )

        /**
         * Finds the data folder whether the tests run from the project root or one level below it.
         * first throws NoSuchElementException if neither folder exists.
         */
        private val serverData = listOf(File("stubs/server/data"), File("../stubs/server/data")).first { it.isDirectory }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun workerFillsPagesTextsAndPicturesFromItsData() {
        // Settings and FontManager are initialised before any worker code runs. Language is pinned
        // to zh_Hans, the map the text check below reads, so the result doesn't follow the device
        // locale.
        Settings.init(app)
        FontManager.init(app)
        HuaxiaSettings.language = "zh_Hans"
        // first throws if the asset has no rule for idName, so a new row needs a matching entry
        // there.
        val rules = Gson().fromJson(app.assets.open("animation_rules.json").reader(), PPTAnimationList::class.java)
                .list.first { it.id_name == idName }
        // fromJson returns a nullable map, and !! stops the test here rather than at a later use.
        val textMap = ProvincePPTMap.fromJson(File(serverData, "keynote_text/$idName.json").readText())!!
        ZipUtils.unzipFolder(File(serverData, "keynote_source/3x/$idName.zip").path, File(app.filesDir, "ppt/$idName").path)

        // setup() drives the activity to resumed, and the content view then supplies the real
        // pager and sparkle layout.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(R.layout.fragment_ppt_scene)
        val layout = activity.findViewById<SparkleViewPagerLayout>(R.id.sparkleMotionLayout)
        // The worker class is chosen from these settings alone, as the kind check below confirms.
        // All four are set before build().
        val worker = SceneFactory.with(activity).apply {
            provinceName = idName
            provincePPTMap = textMap
            sparkleMotionLayout = layout
            animationRules = rules
        }.build()
        worker.work()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        // The adapter's size comes from getCount() read after work(), so it matches what the
        // worker built.
        pager.adapter = ScenePagerAdapter(worker.getCount())
        // Idling the main looper for 100 ms lets posted layout and page callbacks run before any
        // check. Every page turn below repeats this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        assertEquals(kind, worker.javaClass)
        assertEquals(rules.page_count, pager.adapter!!.count)
        // Title pages with pageStart -1 start no section, so only the other starts must appear, in
        // order, as the worker's segments.
        assertEquals(rules.title_pages.map { it.pageStart }.filter { it != -1 }, worker.segments)

        // The text's block and the picture stand over the pager only around their page.
        val text = textMap.zh_Hans.getValue(textKey)
        // The text may sit in a TextView or a VerticalTextView nested anywhere inside a decor
        // child, hence the recursive finds.
        val textBlock = layout.decors().first {
            it.finds { v -> (v as? TextView)?.text?.toString() == text || (v as? VerticalTextView)?.text == text }
        }
        val pic = rules.pic_list.first { it.picName == picName }
        // The picture is found by size alone. Its width is the rule's screen fraction: for
        // example, 0.5 on a 1080 px screen gives 540. Its height keeps the PNG's aspect ratio, so
        // an 800×600 file gives 600*540/800 = 405. Bounds are read with inJustDecodeBounds, so no
        // pixels are decoded.
        val width = (pic.width * worker.screenWidth).toInt()
        val file = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(urlOf(app, idName, "$picName@3x.png"), file)
        // A missing or undecodable file leaves outHeight not positive, which catches a bad unzip
        // before the size match.
        assertTrue(file.outHeight > 0)
        val picture = layout.decors().first {
            it is ImageView && it.layoutParams.width == width && it.layoutParams.height == file.outHeight * width / file.outWidth
        }
        // On page 0, neither view overlaps the layout.
        assertEquals(listOf(false, false), listOf(textBlock, picture).map { it.standsIn(layout) })
        pager.setCurrentItem(textPage, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(textBlock.standsIn(layout))
        pager.setCurrentItem(pic.pageStart, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(picture.standsIn(layout))

        // Every page shows a picture: one of its own, or its section's title picture.
        for (page in 0 until worker.getCount()) {
            pager.setCurrentItem(page, false)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // alpha and scaleX must both be positive, so a picture faded out or scaled to zero
            // doesn't count.
            assertTrue("page $page", layout.decors().any { it is ImageView && it.standsIn(layout) && it.alpha > 0 && it.scaleX > 0 })
        }
    }

    /**
     * x includes translationX, so a decor slid fully off either side fails this check even while
     * visible.
     */
    private fun View.standsIn(layout: View) = visibility == View.VISIBLE && x < layout.width && x + width > 0

    /**
     * Only direct children, which is where the worker's decors sit.
     */
    private fun ViewGroup.decors() = (0 until childCount).map { getChildAt(it) }

    /**
     * Depth-first search that stops at the first match.
     */
    private fun View.finds(match: (View) -> Boolean): Boolean =
            match(this) || (this is ViewGroup && (0 until childCount).any { getChildAt(it).finds(match) })
}
