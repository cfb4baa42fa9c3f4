/*
 * Builds a province's slide scene from its animation rules: every picture, text block and title
 * page becomes a view in a SparkleMotion Decor spanning its pages, moved by translation, alpha,
 * scale, rotation and clip animations each tied to one page. Pictures are dispatched on the part
 * of animType before the first colon; later parts are numeric parameters. xOf and yOf turn gravity
 * and margin pairs into pixels against the screen and the picture's scaled height. Builders queue
 * animations with animate and end with on, whose extension form runs beforeApply first so
 * id-specific tweaks join the same batch.
 */
package com.ralribex.huaxia.ui.ppt_scene

import android.view.View
import com.ralribex.huaxia.data.model.PPTPicAnimation
import com.ralribex.huaxia.data.model.PPTTextAnimation
import com.ifttt.sparklemotion.Decor
import com.ifttt.sparklemotion.SparkleMotion
import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.VideoView
import com.ralribex.huaxia.R
import com.ralribex.huaxia.data.model.PPTAnimationList
import com.ralribex.huaxia.data.model.ProvincePPTMap
import com.ralribex.huaxia.show
import com.ralribex.huaxia.ui.common.TitanVideoView
import com.ralribex.huaxia.utils.titleTextSize
import com.ralribex.huaxia.utils.urlOf
import com.ifttt.sparklemotion.Page
import com.ifttt.sparklemotion.SparkleViewPagerLayout
import com.ifttt.sparklemotion.animations.TranslationAnimation
import timber.log.Timber
import com.ralribex.huaxia.ui.common.ClipAnimation
import com.ralribex.huaxia.ui.common.RoundClipAnimation
import com.ifttt.sparklemotion.Animation
import com.ifttt.sparklemotion.animations.AlphaAnimation
import com.ifttt.sparklemotion.animations.RotationAnimation
import com.ifttt.sparklemotion.animations.ScaleAnimation
import com.ralribex.huaxia.toFloat
import com.ralribex.huaxia.toInt
import android.view.Gravity
import android.widget.ImageView
import java.io.File
import com.ralribex.huaxia.ui.common.clip
import android.graphics.PointF
import com.ralribex.huaxia.common.screenWidth
import java.util.LinkedList

/**
 * Runs the interceptor before on(decor), so any animations beforeApply queues on this
 * SparkleMotion are bound to the same decor as the ones the caller queued.
 */
fun SparkleMotion.on(
    animation: PPTPicAnimation,
    decor: Decor,
    view: View,
    animationInterceptor: AnimationInterceptor
) {
    animationInterceptor.beforeApply(animation, this, decor, view)
    on(decor)
}

/**
 * Text counterpart of the picture overload: TextAnimationInterceptor.beforeApply runs first, then
 * the decor is bound.
 */
fun SparkleMotion.on(
    animation: PPTTextAnimation,
    decor: Decor,
    view: View,
    animationInterceptor: TextAnimationInterceptor
) {
    animationInterceptor.beforeApply(animation, this, decor, view)
    on(decor)
}

/**
 * Acts as its own picture and text interceptor, so every on call made here passes this and reaches
 * the beforeApply overrides below. animationRules supplies the page count, title pages, text list,
 * picture list and the province's id_name and text_prefix.
 */
open class CommonWorker(context: Context, provinceName: String, provincePPTMap: ProvincePPTMap,
                   sparkleMotionLayout: SparkleViewPagerLayout,
                   val animationRules: PPTAnimationList.Data)
    : SceneWorker(context, provinceName, provincePPTMap, sparkleMotionLayout),
        AnimationInterceptor, TextAnimationInterceptor {

    /**
     * Codes 0 to 5 double as indexes into animationRules.title_pages, because buildTitlePages
     * passes the loop index as the type.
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
        // Each title page's pageStart becomes a segment; PPTSceneFragment adds one to each when
        // building its progress bar, whose segments count from 1.
        segments.addAll(animationRules.title_pages.map { page -> page.pageStart })
    }

    /**
     * The page count comes straight from the rules, not from the views that were built.
     */
    override fun getCount() = animationRules.page_count

    override fun buildSlideTexts() {
        // Texts whose id interceptTextAnimation accepts are built and animated here at once; all
        // others become PPTPathTextAction objects handed to registerText.
        animationRules.text_list.forEach {animation ->
            if (interceptTextAnimation(animation)) {
                val textView = buildTextView(text(animation.textContentKey), text(animation.textTitleKey),
                        animation.textCountPerColumn)
                handleTextAnimation(animation, textView, buildTextDecor(animation, textView))
            } else {
                // A single position gives a slide in and out around one spot; more positions make
                // the text walk from spot to spot, one page per step.
                if (animation.position.size == 1) {
                    slideAction(animation)
                } else {
                    slidePathAction(animation)
                }
            }
        }
    }

    fun slideAction(animation: PPTTextAnimation) {
        // A position is a two-digit code: the ones digit picks the vertical slot, the tens digit the horizontal one
        val position = animation.position.first()
        val pageStart = animation.pageStart
        // Example: position 21 gives vertical slot 1 and horizontal slot 2.
        val vertical = verticalPositionDescriptor(position % 10, 0.45f)
        val horizontal = horizontalPositionDescriptor(position / 10, 0.5f)
        val positions = listOf(arrayOf<SceneWorker.PositionDescriptor>(vertical, horizontal))
        val content = text(animation.textContentKey)
        // An empty title key yields an empty title, and the text action then adds no title view.
        val title = if (animation.textTitleKey.isEmpty()) "" else text(animation.textTitleKey)
        // pageEnd is pageStart + 1, so PPTPathTextAction builds three points (off-screen right,
        // the spot, off-screen left) and two slides, on pages pageStart - 1 and pageStart.
        registerText(PPTPathTextAction(positions, pageStart, pageStart + 1, content, title,
                animation.textCountPerColumn, animation, this))
    }

    fun slidePathAction(animation: PPTTextAnimation) {
        val pageStart = animation.pageStart
        // Each code splits the same way as in slideAction: Point.x holds the ones digit (vertical
        // slot) and Point.y the tens digit (horizontal slot), so 13 becomes Point(3, 1).
        val points = animation.position.map { position -> Point(position % 10, position / 10) }
        val positions = points.map { point ->
            arrayOf<SceneWorker.PositionDescriptor>(verticalPositionDescriptor(point.x, 0.45f),
                    horizontalPositionDescriptor(point.y, 0.5f))
        }
        // Example: pageStart 10 with three positions gives lastPage 13, so the decor spans pages 9
        // to 13 and the five points make four slides on pages 9 to 12.
        val lastPage = animation.position.size + pageStart
        val content = text(animation.textContentKey)
        val title = if (animation.textTitleKey.isEmpty()) "" else text(animation.textTitleKey)
        registerText(PPTPathTextAction(positions, pageStart, lastPage, content, title,
                animation.textCountPerColumn, animation, this))
    }

    /**
     * Stacks the body and optional title in a LinearLayout. With vertical text they sit side by
     * side with the body first; otherwise the title sits above the body unless bodyFirst is set.
     */
    private fun buildTextView(bodyText: String, titleText: String = "", rowCount: Int = 9,
                              bodyFirst: Boolean = false): View {
        val textView = tv(context, bodyText, tvHeight(context, rowCount).toFloat(), rowCount = rowCount)
        val linearLayout  = LinearLayout(context)
        // Vertical text puts columns side by side, otherwise title and body are stacked.
        linearLayout.orientation = if (shouldTextVertical()) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        if (shouldTextVertical() || bodyFirst) {
            linearLayout.addView(textView)
        }
        if (!TextUtils.isEmpty(titleText)) {
            linearLayout.addView(tv(context, titleText, tvHeight(context, rowCount).toFloat(),
                    titleTextSize,  rowCount = rowCount))
        }
        if (!shouldTextVertical() && !bodyFirst) {
            linearLayout.addView(textView)
        }
        // Only the body view is measured here; handleTextAnimation measures the whole layout again
        // before it places it.
        premeasure(textView)
        return linearLayout
    }

    /**
     * Spans one page before pageStart through one page per position; a single position at page 8
     * gives pages 7 to 8.
     */
    private fun buildTextDecor(animation: PPTTextAnimation, view: View)
            = Decor.Builder(view)
            .setPage(Page.pageRange(animation.pageStart - 1, animation.pageStart + animation.position.size - 1)).build()

    /**
     * Measures with UNSPECIFIED specs so measuredWidth and measuredHeight hold the view's natural
     * size before any layout pass.
     */
    private fun premeasure(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    }

    /**
     * Reads the view's translation when called, so the caller must set translationX and
     * translationY first; the end point is two screen widths to the left on the same row.
     */
    private fun slideOut(pageStart: Int, textView: View) =
            TranslationAnimation(Page.singlePage(pageStart),
                    textView.translationX, textView.translationY,
                    textView.translationX - 2 * screenWidth, textView.translationY, false)

     /**
      * Local quote pictures are handled before the rules' picture list, so their decors are
      * registered first.
      */
     override fun buildImages() {
        Timber.i("animationRules.pic_list " + "${animationRules.pic_list.size}")
        obtainLocalPicList(animationRules.id_name).forEach(this::handlePPTPicAnimation)
        animationRules.pic_list.forEach(this::handlePPTPicAnimation)
    }

    /**
     * Adds fixed quote pictures for a few provinces, chosen by id_name; any other name gives an
     * empty list. Each one uses animType s1:1.7 (range factor 1.7) and a width of 0.33 of the
     * screen.
     */
    private fun obtainLocalPicList(idName: String): List<PPTPicAnimation> {
        val resultList: MutableList<PPTPicAnimation> = mutableListOf()
        when (idName) {
            "Heilongjiang" -> {
                // The top quote sits at the bottom of the upper half (yGravity 5) at the left
                // edge. The bottom quote (next entry) sits at the top of the lower half (yGravity
                // 6) measured from the right edge. Both are 48 margin units from the middle line.
                resultList.add(PPTLocalPicAnimation(29, 1, 0.33f,
                        R.drawable.top_queto_red, "s1:1.7", listOf(PPTPicAnimation.Position
                (0, 0.1f, 5, 48f))))
                resultList.add(PPTLocalPicAnimation(30, 1, 0.33f,
                        R.drawable.bottom_queto_red, "s1:1.7",  listOf(PPTPicAnimation.Position
                (2, 0.1f, 6, 48f))))
            }
            "HongKong" -> {
                // HongKong gets only the top quote, with a larger margin of 60.
                resultList.add(PPTLocalPicAnimation(22, 1, 0.33f,
                        R.drawable.top_queto_red, "s1:1.7", listOf(PPTPicAnimation.Position
                (0, 0.1f, 5, 60f))))
            }
            "Gansu" -> {
                // Both Gansu quotes share page 52, so they appear on the same slide.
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

    /**
     * Every picture gets its view and decor before the animation is chosen; ids accepted by
     * shouldInterceptAnimation skip the animType dispatch entirely.
     */
    private fun handlePPTPicAnimation(animation: PPTPicAnimation) {
        val view = buildView(animation)
        val decor = buildDecor(animation, view)
        if (shouldInterceptAnimation(animation)) {
            onCustomAnimation(animation, decor, view)
        } else {
            onAnimation(animation, decor, view)
        }
    }

    override fun buildTitlePages() {
        // Walks the six title types in order, so title_pages needs at least six entries or the
        // indexing throws. A pageStart of -1 is skipped and gets neither picture nor text.
        0.until(6).forEach {
            val titlePage = animationRules.title_pages[it]
            if (titlePage.pageStart != -1) {
                buildTitlePagePic(titlePage.pageStart, it)
                buildTitlePageText(animationRules.text_prefix, it, titlePage)
            }
        }
    }

    open fun buildTitlePageText(textPrefix: String, type: Int, page: PPTAnimationList.TitlePage) {
        // The key is the section name, an underscore and the prefix. For example, type 1 with
        // prefix henan gives lishi_henan, and the title key adds _big to that.
        val textKey = when (type) {
            TitleType.Diyuan -> "diyuan"
            TitleType.Lishi -> "lishi"
            TitleType.Wenhua -> "wenhua"
            TitleType.Shizhen -> "shizhen"
            TitleType.Shiyi -> "shiyi"
            TitleType.Yinshi -> {
                // For hubei the food section uses key yishi instead of yinshi.
                if (textPrefix == "hubei") {
                    "yishi"
                } else {
                    "yinshi"
                }
            }
            else -> "diyuan"
        } + "_" + fixTitlePrefix(type, textPrefix)

        // Both keys go to pathAction together with the title page's start, position and text
        // count.
        pathAction(page.pageStart, page.position, page.textCount, textKey, textKey + "_big")
    }

    /**
     * Only Wenhua with prefix guizhou swaps the prefix, to guizhuo; every other pair keeps
     * textPrefix as given.
     */
    private fun fixTitlePrefix(type: Int, textPrefix: String) =
            if (type == TitleType.Wenhua && textPrefix == "guizhou") {
                "guizhuo"
            } else {
                textPrefix
            }

    /**
     * Puts the section's badge on the title page as a local picture 0.26 screen widths wide. It
     * sits at the left with margin 0.11, is centred vertically and moves with plain s1.
     */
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

        val animation = PPTLocalPicAnimation(page, 1,
                0.26f, resId, "s1",
                listOf(PPTPicAnimation.Position(0, 0.11f, 1, 0f)))
        val view = buildView(animation)
        val decor = buildDecor(animation, view)

        // Calls onAnimation directly, so shouldInterceptAnimation is never consulted. beforeApply
        // still runs but matches nothing, because local pictures carry id -1.
        onAnimation(animation, decor, view)
    }

    /**
     * Pictures on page 0 are bound to that page only, since no page comes before it. Otherwise the
     * range starts one page early so the in animation has a page to run on. Example: pageStart 5,
     * pageCount 2 gives pages 4 to 6.
     */
    private fun buildDecor(animation: PPTPicAnimation, view: View?)
            : Decor {

        return if (animation.pageStart == 0) {
            Decor.Builder(view)
                    .setPage(Page.singlePage(animation.pageStart)).build()
        } else {
            Decor.Builder(view)
                    .setPage(Page.pageRange(animation.pageStart - 1, animation.pageStart + animation.pageCount - 1)).build()
        }
    }

    /**
     * Local pictures load their drawable resource, remote ones the resolved file name, and
     * gansu_36 becomes a TitanVideoView. Width is the fraction times the screen width, e.g. 0.33
     * on 1080 px gives 356.
     */
    private fun buildView(animation: PPTPicAnimation): View {
        return when (animation) {
            is PPTLocalPicAnimation -> {
                iv(animation.pageStart, animation.pageStart + animation.pageCount, animation.resId,
                        (animation.width * screenWidth).toInt())
            }
            else -> {
                // gansu_36 is the only remote id that becomes a video view; the gansu_36 case in
                // beforeApply casts the view to TitanVideoView on that basis.
                if (animation.id == "gansu_36") {
                    buildTitanVideoView(animation, (animation.width * screenWidth).toInt())
                } else {
                    iv(animation.pageStart, animation.pageStart + animation.pageCount, buildPicName(animation.picName),
                        (animation.width * screenWidth).toInt())
                }
            }
        }
    }

    private fun buildTitanVideoView(animation: PPTPicAnimation, w: Int): View {
        var width = w
        // A zero width becomes MATCH_PARENT before the height is taken.
        if (width == 0) {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        var height = if (width == 0) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            heightOf(animation, width)
        }
        val videoView = TitanVideoView(context, width, height)
        videoView.setPlayBtnResource(R.drawable.ic_video_play)
        // The preview image is the same resolved picture name that still pictures use.
        videoView.setPreviewUrl(urlOf(context, provinceName, buildPicName(animation.picName)))
        videoView.setVideo(Uri.parse("http://cdn.media.example/o_1bk3h4m72fp1jd1skb15c2budg-3.mp4"))
        return videoView
    }

    private fun buildVideoView(animation: PPTPicAnimation, w: Int): View {
        val videoView = VideoView(context)
        var width = w
        if (width == 0) {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        if (width != 0) {
            heightOf(animation, width)
        }
        val layoutParams = FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        videoView.layoutParams =  layoutParams

        videoView.setVideoURI(Uri.parse("http://cdn.media.example/o_1bk3h4m72fp1jd1skb15c2budg-3.mp4"))
        videoView.setMediaController(MediaController(context))
        val previewView = iv(buildPicName(animation.picName), (animation.width * screenWidth).toInt())
        val frameLayout = FrameLayout(context)
        frameLayout.layoutParams = layoutParams
        frameLayout.addView(videoView)
        frameLayout.addView(previewView)
        videoView.show(false)
        // Tapping the preview image swaps it for the video and starts playback
        previewView.setOnClickListener {
            previewView.show(false)
            videoView.show(true)
            videoView.start()
        }
        return frameLayout
    }

    // The dispatch of page animations by type code, and the builders that create in, out, scale,
    // alpha, rotate and clip animations for a page.
    private fun onAnimation(
        animation: PPTPicAnimation,
        decor: Decor,
        view: View
    ) {
        // Only the part before the first colon picks the handler; each handler reads the rest of
        // animType as parameters, so s1:1.7 runs onS1Anim with range factor 1.7. An unknown code
        // makes no on call for this decor.
        when (animation.animType.split(":")[0]) {
            "a1" -> {
                onA1Anim(animation, decor, view)
            }
            "a2" -> {
                onA2Anim(animation, decor, view)
            }
            "a3" -> {
                onA3Anim(animation, decor, view)
            }
            "a4" -> {
                onA4Anim(animation, decor, view)
            }
            "s1" -> {
                onS1Anim(animation, decor, view)
            }
            "s2" -> {
                onS2Anim(animation, decor, view)
            }
            "s3" -> {
                onS3Anim(animation, decor, view)
            }
            "s4" -> {
                onS4Anim(animation, decor, view)
            }
            "s5" -> {
                onS5Anim(animation, decor, view)
            }

            "v1" -> {
                onV1Anim(animation, decor, view)
            }
            "v2" -> {
                onV2Anim(animation, decor, view)
            }
            "v3" -> {
                onV3Anim(animation, decor, view)
            }
            "t1" -> {
                onT1Anim(animation, decor, view)
            }
            "t2" -> {
                onT2Anim(animation, decor, view)
            }
            "b2" -> {
                onB2Anim(animation, decor, view)
            }

            "b1" -> {
                // A b1 picture on page 0 has no earlier page to slide in on, so it only slides out
                // during page 0.
                if (animation.pageStart != 0) {
                    onB1Anim(animation, decor, view)
                } else {
                    onFirstPage(animation, decor, view)
                }

            }

            "rf" -> {
                onRFAnim(animation, decor, view)
            }

            "io" -> {
                onIOAnim(animation, decor, view)
            }
            "g1" -> {
                onG1Anim(animation, decor, view)
            }
            "c1" -> {
                onC1Anim(animation, decor, view)
            }

            //用户定义的动画:
            "u" -> {
                // u hands off to onUserAnim, which is empty here and open for a subclass; without
                // an override, u pictures get no animation.
                onUserAnim(animation, decor, view)
            }
            "s"->{
                onSAnim(animation,decor,view)
            }
        }
    }

    /**
     * Maps an in code to a builder on the given page: t and b slide, a fades, c uses
     * RoundClipAnimation, and ct, cb, cl and cr clip from one side. Any other code gives null.
     */
    private fun obtainInAnimation(
        page: Int,
        type: String,
        width: Int,
        height: Int
    ) = when (type) {
        "t" -> {
            topIn(page, width, height)
        }
        "b" -> {
            bottomIn(page, width, height)
        }
        "a" -> {
            alphaIn(page)
        }
        "ct" -> {
            clipTopIn(page)
        }
        "cb" -> {
            clipBottomIn(page)
        }
        "cl" -> {
            clipLeftIn(page)
        }
        "cr" -> {
            clipRightIn(page)
        }
        "c" -> {
            clipIn(page)
        }
        else -> null
    }

    /**
     * Centred horizontally. It slides from fully above the screen (y = -height) down to the top
     * edge. Example: width 540 on 1080 px gives x 270.
     */
    private fun topIn(page: Int, width: Int, height: Int): Animation {
        val x = (screenWidth - width) / 2
        return TranslationAnimation(
            Page.singlePage(page),
            x.toFloat(),
            (-height).toFloat(),
            x.toFloat(),
            0f,
            true
        )
    }

    private fun topOut(page: Int, width: Int, height: Int): Animation {
        val x = (screenWidth - width) / 2
        return TranslationAnimation(
            Page.singlePage(page),
            x.toFloat(),
            0f,
            x.toFloat(),
            (-height).toFloat(),
            true
        )
    }

    /**
     * Slides up from just below the screen to rest on the bottom edge, at y = screenHeight -
     * height.
     */
    private fun bottomIn(page: Int, width: Int, height: Int): Animation {
        val x = (screenWidth - width) / 2
        return TranslationAnimation(
            Page.singlePage(page),
            x.toFloat(),
            screenHeight.toFloat(),
            x.toFloat(),
            (screenHeight - height).toFloat(),
            true
        )
    }

    private fun bottomOut(page: Int, width: Int, height: Int): Animation {
        val x = (screenWidth - width) / 2
        return TranslationAnimation(
            Page.singlePage(page),
            x.toFloat(),
            (screenHeight - height).toFloat(),
            x.toFloat(),
            screenHeight.toFloat(),
            true
        )
    }

    // clip direction: 0 left, 1 top, 2 right, 3 bottom
    private fun clipLeftIn(
        page: Int
    ) = ClipAnimation(Page.singlePage(page), 0, false)

    /**
     * In and out variants differ only in the boolean passed to ClipAnimation: false for the In
     * builders, true for the Out ones.
     */
    private fun clipTopIn(
        page: Int
    ) = ClipAnimation(Page.singlePage(page), 1, false)

    private fun clipTopOut(
        page: Int
    ) = ClipAnimation(Page.singlePage(page), 1, true)

    private fun clipBottomIn(
        page: Int
    ) = ClipAnimation(Page.singlePage(page), 3, false)

    private fun clipBottomOut(
        page: Int
    ) = ClipAnimation(Page.singlePage(page), 3, true)


    private fun clipLeftOut(
        page: Int
    ) = ClipAnimation(Page.singlePage(page), 0, true)

    /**
     * Only the right clip-in takes start and end values, so a reveal can be split over pages, as
     * xizang_25 does with 0 to 0.5 and then 0.5 to 1.
     */
    private fun clipRightIn(
        page: Int, startScale: Float = 0f, endScale: Float = 1f
    ) = ClipAnimation(
        Page.singlePage(page),
        2, false, startScale, endScale
    )

    /**
     * Out counterpart of obtainInAnimation. It has no ct or cb code, so those return null here.
     */
    private fun obtainOutAnimation(
        page: Int,
        type: String,
        width: Int,
        height: Int
    ) = when (type) {
        "t" -> {
            topOut(page, width, height)
        }
        "cl" -> {
            clipLeftOut(page)
        }
        "cr" -> {
            clipRightOut(page)
        }
        "b" -> {
            bottomOut(page, width, height)
        }
        "a" -> {
            alphaOut(page)
        }
        "c" -> {
            clipOut(page)
        }
        else -> null
    }

    private fun clipRightOut(
        page: Int
    ) = ClipAnimation(Page.singlePage(page), 2, true)

    /**
     * 根据不同的动画类型创建不同的动画集合
     */
    private fun onIOAnim(
        animation: PPTPicAnimation,
        decor: Decor,
        view: View
    ) {
        // The second parameter must hold an in code and an out code separated by a comma, e.g.
        // "t,a". Without the comma, inOutTypes[1] throws.
        val inOutTypes = getParams(animation.animType)[1].split(",")
        val inType = inOutTypes[0]
        val outType = inOutTypes[1]
        // animation.width is a fraction of the screen width: 0.5 on a 1080 px screen gives 540.
        val width = (animation.width * screenWidth).toInt()
        val height = heightOf(animation, width)
        // The in animation runs on the page before pageStart and the out animation on the last
        // page the picture covers; pageStart 4 with pageCount 2 gives pages 3 and 5.
        val inAnimation: Animation? = obtainInAnimation(animation.pageStart - 1, inType, width, height)

        val outAnimation = obtainOutAnimation(
            animation.pageStart + animation.pageCount - 1,
            outType, width, height
        )
        // Without positions the view keeps its default translation; otherwise only the first
        // position is used.
        if (animation.positions.isNotEmpty()) {
            val x = xOf(animation)
            val y = yOf(animation)
            view.setTranslationX(x.toFloat())
            view.setTranslationY(y.toFloat())
        }


        sparkleMotion.animate(inAnimation,outAnimation).on(animation, decor, view, this)
    }

    /**
     * Slides a picture, scaled to a share of the screen height, in from beyond the right edge to a
     * stop point on page pageStart - 1, then on to x 0 on pageStart, fading in and out on those
     * pages. The parameters after the colon are heightRate (default 1) and offsetRate (default 0).
     */
    private fun onRFAnim(
        animation: PPTPicAnimation,
        decor: Decor,
        view: View
    ) {
        val heightRate = getFloatParam(animation.animType, 1, 1f)
        val offsetRate = getFloatParam(animation.animType, 2, 0f)
        val targetHeight = screenHeight * heightRate
        val picHeight = heightOf(buildPicName(animation.picName), screenWidth)
        // Example: screenHeight 1920 with heightRate 0.5, and a picture 1200 px tall at full
        // width, give targetHeight 960 and scale 0.8, so scaledWidth is 864 on a 1080 px screen.
        val scale = targetHeight / picHeight
        val scaledWidth = screenWidth * scale
        view.translationY = (screenHeight - picHeight) / 2f
        // Places the picture half its scaled width past the right edge: 1080 + 432 = 1512 in the
        // example.
        view.translationX = screenWidth + scaledWidth / 2
        view.scaleY = scale
        view.scaleX = scale
        // x where the picture stops after sliding in from the right
        val stopX = (screenWidth - scaledWidth / 2.5 - offsetRate * screenWidth).toFloat()
        // With offsetRate 0 the example stops at 1080 - 864 / 2.5 = 734.4; offsetRate moves that
        // stop left by its share of the screen width.
        sparkleMotion.animate(
            alphaIn(animation.pageStart - 1),
            TranslationAnimation(
                Page.singlePage(animation.pageStart - 1),
                view.translationX,
                view.translationY,
                stopX,
                view.translationY,
                true
            ),
            TranslationAnimation(
                Page.singlePage(animation.pageStart),
                stopX,
                view.translationY,
                0f,
                view.translationY,
                true
            ),
            alphaOut(animation.pageStart)
        )
        // Uses the plain on, so beforeApply is not run for rf pictures.
        sparkleMotion.on(decor)
    }

    /**
     * Places the picture at its first position. On the page before pageStart it fades to the alpha
     * in the second parameter (default 1) while a round clip opens, and on its last page both
     * reverse.
     */
    private fun onC1Anim(
        animation: PPTPicAnimation,
        decor: Decor,
        view: View
    ) {
        view.setTranslationX(xOf(animation).toFloat())
        view.setTranslationY(yOf(animation).toFloat())
        val alpha = getFloatParam(animation.animType, 1,1f)

        sparkleMotion.animate(
            alphaIn(animation.pageStart - 1, alpha),
            alphaOut(animation.pageStart + animation.pageCount - 1, alpha),
            clipIn(animation.pageStart-1), clipOut(animation.pageStart+animation.pageCount - 1)
        ).on(animation, decor, view, this)
    }

    /**
     * Scale builders set both axes to the same values; scaleIn grows from 0 and scaleOut shrinks
     * to 0.
     */
    private fun scaleIn(page: Int, to: Float = 1f) = scale(page, 0f, to)

    private fun scaleOut(page: Int, from: Float = 1f) = scale(page, from, 0f)

    private fun scale(page: Int, from: Float = 0f, to: Float = 1f) = ScaleAnimation(
        Page.singlePage(page),
        from, from, to, to
    )

    /**
     * alphaIn and alphaOut default to full opacity; the alpha argument caps the visible level, so
     * 0.4 fades the picture only to 40%.
     */
    private fun alphaIn(
        page: Int, alpha: Float = 1f
    ) =
        AlphaAnimation(
            Page.singlePage(page),
            0f,
            alpha
        )

    /**
     * With the defaults of 1 and 1 the picture stays fully opaque on that page, as sc_6 uses on
     * its entry page.
     */
    private fun alpha(
        page: Int, fromAlpha: Float = 1f, toAlpha: Float = 1f
    ) =
        AlphaAnimation(
            Page.singlePage(page),
            fromAlpha,
            toAlpha
        )

    private fun alphaOut(
        page: Int, alpha: Float = 1f
    ) =
        AlphaAnimation(
            Page.singlePage(page),
            alpha,
            0f
        )

    /**
     * rotateIn defaults to turning from 90 degrees to upright and rotateOut from upright to -90,
     * so the pair on the entry and exit pages keeps the turn in one direction.
     */
    private fun rotateIn(
        page: Int,
        from: Float = 90f,
        to: Float = 0f
    ) = RotationAnimation(
        Page.singlePage(page),
        from,
        to
    )

    private fun rotateOut(
        page: Int,
        from: Float = 0f,
        to: Float = -90f
    ) = RotationAnimation(
        Page.singlePage(page),
        from,
        to
    )

    private fun clipIn(
        page: Int, endScaleY: Float = 1f
    ) = RoundClipAnimation(
        Page.singlePage(page),
        0f, endScaleY
    )

    private fun clipOut(
        page: Int, startScaleY: Float = 1f
    ) = RoundClipAnimation(
        Page.singlePage(page),
        startScaleY, 0f
    )



    /**
     * Moves the picture up from below the screen through each position, one page per step, then
     * off the top. The second colon part is a comma list of scales: entry 0 is the starting scale
     * and entry i + 1 the scale reached on step i. A missing entry gives -1 and skips scaling.
     * Example: v1:1,1.2,0.8 with two positions starts at 1, grows to 1.2 on the first step and
     * shrinks to 0.8 on the second.
     */
    private fun onV1Anim(animation: PPTPicAnimation, decor: Decor, view: View) {
        // getPositions gives an empty list for a picture without positions, and first() then
        // throws, so v pictures need at least one position.
        val positions = getPositions(animation)
        view.translationX = positions.first().x.toFloat()
        // Starts one screen height plus dp(60) below the first position, out of sight.
        view.translationY = positions.first().y.toFloat() + screenHeight + dp(60)

        val animParam = getParam(animation.animType, 1, "")
        view.scaleX = getFloatParam(animParam, 0, 1f)
        view.scaleY = getFloatParam(animParam, 0, 1f)
        // Step 0 runs on the page before pageStart and moves to position 0; step i runs on
        // pageStart - 1 + i, from position i - 1 to position i. The exit runs on the page after
        // the last step.
        positions.forEachIndexed { index, position ->
            val scale = getFloatParam(animParam, index + 1, -1f, ",")
            val oldScale = getFloatParam(animParam, index, 1f, ",")
            if (index == 0) {
                sparkleMotion.animate(
                    TranslationAnimation(
                        Page.singlePage(animation.pageStart - 1),
                        view.translationX,
                        view.translationY,
                        positions[0].x.toFloat(),
                        positions[0].y.toFloat(),
                        true
                    )
                )
            } else {
                sparkleMotion.animate(
                    TranslationAnimation(
                        Page.singlePage(animation.pageStart - 1 + index),
                        positions[index - 1].x.toFloat(),
                        positions[index - 1].y.toFloat(),
                        positions[index].x.toFloat(),
                        positions[index].y.toFloat(),
                        true
                    ))
            }
            // The scale change shares the step's page, so movement and resizing happen together.
            if (scale != -1f) {
                sparkleMotion.animate(
                    scale(
                        animation.pageStart - 1 + index, oldScale, scale
                    )
                )
            }
        }
        // 所有位置走完之后向上移出去
        sparkleMotion.animate(
            TranslationAnimation(
                Page.singlePage(animation.pageStart - 1 + positions.size),
                positions[positions.size - 1].x.toFloat(),
                positions[positions.size - 1].y.toFloat(),
                positions[positions.size - 1].x.toFloat(),
                -screenHeight.toFloat(),
                true
            )
        ).on(animation, decor, view, this)
    }

    /**
     * Same steps as onV1Anim, but after the last position the picture drops back to its starting
     * depth below the screen instead of leaving through the top.
     */
    private fun onV2Anim(animation: PPTPicAnimation, decor: Decor, view: View) {
        val positions = getPositions(animation)
        view.translationX = positions.first().x.toFloat()
        view.translationY = positions.first().y.toFloat() + screenHeight + dp(60)

        val animParam = getParam(animation.animType, 1, "")
        view.scaleX = getFloatParam(animParam, 0, 1f)
        view.scaleY = getFloatParam(animParam, 0, 1f)
        positions.forEachIndexed { index, position ->
            val scale = getFloatParam(animParam, index + 1, -1f, ",")
            val oldScale = getFloatParam(animParam, index, 1f, ",")
            if (index == 0) {
                sparkleMotion.animate(
                    TranslationAnimation(
                        Page.singlePage(animation.pageStart - 1),
                        view.translationX,
                        view.translationY,
                        positions[0].x.toFloat(),
                        positions[0].y.toFloat(),
                        true
                    )
                )
            } else {
                sparkleMotion.animate(
                    TranslationAnimation(
                        Page.singlePage(animation.pageStart - 1 + index),
                        positions[index - 1].x.toFloat(),
                        positions[index - 1].y.toFloat(),
                        positions[index].x.toFloat(),
                        positions[index].y.toFloat(),
                        true
                    ))
            }
            if (scale != -1f) {
                sparkleMotion.animate(
                    scale(
                        animation.pageStart - 1 + index, oldScale, scale
                    )
                )
            }
        }
        // 所有位置走完之后向下移出屏幕
        sparkleMotion.animate(
            TranslationAnimation(
                Page.singlePage(animation.pageStart - 1 + positions.size),
                positions[positions.size - 1].x.toFloat(),
                positions[positions.size - 1].y.toFloat(),
                positions[positions.size - 1].x.toFloat(),
                positions.first().y.toFloat() + screenHeight + dp(60),
                true
            )
        ).on(animation, decor, view, this)
    }

    /**
     * Enters from above: the picture starts its own height plus dp(150) above the top edge, steps
     * through the positions like onV1Anim, then drops below the screen. The scale list has one
     * more usable entry than there are positions, applied on the exit page.
     */
    private fun onV3Anim(animation: PPTPicAnimation, decor: Decor, view: View) {
        val positions = getPositions(animation)
        val height = heightOf(animation, getWidth(animation).toInt())
        val animParam = getParam(animation.animType, 1, "")
        view.scaleX = getFloatParam(animParam, 0, 1f)
        view.scaleY = getFloatParam(animParam, 0, 1f)
        view.translationX = positions.first().x.toFloat()
        view.translationY = -height.toFloat() - dp(150)
        positions.forEachIndexed { index, position ->
            val scale = getFloatParam(animParam, index + 1, -1f, ",")
            val oldScale = getFloatParam(animParam, index, 1f, ",")
            if (index == 0) {
                sparkleMotion.animate(
                    TranslationAnimation(
                        Page.singlePage(animation.pageStart - 1),
                        view.translationX,
                        view.translationY,
                        positions[0].x.toFloat(),
                        positions[0].y.toFloat(),
                        true
                    )
                )
            } else {
                sparkleMotion.animate(
                    TranslationAnimation(
                        Page.singlePage(animation.pageStart - 1 + index),
                        positions[index - 1].x.toFloat(),
                        positions[index - 1].y.toFloat(),
                        positions[index].x.toFloat(),
                        positions[index].y.toFloat(),
                        true
                    ))
            }
            if (scale != -1f) {
                sparkleMotion.animate(
                    scale(
                        animation.pageStart - 1 + index, oldScale, scale
                    )
                )
            }
        }
        // 所有位置走完之后向下移出屏幕
        val scale = getFloatParam(animParam, positions.size + 1, -1f, ",")
        // Example: with two positions, list entries 2 and 3 give the scale change on the exit
        // page, pageStart + 1.
        val oldScale = getFloatParam(animParam, positions.size, 1f, ",")
        if (scale != -1f) {
            sparkleMotion.animate(
                scale(
                    animation.pageStart - 1 + positions.size, oldScale, scale
                )
            )
        }
        sparkleMotion.animate(
            TranslationAnimation(
                Page.singlePage(animation.pageStart - 1 + positions.size),
                positions[positions.size - 1].x.toFloat(),
                positions[positions.size - 1].y.toFloat(),
                positions[positions.size - 1].x.toFloat(),
                positions.first().y.toFloat() + screenHeight + height + dp(60),
                true
            )
        ).on(animation, decor, view, this)
    }

    /**
     * Only the first position counts; no positions means x 0.
     */
    private fun xOf(animation: PPTPicAnimation) =
        if (animation.positions.isEmpty()) 0 else xOf(
            (animation.width * screenWidth).toInt(),
            animation.positions.first().xGravity,
            animation.positions.first().xMargin
        )

    /**
     * Same as above for y, using the picture's height at its scaled width.
     */
    private fun yOf(animation: PPTPicAnimation) =
        if (animation.positions.isEmpty()) 0 else yOf(
            heightOf(animation, (animation.width * screenWidth).toInt()),
            animation.positions.first().yGravity,
            animation.positions.first().yMargin
        )

    /**
     * Split helpers for animType: index 0 is the animation code and later indexes are its
     * parameters. Example: getFloatParam on rf:0.6:0.1 at index 2 gives 0.1, and index 3 falls
     * back to the default.
     */
    private fun getParams(animType: String, split: String = ":") = animType.split(split)
    private fun getParam(animType: String, index: Int, defVal: String = "", split: String = ":") =
        getParams(animType, split).run { if (this.size > index) this[index] else defVal }

    /**
     * Parts are converted with the toInt and toFloat helpers using defVal; an index beyond the
     * parts also returns defVal.
     */
    private fun getIntParams(animType: String, defVal: Int = 0, split: String = ":") =
        animType.split(split).map { toInt(it, defVal) }

    private fun getIntParam(
        animType: String, index: Int, defVal: Int = 0, split: String = ":"
    ) = getIntParams(animType, defVal, split).run { if (this.size > index) this[index] else defVal }

    private fun getFloatParams(animType: String, defVal: Float = 0f, split: String = ":") =
        animType.split(split).map { toFloat(it, defVal) }

    private fun getFloatParam(
        animType: String, index: Int, defVal: Float = 0f, split: String = ":"
    ) = getFloatParams(animType, defVal, split).run { if (this.size > index) this[index] else defVal }

    /**
     * Pops the picture in at its first position on the page before pageStart, with a fade, a scale
     * from 0 and G1PivotAnimation. It then walks through the later positions one page each. On the
     * page after the last step it tilts to -17 degrees, fades and slides dp(130) left.
     */
    private fun onG1Anim(animation: PPTPicAnimation, decor: Decor, view: View) {
        // Starts invisible and at zero size, the values alphaIn and scaleIn start from.
        view.alpha = 0f
        view.scaleX = 0f
        view.scaleY = 0f
        val height = heightOf(animation, (animation.width * screenWidth).toInt())
        val positions = getPositions(animation)
        // The exit starts from the last position; with no positions every coordinate is 0.
        val toX = if (positions.isEmpty()) 0f else positions.last().x.toFloat()
        val toY = if (positions.isEmpty()) 0f else positions.last().y.toFloat()
        view.translationX = if (positions.isEmpty()) 0f else positions.first().x.toFloat()
        view.translationY = if (positions.isEmpty()) 0f else positions.first().y.toFloat()
        val baseX: Float = view.translationX
        val baseY: Float = view.translationY
        val centerX = baseX
        val centerY = baseY + height / 2
        // Index 0 has no step, because the picture appears at the first position; step i runs on
        // pageStart - 1 + i.
        positions.forEachIndexed { index, position ->
            if (index != 0) {
                sparkleMotion.animate(
                    TranslationAnimation(
                        Page.singlePage(animation.pageStart - 1 + index),
                        positions[index - 1].x.toFloat(),
                        positions[index - 1].y.toFloat(),
                        positions[index].x.toFloat(),
                        positions[index].y.toFloat(),
                        true
                    ))
            }
        }
        sparkleMotion.animate(
            alphaIn(animation.pageStart - 1, 1f),
            scaleIn(animation.pageStart - 1),
            G1PivotAnimation(this, view, animation, Page.singlePage(animation.pageStart - 1)),
            rotateIn(animation.pageStart - 1 + positions.size, 0f, -17f),
            alphaOut(animation.pageStart - 1 + positions.size, 1f),
            TranslationAnimation(
                Page.singlePage(animation.pageStart - 1 + positions.size),
                toX,
                toY,
                toX - dp(130),
                toY,
                true
            )
        ).on(animation, decor, view, this)
    }

    /**
     * Scales and fades the picture in at its first position on the page before pageStart, then
     * scales and fades it out on its last page. The optional second part caps alpha, so a1:0.5
     * shows it at half opacity; that part must parse as a float or toFloat throws.
     */
    private fun onA1Anim(animation: PPTPicAnimation, decor: Decor, view: View) {
        val x = xOf(animation)
        val y = yOf(animation)
        view.translationX = x.toFloat()
        view.translationY = y.toFloat()

        val params = getParams(animation.animType)
        val alpha = if (params.size > 1) params[1].toFloat() else 1f

        // Page 0 has no earlier page, so only the out animation is queued.
        if (animation.pageStart != 0) {
            sparkleMotion.animate(
                ScaleAnimation(
                    Page.singlePage(animation.pageStart - 1),
                    0f,
                    0f,
                    1f,
                    1f
                ), AlphaAnimation(
                    Page.singlePage(animation.pageStart - 1),
                    0f,
                    alpha
                )
            )
        }

        sparkleMotion.animate(
            ScaleAnimation(
                Page.singlePage(animation.pageStart + animation.pageCount - 1),
                1f,
                1f,
                0f,
                0f
            ), AlphaAnimation(
                Page.singlePage(animation.pageStart + animation.pageCount - 1),
                alpha,
                0f
            )
        )
            .on(animation, decor, view, this)
    }

    /**
     * Fade-only version of onA1Anim, with the same page and alpha rules.
     */
    private fun onA2Anim(animation: PPTPicAnimation, decor: Decor, view: View) {
        val x = xOf(animation)
        val y = yOf(animation)
        view.translationX = x.toFloat()
        view.translationY = y.toFloat()

        val params = getParams(animation.animType)
        val alpha = if (params.size > 1) params[1].toFloat() else 1f

        if (animation.pageStart != 0) {
            sparkleMotion.animate(
                AlphaAnimation(
                    Page.singlePage(animation.pageStart - 1),
                    0f,
                    alpha
                )
            )
        }

        sparkleMotion.animate(
            AlphaAnimation(
                Page.singlePage(animation.pageStart + animation.pageCount - 1),
                alpha,
                0f
            )
        )
            .on(animation, decor, view, this)
    }

    /**
     * Like onA2Anim, plus a turn from 90 to 0 degrees on the way in and from 0 to -90 on the way
     * out.
     */
    private fun onA3Anim(animation: PPTPicAnimation, decor: Decor, view: View) {
        val x = xOf(animation)
        val y = yOf(animation)
        view.translationX = x.toFloat()
        view.translationY = y.toFloat()

        val params = getParams(animation.animType)
        val alpha = if (params.size > 1) params[1].toFloat() else 1f

        if (animation.pageStart != 0) {
            sparkleMotion.animate(
                AlphaAnimation(
                    Page.singlePage(animation.pageStart - 1),
                    0f,
                    alpha
                ),
                RotationAnimation(
                    Page.singlePage(animation.pageStart - 1),
                    90f,
                    0f
                )
            )
        }

        sparkleMotion.animate(
            AlphaAnimation(
                Page.singlePage(animation.pageStart + animation.pageCount - 1),
                alpha,
                0f
            ),
            RotationAnimation(
                Page.singlePage(animation.pageStart + animation.pageCount - 1),
                0f,
                -90f
            )
        )
            .on(animation, decor, view, this)
    }

    /**
     * Combines scale, fade and turn: onA1Anim and onA3Anim together.
     */
    private fun onA4Anim(animation: PPTPicAnimation, decor: Decor, view: View) {

        val x = xOf(animation)
        val y = yOf(animation)

        view.translationX = x.toFloat()
        view.translationY = y.toFloat()

        val params = getParams(animation.animType)
        val alpha = if (params.size > 1) params[1].toFloat() else 1F

        if (animation.pageStart != 0) {
            sparkleMotion.animate(
                ScaleAnimation(Page.singlePage(animation.pageStart - 1), 0f, 0f, 1f, 1f),
                AlphaAnimation(Page.singlePage(animation.pageStart - 1), 0f, alpha),
                RotationAnimation(Page.singlePage(animation.pageStart - 1), 90f, 0f))
        }
        sparkleMotion.animate(
            ScaleAnimation(Page.singlePage(animation.pageStart + animation.pageCount - 1), 1f, 1f, 0f, 0f),
            AlphaAnimation(Page.singlePage(animation.pageStart + animation.pageCount - 1), alpha, 0f),
            RotationAnimation(Page.singlePage(animation.pageStart + animation.pageCount - 1), 0f, -90f))
            .on(animation, decor, view, this)
    }
    
    /**
     * s4 is s1 with the default turn in and out: 90 to 0 degrees on entry, 0 to -90 on exit.
     */
    private fun onS4Anim(animation: PPTPicAnimation, decor: Decor, view: View) {
        onS1Anim(animation, decor, view, rotateInOut = true)
    }

    /**
     * Rolls the picture in from far right, turning from 180 to 90 degrees and growing to the scale
     * parameter. It then moves between positions, turning another 90 degrees each page, and slides
     * out far left on its last page. Pictures without positions are skipped.
     */
    private fun onS3Anim(animation: PPTPicAnimation, decor: Decor, view: View) {

        if (animation.positions.isEmpty())
            return

        val picWidth = (animation.width * screenWidth).toInt()
        heightOf(animation, picWidth)

        val positions = getPositions(animation)

        // Example: on 1080 px the range is 2160, so a picture 540 wide with first x 270 starts at
        // 2160 + 540 + 270 = 2970.
        val animationRange = screenWidth * 2 * 1.0f
        // The scale parameter defaults to 1.5. The picture grows to it on entry and returns to 1
        // on the first step.
        val scale = getFloatParam(animation.animType, 1, 1.5F)
        // start two screens plus the picture width to the right of the first position
        val offset = animationRange + picWidth

        view.translationX = positions.first().x + offset
        view.translationY = positions.first().y.toFloat()

        if (animation.pageStart != 0) {
            sparkleMotion.animate(
                TranslationAnimation(
                    Page.singlePage(animation.pageStart - 1),
                    (offset + positions.first().x).toInt().toFloat(), positions.get(0).y.toFloat(),
                    positions.get(0).x.toFloat(), positions.get(0).y.toFloat(),
                    true),
                RotationAnimation(Page.singlePage(animation.pageStart - 1), 180f, 90f),
                ScaleAnimation(Page.singlePage(animation.pageStart - 1),  1f, 1f, scale, scale))
        }

        sparkleMotion.animate(
            TranslationAnimation(
                Page.singlePage(animation.pageStart + animation.pageCount - 1),
                positions.last().x.toFloat(), positions.last().y.toFloat(),
                (positions.last().x - animationRange - picWidth).toInt().toFloat(), positions.last().y.toFloat(),
                true)
        )


        // Rotation continues from the 90 reached on entry: with three positions, the steps on
        // pageStart and pageStart + 1 turn 90 to 0 and 0 to -90.
        var rotation = 90f
        (0 until positions.size - 1).forEach { i ->

            sparkleMotion.animate(
                TranslationAnimation(
                    Page.singlePage(animation.pageStart + i),
                    positions[i].x.toFloat(), positions[i].y.toFloat(),
                    positions[i + 1].x.toFloat(), positions[i + 1].y.toFloat(),
                    true),
                RotationAnimation(Page.singlePage(animation.pageStart + i), rotation, rotation - 90f))

            // Only the first step shrinks the picture back from the entry scale to 1.
            if (i == 0)
                sparkleMotion.animate(
                    ScaleAnimation(Page.singlePage(animation.pageStart + i),  scale, scale, 1f, 1f))

            rotation -= 90f
        }

        sparkleMotion.on(animation, decor, view, this)
    }

    private fun getWidth(animation: PPTPicAnimation): Float {
        return animation.width * screenWidth
    }

    /**
     * Converts every position to pixels with the same width and height, so all positions of a
     * picture share one size. Example: width 0.5 on 1080 px with xGravity 1 and xMargin 0 gives x
     * 270.
     */
    private fun getPositions(animation: PPTPicAnimation): List<Point> {
        val positions = ArrayList<Point>()

        val width = (animation.width*screenWidth).toInt()
        val height = heightOf(animation, width)

        animation.positions.forEach {
            val x = xOf(width, it.xGravity, it.xMargin)
            val y = yOf(height, it.yGravity, it.yMargin)
            positions.add(Point(x, y))
            Timber.i("${animation.pageStart} x,y $x,$y,$width,$screenWidth")
        }
        return positions
    }

    /**
     * Used for b1 on page 0. The picture sits at its first position, or centred on the bottom edge
     * without positions, and slides down off the screen during page 0.
     */
    private fun onFirstPage(animation: PPTPicAnimation, decor: Decor, view: View) {

        val width = (animation.width * screenWidth).toInt()
        val height = heightOf(animation, width)

        val positions = getPositions(animation)

        val x = if (positions.isEmpty())
            (screenWidth - width) / 2F
        else
            positions.first().x.toFloat()

        val y = if (positions.isEmpty())
            (screenHeight.toFloat() - height)
        else
            positions.first().y.toFloat()

        sparkleMotion.animate(
            TranslationAnimation(
                Page.singlePage(animation.pageStart), x, y, x, screenHeight.toFloat(),
                true))
            .on(animation, decor, view, this)
    }

    private fun buildPicName(name: String): String {

        val picName = StringBuilder(name)
        if (!name.contains("@"))
            picName.append("@3x")

        // The urlOf result is checked as a file path, but the returned value is only the name with
        // its extension.
        val url = urlOf(context, provinceName, picName.toString() + ".png")
        Timber.i("buildPicName $name $url ${File(url).exists()}")

        return if (File(url).exists())
            picName.toString() + ".png"
        else
            picName.toString() + ".jpg"
    }

    /**
     * b1 pictures covering more than one page become a long image scrolled across them;
     * single-page ones slide up from the bottom. The second part sets the scale the picture enters
     * from and leaves at, default 1.
     */
    private fun onB1Anim(animation: PPTPicAnimation, decor: Decor, view: View) {

        val outScale = if (animation.animType.split(":").size > 1)
            animation.animType.split(":")[1].toFloat()
        else
            1f

        if (animation.pageCount > 1) {
            // The long image spans pageStart - 1 to pageStart + pageCount - 1, one page before the
            // picture's own first page.
            buildUpAndDownLongImage(
                animation, buildPicName(animation.picName),
                animation.pageStart - 1, animation.pageStart + animation.pageCount - 1, animation.width,
                outScale = outScale)
        } else {
            buildBottomSinglePageAnim(animation, decor, view, outScale)
        }
    }

    /**
     * Creates its own ImageView, widthRate screen widths wide at the image's aspect ratio and
     * pinned to the bottom, and loads it through registerImageLoadTask for the page range. It
     * rises into view on pageStart, pans left through the middle pages and drops out on pageEnd.
     */
    fun buildUpAndDownLongImage(animation: PPTPicAnimation,
                                name: String,
                                pageStart: Int,
                                pageEnd: Int,
                                widthRate: Float,
                                outAlpha: Float = 0f,
                                outScale: Float = 1f) {

        // Height keeps the file's aspect ratio: widthRate 2 on 1080 px with a 3000 by 1000 file
        // gives 2160 by 720.
        val height = screenWidth * widthRate * obtainHeight(name) / obtainWidth(name)

        val longImage = ImageView(context)
        val width = (screenWidth * widthRate).toInt()
        val layoutParams = FrameLayout.LayoutParams(width, height.toInt())
        longImage.layoutParams = layoutParams
        layoutParams.gravity = Gravity.BOTTOM

        registerImageLoadTask(pageStart, pageEnd,
            longImage, urlOf(context, provinceName,  name))

        val decor = Decor.Builder(longImage)
            .setPage(Page.pageRange(pageStart, pageEnd))
            .build()
        sparkleMotion.on(decor)

        // Starts its full height below the resting position; the in translation on pageStart
        // brings it to 0.
        longImage.translationY = height

        // share of the screen width the image scrolls past between the first and last page
        val percent = widthRate - 1
        // pageEnd - pageStart - 1 is at least 1, because callers use this only for pageCount above
        // 1. Example: widthRate 2.5 over pages 4 to 7 gives percent 1.5 and step 0.75.
        val step = percent / (pageEnd - pageStart - 1)

        // The out translation starts at -percent screen widths, which puts the image's right edge
        // on the screen's right edge, where the last middle page leaves it.
        sparkleMotion.animate(
            AlphaAnimation(Page.singlePage(pageStart), outAlpha, 1f),
            ScaleAnimation(Page.singlePage(pageStart), outScale, outScale, 1f, 1f),
            TranslationAnimation(Page.singlePage(pageStart), 0f, longImage.translationY, 0f, 0f, true),
            TranslationAnimation(
                Page.singlePage(pageEnd),
                -percent * screenWidth,
                0f,
                -percent * screenWidth,
                height,
                true),
            AlphaAnimation(Page.singlePage(pageEnd), 1f, outAlpha),
            ScaleAnimation(Page.singlePage(pageEnd), 1f, 1f, outScale, outScale)
        ).on(decor)


        (pageStart + 1 until pageEnd).forEach {p ->

            val offset = p - pageStart
            // Page 5 in that example pans from 0 to -0.75 screen widths, and page 6 from -0.75 to
            // -1.5.
            val startX = -screenWidth * ((offset - 1) * step)
            val endX = -screenWidth * (offset * step)

            sparkleMotion.animate(TranslationAnimation(
                Page.singlePage(p),
                startX, 0f,
                endX, 0f,
                true))
        }

        // This final on runs beforeApply and binds the middle-page pans, which were queued after
        // the earlier on(decor) calls.
        sparkleMotion.on(animation, decor, longImage, this)
    }

    /**
     * Raises the picture from below the screen to its first position, or centred on the bottom
     * edge without positions, on the page before pageStart. It lowers it again on pageStart,
     * scaling from and back to outScale.
     */
    private fun buildBottomSinglePageAnim(
        animation: PPTPicAnimation, decor: Decor, view: View, outScale: Float = 1f) {

        val width = animation.width * screenWidth
        val height = heightOf(animation, width.toInt())

        val positions = getPositions(animation)

        val x = if (positions.isEmpty())
            (screenWidth - width) / 2
        else
            positions.first().x.toFloat()

        val y = if (positions.isEmpty())
            screenHeight.toFloat() - height
        else
            positions.first().y.toFloat()

        view.translationX = x
        // The view's starting x and y are also the start of the in slide and the end of the out
        // slide, because the animations below read them when built.
        view.translationY = screenHeight.toFloat()

        sparkleMotion.animate(
            ScaleAnimation(Page.singlePage(animation.pageStart - 1), outScale, outScale, 1f, 1f),
            TranslationAnimation(
                Page.singlePage(animation.pageStart - 1),
                view.translationX, view.translationY,
                view.translationX, y,
                true),
            TranslationAnimation(
                Page.singlePage(animation.pageStart),
                view.translationX, y,
                view.translationX, view.translationY,
                true),
            ScaleAnimation(Page.singlePage(animation.pageStart), 1f, 1f, outScale, outScale)
        )

        // A non-default outScale also fades the picture in and out on the same two pages.
        if (outScale != 1f) {
            sparkleMotion.animate(alphaIn(animation.pageStart - 1),
                alphaOut(animation.pageStart))
        }

        sparkleMotion.on(animation, decor, view, this)
    }


    /**
     * Same as onB1Anim, but the scale defaults to 1.5, so without a parameter the picture shrinks
     * in and grows out while fading.
     */
    private fun onB2Anim(animation: PPTPicAnimation, decor: Decor, view: View) {

        val outScale = if (animation.animType.split(":").size > 1)
            animation.animType.split(":")[1].toFloat()
        else
            1.5f

        if (animation.pageCount > 1) {
            buildUpAndDownLongImage(
                animation, buildPicName(animation.picName),
                animation.pageStart - 1, animation.pageStart + animation.pageCount - 1, animation.width,
                outScale = outScale)
        } else {
            buildBottomSinglePageAnim(animation, decor, view, outScale)
        }
    }


    /**
     * Drops the picture from above the screen on the page before pageStart and pans a picture
     * wider than the screen left across its pages. On its last page it lifts back out.
     */
    private fun onT1Anim(animation: PPTPicAnimation, decor: Decor, view: View) {

        val width = animation.width * screenWidth
        val picName = buildPicName(animation.picName)

        val height = width * obtainHeight(picName)  / obtainWidth(picName)

        val positions = getPositions(animation)

        // Single-page pictures are centred. Wider multi-page ones start at x 0; narrower
        // multi-page ones use their first position, or are centred without one.
        val startX = if (animation.pageCount == 1)
            (screenWidth - width) / 2f
        else {
            if (animation.width < 1)
                if (positions.isEmpty())
                    (screenWidth - width) / 2f
                else
                    positions.first().x.toFloat()
            else
                0f
        }

        view.translationY = -height
        view.translationX = startX


        val startY = if (positions.isEmpty())
            0f
        else
            positions.first().y.toFloat()

        sparkleMotion.animate(
            TranslationAnimation(Page.singlePage(animation.pageStart - 1),
                view.translationX, view.translationY,
                view.translationX,
                startY,
                true
            )
        )

        // Pan per page in screen widths: width 2 over three pages gives 0.5, so page pageStart
        // moves from 0 to -0.5 widths and pageStart + 1 from -0.5 to -1.
        val percent = if (animation.pageCount == 1 || animation.width <= 1)
            0f
        else
            (animation.width-1)/(animation.pageCount-1)

        (0 until animation.pageCount - 1).forEach {

            val startX = view.translationX-it*percent*screenWidth
            val endX = view.translationX-(it+1)*percent*screenWidth

            sparkleMotion.animate(
                TranslationAnimation(
                    Page.singlePage(animation.pageStart + it),
                    startX, startY,
                    endX, startY,
                    true
                )
            )
        }

        // For a wide picture the exit starts at startX + (1 - width) screen widths, which is where
        // the pans end: -1 width in that example.
        val lastStartX = if (animation.pageCount == 1 || animation.width <= 1)
            startX
        else
            view.translationX+(1-animation.width)*screenWidth

        sparkleMotion.animate(
            TranslationAnimation(
                Page.singlePage(animation.pageStart + animation.pageCount-1),
                lastStartX, startY,
                lastStartX, -height,
                true
            )
        )

        sparkleMotion.on(animation, decor, view, this)
    }


    /**
     * Drops the picture from above to its first position while shrinking from the scale parameter
     * (default 1.5) to 1 and fading in; all three reverse on its last page.
     */
    private fun onT2Anim(
        animation: PPTPicAnimation,
        decor: Decor,
        view: View
    ) {
        val width = animation.width * screenWidth
        val picName = buildPicName(animation.picName)
        val imageHeight = width * obtainHeight(picName) / obtainWidth(picName)

        val positions: List<Point> = getPositions(animation)
        val translateX = positions.takeIf { it.isNotEmpty() }?.run { positions[0].x.toFloat() }?: 0f
        val translateY = positions.takeIf { it.isNotEmpty() }?.run { positions[0].y.toFloat() }?: 0f
        view.translationX = translateX
        view.translationY = -imageHeight
        // The starting scale set here is also the in start and the out end, because the animations
        // below read view.scaleX and scaleY when built.
        view.scaleX = getFloatParam(animation.animType, 1, 1.5f)
        view.scaleY = getFloatParam(animation.animType, 1, 1.5f)
        sparkleMotion.animate(
            ScaleAnimation(Page.singlePage(animation.pageStart - 1), view.scaleX, view.scaleY, 1.0f, 1.0f),
            AlphaAnimation(Page.singlePage(animation.pageStart - 1), 0f, 1f),
            TranslationAnimation(Page.singlePage(animation.pageStart - 1), view.translationX, view.translationY, view.translationX, translateY, true),
            ScaleAnimation(Page.singlePage(animation.pageStart + animation.pageCount - 1), 1.0f, 1.0f, view.scaleX, view.scaleY),
            AlphaAnimation(Page.singlePage(animation.pageStart + animation.pageCount - 1), 1f, 0f),
            TranslationAnimation(Page.singlePage(animation.pageStart + animation.pageCount - 1), view.translationX, translateY, view.translationX, -imageHeight, true)
        ).on(animation, decor, view, this)
    }

    //0 左，1 居中，2 右
    private fun xOf(width: Int, xGravity: Int, xMargin: Float): Int {
        // xMargin is a fraction of the screen width. Example on 1080 px with width 540 and margin
        // 0.1: gravity 0 gives 108, gravity 1 gives 378 and gravity 2 gives 432, so gravity 2
        // measures from the right edge. Other gravity values act like 0.
        var x = (xMargin * screenWidth).toInt()
        when (xGravity) {
            0 -> {}
            1 -> x += (screenWidth - width) / 2
            2 -> x = screenWidth - width - x
        }
        return x
    }

    //1 居中，2 底部，3、4 上/下半屏居中，5 上半屏底部，6 下半屏顶部，其他为顶部
    private fun yOf(height: Int, yGravity: Int, yMargin: Float): Int {
        val y: Int
        // yMargin goes to dp as an Int, so 48.7 becomes 48. Example with screenHeight 1920, height
        // 400 and margin m: gravity 3 gives 280 + m, gravity 4 gives 1240 + m, gravity 2 gives
        // 1520 - m and gravity 5 gives 560 - m.
        val margin = dp(yMargin.toInt())
        when (yGravity) {
            3 -> y = (screenHeight / 2 - height) / 2 + margin
            4 -> y = (screenHeight / 2 - height) / 2 + margin + screenHeight / 2
            2 -> y = screenHeight - height - margin
            1 -> y = (screenHeight - height) / 2 + margin
            5 -> y = screenHeight / 2 - height - margin
            6 -> y = margin + screenHeight / 2
            else -> y = margin
        }
        return y
    }

    //从右向左滚动，停留一段时间，再从右向左滚动，之间伴有旋转效果
    private fun onS2Anim(animation: PPTPicAnimation, decor: Decor, view: View) {
        // Reads the start angle (default 90) and the resting angle (default 0) before animType is
        // overwritten.
        val startDegree = getIntParam(animation.animType, 1, 90)
        val inDegree = getIntParam(animation.animType, 2,0)
        // Rewrites the shared model's animType to plain s1, so onS1Anim finds no range parameter
        // and uses factor 1; without this, the start angle in part 1 would be read as the range
        // factor. Anything reading animType later sees s1.
        animation.animType = "s1"
        onS1Anim(animation = animation, decor, view, true, startDegree, false, inDegree)
    }

    /**
     * Local pictures measure their drawable resource and remote ones the resolved file, both at
     * the given width.
     */
    private fun heightOf(animation: PPTPicAnimation, width: Int): Int {
        return if (animation is PPTLocalPicAnimation) {
            heightOf(animation.resId, width)
        } else {
            heightOf(buildPicName(animation.picName), width)
        }
    }


    /**
     * Dispatched for s5. It follows the structure of onS1Anim, with its own in slide start of
     * -animationRange + width + first x and no inDegree.
     */
    private fun onS5Anim(
        animation: PPTPicAnimation,
        decor: Decor,
        view: View,
        rotateInOut: Boolean = false,
        startDegree: Int = 90,
        scaleInOut: Boolean = false
    ) {
        if (animation.positions.isEmpty())
            return
        val width = (animation.width * screenWidth).toInt()
        val height = heightOf(animation, width)
        val positions = ArrayList<Point>()
        animation.positions.forEach {
            val x = xOf(width, it.xGravity, it.xMargin)
            val y = yOf(height, it.yGravity, it.yMargin)
            positions.add(Point(x, y))
            Timber.i("${animation.pageStart} x,y ${x},${y}")
        }
        val split = animation.animType.split(":")
        val rangeRate = if(split.size > 1) {
            split[1].toFloat()
        } else {
            1f
        }
        // The range factor comes from the second part, so s5:0.5 gives one screen width.
        val animationRange = screenWidth * 2 * rangeRate
        view.translationX = animationRange + width + positions.first().x
        view.translationY = positions.first().y.toFloat()
        if (animation.pageStart != 0) {
            sparkleMotion.animate(
                TranslationAnimation(
                    Page.singlePage(animation.pageStart - 1),
                    (-animationRange + width + positions.first().x).toInt().toFloat(),
                    positions[0].y.toFloat(),
                    positions[0].x.toFloat(),
                    positions[0].y.toFloat(),
                    true
                )
            )
        }
        sparkleMotion.animate(
            TranslationAnimation(
                Page.singlePage(animation.pageStart + animation.pageCount - 1),
                positions.last().x.toFloat(),
                positions.last().y.toFloat(),
                (positions.last().x - animationRange - width).toInt().toFloat(),
                positions.last().y.toFloat(),
                true
            )
        )
        // The s5 dispatch leaves both flags at their defaults, so only translations are queued.
        if (rotateInOut) {
            if (animation.pageStart != 0) {
                sparkleMotion.animate(
                    RotationAnimation(
                        Page.singlePage(animation.pageStart - 1),
                        startDegree.toFloat(),
                        0f,
                    ),
                )
            }
            sparkleMotion.animate(
                RotationAnimation(
                    Page.singlePage(animation.pageStart + animation.pageCount - 1),
                    0f,
                    -startDegree.toFloat(),
                ),
            )
        }
        if(scaleInOut) {
            if (animation.pageStart != 0) {
                sparkleMotion.animate(
                    ScaleAnimation(
                        Page.singlePage(animation.pageStart - 1),
                        0.0f, 0.0f, 1.0f, 1.0f
                    )
                )
            }
            sparkleMotion.animate(
                ScaleAnimation(
                    Page.singlePage(animation.pageStart + animation.pageCount - 1),
                    1.0f, 1.0f, 0.0f, 0.0f
                )
            )
        }
        for (i in 0 until positions.size - 1) {
            sparkleMotion.animate(
                TranslationAnimation(
                    Page.singlePage(animation.pageStart + i),
                    positions[i].x.toFloat(),
                    positions[i].y.toFloat(),
                    positions[i + 1].x.toFloat(),
                    positions[i + 1].y.toFloat(),
                    true
                ),
            )
        }
        sparkleMotion.on(animation, decor, view, this)
    }

    //依次在各个位置之间平移，可伴有旋转或缩放效果
    private fun onSAnim(
        animation: PPTPicAnimation,
        decor: Decor,
        view: View,
        rotateInOut: Boolean = false,
        startDegree: Int = 90,
        scaleInOut: Boolean = false
    ) {
        // Handles code s. It places the picture to the right and queues no in or out slide, so
        // with a single position nothing moves. Steps between positions run from pageStart - 1,
        // one page earlier than in onS1Anim.
        if (animation.positions.isEmpty())
            return
        val width = (animation.width * screenWidth).toInt()
        val height = heightOf(animation, width)
        val positions = ArrayList<Point>()
        animation.positions.forEach {
            val x = xOf(width, it.xGravity, it.xMargin)
            val y = yOf(height, it.yGravity, it.yMargin)
            positions.add(Point(x, y))
            Timber.i("${animation.pageStart} x,y ${x},${y}")
        }
        val split = animation.animType.split(":")
        val rangeRate = if(split.size > 1) {
            split[1].toFloat()
        } else {
            1f
        }
        // The range factor comes from the second part, as in onS1Anim.
        view.translationX = screenWidth * 2 * rangeRate + width + positions.first().x
        view.translationY = positions.first().y.toFloat()
        if (rotateInOut) {
            if (animation.pageStart != 0) {
                sparkleMotion.animate(
                    RotationAnimation(
                        Page.singlePage(animation.pageStart - 1),
                        startDegree.toFloat(),
                        0f,
                    ),
                )
            }
            sparkleMotion.animate(
                RotationAnimation(
                    Page.singlePage(animation.pageStart + animation.pageCount - 1),
                    0f,
                    -startDegree.toFloat(),
                ),
            )
        }
        if(scaleInOut) {
            if (animation.pageStart != 0) {
                sparkleMotion.animate(
                    ScaleAnimation(
                        Page.singlePage(animation.pageStart - 1),
                        0.0f, 0.0f, 1.0f, 1.0f
                    )
                )
            }
            sparkleMotion.animate(
                ScaleAnimation(
                    Page.singlePage(animation.pageStart + animation.pageCount - 1),
                    1.0f, 1.0f, 0.0f, 0.0f
                )
            )
        }
        for (i in 0 until positions.size - 1) {
            sparkleMotion.animate(
                TranslationAnimation(
                    Page.singlePage(animation.pageStart + i - 1), positions[i].x.toFloat(), positions[i].y.toFloat(),
                    positions[i + 1].x.toFloat(), positions[i + 1].y.toFloat(),
                    true
                ),
            )
        }
        sparkleMotion.on(animation, decor, view, this)
    }

    //从右向左滚动，停留一段时间，再从右向左滚动，之间伴有旋转效果
    private fun onS1Anim(
        animation: PPTPicAnimation,
        decor: Decor,
        view: View,
        rotateInOut: Boolean = false,
        startDegree: Int = 90,
        scaleInOut: Boolean = false,
        inDegree: Int = 0
    ) {
        // A picture without positions returns before any on call.
        if (animation.positions.isEmpty())
            return
        val width = (animation.width * screenWidth).toInt()
        val height = heightOf(animation, width)
        val positions = ArrayList<Point>()
        animation.positions.forEach {
            val x = xOf(width, it.xGravity, it.xMargin)
            val y = yOf(height, it.yGravity, it.yMargin)
            positions.add(Point(x, y))
            Timber.i("${animation.pageStart} x,y ${x},${y}")
        }
        val split = animation.animType.split(":")
        val rangeRate = if(split.size > 1) {
            split[1].toFloat()
        } else {
            1f
        }
        // Example: s1:1.7 on 1080 px gives a range of 3672. With width 356 and first x 108, the
        // picture starts at x 4136 and slides to 108 on the page before pageStart.
        val animationRange = screenWidth * 2 * rangeRate
        view.translationX = animationRange + width + positions.first().x
        view.translationY = positions.first().y.toFloat()
        // The entry slide needs a previous page, so none is queued for page 0.
        if (animation.pageStart != 0) {
            sparkleMotion.animate(
                TranslationAnimation(
                    Page.singlePage(animation.pageStart - 1),
                    (animationRange + width + positions.first().x).toInt().toFloat(),
                    positions[0].y.toFloat(),
                    positions[0].x.toFloat(),
                    positions[0].y.toFloat(),
                    true
                )
            )
        }
        // The exit slide runs on the last covered page and ends one range plus the width left of
        // the last position.
        sparkleMotion.animate(
            TranslationAnimation(
                Page.singlePage(animation.pageStart + animation.pageCount - 1),
                positions.last().x.toFloat(),
                positions.last().y.toFloat(),
                (positions.last().x - animationRange - width).toInt().toFloat(),
                positions.last().y.toFloat(),
                true
            )
        )
        // With rotateInOut the picture turns from startDegree to inDegree on entry and from
        // inDegree to -startDegree on exit; s2:45:10 gives 45 to 10 and then 10 to -45.
        if (rotateInOut) {
            if (animation.pageStart != 0) {
                sparkleMotion.animate(
                    RotationAnimation(
                        Page.singlePage(animation.pageStart - 1),
                        startDegree.toFloat(),
                        inDegree.toFloat(),
                    ),
                )
            }
            sparkleMotion.animate(
                RotationAnimation(
                    Page.singlePage(animation.pageStart + animation.pageCount - 1),
                    inDegree.toFloat(),
                    -startDegree.toFloat(),
                ),
            )
        }
        if(scaleInOut) {
            if (animation.pageStart != 0) {
                sparkleMotion.animate(
                    ScaleAnimation(
                        Page.singlePage(animation.pageStart - 1),
                        0.0f, 0.0f, 1.0f, 1.0f
                    )
                )
            }
            sparkleMotion.animate(
                ScaleAnimation(
                    Page.singlePage(animation.pageStart + animation.pageCount - 1),
                    1.0f, 1.0f, 0.0f, 0.0f
                )
            )
        }
        // Step i moves from position i to i + 1 on page pageStart + i. With pageCount equal to the
        // number of positions, the last step lands on the page before the exit slide.
        for (i in 0 until positions.size - 1) {
            sparkleMotion.animate(
                TranslationAnimation(
                    Page.singlePage(animation.pageStart + i), positions[i].x.toFloat(), positions[i].y.toFloat(),
                    positions[i + 1].x.toFloat(), positions[i + 1].y.toFloat(),
                    true
                ),
            )
        }
        sparkleMotion.on(animation, decor, view, this)
    }


    /**
     * xinjiang_8 gets its own decor spanning pageStart - 2 to pageStart + 1. It fades in on the
     * page before pageStart, sinks half its height on pageStart and the rest of the way off on
     * pageStart + 1. Example: height 600 on 1920 moves from y 1320 to 1620, then to 1920.
     */
    private fun onCustomAnimation(
        animation: PPTPicAnimation,
        decor: Decor,
        view: View
    ) {
        when (animation.id) {
            "xinjiang_8" -> {
                val newDecor = Decor.Builder(view)
                    .setPage(Page.pageRange(animation.pageStart - 2, animation.pageStart + 1))
                    .build()
                val height = heightOf(animation, (animation.width * screenWidth).toInt())
                view.translationX = 0f
                view.translationY = screenHeight.toFloat() - height
                view.alpha = 0f
                val offset = height / 2f
                sparkleMotion.animate(
                    alphaIn(animation.pageStart - 1),
                    TranslationAnimation(
                        Page.singlePage(animation.pageStart),
                        view.translationX,
                        view.translationY,
                        view.translationX,
                        screenHeight - offset,
                        true
                    ),
                    TranslationAnimation(
                        Page.singlePage(animation.pageStart + 1),
                        view.translationX,
                        screenHeight - offset,
                        view.translationX,
                        screenHeight.toFloat(),
                        true
                    )
                ).on(animation, newDecor, view, this)
            }
        }
    }


    /**
     * Must list the ids onCustomAnimation handles; an id accepted here but unknown there would get
     * no animation at all.
     */
    private fun shouldInterceptAnimation(animation: PPTPicAnimation): Boolean {
        return when(animation.id) {
            "xinjiang_8" -> true
            else -> false
        }
    }


    /**
     * Listed ids are built and animated by handleTextAnimation instead of a path action, so this
     * list and that when must agree.
     */
    private fun interceptTextAnimation(animation: PPTTextAnimation): Boolean {
        return listOf("beijing_38").contains(animation.id)
    }

    private fun handleTextAnimation(animation: PPTTextAnimation, view: View, decor: Decor) {


        when(animation.id) {
            "beijing_38" -> {
                // Places beijing_38 with top-centre descriptors measured against its own size,
                // fades it in on the page before pageStart and slides it two screens left on
                // pageStart. The translation is set before slideOut is built, because slideOut
                // reads it.
                val vertical = verticalPositionDescriptor(PATH_MODE_V_START)
                val horizontal = horizontalPositionDescriptor(PATH_MODE_H_CENTER)
                premeasure(view)
                view.translationX = horizontal.measure(view.measuredWidth.toFloat())
                view.translationY = vertical.measure(view.measuredHeight.toFloat())
                sparkleMotion.animate(
                    alphaIn(animation.pageStart - 1)
                )
                    .animate(slideOut(animation.pageStart, view))
                    .on(decor)
            }
        }


    }



    /**
     * Gives individual pictures hand-tuned page animations, chosen by their id before the scene is
     * applied.
     */
    // Sets the initial state of the view and registers the page animations for the given animation id.
    override fun beforeApply(picAnimation: PPTPicAnimation, sparkleMotion: SparkleMotion, decor: Decor, view: View) {
        // Page arguments count from pageStart: pageStart - 1 is the page the built-in in
        // animations use, and pageStart is the first page the picture covers. This runs from every
        // on(animation, ...) call, so each case adds to what the builder queued. Where a case sets
        // alpha, scale, rotation or clip, the value matches the start of its first animation.
        // Unmatched ids, including local pictures' -1, change nothing.
        when (picAnimation.id) {
            "ningxia_23",
            "ningxia_28" -> view.alpha = 0.4f
            "jilin_7" -> {
                // Hidden until pageStart, where it fades in while a top clip opens; on pageStart +
                // 1 both reverse.
                view.alpha = 0f
                sparkleMotion.animate(clipTopIn(picAnimation.pageStart), alphaIn(picAnimation.pageStart),
                        clipTopOut(picAnimation.pageStart + 1), alphaOut(picAnimation.pageStart + 1))
            }
            "jilin_8" -> {
                view.alpha = 0f
                // The same reveal one page later, and the picture stays shown.
                sparkleMotion.animate(clipTopIn(picAnimation.pageStart + 1), alphaIn(picAnimation.pageStart + 1))
            }
            "gansu_16" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1.00f, 1.27f))
            "gansu_36" -> sparkleMotion.animate(object : Animation(Page.pageRange(picAnimation.pageStart - 1, picAnimation.pageStart + 1)) {
                override fun onAnimate(v: View, offset: Float, offsetInPixel: Float) {
                    Timber.i("gansu_36 ${v.translationX} $offset $offsetInPixel")
                    // Spans pageStart - 1 to pageStart + 1 and pauses playback once the view is
                    // more than 0.8 screen widths off the left or beyond the right edge. The cast
                    // relies on buildView making a TitanVideoView for gansu_36.
                    if (v.translationX < -screenWidth * 0.8 || v.translationX > screenWidth) {
                        (v as TitanVideoView).pause()
                    }
                }
            })
            "gansu_43" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1.00f, 1.2f))
            "gansu_28" -> view.rotationY = 180f
            "gansu_33" -> view.rotationX = 180f
            "gansu_60" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateIn(picAnimation.pageStart, 0f, -90f), rotateIn(picAnimation.pageStart, -90f, -180f))
            "gansu_12" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1, 90f, 0f), rotateIn(picAnimation.pageStart, 0f, -17f), rotateIn(picAnimation.pageStart + 1, -17f, -90f))
            "liaoning_27" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1, -90f, 0f), rotateOut(picAnimation.pageStart, 0f, 90f))
            "liaoning_28" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1, 90f, 0f), rotateOut(picAnimation.pageStart, 0f, -90f))
            "liaoning_29" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1.0f, 2.0f), scale(picAnimation.pageStart + 1, 2.0f, 1.0f))
            "shanxi_15" -> view.alpha = 0.6f
            "shanxi_24" -> {
                // Starts at half size, overshoots to 1.2 on the entry page and settles at 1 on
                // pageStart.
                view.scaleX = 0.5f
                view.scaleY = 0.5f
                sparkleMotion.animate(scale(picAnimation.pageStart - 1, 0.5f, 1.2f), scale(picAnimation.pageStart, 1.2f, 1.0f))
            }
            "shanxi_6" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "shanxi_7" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), clipTopIn(picAnimation.pageStart))
            }
            "jilin_6" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "sc_4" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "sc_5" -> {
                // Hidden, then fades in while clipping in from the left on pageStart.
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), clipLeftIn(picAnimation.pageStart))
            }
            "sc_6" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1),
                    alpha(picAnimation.pageStart - 1), scale(picAnimation.pageStart - 1, 1f, 1f),
                    scale(picAnimation.pageStart + 1, 1f, 1.4f),
                    scale(picAnimation.pageStart + 2, 1.4f, 1.17f),
                    alpha(picAnimation.pageStart + 2, 1f, 0.25f),
                    scale(picAnimation.pageStart + 3, 1.17f, 1f),
                    alpha(picAnimation.pageStart + 3, 0.25f, 1f))
            "sc_7" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), scale(picAnimation.pageStart + 1, 1f, 1.4f), alphaOut(picAnimation.pageStart + 1),
                    scale(picAnimation.pageStart + 2, 1.4f, 1.17f), scale(picAnimation.pageStart + 3, 1.17f, 1f))
            "sc_9" -> {
                view.alpha = 0f
                // Turns in, zooms to 1.4 and fades in on pageStart + 1, eases to 1.17 while fading
                // out on pageStart + 2, and returns to 1 on pageStart + 3.
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1),
                        scale(picAnimation.pageStart + 1, 1f, 1.4f),
                        alphaIn(picAnimation.pageStart + 1),
                        scale(picAnimation.pageStart + 2, 1.4f, 1.17f),
                        alpha(picAnimation.pageStart + 2, 1f, 0f),
                        scale(picAnimation.pageStart + 3, 1.17f, 1f))
            }
            "sc_10" -> {
                view.alpha = 0f
                // Fades in only on pageStart + 3, after the scale steps on pages + 1 and + 2 have
                // run while hidden.
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1),
                        scale(picAnimation.pageStart + 1, 1f, 1.4f),
                        alphaIn(picAnimation.pageStart + 3),
                        scale(picAnimation.pageStart + 2, 1.4f, 1.17f),
                        scale(picAnimation.pageStart + 3, 1.17f, 1f))
            }
            "sc_30" -> {
                // Starts at 1.6 and shrinks to 1 on pageStart.
                view.scaleX = 1.6f
                view.scaleY = 1.6f
                sparkleMotion.animate(scale(picAnimation.pageStart, 1.6f, 1.0f))
            }
            "sc_27", "sc_28" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 1.7f))
            "sc_32" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "sc_51" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "sc_29" -> sparkleMotion.animate(scale(picAnimation.pageStart - 1, 1f, 1.7f))
            "sc_18" -> {
                // Starts clipped on side 3 (bottom) at 0 and opens from the bottom on pageStart.
                view.clip(3, 0f)
                sparkleMotion.animate(clipBottomIn(picAnimation.pageStart))
            }
            "sc_23" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1),
                    rotateOut(picAnimation.pageStart),
                    alphaOut(picAnimation.pageStart),
                    scaleOut(picAnimation.pageStart))
            "sc_24" -> {
                // Starts invisible and at size 0; on pageStart it turns in from 90 degrees, fades
                // in and grows at the same time.
                view.alpha = 0f
                view.scaleX = 0f
                view.scaleY = 0f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart),
                        alphaIn(picAnimation.pageStart),
                        scaleIn(picAnimation.pageStart))
            }
            "sc_33" -> {
                view.alpha = 0f
                sparkleMotion.animate(clipBottomIn(picAnimation.pageStart),
                        alphaIn(picAnimation.pageStart))
            }
            "sc_52" -> {
                view.alpha = 0f
                // alpha(pageStart - 1, 0, 0) keeps it transparent on the entry page; it fades in
                // on pageStart and out on pageStart + 1.
                sparkleMotion.animate(alpha(picAnimation.pageStart - 1, 0f, 0f),
                        alphaIn(picAnimation.pageStart),
                        alphaOut(picAnimation.pageStart + 1))
            }
            "sc_53" -> {
                view.alpha = 0f
                // One page later than sc_52: it fades in on pageStart + 1 and out on pageStart +
                // 2.
                sparkleMotion.animate(alpha(picAnimation.pageStart - 1, 0f, 0f),
                        alphaIn(picAnimation.pageStart + 1),
                        alphaOut(picAnimation.pageStart + 2))
            }
            "cq_12" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 1.3f))
            "cq_11" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 1.3f), scale(picAnimation.pageStart, 1.3f, 2f))
            "cq_13" -> sparkleMotion.animate(scale(picAnimation.pageStart - 1, 1f, 1.3f), alphaOut(picAnimation.pageStart))
            "cq_43" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart, 0f, -125f), scale(picAnimation.pageStart, 1f, 0.7f),
                    scale(picAnimation.pageStart + 1, 0.7f, 0f), alpha(picAnimation.pageStart + 1, 1f, 0f))
            "beijing_32" -> sparkleMotion.animate(ScaleAnimation(Page.singlePage(picAnimation.pageStart),
                    view.scaleX, view.scaleY, 0.5f, 0.5f))
            "beijing_47" -> {
                // Starts at 0.3 scale. On the entry page it turns from -90 past upright to 30
                // degrees and grows to 0.5, then on pageStart it settles to 0 degrees and full
                // size.
                view.scaleX = 0.3f
                view.scaleY = 0.3f
                sparkleMotion.animate(RotationAnimation(Page.singlePage(picAnimation.pageStart - 1),
                        -90f, 30f))
                // This ScaleAnimation reads view.scaleX and scaleY after they were set to 0.3
                // above, so the order of these lines matters.
                sparkleMotion.animate(ScaleAnimation(Page.singlePage(picAnimation.pageStart - 1),
                        view.scaleX, view.scaleY, 0.5f, 0.5f))
                sparkleMotion.animate(RotationAnimation(Page.singlePage(picAnimation.pageStart),
                        30f, 0f))
                sparkleMotion.animate(ScaleAnimation(Page.singlePage(picAnimation.pageStart),
                        0.5f, 0.5f, 1f, 1f))
            }
            "shanghai_28" -> {
                // Starts doubled and shrinks to normal size on pageStart.
                view.scaleX = 2f
                view.scaleY = 2f
                sparkleMotion.animate(scale(picAnimation.pageStart, 2f, 1f))
            }
            "shanghai_25" -> {
                sparkleMotion.animate(alpha(picAnimation.pageStart, 1f, 0.7f))
            }
            "shanghai_13" -> {
                sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 1.5f))
            }
            "shanghai_32" -> {
            }
            "beijing_37" -> {
                view.scaleX = 0.3f
                view.scaleY = 0.3f
                // Grows from 0.3 to 1.6 on the entry page, then eases back to 1.3 on pageStart.
                sparkleMotion.animate(ScaleAnimation(Page.singlePage(picAnimation.pageStart - 1),
                        view.scaleX, view.scaleY, 1.6f, 1.6f))
                sparkleMotion.animate(ScaleAnimation(Page.singlePage(picAnimation.pageStart),
                        1.6f, 1.6f, 1.3f, 1.3f))
            }
            "beijing_24" -> {
                // Turns in on the entry page, scales from its current size to 1.5 on pageStart and
                // turns out on pageStart + 1.
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1))
                sparkleMotion.animate(rotateOut(picAnimation.pageStart + 1))
                sparkleMotion.animate(ScaleAnimation(Page.singlePage(picAnimation.pageStart),
                        view.scaleX, view.scaleY, 1.5f, 1.5f))
            }
            "beijing_23" -> {
                // Starts at 0.6 and reaches full size on pageStart.
                view.scaleX = 0.6f
                view.scaleY = 0.6f
                sparkleMotion.animate(ScaleAnimation(Page.singlePage(picAnimation.pageStart), view.scaleX, view.scaleY, 1f, 1f))
            }
            "xizang_12" -> {
                // Starts clipped with side code 2 at 0 before the left clip-in on pageStart.
                view.clip(2, 0f)
                sparkleMotion.animate(clipLeftIn(picAnimation.pageStart))
            }
            "xizang_25" -> {
                // The right reveal is split: half on the entry page and the rest on pageStart.
                view.clip(2, 0f)
                sparkleMotion.animate(clipRightIn(picAnimation.pageStart - 1, 0f, 0.5f), clipRightIn(picAnimation.pageStart, 0.5f, 1f))
            }
            "xizang_34" -> {
                sparkleMotion.animate(rotateIn(picAnimation.pageStart), rotateOut(picAnimation.pageStart))
            }
            "xizang_36" -> {
                sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 0.7f))
            }
            "xizang_39" -> {
                sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 0.66f))
            }
            "xizang_42" -> {
                // Starts at size 0, grows to 1 on entry and shrinks to 0.77 on pageStart.
                view.scaleX = 0f
                view.scaleY = 0f
                sparkleMotion.animate(scale(picAnimation.pageStart - 1, 0f, 1f), scale(picAnimation.pageStart, 1f, 0.77f))
            }
            "xizang_7" -> {
                // Like xizang_25, but the split falls at 0.55.
                view.clip(2, 0f)
                sparkleMotion.animate(clipRightIn(picAnimation.pageStart - 1, 0f, 0.55f), clipRightIn(picAnimation.pageStart, 0.55f, 1f))
            }
            "guangxi_34" -> {
                view.alpha = 0f
                // Transparent through the entry page. It fades and grows in on pageStart, then
                // fades and shrinks out on pageStart + 1.
                sparkleMotion.animate(alpha(picAnimation.pageStart - 1, 0f, 0f), alphaIn(picAnimation.pageStart), scaleIn(picAnimation.pageStart), alphaOut(picAnimation.pageStart + 1), scaleOut(picAnimation.pageStart + 1))
            }
            "guangxi_35" -> {
                view.alpha = 0f
                // The same cycle as guangxi_34, one page later.
                sparkleMotion.animate(alpha(picAnimation.pageStart - 1, 0f, 0f), alphaIn(picAnimation.pageStart + 1), scaleIn(picAnimation.pageStart + 1), alphaOut(picAnimation.pageStart + 2), scaleOut(picAnimation.pageStart + 2))
            }
            "guangxi_6" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateOut(picAnimation.pageStart + 1), alphaOut(picAnimation.pageStart))
            "guangxi_7" -> {
                view.alpha = 0f
                // Hidden while turning in; fades in on pageStart and turns out on pageStart + 1.
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateOut(picAnimation.pageStart + 1), alphaIn(picAnimation.pageStart))
            }
            "guangxi_5" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateOut(picAnimation.pageStart + 1))
            "guangxi_27" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "guangxi_28" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart - 1))
            }
            "guangxi_29", "guangxi_30", "guangxi_31", "guangxi_32" -> view.alpha = 0.4f
            "guizhou_14" -> view.alpha = 0.3f
            "guizhou_21" -> view.alpha = 0.3f
            "guizhou_4" -> {
                // Starts faint at two thirds size and reaches full opacity and size on pageStart.
                view.alpha = 0.25f
                view.scaleX = 0.66f
                view.scaleY = 0.66f
                sparkleMotion.animate(alpha(picAnimation.pageStart, 0.25f, 1f), scale(picAnimation.pageStart, 0.66f, 1f))
            }
            "guizhou_5" -> {
                // Grows from transparent in the same way, then fades out again on pageStart + 1.
                view.alpha = 0f
                view.scaleX = 0.66f
                view.scaleY = 0.66f
                sparkleMotion.animate(alpha(picAnimation.pageStart, 0f, 1f), scale(picAnimation.pageStart, 0.66f, 1f),
                        alpha(picAnimation.pageStart + 1, 1f, 0f))
            }
            "guizhou_6" -> {
                // Grows on pageStart while still transparent, then fades in behind a round clip on
                // pageStart + 1.
                view.alpha = 0f
                view.scaleX = 0.66f
                view.scaleY = 0.66f
                sparkleMotion.animate(alpha(picAnimation.pageStart + 1, 0f, 1f), scale(picAnimation.pageStart, 0.66f, 1f),
                        RoundClipAnimation(Page.singlePage(picAnimation.pageStart + 1), 0f, 1f))
            }
            "zhejiang_6" -> {
                view.alpha = 0f
                // Fades and clips in from the right on the entry page, then clips out on
                // pageStart.
                sparkleMotion.animate(alphaIn(picAnimation.pageStart - 1), clipRightIn(picAnimation.pageStart - 1), clipRightOut(
                        picAnimation.pageStart))
            }
            "zhejiang_10" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "zhejiang_11" -> {
                view.alpha = 0f
                // Fades and clips in from the left on pageStart, then clips out to the left on
                // pageStart + 1.
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), clipLeftIn(picAnimation.pageStart), clipLeftOut(picAnimation.pageStart + 1))
            }
            "zhejiang_12" -> {
                view.alpha = 0f
                // Appears on pageStart + 1 with a right clip-in, then clips out left while
                // doubling on pageStart + 2.
                sparkleMotion.animate(alphaIn(picAnimation.pageStart + 1), clipRightIn(picAnimation.pageStart + 1), clipLeftOut(picAnimation.pageStart + 2), scale(picAnimation.pageStart + 2, 1f, 2f))
            }
            "zhejiang_13" -> {
                view.alpha = 0f
                // Appears on pageStart + 2 while doubling in size, then shrinks from 2 to 0 on
                // pageStart + 3.
                sparkleMotion.animate(alphaIn(picAnimation.pageStart + 2), scale(picAnimation.pageStart + 2, 1f, 2f), scaleOut(picAnimation.pageStart + 3, 2f))
            }
            "zhejiang_9" -> sparkleMotion.animate(scaleOut(picAnimation.pageStart + 3, 2f), scale(picAnimation.pageStart + 2, 1f, 2f))
            "zhejiang_32" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 0.5f))
            "zhejiang_58" -> sparkleMotion.animate(rotateOut(picAnimation.pageStart + 1, 0f, 90f))
            "henan_17" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "henan_16", "henan_26" -> {
                // Starts at 0.3 opacity and fades up to full on pageStart.
                view.alpha = 0.3f
                sparkleMotion.animate(alpha(picAnimation.pageStart, 0.3f, 1f))
            }
            "henan_56" -> {
                sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 0.5f))
            }
            "sc_20" -> sparkleMotion.animate(clipTopOut(picAnimation.pageStart))
            "hk_23" -> {
                view.alpha = 0f
                // Fades to 0.16 on the entry page and to full on pageStart.
                sparkleMotion.animate(alpha(picAnimation.pageStart - 1, 0f, 0.16f), alpha(picAnimation.pageStart, 0.16f, 1f))
            }
            "hk_40" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 0.75f), rotateIn(picAnimation.pageStart, 0f, -60f))
            "hainan_6" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "hainan_7" -> {
                view.alpha = 0f
                // Hidden, then fades in with a right clip-in on pageStart.
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), clipRightIn(picAnimation.pageStart))
            }
            "hainan_23" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 0.75f), rotateIn(picAnimation.pageStart, 0f, -200f))
            "ningxia_10" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "ningxia_11" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), clipRightIn(picAnimation.pageStart))
            }
            "ningxia_16", "ningxia_17", "ningxia_42", "ningxia_43" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1, 90f, 12f),
                    rotateOut(picAnimation.pageStart, 12f, -90f))
            "ningxia_4" -> sparkleMotion.animate(alphaIn(picAnimation.pageStart - 1), object : Animation(
                    Page.singlePage(picAnimation.pageStart - 1)) {
                // This extra animation only logs the offsets and leaves the view unchanged.
                override fun onAnimate(v: View, offset: Float, offsetInPixel: Float) {
                    Timber.i("${picAnimation.id} $offset $offsetInPixel")
                }
            })
            "ningxia_5" -> {
                // Shrinks from 1.2 to 1 on entry and grows back to 1.2 on pageStart.
                sparkleMotion.animate(scale(picAnimation.pageStart - 1, 1.2f, 1.0f), scale(picAnimation.pageStart, 1.0f, 1.2f))
            }
            "ningxia_34" -> {
                view.alpha = 0.1f
            }
            "aomen_26" -> sparkleMotion.animate(alpha(picAnimation.pageStart, 1f, 0f))
            "aomen_36" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 0.8f))
            "aomen_33" -> {
                // Resets rotation to 0, turns to -65 degrees on pageStart and on to -100 on
                // pageStart + 1.
                view.rotation = 0f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart, 0f, -65f),
                        rotateIn(picAnimation.pageStart + 1, -65f, -100f))
            }
            "jiangsu_24" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 1.5f))
            "jiangsu_33" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1, 45f, 13f),
                    rotateIn(picAnimation.pageStart, 13f, -13f),
                    rotateOut(picAnimation.pageStart + 1, -13f, 45f))
            "jiangsu_50" -> {
                view.scaleX = 0.3f
                view.scaleY = 0.3f
                // Grows from 0.3 while turning in on entry and reverses both on pageStart.
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1),
                        rotateOut(picAnimation.pageStart),
                        scale(picAnimation.pageStart - 1, 0.3f, 1f),
                        scale(picAnimation.pageStart, 1f, 0.3f))
            }
            "jiangxi_12" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "jiangxi_39" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 0.72f))
            "jiangxi_4" -> {
                // Starts at 90 degrees, matching rotateIn's default start; turns upright on entry
                // and out on pageStart + 2.
                view.rotation = 90f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateOut(picAnimation.pageStart + 2))
            }
            "jiangxi_5" -> {
                view.rotation = 90f
                // Same turns as jiangxi_4, plus a bottom clip-out on pageStart.
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), clipBottomOut(picAnimation.pageStart),
                        rotateOut(picAnimation.pageStart + 2))
            }
            "jiangxi_6" -> {
                view.rotation = 90f
                view.alpha = 0f
                // Same turns, but hidden until pageStart + 1, where it fades in with a bottom
                // clip-in.
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), alphaIn(picAnimation.pageStart + 1),
                        clipBottomIn(picAnimation.pageStart + 1), rotateOut(picAnimation.pageStart + 2))
            }
            "anhui_19" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 2f))
            "anhui_33" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart + 1))
            "anhui_45" -> {
                view.rotation = -30f
                // Starts tilted -30 degrees and turns to 30 on pageStart while shrinking to 0.8.
                sparkleMotion.animate(rotateIn(picAnimation.pageStart, -30f, 30f), scale(picAnimation.pageStart, 1f, 0.8f))
            }
            "anhui_46" -> {
                view.rotation = -30f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart, -30f, 30f))
            }
            "anhui_51" -> {
                view.scaleX = 1.2f
                view.scaleY = 1.2f
                // Starts at 1.2 and settles at 1 on pageStart.
                sparkleMotion.animate(scale(picAnimation.pageStart, 1.2f, 1f))
            }
            "shandong_5" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1, -90f), rotateOut(picAnimation.pageStart + 4, to = 90f))
            "shandong_6" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1, -90f), alphaOut(picAnimation.pageStart))
            "shandong_7" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), alphaOut(picAnimation.pageStart + 1))
            }
            "shandong_8" -> {
                view.alpha = 0f
                // Fades in on pageStart + 1 and out on pageStart + 3.
                sparkleMotion.animate(alphaIn(picAnimation.pageStart + 1), alphaOut(picAnimation.pageStart + 3))
            }
            "shandong_9" -> {
                view.alpha = 0f
                // Fades in on pageStart + 3 and turns out to 90 degrees on pageStart + 4, the same
                // exit as shandong_5.
                sparkleMotion.animate(alphaIn(picAnimation.pageStart + 3), rotateOut(picAnimation.pageStart + 4, to = 90f))
            }
            "shandong_12" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), alphaOut(picAnimation.pageStart + 1))
            }
            "shandong_13" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), clipLeftIn(picAnimation.pageStart))
            }
            "shandong_23" -> {
                view.alpha = 0f
                // Fades in on entry, dims to 0.3 while growing to 1.3 on pageStart, then fades
                // from 0.3 to 0 on pageStart + 1.
                sparkleMotion.animate(alphaIn(picAnimation.pageStart - 1), alpha(picAnimation.pageStart, 1f, 0.3f),
                        scale(picAnimation.pageStart, 1f, 1.3f), alphaOut(picAnimation.pageStart + 1, 0.3f))
            }
            "hlj_18" -> {
                view.scaleX = 0f
                view.scaleY = 0f
                // Starts at size 0 and grows to full on pageStart.
                sparkleMotion.animate(scale(picAnimation.pageStart, 0f, 1f))
            }
            "hlj_58" -> {
                view.scaleX = 1.4f
                view.scaleY = 1.4f
                // Starts at 1.4, turns in on entry and shrinks to 1 on pageStart.
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), scale(picAnimation.pageStart, 1.4f, 1f))
            }
            "yunnan29", "yunnan_28" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart + 2))
            "yunnan_30", "yunnan_31" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 1.2f), alphaOut(picAnimation.pageStart + 1))
            "yunnan_32" -> {
                // Starts clipped with side code 0 at 0, then grows, clips in from the right on
                // pageStart and fades out on the next page.
                view.clip(0, 0f)
                sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 1.2f), clipRightIn(picAnimation.pageStart), alphaOut(picAnimation.pageStart + 1))
            }
            "yunnan_13", "yunnan_20" -> {
                view.alpha = 0f
                // Hidden, then fades in with a bottom clip-in on pageStart.
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), clipBottomIn(picAnimation.pageStart))
            }
            "yunnan_64" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart, 0f, -135f))
            "fujian_7" -> {
                view.rotation = 90f
                view.alpha = 0f
                // Turned 90 degrees and hidden. It turns upright on entry, fades and clips in from
                // the right on pageStart, clips out on pageStart + 1 and turns out on pageStart +
                // 2.
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), alphaIn(picAnimation.pageStart), clipRightIn(picAnimation.pageStart),
                        clipRightOut(picAnimation.pageStart + 1), rotateOut(picAnimation.pageStart + 2))
            }
            "fujian_5" -> {
                view.rotation = 90f
                // Only turns: upright on entry, out on pageStart + 2.
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateOut(picAnimation.pageStart + 2))
            }
            "fujian_6" -> {
                view.rotation = 90f
                // Same turns as fujian_5, fading out on pageStart.
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), alphaOut(picAnimation.pageStart), rotateOut(picAnimation.pageStart + 2))
            }
            "fujian_45" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 0.75f))
            "fujian_8" -> {
                view.rotation = 90f
                view.alpha = 0f
                // Like fujian_7 but one page later and from the left: fades and clips in on
                // pageStart + 1, then clips out as it turns out on pageStart + 2.
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), alphaIn(picAnimation.pageStart + 1), clipLeftIn(picAnimation.pageStart + 1),
                        clipLeftOut(picAnimation.pageStart + 2), rotateOut(picAnimation.pageStart + 2))
            }
            "fujian_51" -> {
                view.rotation = 90f
                // Turns upright on entry and shrinks to 0.75 on pageStart.
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), scale(picAnimation.pageStart, 1f, 0.75f))
            }
            "hubei_6" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), alphaOut(picAnimation.pageStart))
            "hubei_7" -> sparkleMotion.animate(clipRightIn(picAnimation.pageStart), rotateOut(picAnimation.pageStart + 1))
            "hubei_5" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateOut(picAnimation.pageStart + 1))
            "hubei_44" -> {
                view.scaleX = 1.5f
                view.scaleY = 1.5f
                // Starts at 1.5 and shrinks to 1 on pageStart.
                sparkleMotion.animate(scale(picAnimation.pageStart, 1.5f, 1f))
            }
            "hunan_5" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateOut(picAnimation.pageStart + 1))
            "hunan_6" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), alphaOut(picAnimation.pageStart))
            "hunan_7" -> {
                view.alpha = 1f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), clipBottomIn(picAnimation.pageStart), rotateOut(picAnimation.pageStart + 1))
            }
            "guangdong_4" -> sparkleMotion.animate(scale(picAnimation.pageStart + 1, 1f, 1.5f), rotateIn(picAnimation.pageStart - 1),
                    rotateOut(picAnimation.pageStart + 3))
            "guangdong_5" -> sparkleMotion.animate(scale(picAnimation.pageStart + 1, 1f, 1.5f), rotateIn(picAnimation.pageStart - 1),
                    alphaOut(picAnimation.pageStart), rotateOut(picAnimation.pageStart + 3))
            "guangdong_6" -> {
                view.alpha = 0f
                // guangdong_4 to _8 share the turn in, the 1.5 zoom on pageStart + 1 and the turn
                // out on pageStart + 3. _6, _7 and _8 fade in on pageStart, pageStart + 1 and
                // pageStart + 2 respectively, each fading out one page later.
                sparkleMotion.animate(scale(picAnimation.pageStart + 1, 1f, 1.5f), rotateIn(picAnimation.pageStart - 1),
                        alphaIn(picAnimation.pageStart), alphaOut(picAnimation.pageStart + 1), rotateOut(picAnimation.pageStart + 3))
            }
            "guangdong_7" -> {
                view.alpha = 0f
                sparkleMotion.animate(scale(picAnimation.pageStart + 1, 1f, 1.5f), rotateIn(picAnimation.pageStart - 1),
                        alphaIn(picAnimation.pageStart + 1), alphaOut(picAnimation.pageStart + 2), rotateOut(picAnimation.pageStart + 3))
            }
            "guangdong_8" -> {
                view.alpha = 0f
                sparkleMotion.animate(scale(picAnimation.pageStart + 1, 1f, 1.5f), rotateIn(picAnimation.pageStart - 1),
                        alphaIn(picAnimation.pageStart + 2), alphaOut(picAnimation.pageStart + 3), rotateOut(picAnimation.pageStart + 3))
            }
            "guangdong_11" -> {
                view.alpha = 0f
                // Hidden, then fades in with a bottom clip-in on pageStart.
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), clipBottomIn(picAnimation.pageStart))
            }
            "guangdong_17" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1, to = 17f), rotateIn(picAnimation.pageStart, 17f, -17f),
                    rotateOut(picAnimation.pageStart + 1, -17f))
            "guangdong_51" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart, 0f, -225f))
            "taiwan_5" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateIn(picAnimation.pageStart, 0f, 17f), rotateOut(picAnimation.pageStart + 2, 17f))
            "taiwan_6" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateIn(picAnimation.pageStart, 0f, 17f),
                    rotateOut(picAnimation.pageStart + 2, 17f), alphaOut(picAnimation.pageStart))
            "taiwan_7" -> {
                view.alpha = 0f
                // Hidden; fades in on pageStart and out on pageStart + 1, inside the shared taiwan
                // turns: in, to 17 degrees on pageStart, and out from 17 on pageStart + 2.
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateIn(picAnimation.pageStart, 0f, 17f),
                        rotateOut(picAnimation.pageStart + 2, 17f), alphaIn(picAnimation.pageStart), alphaOut(picAnimation.pageStart + 1))
            }
            "taiwan_8" -> {
                view.clip(3, 0f)
                // Starts clipped on side 3 and opens from the bottom on pageStart + 1, within the
                // same turns.
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateIn(picAnimation.pageStart, 0f, 17f),
                        rotateOut(picAnimation.pageStart + 2, 17f), clipBottomIn(picAnimation.pageStart + 1))
            }
            "taiwan_36" -> view.alpha = 0.5f
            "taiwan_40" -> sparkleMotion.animate(alpha(picAnimation.pageStart, 1f, 0f))
            "xinjiang_13" -> sparkleMotion.animate(alpha(picAnimation.pageStart, 1f, 0f))
            "xinjiang_12" -> sparkleMotion.animate(alpha(picAnimation.pageStart, 1f, 0.2f))
            "xinjiang_42" ->  sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), scale(picAnimation.pageStart, 1f, 1.3f), scale(picAnimation.pageStart + 1, 1.3f, 1f), scaleOut(picAnimation.pageStart + 2),
                    alpha(picAnimation.pageStart, 1f, 0.3f), alpha(picAnimation.pageStart + 1, 0.3f, 1f))
            "xinjiang_43" ->  sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), scale(picAnimation.pageStart, 1f, 1.3f), scale(picAnimation.pageStart + 1, 1.3f, 1f), scaleOut(picAnimation.pageStart + 2), alphaOut(picAnimation.pageStart))
            "xinjiang_44" ->  sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), scale(picAnimation.pageStart, 1f, 1.3f), scale(picAnimation.pageStart + 1, 1.3f, 1f), scaleOut(picAnimation.pageStart + 2),
                    alphaIn(picAnimation.pageStart), alphaOut(picAnimation.pageStart + 1))
            "xinjiang_74" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 1.5f))
            "xinjiang_26" -> {
                // Turns in, zooms to 1.3 on pageStart + 1 and 1.8 on pageStart + 2, and turns out
                // on pageStart + 3; xinjiang_27 and _28 add a right clip out or in on pageStart.
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), scale(picAnimation.pageStart + 1, 1f, 1.3f),
                        scale(picAnimation.pageStart + 2, 1.3f, 1.8f),
                        rotateOut(picAnimation.pageStart + 3))
            }
            "xinjiang_27" -> {
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), scale(picAnimation.pageStart + 1, 1f, 1.3f),
                        scale(picAnimation.pageStart + 2, 1.3f, 1.8f),
                        rotateOut(picAnimation.pageStart + 3),
                        clipRightOut(picAnimation.pageStart))
            }
            "xinjiang_28" -> {
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), scale(picAnimation.pageStart + 1, 1f, 1.3f),
                        scale(picAnimation.pageStart + 2, 1.3f, 1.8f),
                        rotateOut(picAnimation.pageStart + 3),
                        clipRightIn(picAnimation.pageStart))
            }
            "xinjiang_72" -> {
                // Holds full opacity on entry, dims to 0.3 on pageStart and keeps 0.3 on pageStart
                // + 1.
                sparkleMotion.animate(
                        alpha(picAnimation.pageStart - 1, 1f, 1f),
                        alpha(picAnimation.pageStart, 1f, 0.3f),
                        alpha(picAnimation.pageStart + 1, 0.3f, 0.3f))
            }
            "xinjiang_14" -> {
                view.alpha = 0f
                // Hidden until it fades in on pageStart.
                sparkleMotion.animate(alpha(picAnimation.pageStart, 0f, 1f))
            }
            "qinghai_7" -> sparkleMotion.animate(alpha(picAnimation.pageStart, 1f, 0.2f))
            "qinghai_10" -> sparkleMotion.animate(scale(picAnimation.pageStart - 1), clipRightOut(picAnimation.pageStart),
                    scale(picAnimation.pageStart, 1f, 1.3f),
                    scale(picAnimation.pageStart + 1, 1.3f, 1f),
                    scale(picAnimation.pageStart + 2, 1f, 0f))
            "qinghai_11" -> {
                view.clip(2, 0f)
                // Starts clipped on side 2; clips in from the right on pageStart and out on
                // pageStart + 1. Meanwhile the qinghai_9 scale runs: from 0 to 1 on entry, 1.3 on
                // pageStart, back to 1, then 0 on pageStart + 2.
                sparkleMotion.animate(scale(picAnimation.pageStart - 1), clipRightIn(picAnimation.pageStart), clipRightOut(picAnimation.pageStart + 1),
                        scale(picAnimation.pageStart, 1f, 1.3f),
                        scale(picAnimation.pageStart + 1, 1.3f, 1f),
                        scale(picAnimation.pageStart + 2, 1f, 0f))
            }
            "qinghai_12" -> {
                view.clip(2, 0f)
                // The same scale sequence, with a round clip opening on pageStart + 1.
                sparkleMotion.animate(scale(picAnimation.pageStart - 1), scale(picAnimation.pageStart, 1f, 1.3f),
                        scale(picAnimation.pageStart + 1, 1.3f, 1f),
                        scale(picAnimation.pageStart + 2, 1f, 0f),
                        RoundClipAnimation(Page.singlePage(picAnimation.pageStart + 1), 0f, 1f))
            }
            "qinghai_22" -> sparkleMotion.animate(scale(picAnimation.pageStart - 1, 1f, 1.4f),
                    scale(picAnimation.pageStart, 1.4f, 1f),
                    scale(picAnimation.pageStart + 1, 1f, 1.4f),
                    scale(picAnimation.pageStart + 2, 1.4f, 0.5f))
            "qinghai_23" -> sparkleMotion.animate(scale(picAnimation.pageStart - 1, 1f, 1.4f),
                    scale(picAnimation.pageStart, 1.4f, 1f),
                    scale(picAnimation.pageStart + 1, 1f, 1.4f),
                    scale(picAnimation.pageStart + 2, 1.4f, 0.5f),
                    alphaOut(picAnimation.pageStart))
            "qinghai_24" -> {
                view.alpha = 0f
                // Shares the qinghai_22 scale (1 to 1.4 and back, then 0.5 on pageStart + 2) and
                // is visible only from pageStart until it fades out on pageStart + 1.
                sparkleMotion.animate(scale(picAnimation.pageStart - 1, 1f, 1.4f),
                        scale(picAnimation.pageStart, 1.4f, 1f),
                        scale(picAnimation.pageStart + 1, 1f, 1.4f),
                        scale(picAnimation.pageStart + 2, 1.4f, 0.5f),
                        alphaIn(picAnimation.pageStart),
                        alphaOut(picAnimation.pageStart + 1))
            }
            "qinghai_25" -> {
                view.alpha = 0f
                // Same scale; hidden until it fades in on pageStart + 1, and it stays shown.
                sparkleMotion.animate(scale(picAnimation.pageStart - 1, 1f, 1.4f),
                        scale(picAnimation.pageStart, 1.4f, 1f),
                        scale(picAnimation.pageStart + 1, 1f, 1.4f),
                        scale(picAnimation.pageStart + 2, 1.4f, 0.5f),
                        alphaIn(picAnimation.pageStart + 1))
            }
            "qinghai_9" -> sparkleMotion.animate(scale(picAnimation.pageStart - 1), scale(picAnimation.pageStart, 1f, 1.3f),
                    scale(picAnimation.pageStart + 1, 1.3f, 1f),
                    scale(picAnimation.pageStart + 2, 1f, 0f))
            "qinghai_33" -> sparkleMotion.animate(alphaIn(picAnimation.pageStart - 1), alphaOut(picAnimation.pageStart))
            "qinghai_36" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 0.5f))
            "shaanxi_19" -> sparkleMotion.animate(scaleIn(picAnimation.pageStart - 1), scaleOut(picAnimation.pageStart + 1))
            "shaanxi_40" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateOut(picAnimation.pageStart))
        }

    }

    /**
     * Text counterpart of the picture hook. Only shanghai_27 matches: it starts hidden and fades
     * in on pageStart, one page after the text's entry slide.
     */
    override fun beforeApply(textAnimation: PPTTextAnimation, sparkleMotion: SparkleMotion, decor: Decor, view: View) {
        when (textAnimation.id) {
            "shanghai_27" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(textAnimation.pageStart))
            }
        }
    }

    /**
     * Open so a subclass can supply animations for code u; without an override, u pictures get
     * none and no on call.
     */
    open fun onUserAnim(animation: PPTPicAnimation, decor: Decor, view: View) {
    }

    /**
     * A text block that walks through a list of positions, one per page. Each entry holds a
     * vertical and a horizontal PositionDescriptor, measured against the block's size when action
     * runs.
     */
    class PPTPathTextAction(
            val positions: List<Array<SceneWorker.PositionDescriptor>>,
            pageStart : Int,
            pageEnd : Int,
            bodyText : String,
            titleText : String,
            rowCount : Int,
            val textAnimation : PPTTextAnimation,
            val animationInterceptor : TextAnimationInterceptor) : SceneWorker.TextAction(pageStart, pageEnd, bodyText, titleText, rowCount) {

        override fun action(context: Context, sparkleMotion: SparkleMotion) {
            val mainView = tv(context, bodyText, tvHeight(context, rowCount).toFloat(), rowCount = rowCount)
            val linearLayout = LinearLayout(context)
            linearLayout.orientation = if (!shouldTextVertical()) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
            if (bodyFirst(textAnimation))
                linearLayout.addView(mainView)
            if (!TextUtils.isEmpty(titleText)) {
                val titleView = tv(context, titleText, tvHeight(context, rowCount, 25).toFloat(), 25, rowCount)
                linearLayout.addView(titleView)
            }
            if (!bodyFirst(textAnimation))
                linearLayout.addView(mainView)

            // Measuring the whole layout gives the size the descriptors need: descriptor 0 is
            // measured against the height and descriptor 1 against the width.
            premeasure(linearLayout)
            val points = LinkedList<PointF>()
            positions.forEach { descriptors ->
                val y = descriptors[0].measure(linearLayout.measuredHeight.toFloat())
                val x = descriptors[1].measure(linearLayout.measuredWidth.toFloat())
                points.add(PointF(x, y))
            }

            // Extra points two screens away so the text slides in before the first page and out after the last
            val screenWidth = screenWidth(context).toFloat()
            // Example on 1080 px: a first point at x 200 gets an entry point at 2360, and a last
            // point at 300 an exit point at -1860.
            points.addFirst(PointF(points.first.x + screenWidth*2, points.first.y))
            points.addLast(PointF(points.last.x - screenWidth*2, points.last.y))
            // The decor runs from the page before pageStart to pageEnd, which covers the entry
            // slide.
            val decor = Decor.Builder(linearLayout)
                    .setPage(Page.pageRange(pageStart - 1, pageEnd))
                    .build()
            // Starts at the off-screen entry point, which is also where the first slide begins.
            linearLayout.translationX = points.first.x
            linearLayout.translationY = points.first.y

            // n positions give n + 2 points and n + 1 slides, on pages pageStart - 1 to pageStart
            // + n - 1.
            val pageCount = points.size - 1
            for (index in 0 until pageCount) {
                sparkleMotion.animate(TranslationAnimation(Page.singlePage(pageStart + index - 1),
                        points[index].x, points[index].y,
                        points[index + 1].x, points[index + 1].y,
                        true))
            }
            // animationInterceptor is the CommonWorker that built this action, so its text
            // beforeApply runs here.
            sparkleMotion.on(textAnimation, decor, linearLayout, animationInterceptor)
        }

        private fun premeasure(container: View) {
            container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        }

        /**
         * The body goes first for vertical text and for xizang_48.
         */
        private fun bodyFirst(textAnimation : PPTTextAnimation) = textAnimation.id == "xizang_48" ||
                shouldTextVertical()
    }
}
