/*
 * Gson model of a payment order; every field defaults to an empty string, and packageValue maps
 * the JSON key package.
 */
package com.ralribex.huaxia.pay

import com.google.gson.annotations.SerializedName

data class OrderInfo(
        val appid: String = "",
        val noncestr: String = "",
        @SerializedName("package")
        val packageValue: String = "",
        val partnerid: String = "",
        val prepayid: String = "",
        val sign: String = "",
        val signType: String = "",
        val timestamp: String = ""
)
