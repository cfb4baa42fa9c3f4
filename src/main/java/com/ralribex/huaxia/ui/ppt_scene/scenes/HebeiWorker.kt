/*
 * Sets up the Hebei slide show by overriding the build hooks of CommonWorker with one call per
 * page. buildSegmentTexts places a pathAction on six pages. buildSlideTexts and buildOtherTexts
 * place a slideAction on most other pages, and getCount sets the total at 51. Each call takes a
 * page number first, then a vertical mode or a list of Points, then 7 or 9, then one or two names
 * and optional named overrides.
 */
package com.ralribex.huaxia.ui.ppt_scene.scenes

import android.content.Context
import android.graphics.Point

import com.ralribex.huaxia.data.model.PPTAnimationList
import com.ralribex.huaxia.data.model.ProvincePPTMap
import com.ralribex.huaxia.ui.ppt_scene.CommonWorker
import com.ifttt.sparklemotion.SparkleViewPagerLayout

/**
 * Passes all five constructor arguments unchanged to CommonWorker and keeps no state of its own,
 * so every override below only makes calls into the base class.
 */
class HebeiWorker(context: Context,
                  provinceName: String,
                  provincePPTMap: ProvincePPTMap,
                  sparkleMotionLayout: SparkleViewPagerLayout,
                  animationRules: PPTAnimationList.Data) :
    CommonWorker(context, provinceName, provincePPTMap, sparkleMotionLayout, animationRules) {

    /**
     * buildSlideTexts has no call for these six pages. Unlike ShanxiWorker, this class does not
     * override fillSegments, so these pages are not listed anywhere else in this file.
     */
    override fun buildSegmentTexts() {
        pathAction(1, PATH_MODE_V_END, 7, "diyuan_hebei")
        pathAction(12, PATH_MODE_V_CENTER, 9, "lishi_hebei")
        pathAction(19, PATH_MODE_V_CENTER, 7, "wenhua_hebei")
        pathAction(28, PATH_MODE_V_CENTER, 9, "shiyi_hebei")
        pathAction(34, PATH_MODE_V_CENTER, 9, "shizhen_hebei")
        // This is the only call here that passes a second, big name.
        pathAction(44, PATH_MODE_V_END, 9, "yinshi_hebei", "yinshi_hebei_big")
    }

    /**
     * Calls run in ascending page order, one per page. There is no call for the segment pages or
     * for pages 2, 9, 13, 16, 20, 22, 29, 35, 39, 45 and 50, and page 16 is handled in
     * buildOtherTexts. Pages 8 and 38 pass a list of two equal Points, each holding a vertical
     * mode as x and a horizontal mode as y. Pages 25, 40 and 43 pair horizontalMode with
     * verticalExcludePercent. The exclude fractions used here run from 0.15f to 0.5f.
     */
    override fun buildSlideTexts() {
        // 3
        slideAction(3, PATH_MODE_V_END, 9, "hebei_dixing_text")
        // 4
        slideAction(4, PATH_MODE_V_START, 7, "hebei_river_text")
        // 5
        slideAction(5, PATH_MODE_V_CENTER, 7, "hebei_grass_land_text")
        // 6
        slideAction(6, PATH_MODE_V_START, 9, "hebei_baiyangdian_text", "hebei_baiyangdian_text_big")
        // 7
        slideAction(7, PATH_MODE_V_END, 7, "hebei_pinyuan_text", "hebei_pinyuan_text_big")
        // 8
        slideAction(8, listOf(Point(PATH_MODE_V_TOP_CENTER, PATH_MODE_H_CENTER), Point(PATH_MODE_V_TOP_CENTER, PATH_MODE_H_CENTER)), 9, "hebei_bashangcaoyuan_text", "hebei_bashangcaoyuan_text_big")
        // 10
        slideAction(10, PATH_MODE_V_START, 9, "hebei_beidaihe_text", "hebei_beidaihe_text_big")
        // 11
        slideAction(11, PATH_MODE_V_END, 9, "hebei_shanhaiguan_text", "hebei_shanhaiguan_text_big")
        // 14
        slideAction(14, PATH_MODE_V_START, 9, "hebei_zhao_text")
        // 15
        slideAction(15, PATH_MODE_V_START, 9, "hebei_anshiziluan_text")
        // 17
        slideAction(17, PATH_MODE_V_START, 7, "hebei_beidahuang_text", horizontalExcludePercent = 0.3f)
        // 18
        slideAction(18, PATH_MODE_V_START, 9, "hebei_beidahuang_text_02", horizontalExcludePercent = 0.3f)
        // 21
        slideAction(21, PATH_MODE_V_CENTER, 9, "hebei_yuyi_text")
        // 23
        slideAction(23, PATH_MODE_V_START, 9, "hebei_bangzi_text", "hebei_bangzi_text_big")
        // 24
        slideAction(24, PATH_MODE_V_START, 9, "hebei_pingju_text", "hebei_pingju_text_big")
        // 25
        slideAction(25, PATH_MODE_V_END, 7, "hebei_baiyao_text", "hebei_baiyao_text_big", horizontalMode = PATH_MODE_H_START, verticalExcludePercent = 0.15f)
        // 26
        slideAction(26, PATH_MODE_V_START, 9, "hebei_dashuhua_text", "hebei_dashuhua_text_big", horizontalExcludePercent = 0.5f)
        // 27
        slideAction(27, PATH_MODE_V_END, 9, "hebei_jianzhi_text", "hebei_jianzhi_text_big")
        // 30
        slideAction(30, PATH_MODE_V_START, 7, "hebei_shanzhuang_text", "hebei_shanzhuang_text_big", horizontalExcludePercent = 0.18f)
        // 31
        slideAction(31, PATH_MODE_V_END, 7, "hebei_simiao_text", horizontalExcludePercent = 0.5f)
        // 32
        slideAction(32, PATH_MODE_V_START, 9, "hebei_qingdonglin_text", "hebei_qingdonglin_text_big", horizontalExcludePercent = 0.45f)
        // 33
        slideAction(33, PATH_MODE_V_START, 9, "hebei_jingshanlin_text", "hebei_jingshanlin_text_big", horizontalExcludePercent = 0.5f)
        // 36
        slideAction(36, PATH_MODE_V_START, 9, "hebei_zjk_text", "hebei_zjk_text_big", horizontalExcludePercent = 0.3f)
        // 37
        slideAction(37, PATH_MODE_V_START, 9, "hebei_yuxian_text", "hebei_yuxian_text_big")
        // 38
        slideAction(38, listOf(Point(PATH_MODE_V_BOTTOM_CENTER, PATH_MODE_H_CENTER), Point(PATH_MODE_V_BOTTOM_CENTER, PATH_MODE_H_CENTER)), 9, "hebei_chengdu_text", "hebei_chengdu_text_big")
        // 40
        slideAction(40, PATH_MODE_V_START, 9, "hebei_beijing_ding_text", "hebei_beijing_ding_text_big", horizontalMode = PATH_MODE_H_END, verticalExcludePercent = 0.4f)
        // 41
        slideAction(41, PATH_MODE_V_END, 9, "hebei_yubi_text", "hebei_yubi_text_big")
        // 42
        slideAction(42, PATH_MODE_V_START, 9, "hebei_baoding_text", "hebei_baoding_text_big")
        // 43
        slideAction(43, PATH_MODE_V_CENTER, 9, "hebei_zaji_text", "hebei_zaji_text_big", horizontalMode = PATH_MODE_H_START, verticalExcludePercent = 0.35f)
        // 46
        slideAction(46, PATH_MODE_V_START, 9, "hebei_youmian_text", "hebei_youmian_text_big")
        // 47
        slideAction(47, PATH_MODE_V_END, 9, "hebei_roumo_text", "hebei_roumo_text_big")
        // 48
        slideAction(48, PATH_MODE_V_START, 9, "hebei_mengbing_text", "hebei_mengbing_text_big")
        // 49
        slideAction(49, PATH_MODE_V_END, 9, "hebei_roubing_text", "hebei_roubing_text_big")
    }

    /**
     * The body is empty, so this worker builds no title page text, and textPrefix, type and page
     * are ignored.
     */
    override fun buildTitlePageText(textPrefix: String, type: Int, page: PPTAnimationList.TitlePage) {
    }

    /**
     * This is the page total for Hebei. The highest page given an action in this class is 49, and
     * page 50 gets no call.
     */
    override fun getCount() = 51

    /**
     * Page 16 is set up here rather than in buildSlideTexts. It is the only Hebei slide with
     * horizontalMode = PATH_MODE_H_START_L2, and it has no big text name.
     */
    override fun buildOtherTexts() {
        // 16
        slideAction(16, PATH_MODE_V_END, 7, "hebei_zhanma_text", horizontalMode = PATH_MODE_H_START_L2)
    }
}
