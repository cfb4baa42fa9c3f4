/*
 * Retrofit reads responseType to learn which body type to convert to, and calls adapt to produce
 * the return value. Each adapted call gets its own LiveData and its own started flag.
 */
package com.ralribex.huaxia.data.utils

import androidx.lifecycle.LiveData

import com.ralribex.huaxia.data.response.ApiResponse

import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response

/**
 * Runs the call once, when the LiveData first gets an active observer, and posts its outcome as
 * an ApiResponse.
 */
class LiveDataCallAdapter<R>(private val responseType: Type) :
    CallAdapter<R, LiveData<ApiResponse<R>>> {

    override fun responseType() = responseType

    override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> {
        return object : LiveData<ApiResponse<R>>() {
            /**
             * onActive runs every time observers return after all were gone. The flag limits it to
             * one enqueue, since a Retrofit call can be executed only once.
             */
            private val started = AtomicBoolean(false)

            override fun onActive() {
                super.onActive()
                if (started.compareAndSet(false, true)) {
                    call.enqueue(object : Callback<R> {
                        override fun onResponse(call: Call<R>, response: Response<R>) {
                            // postValue can be called from any thread and delivers the value on
                            // the main thread.
                            postValue(ApiResponse.create(response))
                        }

                        override fun onFailure(call: Call<R>, throwable: Throwable) {
                            postValue(ApiResponse.create(throwable))
                        }
                    })
                }
            }
        }
    }
}
