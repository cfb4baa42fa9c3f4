/*
 * Declares the Retrofit endpoints for app config, per-province keynote text, photo stories and
 * license photos. Every method returns LiveData<ApiResponse<T>>, so the Retrofit instance needs a
 * LiveData call adapter such as LiveDataCallAdapterFactory, which rejects any other wrapper type.
 */
package com.ralribex.huaxia.data.service

import androidx.lifecycle.LiveData

import com.ralribex.huaxia.data.model.Config
import com.ralribex.huaxia.data.model.ProvincePPTMap
import com.ralribex.huaxia.data.response.ApiResponse
import com.ralribex.huaxia.data.response.LicensePhotoResponse
import com.ralribex.huaxia.data.response.PhotoStoryResponse

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Path

interface HuaXiaService {
    @GET("app/config")
    fun listConfig(): LiveData<ApiResponse<Config>>

    @GET("keynote_text/{province}.json")
    fun listProvincePPTMap(@Path("province")
                           province: String): LiveData<ApiResponse<ProvincePPTMap>>

    /**
     * Same URL as listProvincePPTMap, but the body is kept as a raw ResponseBody for the caller to
     * read instead of being converted.
     */
    @GET("keynote_text/{province}.json")
    fun listProvincePPT(@Path("province")
                        province: String): LiveData<ApiResponse<ResponseBody>>

    /**
     * path: relative loading path of the photo story
     */
    @GET("{path}")
    fun listPhotoStory(@Path("path", encoded = true) path: String):
            LiveData<ApiResponse<PhotoStoryResponse>>

    /**
     * path: relative loading path of the license photos
     */
    @GET("{path}")
    fun listLicensePhoto(@Path("path", encoded = true) path: String):
            LiveData<ApiResponse<LicensePhotoResponse>>
}
