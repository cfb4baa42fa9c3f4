/*
 * Holds three string maps, one per language key "zh-Hans", "zh-Hant" and "en", and converts the
 * object to and from JSON with Gson.
 */
package com.ralribex.huaxia.data.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import org.parceler.Parcel

@Parcel
data class ProvincePPTMap(
        @SerializedName("zh-Hans")
        val zh_Hans: Map<String, String> = HashMap(),
        @SerializedName("zh-Hant")
        val zh_Hant: Map<String, String> = HashMap(),
        val en: Map<String, String> = HashMap()
) {
    companion object {
        fun fromJson(jsonText: String): ProvincePPTMap? {
            var result: ProvincePPTMap? = null
            // Any exception thrown while parsing is caught and dropped, so callers get null for
            // malformed text.
            try {
                result = Gson().fromJson(jsonText, ProvincePPTMap::class.java)
            } catch (e: Exception) {
            }
            return result
        }
    }

    fun toJson(): String {
        return Gson().toJson(this)
    }

}
