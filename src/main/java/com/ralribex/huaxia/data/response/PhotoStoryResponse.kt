/*
 * Reads and writes the photos_stories list as JSON with Gson, which matches the key by the
 * property's name. Any exception Gson throws is swallowed and gives null.
 */
package com.ralribex.huaxia.data.response

import com.google.gson.Gson

import com.ralribex.huaxia.data.model.PhotoStory

data class PhotoStoryResponse(
    val photos_stories: List<PhotoStory> = emptyList()
) {
    companion object {
        /**
         * Empty or unparseable text returns null.
         */
        fun fromJson(jsonText: String): PhotoStoryResponse? {
            var result: PhotoStoryResponse? = null
            try {
                result = Gson().fromJson(jsonText, PhotoStoryResponse::class.java)
            } catch (e: Exception) {
            }
            return result
        }
    }

    fun toJson(): String {
        return Gson().toJson(this)
    }
}
