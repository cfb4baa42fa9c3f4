package com.ralribex.huaxia.data.model.province_ppt

/**
 * 海南.ppt 的数据
 */

data class Hainan(
    val diyuan_hainan:String="",
    val hainai_song_text:String = "",
    val hainan_baoluo_text:String="",
    val hainan_baoluo_text_big:String="",
    val hainan_boao_text:String="",
    val hainan_boao_text_big:String="",
    val hainan_chuanxingwu_text:String="",
    val hainan_chuanxingwu_text_big:String="",
    val hainan_haikou_text:String="",
    val hainan_haikou_text_big:String="",
    val hainan_lizu01_text:String="",
    val hainan_lizu01_text_big:String="",
    val hainan_lizu02_text:String="",
    val hainan_nantianyizhu_text:String="",
    val hainan_nantianyizhu_text_big:String="",
    val hainan_qilou_text:String="",
    val hainan_qilou_text_big:String="",
    val hainan_qingbuliang_text:String="",
    val hainan_qingbuliang_text_big:String="",
    val hainan_river_text:String="",
    val hainan_sansha_text:String="",
    val hainan_sansha_text_big:String="",
    val hainan_sanya_text:String="",
    val hainan_sanya_text_big:String="",
    val hainan_shanmai_text:String="",
    val hainan_weizhi_text:String="",
    val hainan_weizhi_text_big:String="",
    val hainan_wenchangji_text:String="",
    val hainan_wenchangji_text_big:String="",
    val lishi_hainan:String="",
    val shizhen_hainan:String="",
    val wenhua_hainan:String="",
    val wenhua_hainan_big:String="",
    val yinshi_hainan:String="",
)
