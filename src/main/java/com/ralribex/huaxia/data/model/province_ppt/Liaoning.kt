/*
 * Holds one immutable record of text values, every one a String that defaults to empty, so a
 * caller can build it with any subset of values supplied. Most names come in pairs, a plain
 * "_text" value and a "_text_big" counterpart, but several have no "_big" partner and one has an
 * extra "_02" variant, so code that looks up the larger form must handle its absence.
 */
package com.ralribex.huaxia.data.model.province_ppt

/**
 * Because every parameter has a default, Kotlin also gives the JVM a no-argument constructor, and
 * any value not supplied stays "" rather than null, so readers should test for emptiness. As a
 * data class, equality, hashing, toString, copy and the componentN functions cover all these
 * properties in declaration order, so inserting a parameter mid-list shifts positional constructor
 * calls and destructuring. Adding new ones with a default and passing arguments by name avoids
 * that.
 */
data class Liaoning(val diyuan_liaoning:String="",val liaoning_bandao_text:String="",val liaoning_bandao_text_big:String="",val liaoning_bobo_text:String="",
                    val liaoning_bobo_text_big:String="",val liaoning_changcheng_text:String="",val liaoning_changcheng_text_big:String="",val liaoning_dagu_text:String="",
                    val liaoning_dagu_text_big:String="",val liaoning_dalian_text:String="",val liaoning_dalian_text_big:String="",val liaoning_dandong_text:String="",
                    val liaoning_dandong_text_02:String="",val liaoning_dandong_text_big:String="",val liaoning_dianche_text:String="",val liaoning_fushun_text:String="",
                    val liaoning_fushun_text_big:String="",val liaoning_guangchang_text:String="",val liaoning_gugong_text:String="",val liaoning_gugong_text_big:String="",
                    val liaoning_huabing_text:String="",val liaoning_huabing_text_big:String="",val liaoning_huangtaiji_text:String="",val liaoning_huangxianzi_text:String="",
                    val liaoning_huangxianzi_text_big:String="",val liaoning_jiaozi_text:String="",val liaoning_jiaozi_text_big:String="",
                    val liaoning_long_text:String="",val liaoning_lvshun_text:String="",val liaoning_lvshun_text_big:String="",
                    val liaoning_maozi_text:String="",val liaoning_mengzi_text:String="",val liaoning_mengzi_text_big:String="",val liaoning_mingchao_text:String="",
                    val liaoning_ning_text:String="",val liaoning_pinyuan_text:String="",val liaoning_pinyuan_text_big:String="",val liaoning_qianshan_text:String="",
                    val liaoning_qianshan_text_big:String="",val liaoning_qidan_text:String="",val liaoning_sanlin_text:String="",val liaoning_sanlin_text_big:String="",
                    val liaoning_shaanxi_yangge_text:String="",val liaoning_shaanxi_yangge_text_big:String="",val liaoning_shanmai_text:String="",val liaoning_shengyangzhan_text:String="",
                    val liaoning_wunvshancheng_text:String="",val liaoning_wunvshancheng_text_big:String="",val liaoning_yalujiang_text:String="",val liaoning_yalujiang_text_big:String="",
                    val liaoning_yuyan_text:String="",val liaoning_yuyan_text_big:String="",val liaoning_zoulang_text:String="",val liaoning_zoulang_text_big:String="",
                    val lishi_liaoning:String="",val shiyi_liaoning:String="",val shizhen_liaoning:String="",val shizhen_liaoning_big:String="",
                    val wenhua_liaoning:String="",val wenhua_liaoning_big:String="",val yinshi_liaoning:String="")
