/*
 * Creates WeChat Pay orders by building a new Gson-backed Retrofit client on each call against the
 * configured base URL and running the request synchronously.
 */
package com.ralribex.huaxia.pay

import com.ralribex.huaxia.utils.HuaxiaSettings

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 微信支付API
 */
class WeixinPayAPI {
    companion object {
        fun buildRetrofit(): Retrofit {
            var wxpayApi = HuaxiaSettings.getWXPayAPIUrl()
            // A blank setting falls back to a fixed default base URL.
            if (wxpayApi.isBlank()) {
                wxpayApi = "https://payapi.example"
            }
            return Retrofit.Builder()
                    .baseUrl(wxpayApi)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
        }

        fun createOrder(fee: Int, body: String): OrderInfo? {
            val retrofit = buildRetrofit()
            val service = retrofit.create(WXPayService::class.java)
            try {
                // execute() blocks the calling thread, so this must not run on the main thread; an
                // exception, a non-2xx status or an empty body all end in null.
                val response = service.createOrder(fee, body).execute()
                if (response.isSuccessful) {
                    return response.body()
                }
            } catch (e: Exception) {
            }
            return null
        }
    }
}
