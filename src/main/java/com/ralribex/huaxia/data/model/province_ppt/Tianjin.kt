/*
 * Holds a fixed set of named text values as one immutable record, with no behaviour beyond what a
 * Kotlin data class generates. Every property is a String that defaults to empty, so the class has
 * a no-argument constructor and a caller may pass any subset by name. An omitted value reads as ""
 * rather than null.
 */
package com.ralribex.huaxia.data.model.province_ppt

/**
 * Equality and hashCode cover all properties, so two instances differ if any one text differs. For
 * example, copy(tianjin_haihe_text = x) replaces that one value and keeps the rest. A property and
 * its _big sibling are set independently.
 */
data class Tianjin(
    val diyuan_tianjin: String = "",
    val lishi_tianjin: String = "",
    val shiyi_tianjin: String = "",
    val tianjin_badawan_text: String = "",
    val tianjin_badawan_text_big: String = "",
    val tianjin_dulesi_text: String = "",
    val tianjin_dulesi_text_big: String = "",
    val tianjin_haihe_text: String = "",
    val tianjin_haihe_text_big: String = "",
    val tianjin_jianbinguozi_text: String = "",
    val tianjin_jianbinguozi_text_big: String = "",
    val tianjin_kuaiban_text: String = "",
    val tianjin_lvdou_text: String = "",
    val tianjin_mahua_text: String = "",
    val tianjin_mahua_text_big: String = "",
    val tianjin_minqin_01_text: String = "",
    val tianjin_minqin_02_text: String = "",
    val tianjin_minqin_03_text: String = "",
    val tianjin_minqin_04_text: String = "",
    val tianjin_minqin_04_text_big: String = "",
    val tianjin_pinyuan_text: String = "",
    val tianjin_qiao_text: String = "",
    val tianjin_river_text: String = "",
    val tianjin_sanchahekou_text: String = "",
    val tianjin_sanchahekou_text_big: String = "",
    val tianjin_shuligao_text: String = "",
    val tianjin_shuligao_text_big: String = "",
    val tianjin_tanbin_text: String = "",
    val tianjin_tianjinhua_text: String = "",
    val tianjin_tianjinhua_text_big: String = "",
    val tianjin_tianjinwei_text: String = "",
    val tianjin_tianjinziyan_text: String = "",
    val tianjin_tuizi_text: String = "",
    val tianjin_yazhuo_text: String = "",
    val tianjin_yidali_text: String = "",
    val tianjin_yidali_text_big: String = "",
    val tianjin_yunhe_text: String = "",
    val tianjin_zhongshi_text: String = "",
    val wenhua_tianjin: String = "",
    val yinshi_tianjin: String = ""
)
