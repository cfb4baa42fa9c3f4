/*
 * Holds configuration values that fromJson reads from JSON text and toJson writes back, with each
 * property defaulting to 0, an empty string or -1.
 */
package com.ralribex.huaxia.data.model

import com.google.gson.Gson

public data class Config(
    val newest_version: Int = 0,
    val share_url: String = "",
    val upgrade_url: String = "",
    val splash_show_time_span: Int = 0,
    val splash_show_launch_times: Int = 0,
    val bread_amount: Int = -1,
    val coffee_amount: Int = -1,
    val pizza_amount: Int = -1,
    val lunch_amount: Int = -1,
    val random_amount_max: Int = -1,
    val random_amount_min: Int = -1,
    val wxapi_url: String = ""
) {
    public companion object {
        /**
         * Returns null instead of throwing, so callers must check the result before using it.
         */
        public fun fromJson(jsonText: String): Config? {
            var result: Config? = null
            try {
                result = Gson().fromJson(jsonText, Config::class.java)
            } catch (exception: Exception) {
                // Unparseable JSON yields null
            }
            return result
        }
    }

    public fun toJson(): String {
        // Uses each property name as its JSON key, in the same snake_case form that fromJson
        // reads.
        return Gson().toJson(this)
    }
}
