/*
 * Holds a flat set of read-only text values, one String property per key, in a single data class
 * with no logic of its own. Every property defaults to an empty string, so an instance can be
 * built with no arguments, and any key left unset reads as empty rather than null.
 */
package com.ralribex.huaxia.data.model.province_ppt

/**
 * Kotlin generates equals, hashCode, toString, copy and componentN from every constructor
 * property, with componentN following declaration order, so reordering properties changes
 * destructuring results. Properties ending in _big or _02 are independent fields, never derived
 * from their base name. Any mapping that matches keys to property names would stop filling a
 * property that is renamed.
 */
data class Shanghai(
    val diyuan_shanghai: String = "",
    val lishi_shanghai: String = "",
    val shanghai_4m_text: String = "",
    val shanghai_bund_text: String = "",
    val shanghai_changpian_text: String = "",
    val shanghai_chongmingdao_weizhi_text: String = "",
    val shanghai_chongmingdao_weizhi_text_big: String = "",
    val shanghai_dongtan_text: String = "",
    val shanghai_doujiang_text: String = "",
    val shanghai_huangpujiang_text: String = "",
    val shanghai_huangpujiang_text_big: String = "",
    val shanghai_jizhuangxiang_text: String = "",
    val shanghai_jizhuangxiang_text_big: String = "",
    val shanghai_kaibuzhongxin_text: String = "",
    val shanghai_lujiazui_text: String = "",
    val shanghai_lujiazui_text_big: String = "",
    val shanghai_metro_text: String = "",
    val shanghai_metro_text_big: String = "",
    val shanghai_modu_text: String = "",
    val shanghai_modu_text_big: String = "",
    val shanghai_nanjingtiaoyue_text: String = "",
    val shanghai_nongtang_text: String = "",
    val shanghai_nongtang_text_big: String = "",
    val shanghai_now_text: String = "",
    val shanghai_qipao_text: String = "",
    val shanghai_qipao_text_02: String = "",
    val shanghai_qipao_text_big: String = "",
    val shanghai_sasson_house_text: String = "",
    val shanghai_sasson_house_text_big: String = "",
    val shanghai_shengjian_text: String = "",
    val shanghai_shengjian_text_big: String = "",
    val shanghai_shikumen_text: String = "",
    val shanghai_shikumen_text_big: String = "",
    val shanghai_tantu_text: String = "",
    val shanghai_waibaiduqiao_text: String = "",
    val shanghai_waibaiduqiao_text_big: String = "",
    val shanghai_wukangdalou_text: String = "",
    val shanghai_wukangdalou_text_big: String = "",
    val shanghai_wukanglu_text: String = "",
    val shanghai_yangfang_text: String = "",
    val shanghai_yangfang_text_big: String = "",
    val shanghai_yuyan_text: String = "",
    val shanghai_yuyan_text_big: String = "",
    val shanghai_zujie_bund_text: String = "",
    val shanghai_zujiemap_text: String = "",
    val wenhua_shanghai: String = "",
    val wenhua_shanghai_big: String = "",
    val yinshi_shanghai: String = "",
    val yinshi_shanghai_big: String = ""
)
