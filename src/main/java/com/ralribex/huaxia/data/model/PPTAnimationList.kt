/*
 * Data model carried through parcels. Every constructor parameter has a default, so Kotlin also
 * gives each class a no-argument constructor, which the wrappers call before setting fields by
 * name.
 */
package com.ralribex.huaxia.data.model

import org.parceler.Parcel

@Parcel
data class PPTAnimationList(
    val list: List<Data> = emptyList()
) {
    @Parcel
    data class TitlePage(
        val pageStart: Int = -1,
        val position: Int = 0,
        val textCount: Int = 9
    )

    @Parcel
    data class Data(
        val name: String = "",
        val text_prefix: String = "",
        val text_list: List<PPTTextAnimation> = emptyList(),
        val pic_list: List<PPTPicAnimation> = emptyList(),
        val id_name: String = "",
        val page_count: Int = 0,
        val title_pages: List<TitlePage> = emptyList()
    )
}
