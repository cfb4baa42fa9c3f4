/*
 * Builds the swipe-driven slide show for one province. Subclasses supply the segments and override
 * the build hooks, and work() calls those hooks in a fixed order. Each hook adds image and text
 * decors to one SparkleMotion layout, and each decor is bound to a page range and driven by
 * translation, alpha and scale animations keyed to single pages. Images tied to page ranges are
 * registered as load tasks, and each page selection runs preloadPage, which loads the tasks near
 * that page and releases the others. Text blocks are created by TextAction objects, whose position
 * descriptors turn screen fractions and the block's measured size into pixel offsets.
 */
package com.ralribex.huaxia.ui.ppt_scene

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.PointF
import android.os.Looper
import android.text.TextPaint
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.ralribex.huaxia.R
import com.ralribex.huaxia.common.dp
import com.ralribex.huaxia.common.screenHeight
import com.ralribex.huaxia.common.screenWidth
import com.ralribex.huaxia.data.model.ProvincePPTMap
import com.ralribex.huaxia.printLog
import com.ralribex.huaxia.ui.common.RelativeTranslationAnimationX
import com.ralribex.huaxia.utils.FontManager
import com.ralribex.huaxia.utils.GlideCacheUtil
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.ralribex.huaxia.utils.bodyTextSize
import com.ralribex.huaxia.utils.titleTextSize
import com.ralribex.huaxia.utils.urlOf
import com.ralribex.huaxia.widget.VerticalTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ifttt.sparklemotion.Animation
import com.ifttt.sparklemotion.Decor
import com.ifttt.sparklemotion.Page
import com.ifttt.sparklemotion.SparkleMotion
import com.ifttt.sparklemotion.SparkleViewPagerLayout
import com.ifttt.sparklemotion.animations.AlphaAnimation
import com.ifttt.sparklemotion.animations.ParallaxAnimation
import com.ifttt.sparklemotion.animations.ScaleAnimation
import com.ifttt.sparklemotion.animations.TranslationAnimation

import java.lang.ref.WeakReference
import java.util.LinkedList

import timber.log.Timber

/**
 * Holds the context, the province name used to build image paths, the per-language text maps and
 * the layout whose ViewPager drives every animation. It also listens to that ViewPager so that
 * page selection can drive image loading.
 */
abstract class SceneWorker(
    val context: Context,
    val provinceName: String,
    val provincePPTMap: ProvincePPTMap,
    val sparkleMotionLayout: SparkleViewPagerLayout
) : ViewPager.OnPageChangeListener {
    /**
     * Helpers and constants that need no instance, so the nested TextAction classes, which have no
     * outer reference, can call them with an explicit context.
     */
    companion object {

        /**
         * Vertical text is used only when the setting is on and the language is not "en". Every
         * text builder checks this to choose the view type and the order of its children.
         */
        fun shouldTextVertical(): Boolean = HuaxiaSettings.shouldShowWikiVertical() && HuaxiaSettings.language != "en"

        /**
         * Returns a VerticalTextView wrapped at the given column height, or a TextView whose width
         * is capped in ems. For non-English text the cap is rowCount * 1.7 ems, truncated, so 7
         * rows give 11 ems; for English it is rowCount ems. Unlike the instance tv, this one does
         * not premeasure the view.
         */
        fun tv(context: Context, text: String, height: Float = screenHeight(context)/2.5f-dp(context, 10),
               textSize: Int = bodyTextSize, rowCount: Int = 7): View{
            return if (shouldTextVertical()) {
                VerticalTextView(context).apply{
                    this.text = text
                    // The vertical view breaks columns at this height, so the height decides how
                    // many characters fit down each column.
                    this.measuredHeight = height
                    // The vertical view takes a pixel size, so the number is converted with dp
                    // first, while the TextView branch passes the raw number to textSize, which is
                    // read in sp.
                    this.setTextSize(dp(context, textSize).toFloat())
                    this.setLetterSpace(0.18f)
                    this.setLineSpacing(0.5f)
                    this.setFont(FontManager.defaultFont)
                    this.setTextColor(Color.parseColor("#ccffffff"))
                }
            }else{
                TextView(context).apply{
                    this.text = text
                    this.textSize = textSize.toFloat()
                    if(HuaxiaSettings.language != "en") {
                        this.letterSpacing = 0.18f
                        this.setMaxEms((rowCount * 1.7).toInt())
                    }else{
                        this.setMaxEms(rowCount)
                    }
                    this.setLineSpacing(0f, 1.5f)
                    this.typeface = FontManager.defaultFont
                    this.setTextColor(Color.parseColor("#ccffffff"))
                    // Only this static branch sets LinearLayout params, so the view is ready to be
                    // added as a row of a text block.
                    this.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
        }

        /**
         * Estimates the pixel height of count stacked characters as font spacing at the
         * dp-converted size, times (1 + letterSpacing), times count. For example, a font spacing
         * of 40 px with spacing 0.2 and count 7 gives 40 * 1.2 * 7 = 336. The default spacing here
         * is 0.2, while the instance tvHeight defaults to 0.1.
         */
        fun tvHeight(context: Context, count: Int, textSize: Int = bodyTextSize, letterSpacing: Float = 0.2f): Int{
            val paint = TextPaint()
            paint.textSize = dp(context, textSize).toFloat()
            paint.letterSpacing = letterSpacing
            return (paint.fontSpacing * (1 + letterSpacing) * count).toInt()
        }

        /**
         * UNSPECIFIED in both directions fills measuredWidth and measuredHeight with the view's
         * natural size before it is attached. The position descriptors subtract these sizes.
         */
        private fun premeasure(view: View){
            view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED) )
        }

        /**
         * Placements for positionYOf. The REST variants centre the text in the screen height left
         * after removing an image height: above the image for TOP and below it for BOTTOM.
         */
        const val TOP_REST_CENTER = 1
        const val CENTER = 2
        const val TOP_CENTER = 3
        const val BOTTOM_CENTER = 4
        const val BOTTOM_REST_CENTER = 0

        /**
         * Vertical modes read by verticalPositionDescriptor. START shares a branch with
         * TOP_CENTER, and END shares one with BOTTOM_CENTER.
         */
        const val PATH_MODE_V_START = 0
        const val PATH_MODE_V_CENTER = 1
        const val PATH_MODE_V_END = 2
        const val PATH_MODE_V_TOP_CENTER = 3
        const val PATH_MODE_V_BOTTOM_CENTER = 4
        const val PATH_MODE_V_ALIGN_CENTER_TOP = 5
        const val PATH_MODE_V_ALIGN_CENTER_BOTTOM = 6

        /**
         * Horizontal modes read by horizontalPositionDescriptor. L1 to L3 are fixed insets from
         * the start or end edge, and the inset grows with the number.
         */
        const val PATH_MODE_H_CENTER = 0
        const val PATH_MODE_H_START = 1
        const val PATH_MODE_H_START_L1 = 2
        const val PATH_MODE_H_START_L2 = 3
        const val PATH_MODE_H_START_L3 = 4
        const val PATH_MODE_H_END_L3 = 6
        const val PATH_MODE_H_END_L2 = 7
        const val PATH_MODE_H_END_L1 = 8
        const val PATH_MODE_H_END = 9

        /**
         * Packs a horizontal mode into the tens and a vertical mode into the ones, so
         * makeMode(PATH_MODE_H_END, PATH_MODE_V_CENTER) is 91. Vertical modes stay below 10, so /
         * 10 and % 10 recover the two parts.
         */
        fun makeMode(h: Int, v: Int) = 10 * h + v
    }

    private var shouldLoadGallery: Boolean = false

    /**
     * Every image registered for a page range. preloadPage walks this list on each page selection,
     * and equal tasks are not added twice.
     */
    private val imageLoadTasks = mutableListOf<ImageLoadTask>()

    abstract fun getCount(): Int

    /**
     * When true, work() adds the image decors after all text decors; by default images are added
     * first.
     */
    open fun isImageOverText() = false

    /**
     * Filled by fillSegments, which work() calls before any build hook so that later hooks can
     * read it.
     */
    val segments = ArrayList<Int>()

    abstract fun fillSegments()

    /**
     * Empty hooks that a scene overrides as needed. work() calls them in the order it defines.
     */
    open fun buildSegmentTexts(){
    }

    open fun buildSlideTexts(){
    }

    open fun buildOtherTexts(){

    }

    open fun buildImages(){
    }

    open fun buildTitlePages(){
    }

    /**
     * Loads each in-range task that is not yet loaded and releases every task out of range, so
     * bitmaps are held only within one page of their range. For example, a task for pages 3 to 5
     * stays loaded while pages 2 to 6 are selected and is cleared at 7. It then logs heap figures
     * in MB.
     */
    fun preloadPage(position: Int) {
        for (task in imageLoadTasks) {
            if (task.canStart(position)) {
                if (!task.loaded) {
                    task.load()
                }
            } else {
                task.release()
            }
        }

        val maxMemory: Int = (Runtime.getRuntime().maxMemory() / 1024 / 1024).toInt()
        val total: Int = Runtime.getRuntime().totalMemory().toInt() / 1024 / 1024
        val free: Int = Runtime.getRuntime().freeMemory().toInt() / 1024 / 1024
        printLog(
            "maxMemory $maxMemory MB total $total free $free " +
                    "MainThread ${Looper.myLooper() == Looper.getMainLooper()}"
        )
        // The Glide memory cache is cleared when the heap the runtime has already reserved passes
        // 200 MB, whatever the free amount is.
        if (total > 200) {
            GlideCacheUtil.getInstance().clearImageMemoryCache(context)
        }
    }

    /**
     * Releases the loaded tasks but keeps all of them registered, so a later preloadPage can load
     * them again.
     */
    fun clearImages() {
        printLog("clearing Images ${imageLoadTasks.size}")
        for (task in imageLoadTasks) {
            if (task.loaded)
                task.release()
        }
    }

    /**
     * Registers a Glide URL load for imageView, active from one page before pageStart to one page
     * after pageEnd. A task with the same range and URL is not added again, even if it targets a
     * different view.
     */
    fun registerImageLoadTask(pageStart: Int, pageEnd: Int, imageView: ImageView, url: String) {
        printLog("MemorySoft")
        val task = UrlImageLoadTask(pageStart, pageEnd, imageView, url)
        if (!imageLoadTasks.contains(task)) {
            imageLoadTasks.add(task)
        }
    }

    /**
     * Same as the URL overload but sets a drawable resource. Here equality means the same page
     * range and the same resId.
     */
    fun registerImageLoadTask(pageStart: Int, pageEnd: Int, imageView: ImageView, resId: Int) {
        printLog("MemorySoft")
        val task = ResourceImageLoadTask(pageStart, pageEnd, imageView, resId)
        if (!imageLoadTasks.contains(task)) {
            imageLoadTasks.add(task)
        }
    }

    /**
     * Ties an image to a page window and tracks whether it is loaded. The view is held weakly, so
     * a registered task does not by itself keep the view from being collected.
     */
    abstract class ImageLoadTask(val pageStart: Int, val pageEnd: Int, imageView: ImageView) {
        var loaded = false
        val imageViewRef = WeakReference(imageView)
        /**
         * True for pages pageStart - 1 through pageEnd + 1 inclusive, so the image is ready one
         * page before its range and kept one page after it.
         */
        fun canStart(page: Int) = (pageStart - 1 <= page) && (pageEnd + 1 >= page)
        /**
         * Clears both the Glide request and the drawable. If the view is already gone, nothing
         * happens and loaded keeps its value.
         */
        fun release() {
            if (imageViewRef.get() != null) {
                val view = imageViewRef.get()!!
                Glide.with(view).clear(view)
                view.setImageDrawable(null)
                loaded = false;
            }
        }

        /**
         * Sets loaded even when the view is gone, so preloadPage will not try it again while the
         * page stays in range.
         */
        fun load() {
            if (imageViewRef.get() != null) {
                onLoad(imageViewRef.get()!!)
            }
            loaded = true
        }

        /**
         * Base equality compares only the page range. Each subclass also requires its own type and
         * source to match.
         */
        override fun equals(other: Any?): Boolean {
            return other is ImageLoadTask && pageStart == other.pageStart && pageEnd == other.pageEnd
        }

        abstract fun onLoad(imageView: ImageView)
    }

    /**
     * Loads the URL center-cropped into the view through Glide.
     */
    class UrlImageLoadTask(pageStart: Int, pageEnd: Int, imageView: ImageView, val url: String) :
        ImageLoadTask(pageStart, pageEnd, imageView) {
        override fun onLoad(imageView: ImageView) {
            Timber.i("image url $url")
            Glide.with(imageView).load(url).apply(RequestOptions().centerCrop()).into(imageView)
        }

        override fun equals(other: Any?): Boolean {
            return super.equals(other) && other is UrlImageLoadTask && url == other.url
        }
    }

    /**
     * Sets the resource directly on the view, with no Glide request.
     */
    class ResourceImageLoadTask(pageStart: Int, pageEnd: Int, imageView: ImageView, val resId: Int) :
        ImageLoadTask(pageStart, pageEnd, imageView) {
        override fun onLoad(imageView: ImageView) {
            Timber.i("image resId $resId")
            imageView.setImageResource(resId)
        }

        override fun equals(other: Any?): Boolean {
            return super.equals(other) && other is ResourceImageLoadTask && resId == other.resId
        }
    }

    /**
     * The one SparkleMotion bound to the layout. Every decor and animation in this class is
     * registered on it.
     */
    val sparkleMotion = SparkleMotion.with(sparkleMotionLayout)


    /**
     * Pixel size read from display metrics once, when the worker is built. The instance layout
     * helpers use these, while the companion helpers query the screen size themselves.
     */
    val screenWidth = context.resources.displayMetrics.widthPixels
    val screenHeight = context.resources.displayMetrics.heightPixels

    /**
     * Runs fillSegments first and the black background second, then images and texts in the order
     * chosen by isImageOverText, then title pages. It loads images for page 0 before registering
     * as page listener; after that, each selected page triggers preloadPage.
     */
    open fun work(){
        fillSegments()
        buildBackground()
        if (isImageOverText()) {
            buildSegmentTexts()
            buildSlideTexts()
            buildOtherTexts()
            buildImages()
        }else{
            buildImages()
            buildSegmentTexts()
            buildSlideTexts()
            buildOtherTexts()
        }
        buildTitlePages()
        preloadPage(0)
        sparkleMotionLayout.viewPager.addOnPageChangeListener(this)
    }

    fun shouldLoadGallery(): Boolean {
        return shouldLoadGallery
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * A newly selected page loads the images near it and releases the rest.
     */
    override fun onPageSelected(position: Int) {
        preloadPage(position)
    }

   private fun buildLastPage() {
        val screenWidth = screenWidth(context)
        val parallaxAnimation = object : ParallaxAnimation(Page.allPages()) {
            override fun onAnimate(v: View, offset: Float, offsetInPixel: Float) {
                val reverseOffset = 1 - offset
                val currentOffset: Float =
                    screenWidth / 2 * reverseOffset
                Timber.i("actureOffset ${offsetInPixel / 5} $offset")
                val color = if (offset < if (v is TextView) 0.7 else 0.73) {
                    shouldLoadGallery = true
                    context.resources.getColor(R.color.colorTextDanger)
                } else {
                    shouldLoadGallery = false
                    context.resources.getColor(R.color.colorTextSecondary)
                }
                if (v is TextView) {
                    v.setTextColor(color)
                }
                if (v is ImageView) {
                    v.imageTintList = ColorStateList.valueOf(color)
                }
                Timber.i("currentOffset $currentOffset $reverseOffset")
                v.translationX = currentOffset
                Timber.i("translationX ${v.translationX}")
            }
        }
        sparkleMotion.animate(parallaxAnimation).on(R.id.itemArrow)
        sparkleMotion.animate(parallaxAnimation).on(R.id.itemHint)
    }

    /**
     * Picks the map for the current language: "en", "zh_Hant", or zh_Hans for anything else. A
     * missing key gives an empty string instead of failing.
     */
    fun text(key: String): String {
        return when (HuaxiaSettings.language) {
            "en" -> provincePPTMap.en[key] ?: ""
            "zh_Hant" -> provincePPTMap.zh_Hant[key] ?: ""
            else -> provincePPTMap.zh_Hans[key] ?: ""
        }
    }


    /**
     * Adds a black view, placed behind the ViewPager pages, as a decor.
     */
    fun buildBackground() {
        val view = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundColor(Color.BLACK)
        }
        val decor = Decor.Builder(view).behindViewPage().build()
        sparkleMotion.on(decor)
    }

    /**
     * Loads right away through Glide, with a half-size thumbnail first. Images loaded this way are
     * not tracked as tasks, so preloadPage never releases them.
     */
    fun loadProvinceImage(view: ImageView, name: String) {
        Timber.i("image url ${urlOf(context, provinceName, name)}")
        Glide.with(context).load(urlOf(context, provinceName, name)).apply(RequestOptions().centerCrop()).thumbnail(0.5f).into(view)
    }

    /**
     * Pans an image wider than the screen: it rises from below on pageStart, pans left across the
     * middle pages, and sinks back on pageEnd. The image fades and scales between
     * outAlpha/outScale and full on the entry and exit pages.
     */
    fun buildUpAndDownLongImage(name: String, pageStart: Int, pageEnd: Int, widthRate: Float,
                                outAlpha: Float = 0f, outScale: Float = 1f){
        // The image's height when scaled to widthRate screen widths. Starting the view translated
        // down by this much puts it just below the bottom edge it is aligned to.
        val translation = screenWidth * widthRate * obtainHeight(name) / obtainWidth(name)
        val view = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                (screenWidth * widthRate).toInt(),
                heightOf(name, (screenWidth * widthRate).toInt()))
            (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
            registerImageLoadTask(pageStart, pageEnd, this, urlOf(context, provinceName, name))
        }

        val decor = Decor.Builder(view)
            .setPage(Page.pageRange(pageStart, pageEnd))
            .build()

        sparkleMotion.on(decor)
        view.translationY = translation
        // number is the count of middle pages that share the pan, and offset is how many screen
        // widths the image is wider than the screen.
        val number = (pageEnd - pageStart - 1)
        val offset = widthRate - 1
        // Example: widthRate 2 with pages 0 to 3 gives number 2, offset 1 and itemOffset 0.5, so
        // on a 1080 px screen each middle page pans 540 px.
        val itemOffset = offset / number

        val currentOffset = offset * screenWidth

        // On the entry page the view fades and scales in while rising from translation to 0. On
        // the exit page it keeps the full pan of -currentOffset while dropping back by translation
        // and fading and scaling out.
        sparkleMotion.animate(AlphaAnimation(Page.singlePage(pageStart), outAlpha, 1f),
            ScaleAnimation(Page.singlePage(pageStart), outScale, outScale, 1f, 1f),
            TranslationAnimation(Page.singlePage(pageStart), 0f, view.translationY, 0f, 0f,true),

            TranslationAnimation(Page.singlePage(pageEnd),  -currentOffset, 0f, -currentOffset, translation,true),
       AlphaAnimation(Page.singlePage(pageEnd), 1f, outAlpha),
            ScaleAnimation(Page.singlePage(pageEnd), 1f, 1f, outScale, outScale)
            ).on(decor)

        // Middle page i moves from -(i - pageStart - 1) steps to -(i - pageStart) steps. In the
        // example above, page 1 goes from 0 to -540 and page 2 from -540 to -1080.
        for(i in pageStart+1 until pageEnd) {
            sparkleMotion.animate(
                TranslationAnimation(
                    Page.singlePage(i),
                    -screenWidth * ((i - pageStart - 1) * itemOffset), 0f,
                    -screenWidth * ((i - pageStart) * itemOffset), 0f, true)
            ).on(decor)
        }
    }

    /**
     * Brings a bottom-aligned image in from the right on pageStart and pans it left across the
     * middle pages. On pageEnd it slides out one more screen width while fading to 0.
     */
    fun buildSlideAlongBottom(name: String, pageStart: Int, pageEnd: Int, widthRate: Float,
                              paddingStart: Int = 0, paddingEnd: Int = 0){
        val view = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                (screenWidth * widthRate).toInt(),
                heightOf(name, (screenWidth * widthRate).toInt()))
            (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
            registerImageLoadTask(pageStart, pageEnd, this, urlOf(context, provinceName, name))
        }

        val decor = Decor.Builder(view)
            .setPage(Page.pageRange(pageStart, pageEnd))
            .build()

        sparkleMotion.on(decor)
        val start = paddingStart.toFloat()
        // Starts one screen width plus paddingStart to the right, so it is off screen until the
        // entry page brings it to paddingStart.
        view.translationX = screenWidth + start
        val number = (pageEnd - pageStart - 1)
        // The distance to pan, in screen widths, is the overhang plus both paddings. For example,
        // widthRate 1.5 with paddings of 54 and 54 on a 1080 px screen gives 0.5 + 0.1 = 0.6.
        val offset = widthRate + (paddingStart + paddingEnd) * 1.0f / screenWidth - 1
        val itemOffset = offset / number

        val currentOffset = offset * screenWidth

        sparkleMotion.animate(
            TranslationAnimation(Page.singlePage(pageStart), screenWidth + start, 0f, start, 0f, true),
            TranslationAnimation(Page.singlePage(pageEnd), -currentOffset, 0f, -currentOffset - screenWidth, 0f, true),
            AlphaAnimation(Page.singlePage(pageEnd), 1f, 0f)
        ).on(decor)

        // Each middle page moves the view one itemOffset step further left, measured from
        // paddingStart. With offset 0.6 over two middle pages, the steps are 0.3 screen widths
        // each.
        for(i in pageStart+1 until pageEnd) {
            sparkleMotion.animate(
                TranslationAnimation(
                    Page.singlePage(i),
                    -screenWidth * ((i - pageStart - 1) * itemOffset) + start, 0f,
                    start - screenWidth * ((i - pageStart) * itemOffset), 0f, true)
            ).on(decor)
        }
    }

    /**
     * Dimension resource in whole pixels.
     */
    fun dimen(id: Int): Int{
        return context.resources.getDimensionPixelSize(id)
    }

    /**
     * Converts dp to px, rounding to the nearest pixel by adding 0.5 before truncating: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    fun dp(dp: Int): Int{
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Height follows the image file's aspect ratio at the given width, or at the full screen width
     * when width is 0, in which case the view matches its parent. The image loads at once instead
     * of through a page-range task.
     */
    fun iv(name: String, width: Int = 0, gravity: Int = Gravity.TOP): ImageView{
        return ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                if (width == 0) {
                    ViewGroup.LayoutParams.MATCH_PARENT
                } else width,
                heightOf(name, if (width == 0) {
                    screenWidth
                } else width))
            (layoutParams as FrameLayout.LayoutParams).gravity = gravity
            loadProvinceImage(this, name)
        }
    }

    /**
     * Same sizing, but the image loads only through a task registered for pageStart to pageEnd, so
     * the view stays empty until preloadPage reaches that window.
     */
    fun iv(pageStart: Int, pageEnd: Int, name: String, width: Int = 0, gravity: Int = Gravity.TOP): ImageView{
        return ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                if (width == 0) {
                    ViewGroup.LayoutParams.MATCH_PARENT
                } else width,
                heightOf(name, if (width == 0) {
                    screenWidth
                } else width))
            (layoutParams as FrameLayout.LayoutParams).gravity = gravity
            registerImageLoadTask(pageStart, pageEnd, this,  urlOf(context, provinceName, name))
        }
    }

    /**
     * No file bounds are read for a resource. Instead the height wraps content and
     * adjustViewBounds keeps the drawable's aspect ratio.
     */
    fun iv(pageStart: Int, pageEnd: Int, resId: Int, width: Int = 0, gravity: Int = Gravity.TOP): ImageView{
        return ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                if (width == 0) {
                    ViewGroup.LayoutParams.MATCH_PARENT
                } else width,ViewGroup.LayoutParams.WRAP_CONTENT)
            (layoutParams as FrameLayout.LayoutParams).gravity = gravity
            adjustViewBounds = true
            registerImageLoadTask(pageStart, pageEnd, this, resId)
        }
    }

    /**
     * Full-width image, loaded at once, pinned to the bottom edge.
     */
    fun bottomIv(name: String): ImageView{
        return iv(name).apply {
            (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
        }
    }

    /**
     * Vertically centred at the start edge and inset by startMargin. Width 0 means wrap content,
     * and the returned view has no image yet.
     */
    fun centerLeftIv(width: Int = 0): ImageView{
        return ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                if (width == 0) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else width, ViewGroup.LayoutParams.WRAP_CONTENT)
            (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.START or Gravity.CENTER_VERTICAL
            (layoutParams as FrameLayout.LayoutParams).marginStart = dimen(R.dimen.startMargin)
        }
    }

    /**
     * Wrap-sized start-edge view with the province image loaded at once.
     */
    fun centerLeftIv(name: String): ImageView{
        return centerLeftIv().apply{
            loadProvinceImage(this, name)
        }
    }

    /**
     * Start-edge view showing a drawable resource at the given width.
     */
    fun centerLeftIv(imageId: Int, width: Int = 0): ImageView{
        return centerLeftIv(width).apply{
            setImageResource(imageId)
        }
    }

    /**
     * With inJustDecodeBounds set, decodeFile reads only the header into options and allocates no
     * pixels. The string from urlOf is used here as a file path, and Glide loads the same string
     * elsewhere.
     */
    fun obtainHeight(name: String): Int{
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        val bitmap = BitmapFactory.decodeFile(urlOf(context, provinceName, name), options)
        val height = options.outHeight
        bitmap?.recycle()
        return height
    }

    /**
     * Same header-only read as obtainHeight, returning the width. Each call reads the file header
     * again.
     */
    fun obtainWidth(name: String): Int{
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        val bitmap = BitmapFactory.decodeFile(urlOf(context, provinceName, name), options)
        val width = options.outWidth
        bitmap?.recycle()
        return width
    }

    /**
     * Wraps one image and its page range in an ImageDecorChain on this worker's SparkleMotion. The
     * sheet builders below set the chain view's start translation, then call its steps and end
     * with show().
     */
    fun imageDecorChain(name: String, pageStart: Int, pageEnd: Int, width: Int = 0, gravity: Int = Gravity.TOP)
    = ImageDecorChain(context, sparkleMotion, provinceName, name,  pageStart, pageEnd, width, gravity)

    /**
     * Single-page animation built from RelativeTranslationAnimationX with the given offset.
     */
    fun slide(page: Int, offset: Int): Animation{
        return RelativeTranslationAnimationX(Page.singlePage(page), offset)
    }

    /**
     * Returns a decor limited to pageStart to pageEnd without registering it on sparkleMotion.
     */
    fun decor(v: View, pageStart: Int, pageEnd: Int): Decor{
        return Decor.Builder(v)
            .setPage(Page.pageRange(pageStart, pageEnd))
            .build()
    }

    /**
     * These are getters, so each read resolves the dimension resource again.
     */
    val topMargin get() = dimen(R.dimen.topMargin)
    val primaryWidth get() = dimen(R.dimen.primaryWidth)
    val bottomMargin get() = dimen(R.dimen.bottomMargin)

    fun slideInAndOut(picName: String, width: Int, pageStart: Int, pageEnd: Int, x: Int, y: Int, offscreenSize: Int){
        //开头在屏幕右侧外，然后移动到左侧屏幕外
        val chain = imageDecorChain(picName, pageStart, pageEnd, width)
        // The start translation is x plus the same distance that slideIn receives as a negative,
        // so adding that distance once brings the view back to x.
        chain.view.translationX = (width + x + offscreenSize).toFloat()
        chain.view.translationY = y.toFloat()
        chain.slideIn( -width - offscreenSize)
            .slideOut( -width - offscreenSize)
            .show()
    }

    /**
     * Start-edge title image at primaryWidth. It enters from two screen widths to the right on
     * pageStart and leaves two widths to the left on pageEnd.
     */
    fun buildTitle(resId: Int, pageStart: Int, pageEnd: Int){
        val view = centerLeftIv(resId, primaryWidth)
        val decor = Decor.Builder(view)
            .setPage(Page.pageRange(pageStart, pageEnd))
            .build()

        sparkleMotion.animate(
            TranslationAnimation(Page.singlePage(pageStart), (screenWidth * 2).toFloat(), 0f, 0f, 0f,true),
            TranslationAnimation(Page.singlePage(pageEnd),  0f, 0f, -(screenWidth * 2).toFloat(), 0f,true)
        ).on(decor)
    }

    /**
     * Keeps the file's aspect ratio at the given height, multiplying before dividing: an 800x600
     * image at height 300 gives 800 * 300 / 600 = 400.
     */
    fun widthOf(name: String, height: Int): Int{
        return obtainWidth(name) * height / obtainHeight(name)
    }

    /**
     * Returns 0 when the file width reads as 0. Otherwise a 1200x900 image at width 1080 gives 900
     * * 1080 / 1200 = 810.
     */
    fun heightOf(name: String, width: Int): Int{
        Timber.i("height of $name")
        if(obtainWidth(name) == 0) return 0
        return obtainHeight(name) * width / obtainWidth(name)
    }

    /**
     * Scales the drawable's intrinsic height to the width: 200x100 at width 600 gives 300. The !!
     * throws if getDrawable returns null.
     */
    fun heightOf(resId: Int, width: Int): Int{
      val drawable = context.getDrawable(resId)!!
        val h = drawable.intrinsicHeight * width / drawable.intrinsicWidth
        Timber.i("height of drawable $h ${drawable.intrinsicWidth} ${drawable.intrinsicHeight} $width $resId")
        return h
    }

    //  竖长图片从下重slide至底部对齐
    fun buildBottomSheet(picName: String, width: Int, pageStart: Int, pageEnd: Int){
        // offset is the image's height scaled to width. The view starts that far down, below the
        // bottom edge it is aligned to, targets 0 on pageStart and goes back to offset on pageEnd.
        val offset = obtainHeight(picName) * width / obtainWidth(picName)
        val chain = imageDecorChain(picName, pageStart, pageEnd, width, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        chain.view.translationY = offset.toFloat()
        chain.slideVerticalTo(pageStart,0)
            .slideVerticalTo(pageEnd, offset)
            .show()
    }

    //  横长图片从上重slide
    fun buildTopSheet(picName: String, width: Int, pageStart: Int, pageEnd: Int){
        // Mirrors buildBottomSheet from the top edge: the view starts one scaled height above,
        // targets 0 on pageStart and -offset on pageEnd, and adds scaleIn and scaleOut.
        val offset = obtainHeight(picName) * width / obtainWidth(picName)
        val chain = imageDecorChain(picName, pageStart, pageEnd, width, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        chain.view.translationY = -offset.toFloat()
        chain.slideVerticalTo(pageStart,0)
            .slideVerticalTo(pageEnd, -offset)
            .scaleIn()
            .scaleOut()
            .show()
    }

    //  横长图片从上重slide
    fun buildTopSheetNoScale(picName: String, width: Int, pageStart: Int, pageEnd: Int){
        // Same as buildTopSheet but without the scale steps.
        val offset = obtainHeight(picName) * width / obtainWidth(picName)
        val chain = imageDecorChain(picName, pageStart, pageEnd, width, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        chain.view.translationY = -offset.toFloat()
        chain.slideVerticalTo(pageStart,0)
            .slideVerticalTo(pageEnd, -offset)
            .show()
    }

    /**
     * Instance version that takes its defaults from this worker's screenHeight and dp. It applies
     * letter spacing 0.18 and a cap of rowCount ems whatever the language, sets no layout params,
     * and premeasures the result.
     */
    fun tv(text: String, height: Float = screenHeight/2.5f-dp(10),
           textSize: Int = bodyTextSize, rowCount: Int = 7): View{
        return if (shouldTextVertical()) {
            VerticalTextView(context).apply{
                this.text = text
                this.measuredHeight = height
                this.setTextSize(dp(textSize).toFloat())
                this.setLetterSpace(0.18f)
                this.setLineSpacing(0.5f)
                this.setFont(FontManager.defaultFont)
                this.setTextColor(Color.parseColor("#ccffffff"))
            }
        }else{
            TextView(context).apply{
                this.text = text
                this.textSize = textSize.toFloat()
                this.letterSpacing = 0.18f
                this.setLineSpacing(0f, 1.5f)
                this.typeface = FontManager.defaultFont
                this.setMaxEms(rowCount)
                this.setTextColor(Color.parseColor("#ccffffff"))
            }
        }.apply {
            premeasure(this)
        }
    }

    /**
     * Defaults to letter spacing 0.1 instead of the companion's 0.2. positionYOf and slideTextView
     * size text with this version.
     */
    fun tvHeight(count: Int, textSize: Int = bodyTextSize, letterSpacing: Float = 0.1f): Int{
        val paint = TextPaint()
        paint.textSize = dp(textSize).toFloat()
        paint.letterSpacing = letterSpacing
        return (paint.fontSpacing * (1 + letterSpacing) * count).toInt()

    }

    /**
     * Top offset for a text column of textCountPerColumn characters. With screen 2000, image 800
     * and text 400: TOP_REST_CENTER gives 400, BOTTOM_REST_CENTER 1200, CENTER 800, TOP_CENTER 300
     * and BOTTOM_CENTER 1300; any other value gives 0.
     */
    fun positionYOf(position: Int, height: Int, textCountPerColumn: Int): Int{
        val textHeight = tvHeight(textCountPerColumn)
        return when(position){
            BOTTOM_CENTER -> screenHeight/2 + (screenHeight/2-textHeight)/2
            BOTTOM_REST_CENTER -> (screenHeight-height-textHeight)/2 + height
            TOP_CENTER -> (screenHeight/2-textHeight)/2
            TOP_REST_CENTER -> (screenHeight-height-textHeight)/2
            CENTER -> (screenHeight-textHeight)/2
            else -> 0
        }
    }

    /**
     * Measures the image's height at imageWidth and returns positionYOf's top offset for text
     * placed around that image.
     */
    fun bottomOf(position: Int, name: String, textCountPerColumn: Int, imageWidth: Float = screenWidth.toFloat()): Int{
        val height = heightOf(name, imageWidth.toInt())
        return positionYOf(position, height, textCountPerColumn)
    }

    /**
     * Builds a body block with an optional mini title and places it with margins. The block sits
     * two screen widths to the right until pageStart slides it in, and pageEnd slides it two
     * widths to the left.
     */
    fun slideTextView(key: String, pageStart: Int, pageEnd: Int, topOffset: Int =0, textCountPerColumn: Int = 9,
                      titleKey: String = "", horizontalGravity: Int = Gravity.CENTER_HORIZONTAL, horizontalOffset: Int = 0){
        val bodyView = tv(text(key), tvHeight(textCountPerColumn).toFloat(), rowCount = textCountPerColumn)
        val textBlock = LinearLayout(context)
        textBlock.orientation = if(shouldTextVertical()) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        textBlock.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            this.topMargin = topOffset
            // START sets the start margin and END the end margin. Any other gravity, including the
            // default centre, uses marginStart.
            when(horizontalGravity){
                Gravity.START-> marginStart = horizontalOffset
                Gravity.END-> marginEnd = horizontalOffset
                else-> marginStart = horizontalOffset
            }
            gravity = horizontalGravity
        }

        // In vertical mode the body is added first, so the title follows it along the horizontal
        // row; otherwise the title is added first, so it sits above the body.
        if(shouldTextVertical()) {
            textBlock.addView(bodyView)
        }
        if (!TextUtils.isEmpty(titleKey)) {
            //小标题字号
            val miniTitle = tv(text(titleKey), tvHeight(textCountPerColumn).toFloat(), titleTextSize, textCountPerColumn)
            textBlock.addView(miniTitle)
        }
        if(!shouldTextVertical()) {
            textBlock.addView(bodyView)
        }


        val decor = Decor.Builder(textBlock)
            .setPage(Page.pageRange(pageStart, pageEnd))
            .build()

        // Only x is animated; translationY is passed unchanged to both animations, so the block
        // keeps its margin-based height.
        textBlock.translationX = (2*screenWidth).toFloat()
        sparkleMotion.animate(
            TranslationAnimation(Page.singlePage(pageStart), (2*screenWidth).toFloat(),
                textBlock.translationY, 0f, textBlock.translationY,true),
            TranslationAnimation(Page.singlePage(pageEnd),  0f ,
                textBlock.translationY, -(2*screenWidth).toFloat(), textBlock.translationY,true)
        ).on(decor)

    }

    /**
     * Registers a two-stop path for one text block. The first stop is vertically centred with x =
     * screenWidth - 0.4 * block width, so most of the block is still past the right edge. The
     * second stop comes from the given modes. An empty titleKey means no title.
     */
    fun pathAction(pageStart: Int, verticalMode: Int, rowCount: Int, textKey: String, titleKey: String = "",
                   verticalExcludePercent: Float = 0.5f,
                   horizontalMode: Int = PATH_MODE_H_CENTER, horizontalExcludePercent: Float = 0.5f){
        val vertical = verticalPositionDescriptor(verticalMode, verticalExcludePercent)
        val horizontal = horizontalPositionDescriptor(horizontalMode, horizontalExcludePercent)
        val positions = listOf(
            arrayOf(
                VerticalPositionDescriptor(context),
                HorizontalPositionDescriptor(context, gravity = Gravity.END, offsetPercentOfWidth = 0.6f)
            ),
            arrayOf(vertical, horizontal)
        )
        registerText(
            PathTextAction(positions, pageStart, pageStart+1,
                text(textKey),
                if (titleKey.isEmpty()) "" else text(titleKey), rowCount))
    }

    /**
     * CENTER centres the block on the screen. ALIGN_CENTER_TOP ends it at mid-height and
     * ALIGN_CENTER_BOTTOM starts it there. END and BOTTOM_CENTER centre it below the excluded top
     * fraction, and other modes centre it within the top 1 - percent. With height 2000, block 300
     * and 0.45: END gives 1300 and START gives 400.
     */
    fun verticalPositionDescriptor(mode: Int, verticalExcludePercent: Float = 0.45f): VerticalPositionDescriptor {
        return when(mode){
            PATH_MODE_V_CENTER -> VerticalPositionDescriptor(context)
            PATH_MODE_V_ALIGN_CENTER_TOP -> VerticalPositionDescriptor(context, gravity = Gravity.BOTTOM, restPercentForAlign = 0.5f)
            PATH_MODE_V_ALIGN_CENTER_BOTTOM -> VerticalPositionDescriptor(context, gravity = Gravity.TOP, offsetPercent = 0.5f, restPercentForAlign = 0.5f)

            PATH_MODE_V_END,
            PATH_MODE_V_BOTTOM_CENTER -> VerticalPositionDescriptor(context,
                offsetPercent = verticalExcludePercent )
            PATH_MODE_V_START,
            PATH_MODE_V_TOP_CENTER -> VerticalPositionDescriptor(context,
                restPercentForAlign = 1-verticalExcludePercent)
            else ->       VerticalPositionDescriptor(context,
                restPercentForAlign = 1-verticalExcludePercent)
        }
    }


    /**
     * CENTER centres the block on the width. START centres it in the left 1 - percent and END in
     * the part right of percent. START_L1 to L3 put its start at 8%, 15% and 25% of the width, and
     * END_L1 to L3 put its end at 95%, 90% and 85%. Other modes act like START.
     */
    fun horizontalPositionDescriptor(mode: Int, horizontalExcludePercent: Float = 0.5f): HorizontalPositionDescriptor{
        return when(mode){
            PATH_MODE_H_CENTER -> HorizontalPositionDescriptor(context)
            PATH_MODE_H_START -> HorizontalPositionDescriptor(context,
                restPercentForAlign = 1-horizontalExcludePercent )
            PATH_MODE_H_END -> HorizontalPositionDescriptor(context,
                offsetPercent = horizontalExcludePercent )
            PATH_MODE_H_START_L1 ->  HorizontalPositionDescriptor(context,
                offsetPercent = 0.08f, gravity = Gravity.START)
            PATH_MODE_H_START_L2 ->  HorizontalPositionDescriptor(context,
                offsetPercent = 0.15f, gravity = Gravity.START)
            PATH_MODE_H_START_L3 ->  HorizontalPositionDescriptor(context,
                offsetPercent = 0.25f, gravity = Gravity.START)
            PATH_MODE_H_END_L1 -> HorizontalPositionDescriptor(context,
                restPercentForAlign = 0.95f, gravity = Gravity.END)
            PATH_MODE_H_END_L2 ->  HorizontalPositionDescriptor(context,
                restPercentForAlign = 0.9f, gravity = Gravity.END)
            PATH_MODE_H_END_L3 ->  HorizontalPositionDescriptor(context,
                restPercentForAlign = 0.85f, gravity = Gravity.END)
            else ->  HorizontalPositionDescriptor(context, restPercentForAlign = 1-horizontalExcludePercent)
        }

    }

    /**
     * A path with one stop. PathTextAction adds off-screen points, so the block slides in from the
     * right to that spot and leaves to the left.
     */
    fun slideAction(pageStart: Int, verticalMode: Int, rowCount: Int, textKey: String, titleKey: String = "",
                    verticalExcludePercent: Float = 0.45f, horizontalMode: Int = PATH_MODE_H_CENTER, horizontalExcludePercent: Float = 0.5f){
        val vertical = verticalPositionDescriptor(verticalMode, verticalExcludePercent)
        val horizontal = horizontalPositionDescriptor(horizontalMode, horizontalExcludePercent)
        val positions = listOf(
            arrayOf(
                vertical, horizontal
            )
        )
        registerText(
            PathTextAction(positions, pageStart, pageStart+1,
                text(textKey),
                if (titleKey.isEmpty()) "" else text(titleKey), rowCount))
    }

    /**
     * One path stop per Point, in list order. Point.x holds the vertical mode and Point.y the
     * horizontal mode.
     */
    fun slideAction(pageStart: Int, modes: List<Point>, rowCount: Int,
                    textKey: String, titleKey: String = "",  verticalExcludePercent: Float = 0.45f,
                    horizontalExcludePercent: Float = 0.5f){
        val positions = arrayListOf<Array<PositionDescriptor>>()
        for(point in modes){
            positions.add(arrayOf(
                verticalPositionDescriptor(point.x, verticalExcludePercent),
                horizontalPositionDescriptor(point.y, horizontalExcludePercent)
            ))
        }
        registerText(
            PathTextAction(positions, pageStart, pageStart+1,
                text(textKey),
                if (titleKey.isEmpty()) "" else text(titleKey), rowCount))
    }


    /**
     * Builds the action's views and animations at once on this worker's SparkleMotion; the action
     * itself is not stored.
     */
    fun registerText(textAction: TextAction){
        textAction.action(context, sparkleMotion)
    }

    /**
     * Text for pages pageStart to pageEnd. Subclasses create the views and animations in action,
     * using the companion's tv and tvHeight because they have no outer instance.
     */
    abstract class TextAction(val pageStart: Int, val pageEnd: Int, val bodyText: String, val titleText: String,
                              val rowCount: Int){
        abstract fun action(context: Context, sparkleMotion: SparkleMotion)
    }

    /**
     * Expects positions[0] to be vertical and positions[1] horizontal. Their results become top
     * and start margins, and the block then slides in and out by two screen widths on the first
     * and last page.
     */
    class SlideTextAction(val positions: Array<PositionDescriptor>, pageStart: Int, pageEnd: Int, bodyText: String,
                          titleText: String, rowCount: Int)
        : TextAction(pageStart, pageEnd, bodyText, titleText, rowCount) {
        override fun action(context: Context, sparkleMotion: SparkleMotion) {
            val bodyView = tv(context,bodyText, tvHeight(context, rowCount).toFloat(),rowCount = rowCount)
            val textBlock = LinearLayout(context)
            textBlock.orientation = if(shouldTextVertical()) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
            if(shouldTextVertical()) {
                textBlock.addView(bodyView)
            }
            if (!TextUtils.isEmpty(titleText)) {
                //小标题字号
                val titleView = tv(context,titleText, tvHeight(context, rowCount).toFloat(),titleTextSize,rowCount)
                textBlock.addView(titleView)
            }
            if(!shouldTextVertical()) {
                textBlock.addView(bodyView)
            }
            // The block must be measured before the descriptors run, because they subtract its
            // measured height and width.
            premeasure(textBlock)
            val positionHeight = positions[0].measure(textBlock.measuredHeight.toFloat())
            val positionWidth = positions[1].measure(textBlock.measuredWidth.toFloat())

            textBlock.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                this.topMargin = positionHeight.toInt()
                this.marginStart = positionWidth.toInt()
            }

            val screenWidth = screenWidth(context)
            val decor = Decor.Builder(textBlock)
                .setPage(Page.pageRange(pageStart, pageEnd))
                .build()

            textBlock.translationX = (2*screenWidth).toFloat()
            sparkleMotion.animate(
                TranslationAnimation(Page.singlePage(pageStart), (2*screenWidth).toFloat(),
                    textBlock.translationY, 0f, textBlock.translationY,true),
                TranslationAnimation(Page.singlePage(pageEnd),  0f ,
                    textBlock.translationY, -(2*screenWidth).toFloat(), textBlock.translationY,true)
            ).on(decor)

        }
    }

    /**
     * Moves one block through a list of stops, each a [vertical, horizontal] descriptor pair,
     * using translation instead of margins. The title uses size 25 for both its view and its
     * height estimate.
     */
    class PathTextAction(val positions: List<Array<PositionDescriptor>>, pageStart: Int, pageEnd: Int, bodyText: String,
                        titleText: String, rowCount: Int)
        : TextAction(pageStart, pageEnd, bodyText, titleText, rowCount) {
        override fun action(context: Context, sparkleMotion: SparkleMotion) {
            val bodyView = tv(context, bodyText, tvHeight(context, rowCount).toFloat(), rowCount = rowCount)
            val textBlock = LinearLayout(context)
                textBlock.orientation = if(shouldTextVertical()) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
            if(shouldTextVertical()) {
                textBlock.addView(bodyView)
            }
            if (!TextUtils.isEmpty(titleText)) {
                //小标题字号
                val titleView = tv(context,
                    titleText, tvHeight(context, rowCount, 25).toFloat(),25, rowCount)
                textBlock.addView(titleView)
            }
            if(!shouldTextVertical()) {
                textBlock.addView(bodyView)
            }
            premeasure(textBlock)
            // One point per stop, with x taken from the horizontal descriptor and y from the
            // vertical one.
            val pointPositions = LinkedList<PointF>()
            for(position in positions){
                val positionHeight = position[0].measure(textBlock.measuredHeight.toFloat())
                val positionWidth = position[1].measure(textBlock.measuredWidth.toFloat())
                pointPositions.add(PointF(positionWidth, positionHeight))
            }

            val screenWidth = screenWidth(context)
            // Adds an entry point two screen widths right of the first stop and an exit point two
            // widths left of the last, at the same heights. With stops A and B, the path is A+2W,
            // A, B, B-2W.
            pointPositions.addFirst(PointF(pointPositions.first.x + 2 * screenWidth, pointPositions.first.y))
            pointPositions.addLast(PointF(pointPositions.last.x - 2 * screenWidth, pointPositions.last.y))

            // The range starts at pageStart - 1 because the first segment is animated on that
            // page.
            val decor = Decor.Builder(textBlock)
                .setPage(Page.pageRange(pageStart-1, pageEnd))
                .build()

            // The view starts at the off-screen entry point.
            textBlock.translationX = pointPositions.first.x
            textBlock.translationY = pointPositions.first.y

            val count = pointPositions.size - 1

            // Segment i moves from point i to point i+1 on page pageStart + i - 1. With two stops,
            // pages pageStart-1, pageStart and pageStart+1 carry the entry, the move between stops
            // and the exit.
            for(i in 0 until count){
                sparkleMotion.animate(
                    TranslationAnimation(Page.singlePage(pageStart+i-1),
                        pointPositions[i].x, pointPositions[i].y,
                        pointPositions[i+1].x, pointPositions[i+1].y,true)
                )
            }
            sparkleMotion.on(decor)
        }

    }

    /**
     * Turns screen-fraction rules into a pixel offset along one axis, given the block's size on
     * that axis.
     */
    abstract class PositionDescriptor(val context: Context){
        abstract fun measure(bodySize: Float): Float
        abstract fun apply(view: View)
    }

    /**
     * offsetPercent skips that fraction of the screen from the top, and restPercentForAlign takes
     * a fraction of what remains. TOP starts the block at the area's start, BOTTOM ends it at the
     * area's end and CENTER_VERTICAL centres it. TOP and other gravities ignore
     * restPercentForAlign.
     */
    class VerticalPositionDescriptor(context: Context, val offsetPercent: Float = 0f, val restPercentForAlign: Float = 1f,
                                    val gravity: Int = Gravity.CENTER_VERTICAL) : PositionDescriptor(context){
        /**
         * Example with height 2000, offset 0.5, rest 0.5 and block 200: the area runs from 1000 to
         * 1500, so TOP gives 1000, BOTTOM 1300 and CENTER_VERTICAL 1000 + (500 - 200) / 2 = 1150.
         */
        override fun measure(bodySize: Float): Float {
            val screenHeight = screenHeight(context)
            return when(gravity){
                Gravity.TOP -> offsetPercent * screenHeight
                Gravity.BOTTOM -> (offsetPercent + (1 - offsetPercent) * restPercentForAlign) * screenHeight - bodySize
                Gravity.CENTER_VERTICAL-> offsetPercent * screenHeight +
                        ((1 - offsetPercent) * restPercentForAlign * screenHeight - bodySize)/2
                else -> offsetPercent * screenHeight
            }
        }

        override fun apply(view: View) {

        }

    }

    /**
     * Works like the vertical descriptor across the width. offsetPercentOfWidth then shifts the
     * result by that fraction of the block's own width in every branch.
     */
    class HorizontalPositionDescriptor(context: Context, val offsetPercent: Float = 0f, val restPercentForAlign: Float = 1f,
                                      val gravity: Int = Gravity.CENTER_HORIZONTAL, val offsetPercentOfWidth: Float = 0f) : PositionDescriptor(context){
        /**
         * Example with width 1080, END, offset 0, rest 1, shift 0.6 and block 500: 1080 - 500 +
         * 300 = 880, so 60% of the block lies past the right edge.
         */
        override fun measure(bodySize: Float): Float {
            val screenWidth = screenWidth(context)
            return when(gravity) {
                Gravity.START -> offsetPercent * screenWidth + offsetPercentOfWidth * bodySize
                Gravity.END -> (offsetPercent + (1 - offsetPercent) * restPercentForAlign) * screenWidth - bodySize +
                        offsetPercentOfWidth * bodySize
                Gravity.CENTER_HORIZONTAL -> offsetPercent * screenWidth +
                        ((1 - offsetPercent) * restPercentForAlign * screenWidth - bodySize)/2 +
                        offsetPercentOfWidth * bodySize
                else -> offsetPercent * screenWidth +  offsetPercentOfWidth * bodySize
            }
        }

        override fun apply(view: View) {

        }

    }
}
