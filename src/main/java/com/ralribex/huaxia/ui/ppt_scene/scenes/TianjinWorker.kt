/*
 * Sets up the Tianjin slide scene on top of CommonWorker. It fixes the page count, marks five
 * section-start pages and registers the text overlays and section titles for the pages. work()
 * runs the shared setup first, then the slide texts, then the path titles. Each SlideTextAction
 * pairs two consecutive page numbers with a vertical and a horizontal position descriptor, a text
 * looked up by resource key, an optional larger variant, and a final 7 or 9. Page 16 is handled
 * separately by buildOtherTexts.
 */
package com.ralribex.huaxia.ui.ppt_scene.scenes

import android.content.Context
import android.graphics.Point

import com.ralribex.huaxia.data.model.PPTAnimationList
import com.ralribex.huaxia.data.model.ProvincePPTMap
import com.ralribex.huaxia.ui.ppt_scene.CommonWorker
import com.ifttt.sparklemotion.SparkleViewPagerLayout

/**
 * Every constructor argument is passed unchanged to CommonWorker; this subclass adds only page
 * data and registrations, and keeps no state of its own.
 */
class TianjinWorker(context: Context,
                    provinceName: String,
                    provincePPTMap: ProvincePPTMap,
                    sparkleMotionLayout: SparkleViewPagerLayout,
                    animationRules: PPTAnimationList.Data)
    :
    CommonWorker(context, provinceName, provincePPTMap, sparkleMotionLayout, animationRules) {
    /**
     * The highest page number registered below is 38, one below this count, so any new
     * registration should use a page number under 39.
     */
    override fun getCount(): Int {
        return 39
    }

    /**
     * These five numbers are the same pages that registerPathTexts passes as its first argument,
     * so adding or moving a section means changing both lists together.
     */
    override fun fillSegments() {
        segments.addAll(listOf(1, 10, 19, 27, 30))
    }

    /**
     * super.work() runs before any registration, so the Tianjin texts are added after the shared
     * setup rather than before it.
     */
    override fun work() {
        super.work()
        registerTexts()
        registerPathTexts()
    }

    /**
     * Overridden with an empty body and no super call, so this step adds no texts for this scene;
     * its texts come from registerTexts and registerPathTexts instead.
     */
    override fun buildSlideTexts() {

    }

    /**
     * Also empty with no super call, so no title-page text is built here whatever the type or page
     * passed in.
     */
    override fun buildTitlePageText(textPrefix: String, type: Int, page: PPTAnimationList.TitlePage) {

    }

    /**
     * Each call places one section title on a page from fillSegments, with a vertical mode, the
     * same 7 or 9 value seen in registerTexts, and a resource key ending in _tianjin.
     */
    private fun registerPathTexts() {
        pathAction(1, PATH_MODE_V_END, 7, "diyuan_tianjin")
        pathAction(10, PATH_MODE_V_START, 7, "lishi_tianjin")
        pathAction(19, PATH_MODE_V_START, 9, "wenhua_tianjin")
        pathAction(27, PATH_MODE_V_CENTER, 7, "shiyi_tianjin")
        pathAction(30, PATH_MODE_V_START, 9, "yinshi_tianjin")
    }

    /**
     * Every registration here starts on a page that is neither a section start (1, 10, 19, 27, 30)
     * nor page 16, and each covers a page and the next one, for example 2 and 3.
     */
    private fun registerTexts() {
        // The vertical descriptor takes two fractions here, 0.5 and 1, while later calls pass one
        // fraction or none. The fifth argument is the empty string wherever no larger text exists.
        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0.5f, 1f),
                HorizontalPositionDescriptor(context)
            ), 2, 3, text("tianjin_pinyuan_text"), ""
        , 9))

        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0f, 0.5f),
                HorizontalPositionDescriptor(context)
            ), 3, 4, text("tianjin_river_text"), "", 9))

        // When a second text is given, it is always the same key with _big added, as with
        // tianjin_haihe_text here.
        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0.5f),
                HorizontalPositionDescriptor(context)
            ), 4, 5, text("tianjin_haihe_text"), text("tianjin_haihe_text_big"), 9))

        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0f, 0.5f),
                HorizontalPositionDescriptor(context)
            ), 6, 7, text("tianjin_qiao_text"), "", 9))

        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0f, 0.5f),
                HorizontalPositionDescriptor(context)
            ), 8, 9, text("tianjin_tianjinziyan_text"), "", 7))

        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0f, 0.4f),
                HorizontalPositionDescriptor(context)
            ), 11, 12, text("tianjin_yunhe_text"), "", 9))

        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0f, 0.6f),
                HorizontalPositionDescriptor(context)
            ), 12, 13, text("tianjin_tianjinwei_text"), "", 9))

        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0.5f),
                HorizontalPositionDescriptor(context)
            ), 13, 14, text("tianjin_minqin_01_text"), "", 7))

        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0f, 0.55f),
                HorizontalPositionDescriptor(context)
            ), 14, 15, text("tianjin_minqin_02_text"), "", 7))

        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0f, 0.6f),
                HorizontalPositionDescriptor(context)
            ), 17, 18, text("tianjin_yazhuo_text"), "", 7))

        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0f, 0.45f),
                HorizontalPositionDescriptor(context)
            ), 20, 21, text("tianjin_minqin_04_text"), text("tianjin_minqin_04_text_big"), 9))

        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0f, 0.45f),
                HorizontalPositionDescriptor(context)
            ), 21, 22, text("tianjin_yidali_text"), text("tianjin_yidali_text_big"), 9))

        // This vertical descriptor is the only one built without any fraction, so its placement
        // comes from the descriptor's own defaults.
        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context),
                HorizontalPositionDescriptor(context)
            ), 22, 23, text("tianjin_zhongshi_text"), "", 7))

        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0f, 0.6f),
                HorizontalPositionDescriptor(context)
            ), 23, 24, text("tianjin_dulesi_text"), text("tianjin_dulesi_text_big"), 9))

        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0.5f, 1f),
                HorizontalPositionDescriptor(context)
            ), 24, 25, text("tianjin_kuaiban_text"), "", 9))

        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0f, 0.7f),
                HorizontalPositionDescriptor(context)
            ), 25, 26, text("tianjin_tianjinhua_text"), text("tianjin_tianjinhua_text_big"), 9))

        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0f, 0.6f),
                HorizontalPositionDescriptor(context)
            ), 28, 29, text("tianjin_sanchahekou_text"), text("tianjin_sanchahekou_text_big"), 9))

        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0.45f),
                HorizontalPositionDescriptor(context)
            ), 31, 32, text("tianjin_badawan_text"), text("tianjin_badawan_text_big"), 9))

        // Among the registrations that carry a _big variant, this is the only one whose final
        // value is 7 rather than 9.
        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0f, 0.75f),
                HorizontalPositionDescriptor(context)
            ), 32, 33, text("tianjin_mahua_text"), text("tianjin_mahua_text_big"), 7))

        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0f, 0.65f),
                HorizontalPositionDescriptor(context)
            ), 33, 34, text("tianjin_shuligao_text"), text("tianjin_shuligao_text_big"), 9))

        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0.55f),
                HorizontalPositionDescriptor(context)
            ), 34, 35, text("tianjin_jianbinguozi_text"), text("tianjin_jianbinguozi_text_big"), 9))

        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0f, 0.55f),
                HorizontalPositionDescriptor(context)
            ), 35, 36, text("tianjin_lvdou_text"), "", 9))

        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0.7f),
                HorizontalPositionDescriptor(context)
            ), 36, 37, text("tianjin_tuizi_text"), "", 7))

        // This last pair, 37 and 38, reaches the highest page below the count of 39 returned by
        // getCount.
        registerText(SlideTextAction(
            arrayOf(
                VerticalPositionDescriptor(context, 0f, 0.55f),
                HorizontalPositionDescriptor(context)
            ), 37, 38, text("tianjin_tanbin_text"), "", 7))

    }

    override fun buildOtherTexts() {
        // Unlike registerTexts, this uses slideAction with two points, each pairing a vertical
        // mode with a horizontal mode: center first, then bottom center, both horizontally
        // centered, on page 16 with the value 9.
        slideAction(16, listOf(Point(PATH_MODE_V_CENTER, PATH_MODE_H_CENTER), Point(PATH_MODE_V_BOTTOM_CENTER, PATH_MODE_H_CENTER)), 9, "tianjin_minqin_03_text")
    }
}
