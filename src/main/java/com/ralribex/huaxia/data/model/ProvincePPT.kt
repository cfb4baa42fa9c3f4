package com.ralribex.huaxia.data.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

data class ProvincePPT<T>(
        @SerializedName("zh-Hans")
        val zh_Hans: T,
        @SerializedName("zh-Hant")
        val zh_Hant: T,
        val en: T
) {
    companion object {
        /**
         * Any parse exception is swallowed and returns null, so callers must null-check; empty
         * text also yields null.
         */
        inline fun <reified T> fromJson(jsonText: String): ProvincePPT<T>? {
            var result: ProvincePPT<T>? = null
            try {
                // Anonymous TypeToken keeps the generic type for Gson; T is reified, so it is the
                // caller's type and not a type variable.
                result = Gson().fromJson<ProvincePPT<T>>(jsonText, object : TypeToken<ProvincePPT<T>>() {}.type)
            } catch (e: Exception) {
            }
            return result
        }
    }
}
