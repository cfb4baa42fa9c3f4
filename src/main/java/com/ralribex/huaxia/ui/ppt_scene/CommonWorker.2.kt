package com.ralribex.huaxia.ui.ppt_scene

import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.VideoView
import com.ralribex.huaxia.R
import com.ralribex.huaxia.data.model.PPTAnimationList
import com.ralribex.huaxia.data.model.PPTPicAnimation
import com.ralribex.huaxia.data.model.PPTTextAnimation
import com.ralribex.huaxia.data.model.ProvincePPTMap
import com.ralribex.huaxia.show
import com.ralribex.huaxia.ui.common.TitanVideoView
import com.ralribex.huaxia.utils.titleTextSize
import com.ralribex.huaxia.utils.urlOf
import com.ifttt.sparklemotion.Decor
import com.ifttt.sparklemotion.Page
import com.ifttt.sparklemotion.SparkleViewPagerLayout
import com.ifttt.sparklemotion.animations.TranslationAnimation
import timber.log.Timber

/**
 * Builds one province's slides from the rules in animationRules: path texts, pictures (built-in
 * ones first, then listed ones) and the six section title pages.
 */
open class CommonWorker(context: Context, provinceName: String, provincePPTMap: ProvincePPTMap,
                   sparkleMotionLayout: SparkleViewPagerLayout,
                   val animationRules: PPTAnimationList.Data)
    : SceneWorker(context, provinceName, provincePPTMap, sparkleMotionLayout),
        AnimationInterceptor, TextAnimationInterceptor {

    /**
     * These values are indexes into title_pages, so reordering them changes which section each
     * title page gets.
     */
    object TitleType {
        val Diyuan = 0
        val Lishi = 1
        val Wenhua = 2
        val Shiyi = 3
        val Shizhen = 4
        val Yinshi = 5
    }

    override fun fillSegments() {
        // Every title page adds its pageStart here, including any that are -1.
        segments.addAll(animationRules.title_pages.map { page -> page.pageStart })
    }

    override fun getCount() = animationRules.page_count

    override fun buildSlideTexts() {
        animationRules.text_list.forEach {animation ->
            if (interceptTextAnimation(animation)) {
                val textView = buildTextView(text(animation.textContentKey), text(animation.textTitleKey),
                        animation.textCountPerColumn)
                handleTextAnimation(animation, textView, buildTextDecor(animation, textView))
            } else {
                // Texts not intercepted move along their positions: one position uses a fixed
                // slot, several use a path.
                if (animation.position.size == 1) {
                    slideAction(animation)
                } else {
                    slidePathAction(animation)
                }
            }
        }
    }

    fun slideAction(it: PPTTextAnimation) {
        // A position is a two-digit code: the ones digit picks the vertical slot, the tens digit the horizontal one
        val position = it.position.first()
        val pageStart = it.pageStart
        val vertical = verticalPositionDescriper(position % 10, 0.45f)
        val horizontal = horizontalPositionDescriper(position / 10, 0.5f)
        val positions = listOf(arrayOf<SceneWorker.PositionDescriper>(vertical, horizontal))
        val content = text(it.textContentKey)
        // An empty title key gives an empty title without a text lookup.
        val title = if (it.textTitleKey.isEmpty()) "" else text(it.textTitleKey)
        // A single position covers pageStart up to pageStart + 1.
        registerText(PPTPathTextAction(positions, pageStart, pageStart + 1, content, title,
                it.textCountPerColumn, it, this))
    }

    fun slidePathAction(it: PPTTextAnimation) {
        val pageStart = it.pageStart
        // The ones digit goes into x and feeds the vertical slot, the tens digit into y and the
        // horizontal slot, matching slideAction; 23 gives vertical slot 3, horizontal slot 2.
        val points = it.position.map { position -> Point(position % 10, position / 10) }
        val pathAnim = points.map { point ->
            arrayOf<SceneWorker.PositionDescriper>(verticalPositionDescriper(point.x, 0.45f),
                    horizontalPositionDescriper(point.y, 0.5f))
        }
        // One page per position; three positions from page 10 end at 13.
        val lastPage = it.position.size + pageStart
        val content = text(it.textContentKey)
        val title = if (it.textTitleKey.isEmpty()) "" else text(it.textTitleKey)
        registerText(PPTPathTextAction(pathAnim, pageStart, lastPage, content, title,
                it.textCountPerColumn, it, this))
    }

    private fun buildTextView(bodyText: String, titleText: String = "", rowCount: Int = 9,
                              bodyFirst: Boolean = false): View {
        val textView = tv(context, bodyText, tvHeight(context, rowCount), textRowCount = rowCount)
        val linearLayout  = LinearLayout(context)
        // 0 and 1 are LinearLayout.HORIZONTAL and VERTICAL: vertical text puts columns side by
        // side, otherwise title and body are stacked.
        linearLayout.orientation = if (shouldTextVertical())  0 else 1
        // Exactly one of this branch and the later one adds the body, so it lands either before or
        // after the title.
        if (shouldTextVertical() || bodyFirst) {
            linearLayout.addView(textView)
        }
        if (!TextUtils.isEmpty(titleText)) {
            linearLayout.addView(tv(context, titleText, tvHeight(context, rowCount),
                    titleTextSize,  textRowCount = rowCount))
        }
        if (!shouldTextVertical() && !bodyFirst) {
            linearLayout.addView(textView)
        }
        // Only the body is measured, not the layout; UNSPECIFIED specs let it report its natural
        // size.
        premeasure(textView)
        return linearLayout
    }

    /**
     * The range starts one page before pageStart and spans one page per position; pageStart 5 with
     * two positions gives 4 to 6.
     */
    private fun buildTextDecor(it: PPTTextAnimation, view: View)
            = Decor.Builder(view)
            .setPage(Page.pageRange(it.pageStart - 1, it.pageStart + it.position.size - 1)).build()

    private fun premeasure(it: View) {
        it.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    }

    /**
     * Moves the view two screen widths left within the single page pageStart.
     */
    private fun slideOut(pageStart: Int, textView: View) =
            TranslationAnimation(Page.singlePage(pageStart),
                    textView.translationX, textView.translationY,
                    textView.translationX - 2 * screenWidth, textView.translationY, false)

     override fun buildImages() {
        Timber.i("animationRules.pic_list " + "${animationRules.pic_list.size}")
        // Built-in pictures are handled before those from pic_list.
        obtainLocalPicList(animationRules.id_name).map(this::handlePPTPicAnimation)
        animationRules.pic_list.forEach(this::handlePPTPicAnimation)
    }

    private fun obtainLocalPicList(idName: String): List<PPTPicAnimation> {
        val resultList: MutableList<PPTPicAnimation> = mutableListOf()
        // An unknown id_name gives an empty list, so only pictures from pic_list are built.
        when (idName) {
            "Heilongjiang" -> {
                resultList.add(PPTLocalPicAnimation(29, 1, 0.33f,
                        R.drawable.top_queto_red, "s1:1.7", listOf(PPTPicAnimation.Position
                (0, 0.1f, 5, 48f))))
                resultList.add(PPTLocalPicAnimation(30, 1, 0.33f,
                        R.drawable.bottom_queto_red, "s1:1.7",  listOf(PPTPicAnimation.Position
                (2, 0.1f, 6, 48f))))
            }
            "HongKong" -> {
                resultList.add(PPTLocalPicAnimation(22, 1, 0.33f,
                        R.drawable.top_queto_red, "s1:1.7", listOf(PPTPicAnimation.Position
                (0, 0.1f, 5, 60f))))
            }
            "Gansu" -> {
                resultList.add(PPTLocalPicAnimation(52, 1, 0.33f,
                        R.drawable.top_queto_red, "s1:1.7", listOf(PPTPicAnimation.Position
                (0, 0.1f, 5, 48f))))
                resultList.add(PPTLocalPicAnimation(52, 1, 0.33f,
                        R.drawable.bottom_queto_red, "s1:1.7",  listOf(PPTPicAnimation.Position
                (2, 0.1f, 6, 48f))))
            }
            "Chongqing" -> {
                resultList.add(PPTLocalPicAnimation(46, 1, 0.33f,
                        R.drawable.top_queto_red, "s1:1.7", listOf(PPTPicAnimation.Position
                (0, 0.1f, 5, 48f))))
                resultList.add(PPTLocalPicAnimation(46, 1, 0.33f,
                        R.drawable.bottom_queto_red, "s1:1.7",  listOf(PPTPicAnimation.Position
                (2, 0.1f, 6, 48f))))
            }
            "Sichuan" -> {
                resultList.add(PPTLocalPicAnimation(30, 1, 0.33f,
                        R.drawable.top_queto_red, "s1:1.7", listOf(PPTPicAnimation.Position
                (0, 0.1f, 5, 48f))))
            }
        }

        return resultList
    }

    private fun handlePPTPicAnimation(it: PPTPicAnimation) {
        val buildView = buildView(it)
        val buildDecor = buildDecor(it, buildView)
        if (shouldInterceptAnimation(it)) {
            onCustomAnimation(it, buildDecor, buildView)
        } else {
            onAnimation(it, buildDecor, buildView)
        }
    }

    override fun buildTitlePages() {
        // Assumes title_pages has at least six entries, one per TitleType in the same order; a
        // shorter list throws IndexOutOfBoundsException.
        0.until(6).forEach {
            val titlePage = animationRules.title_pages[it]
            // A pageStart of -1 marks a section this province lacks, so it gets neither a picture
            // nor a title.
            if (titlePage.pageStart != -1) {
                buildTitlePagePic(titlePage.pageStart, it)
                buildTitlePageText(animationRules.text_prefix, it, titlePage)
            }
        }
    }

    open fun buildTitlePageText(textPrefix: String, type: Int, page: PPTAnimationList.TitlePage) {
        // The key is section plus "_" plus the prefix, e.g. Lishi with "hubei" gives
        // "lishi_hubei", and the large variant "lishi_hubei_big"; Yinshi with "hubei" gives
        // "yishi_hubei".
        val prefix = when (type) {
            TitleType.Diyuan -> "diyuan"
            TitleType.Lishi -> "lishi"
            TitleType.Wenhua -> "wenhua"
            TitleType.Shizhen -> "shizhen"
            TitleType.Shiyi -> "shiyi"
            TitleType.Yinshi -> {
                if (textPrefix == "hubei") {
                    "yishi"
                } else {
                    "yinshi"
                }
            }
            else -> "diyuan"
        } + "_" + fixTitlePrefix(type, textPrefix)

        pathAction(page.pageStart, page.position, page.textCount, prefix, prefix + "_big")
    }

    /**
     * Only the Wenhua section of "guizhou" uses "guizhuo"; every other section keeps the prefix as
     * given.
     */
    private fun fixTitlePrefix(type: Int, textPrefix: String) =
            if (type == TitleType.Wenhua && textPrefix == "guizhou") {
                "guizhuo"
            } else {
                textPrefix
            }

    open fun buildTitlePagePic(page: Int, type: Int) {
        val resId = when (type) {
            TitleType.Diyuan -> R.drawable.part_diyuan
            TitleType.Lishi -> R.drawable.part_lishi
            TitleType.Wenhua -> R.drawable.part_wenhua
            TitleType.Shizhen -> R.drawable.part_shizhen
            TitleType.Shiyi -> R.drawable.part_shiyi
            TitleType.Yinshi -> R.drawable.part_yinshi
            else -> R.drawable.part_diyuan
        }

        // A title picture spans one page at 0.26 of screen width.
        val animation = PPTLocalPicAnimation(page, 1,
                0.26f, resId, "s1",
                listOf(PPTPicAnimation.Position(0, 0.11f, 1, 0f)))
        val buildView = buildView(animation)
        val buildDecor = buildDecor(animation, buildView)

        onAnimation(animation, buildDecor, buildView)
    }

    private fun buildDecor(it: PPTPicAnimation, buildView: View?)
            : Decor {

        // A range starting one page early would begin at -1 on page 0, so page 0 gets a single
        // page; otherwise pageStart 3 with pageCount 2 gives the range 2 to 4.
        val decor = if (it.pageStart == 0) {
            Decor.Builder(buildView)
                    .setPage(Page.singlePage(it.pageStart)).build()
        } else {
            Decor.Builder(buildView)
                    .setPage(Page.pageRange(it.pageStart - 1, it.pageStart + it.pageCount - 1)).build()
        }
        return decor
    }

    private fun buildView(it: PPTPicAnimation): View {
        val imageView = when (it) {
            is PPTLocalPicAnimation -> {
                // Width is a fraction of screen width; 0.33 on a 1080 px screen gives 356 px after
                // truncation.
                iv(it.pageStart, it.pageStart + it.pageCount, it.resId,
                        (it.width * screenWidth).toInt())
            }
            else -> {
                // Only "gansu_36" becomes a video; every other picture is an image.
                if (it.id == "gansu_36") {
                    buildVideoView2(it, (it.width * screenWidth).toInt())
                } else {
                    iv(it.pageStart, it.pageStart + it.pageCount, buildPicName(it.picName),
                        (it.width * screenWidth).toInt())
                }
            }
        }
        return imageView
    }

    private fun buildVideoView2(it: PPTPicAnimation, w: Int): View {
        var width = w
        // A width of zero means fill the parent.
        if (width == 0) {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        var height = if (width == 0) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            heightOf(it, width)
        }
        val videoView = TitanVideoView(context, width, height)
        videoView.setPlayBtnResource(R.drawable.ic_video_play)
        videoView.previewUrl = urlOf(context, provinceName, buildPicName(it.picName))
        videoView.setVideo(Uri.parse("http://cdn.media.example/o_1bk3h4m72fp1jd1skb15c2budg-3.mp4"))
        return videoView
    }

    private fun buildVideoView(it: PPTPicAnimation, w: Int): View {
        val videoView = VideoView(context)
        var width = w
        if (width == 0) {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        if (width != 0) {
            heightOf(it, width)
        }
        val layoutParams = FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        videoView.layoutParams =  layoutParams

        videoView.setVideoURI(Uri.parse("http://cdn.media.example/o_1bk3h4m72fp1jd1skb15c2budg-3.mp4"))
        videoView.setMediaController(MediaController(context))
        val previewView = iv(buildPicName(it.picName), (it.width * screenWidth).toInt())
        val frameLayout = FrameLayout(context)
        frameLayout.layoutParams = layoutParams
        frameLayout.addView(videoView)
        // The preview is added after the video so it is drawn on top until tapped.
        frameLayout.addView(previewView)
        // The video stays hidden until the preview is tapped.
        videoView.show(false)
        // Tapping the preview image swaps it for the video and starts playback
        previewView.setOnClickListener {
            previewView.show(false)
            videoView.show(true)
            videoView.start()
        }
        return frameLayout
    }

    class PPTPathTextAction(
            positions: List<Array<PositionDescriper>>, page: Int,
            lastAction: Int, title: String,
            content: String, private val height: Int,
            private val animation: PPTTextAnimation,
            private val interceptor: CommonWorker)
        : PathTextAction(positions, page, lastAction, title, content, textTitleSize, gap = 27) {

        /**
         * Counts how many times this action has animated in.
         */
        private var index = 0

        override fun onConfigDecorBuilder(decorBuilder: Decor.Builder) {
                // Both callers pass textCountPerColumn as height.
                decorBuilder.setHeight(height)
        }

        override fun onAnimationIn(activity: SparkleMotionActivityInterface?, view: View) {
            super.onAnimationIn(activity, view)
            // The title callback fires only on the first entry; the text callback fires on every
            // entry.
            if (index == 0) {
                interceptor.onTitlePPTAnimationIn(activity, index, animation, view)

            }
            interceptor.onTextPPTAnimationIn(activity, index, animation, view)
            index++
        }

        override fun onAnimationOut(activity: SparkleMotionActivityInterface?, view: View) {
            super.onAnimationOut(activity, view)
        }

        override fun showTitle(title: String) {
            super.showTitle(title)
        }
    }

}
