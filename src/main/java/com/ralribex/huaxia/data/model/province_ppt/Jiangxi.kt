/*
 * Holds one fixed record of text values as an immutable Kotlin data class with no logic of its
 * own. Every property is a String that falls back to an empty string when not supplied, so a
 * partly filled record is still a complete object. Callers read properties by name and make
 * changed versions with copy.
 */
package com.ralribex.huaxia.data.model.province_ppt

/**
 * Because every constructor parameter has a default, Kotlin on the JVM also emits a parameterless
 * constructor, and any subset of fields can be passed by name. The generated equals, hashCode and
 * toString cover all 53 properties, so two instances are equal only when every string matches.
 * Many properties have a twin whose name adds a _big suffix, but nothing links the two, so each
 * must be set on its own.
 */
data class Jiangxi(
    val diyuan_jiangxi: String = "",
    val jiangxi_bailudong_text: String = "",
    val jiangxi_bantu_text: String = "",
    val jiangxi_boyanghu_pic_text: String = "",
    val jiangxi_dixing_text: String = "",
    val jiangxi_fengzhengrou_text: String = "",
    val jiangxi_fengzhengrou_text_big: String = "",
    val jiangxi_fodao_text: String = "",
    val jiangxi_fuliangciju_text: String = "",
    val jiangxi_ganjiang_text: String = "",
    val jiangxi_ganjiang_text_big: String = "",
    val jiangxi_ganzhou_text: String = "",
    val jiangxi_ganzhou_text_big: String = "",
    val jiangxi_guifeng_text: String = "",
    val jiangxi_guifeng_text_big: String = "",
    val jiangxi_gx_liuzhongyuan_text: String = "",
    val jiangxi_jilin_tangtaizong_text: String = "",
    val jiangxi_jingdezheng_text: String = "",
    val jiangxi_jingdezheng_text_big: String = "",
    val jiangxi_jinggangshan_text: String = "",
    val jiangxi_jiujiang_text: String = "",
    val jiangxi_jiujiang_text_big: String = "",
    val jiangxi_keju_text: String = "",
    val jiangxi_laobiao_text: String = "",
    val jiangxi_lushan_text: String = "",
    val jiangxi_lushan_text_big: String = "",
    val jiangxi_nanman_text: String = "",
    val jiangxi_nansong_text: String = "",
    val jiangxi_poyanghu_april_text: String = "",
    val jiangxi_poyanghu_april_text_big: String = "",
    val jiangxi_qinhuaci_text: String = "",
    val jiangxi_qinhuaci_text_big: String = "",
    val jiangxi_river_text: String = "",
    val jiangxi_sanbeiji_text: String = "",
    val jiangxi_sanbeiji_text_big: String = "",
    val jiangxi_sanqingshan_text: String = "",
    val jiangxi_sanqingshan_text_big: String = "",
    val jiangxi_tengwangge_text: String = "",
    val jiangxi_tengwangge_text_big: String = "",
    val jiangxi_waguan_text: String = "",
    val jiangxi_waguan_text_big: String = "",
    val jiangxi_wuyuan_text: String = "",
    val jiangxi_wuyuan_text_big: String = "",
    val jiangxi_yiguannandu_text: String = "",
    val jiangxi_yunhe_text: String = "",
    val lishi_jiangxi: String = "",
    val shiyi_jiangxi: String = "",
    val shiyi_jiangxi_big: String = "",
    val shizhen_jiangxi: String = "",
    val shizhen_jiangxi_big: String = "",
    val wenhua_jiangxi: String = "",
    val yinshi_jiangxi: String = "",
    val yinshi_jiangxi_big: String = ""
)
