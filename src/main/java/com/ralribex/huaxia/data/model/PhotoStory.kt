/*
 * Holds a photo story and its photos, with texts in Simplified Chinese, Traditional Chinese and
 * English. Gson maps JSON keys to properties through @SerializedName, since keys such as
 * "photo_title_zh-Hans" contain hyphens that Kotlin names cannot. @Parcel lets Parceler's wrappers
 * carry both classes through a Parcel.
 */
package com.ralribex.huaxia.data.model

import com.google.gson.annotations.SerializedName
import org.parceler.Parcel

/**
 * Every property has a default, so Kotlin also provides the no-argument constructor that the
 * Parcelable wrapper's read calls before it sets fields.
 */
@Parcel
data class PhotoStory(
    @SerializedName("photo_url")
    var photo_url: String = "",

    @SerializedName("photo_title_zh-Hans")
    var photo_title_zh_Hans: String = "",
    @SerializedName("photo_title_en")
    var photo_title_en: String = "",
    @SerializedName("photo_title_zh-Hant")
    var photo_title_zh_Hant: String = "",

    @SerializedName("photo_description_zh-Hans")
    var photo_description_zh_Hans: String = "",
    @SerializedName("photo_description_en")
    var photo_description_en: String = "",
    @SerializedName("photo_description_zh-Hant")
    var photo_description_zh_Hant: String = "",

    @SerializedName("photo_main_text_zh-Hans")
    var photo_main_text_zh_Hans: String = "",
    @SerializedName("photo_main_text_en")
    var photo_main_text_en: String = "",
    @SerializedName("photo_main_text_zh-Hant")
    var photo_main_text_zh_Hant: String = "",

    @SerializedName("latitude")
    var latitude: Double = 0.0,
    @SerializedName("longitude")
    var longitude: Double = 0.0,

    @SerializedName("allPhotos")
    var allPhotos: List<Photo> = emptyList()
) {

    /**
     * Element type of allPhotos, also with a default for every property, which gives it the
     * no-argument constructor its wrapper uses. Its wrapper writes and reads width and height as
     * ints.
     */
    @Parcel
    data class Photo(
        @SerializedName("pic_url")
        var pic_url: String = "",

        @SerializedName("pic_description_zh-Hans")
        var pic_description_zh_Hans: String = "",
        @SerializedName("pic_description_en")
        var pic_description_en: String = "",
        @SerializedName("pic_description_zh-Hant")
        var pic_description_zh_Hant: String = "",

        @SerializedName("createdAt")
        var createdAt: String = "",

        @SerializedName("width")
        var width: Int = 0,
        @SerializedName("height")
        var height: Int = 0
    )
}
