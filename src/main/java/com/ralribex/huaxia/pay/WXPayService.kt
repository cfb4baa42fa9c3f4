/*
 * Retrofit endpoint that requests a new order, sending fee and body as query parameters.
 */
package com.ralribex.huaxia.pay

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface WXPayService {
    @GET("pay/app_api")
    fun createOrder(@Query("fee") fee: Int,
                    @Query("body") body: String): Call<OrderInfo>
}
