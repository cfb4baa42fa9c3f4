/*
 * Sets up the Shanxi slide show through the same build hooks as HebeiWorker, and also overrides
 * fillSegments to add its own segment pages. The pages added there are the same six pages that
 * buildSegmentTexts gives a pathAction, so the two lists match. buildSlideTexts covers most of the
 * remaining pages, buildOtherTexts adds nothing, and getCount sets the total at 50.
 */
package com.ralribex.huaxia.ui.ppt_scene.scenes

import android.content.Context
import android.graphics.Point

import com.ralribex.huaxia.data.model.PPTAnimationList
import com.ralribex.huaxia.data.model.ProvincePPTMap
import com.ralribex.huaxia.ui.ppt_scene.CommonWorker
import com.ifttt.sparklemotion.SparkleViewPagerLayout

/**
 * Passes its five constructor arguments unchanged to CommonWorker and holds no state of its own.
 */
class ShanxiWorker(context: Context,
                   provinceName: String,
                   provincePPTMap: ProvincePPTMap,
                   sparkleMotionLayout: SparkleViewPagerLayout,
                   animationRules: PPTAnimationList.Data) :
    CommonWorker(context, provinceName, provincePPTMap, sparkleMotionLayout, animationRules) {

    /**
     * Uses addAll on the inherited segments collection rather than replacing it, so any entries
     * already present are kept.
     */
    override fun fillSegments() {
        // These six pages, in ascending order, are exactly the first arguments of the pathAction
        // calls in buildSegmentTexts.
        segments.addAll(listOf(1, 12, 20, 28, 33, 38))
    }

    /**
     * Only page 33 passes a second, big name; the other five calls pass one name each.
     */
    override fun buildSegmentTexts() {
        pathAction(1, PATH_MODE_V_END, 9, "diyuan_shanxi")
        pathAction(12, PATH_MODE_V_START, 7, "lishi_shanxi")
        pathAction(20, PATH_MODE_V_END, 9, "wenhua_shanxi")
        pathAction(28, PATH_MODE_V_CENTER, 7, "shiyi_shanxi")
        pathAction(33, PATH_MODE_V_START, 9, "shizhen_shanxi", "shizhen_shanxi_big")
        pathAction(38, PATH_MODE_V_END, 9, "yinshi_shanxi")
    }

    /**
     * There is one call per page in ascending order, skipping the segment pages and pages 2, 7,
     * 13, 21, 29, 34, 39, 45, 47, 48 and 50. Pages 6 and 46 pass a list of two Points, each with a
     * vertical mode as x and a horizontal mode as y. Only page 46 gives its two Points different
     * horizontal modes: PATH_MODE_H_END_L1 first, then PATH_MODE_H_START_L1. Page 43 is the only
     * call that pairs horizontalMode with verticalExcludePercent, and page 35 sets horizontalMode
     * on its own.
     */
    override fun buildSlideTexts() {
        // 3
        slideAction(3, PATH_MODE_V_START, 9, "shanxi_shanmai_text", "")
        // 4
        slideAction(4, PATH_MODE_V_START, 7, "shanxi_river_text", "")
        // 5
        slideAction(5, PATH_MODE_V_END, 9, "shanxi_fenghe_text", "shanxi_fenghe_text_big")
        // 6
        slideAction(6, listOf(Point(PATH_MODE_V_START, PATH_MODE_H_CENTER), Point(PATH_MODE_V_START, PATH_MODE_H_CENTER)), 9, "shanxi_taihangshan_text", "shanxi_taihangshan_text_big", horizontalExcludePercent = 0.29f)
        // 8
        slideAction(8, PATH_MODE_V_END, 9, "shanxi_guankou_text", "")
        // 9
        slideAction(9, PATH_MODE_V_START, 9, "shanxi_yanmenguan_text", "shanxi_yanmenguan_text_big")
        // 10
        slideAction(10, PATH_MODE_V_END, 9, "shanxi_hukou_text", "")
        // 11
        slideAction(11, PATH_MODE_V_START, 9, "shanxi_meitan_text", "")
        // 14
        slideAction(14, PATH_MODE_V_END, 9, "shanxi_wuhuluanhua_text", "shanxi_wuhuluanhua_text_big")
        // 15
        slideAction(15, PATH_MODE_V_START, 9, "shanxi_beiwei_text", "")
        // 16
        slideAction(16, PATH_MODE_V_END, 9, "shanxi_lishimin_text", "")
        // 17
        slideAction(17, PATH_MODE_V_START, 9, "shanxi_hebei_zjk_text", "shanxi_hebei_zjk_text_big", horizontalExcludePercent = 0.29f)
        // 18
        slideAction(18, PATH_MODE_V_START, 7, "shanxi_jinshang_02_text", "", horizontalExcludePercent = 0.4f)
        // 19
        slideAction(19, PATH_MODE_V_END, 9, "shanxi_tianxiahuitong_text", "", horizontalExcludePercent = 0.4f)
        // 22
        slideAction(22, PATH_MODE_V_START, 9, "shanxi_nanchanshi_text", "")
        // 23
        slideAction(23, PATH_MODE_V_END, 7, "shanxi_nanchanshi_text_02", "shanxi_nanchanshi_text_02_big")
        // 24
        slideAction(24, PATH_MODE_V_START, 9, "shanxi_gujianzhu_text", "shanxi_gujianzhu_text_big", horizontalExcludePercent = 0.4f)
        // 25
        slideAction(25, PATH_MODE_V_START, 9, "shanxi_muta_text", "shanxi_muta_text_big")
        // 26
        slideAction(26, PATH_MODE_V_START, 9, "shanxi_qiaojiadayuan_text", "shanxi_qiaojiadayuan_tex_big")
        // 27
        slideAction(27, PATH_MODE_V_END, 9, "shanxi_shaanxi_yangge_text", "shanxi_shaanxi_yangge_text_big")
        // 30
        slideAction(30, PATH_MODE_V_END, 9, "shanxi_pinyao_text", "shanxi_pinyao_text_big")
        // 31
        slideAction(31, PATH_MODE_V_START, 9, "shanxi_yungangshiku_text", "shanxi_yungangshiku_text_big")
        // 32
        slideAction(32, PATH_MODE_V_START, 9, "shanxi_wutaishan_text", "shanxi_wutaishan_text_big", horizontalExcludePercent = 0.4f)
        // 35
        slideAction(35, PATH_MODE_V_CENTER, 9, "shanxi_yungangshiku_02_text", "shanxi_yungangshiku_02_text_big", horizontalMode = PATH_MODE_H_START_L1)
        // 36
        slideAction(36, PATH_MODE_V_START, 9, "shanxi_linfen_text", "shanxi_linfen_text_big", horizontalExcludePercent = 0.5f)
        // 37
        slideAction(37, PATH_MODE_V_START, 9, "shanxi_yantian_text", "shanxi_yantian_text_big")
        // 40
        slideAction(40, PATH_MODE_V_START, 9, "shanxi_hebei_kaolaolao_text", "shanxi_hebei_kaolaolao_text_big", horizontalExcludePercent = 0.4f)
        // 41
        slideAction(41, PATH_MODE_V_END, 9, "shanxi_cakedou_text", "shanxi_cakedou_text_big")
        // 42
        slideAction(42, PATH_MODE_V_START, 7, "shanxi_minkedou_text", "shanxi_minkedou_text_big")
        // 43
        slideAction(43, PATH_MODE_V_END, 9, "shanxi_tijian_text", "shanxi_tijian_text_big", horizontalMode = PATH_MODE_H_END, verticalExcludePercent = 0.4f)
        // 44
        slideAction(44, PATH_MODE_V_START, 7, "shanxi_tijian_text_02", "", horizontalExcludePercent = 0.55f)
        // 46
        slideAction(46, listOf(Point(PATH_MODE_V_CENTER, PATH_MODE_H_END_L1), Point(PATH_MODE_V_CENTER, PATH_MODE_H_START_L1)), 7, "shanxi_maoerduo_01_text", "shanxi_maoerduo_01_text_big")
        // 49
        slideAction(49, PATH_MODE_V_END, 7, "shanxi_cu_text", "shanxi_cu_text_big", horizontalExcludePercent = 0.55f)
    }

    /**
     * The body is empty, so Shanxi adds no texts beyond its segment and slide calls, whereas
     * HebeiWorker uses this hook for its page 16.
     */
    override fun buildOtherTexts() {
    }

    /**
     * This is one less than the 51 in HebeiWorker. The highest page given an action in this class
     * is 49.
     */
    override fun getCount() = 50
}
