/*
 * Describes a text animation; its all-default constructor lets the parcel reader create an empty
 * instance, and Gson maps the JSON key "position" to position.
 */
package com.ralribex.huaxia.data.model

import com.google.gson.annotations.SerializedName
import org.parceler.Parcel

@Parcel
data class PPTTextAnimation(
    val id: String = "",
    val pageStart: Int = 0,
    val pageEnd: Int = 0,
    @SerializedName("position") val position: List<Int> = emptyList(),
    val textCountPerColumn: Int = 0,
    val textContentKey: String = "",
    val textTitleKey: String = ""
)
