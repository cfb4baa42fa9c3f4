/*
 * Converts the photo list to and from JSON with Gson, which matches the JSON key
 * all_lisence_photos to the property of the same name. toJson writes that key back, so its output
 * can be parsed again.
 */
package com.ralribex.huaxia.data.response

import com.google.gson.Gson

import com.ralribex.huaxia.data.model.LicensePhoto

data class LicensePhotoResponse(
    val all_lisence_photos: List<LicensePhoto> = emptyList()
) {
    companion object {
        /**
         * Empty or unparseable text returns null.
         */
        fun fromJson(jsonText: String): LicensePhotoResponse? {
            var result: LicensePhotoResponse? = null
            try {
                result = Gson().fromJson(jsonText, LicensePhotoResponse::class.java)
            } catch (e: Exception) {
            }
            return result
        }
    }

    fun toJson(): String {
        return Gson().toJson(this)
    }
}
