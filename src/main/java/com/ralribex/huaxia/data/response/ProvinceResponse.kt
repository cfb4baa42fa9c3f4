/*
 * Parses the allFrontcoverCities list with Gson, keyed by the property name, so the property must
 * keep the JSON key's name. Any exception becomes a null result.
 */
package com.ralribex.huaxia.data.response

import com.google.gson.Gson

import com.ralribex.huaxia.data.model.Province

/**
 * The content of the provinces.json asset.
 */
data class ProvinceResponse(
    val allFrontcoverCities: List<Province> = emptyList()
) {
    companion object {
        /**
         * Empty or unparseable text returns null.
         */
        fun fromJson(jsonText: String): ProvinceResponse? {
            var result: ProvinceResponse? = null
            try {
                result = Gson().fromJson(jsonText, ProvinceResponse::class.java)
            } catch (e: Exception) {
            }
            return result
        }
    }
}
