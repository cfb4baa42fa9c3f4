/*
 * Holds a fixed set of text values as one immutable object, each a String property whose default
 * is the empty string. Because every property has a default, an instance can be built with no
 * arguments or with any subset of named arguments, and an omitted value reads as "" rather than
 * null.
 */
package com.ralribex.huaxia.data.model.province_ppt

/**
 * As a data class it gets equals, hashCode, toString and copy from these properties, so instances
 * with the same strings compare equal. Many names come in a plain form and a _big form, stored
 * independently with no link enforced.
 */
data class HongKong(
    val diyuan_hk: String = "",
    val hk_beijingtiaoyue_text: String = "",
    val hk_bingshi_text: String = "",
    val hk_bingshi_text_big: String = "",
    val hk_bupindeng_text: String = "",
    val hk_caihongcun_text: String = "",
    val hk_cuan_text: String = "",
    val hk_dabufeng_text: String = "",
    val hk_danta_text: String = "",
    val hk_danta_text_big: String = "",
    val hk_dapaidang_text: String = "",
    val hk_dapaidang_text_big: String = "",
    val hk_dawanqu_text: String = "",
    val hk_dawanqu_text_big: String = "",
    val hk_dayushan_text: String = "",
    val hk_dayushan_text_big: String = "",
    val hk_dianche_text: String = "",
    val hk_dianche_text_big: String = "",
    val hk_dixing_text: String = "",
    val hk_gangju_text: String = "",
    val hk_gangju_text_02: String = "",
    val hk_gangju_text_02_big: String = "",
    val hk_gangzhuaodaqiao_text: String = "",
    val hk_gangzhuaodaqiao_text_big: String = "",
    val hk_gaotie_text: String = "",
    val hk_gaotie_text_big: String = "",
    val hk_jiulong_text: String = "",
    val hk_quhui_text: String = "",
    val hk_qundao_text: String = "",
    val hk_saima_text: String = "",
    val hk_saima_text_big: String = "",
    val hk_shanghai_nanjingtiaoyue_text: String = "",
    val hk_shenzhenhe_text: String = "",
    val hk_shenzhenhe_text_big: String = "",
    val hk_sixiaolong_text: String = "",
    val hk_taogang_text: String = "",
    val hk_weiduoliyagang_text: String = "",
    val hk_weiduoliyagang_text_big: String = "",
    val hk_wenzi_text: String = "",
    val hk_wenzi_text_big: String = "",
    val hk_xiaoyucun_text: String = "",
    val hk_xinjietiaoyue_text: String = "",
    val hk_yingguo_text: String = "",
    val hk_zhonghuan_text: String = "",
    val hk_zhonghuan_text_big: String = "",
    val lishi_hk: String = "",
    val wenhua_hk: String = "",
    val wenhua_hk_big: String = "",
    val yinshi_hk: String = ""
)
