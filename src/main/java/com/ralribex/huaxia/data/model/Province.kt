/*
 * Holds one province record read by Gson, with names under the "zh-Hans", "en" and "zh-Hant" keys,
 * image and photo links and a number.
 */
package com.ralribex.huaxia.data.model

import com.google.gson.annotations.SerializedName

import org.parceler.Parcel

@Parcel
data class Province(
        @SerializedName("zh-Hans")
        val zh_Hans: String = "",
        val en: String = "",
        @SerializedName("zh-Hant")
        val zh_Hant: String = "",
        val city_image_name: String = "",
        val city_photo_url: String = "",
        val city_lisence_photo_url: String = "",
        val city_number: Int = 0)
