package com.ralribex.huaxia.data.utils

import androidx.lifecycle.LiveData

import com.ralribex.huaxia.data.response.ApiResponse

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * An adapter to support Retrofit to return LiveData
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>,
                     retrofit: Retrofit): CallAdapter<*, *>? {
        // check raw type is LiveData
        if (getRawType(returnType) != LiveData::class.java) {
            // Returning null lets Retrofit try the next adapter factory, so other return types
            // such as Call<T> still work.
            return null
        }
        // LiveData<ApiResponse<xxx>> to genericType ApiResponse<xxx>
        val observableType =
                getParameterUpperBound(0, returnType as ParameterizedType)
        // check raw type is ApiResponse
        if (getRawType(observableType) != ApiResponse::class.java) {
            // Any LiveData return type must wrap ApiResponse; the error is raised when Retrofit
            // builds the adapter for that method.
            throw IllegalArgumentException("type must be a resource")
        }
        // check ApiResponse<xxx> with xxx is a parameterized type
        if (observableType !is ParameterizedType) {
            throw IllegalArgumentException("resource must be parameterized")
        }
        // xxx is the parameterized type
        val bodyType = getParameterUpperBound(0, observableType)
        // The body type goes to the converter, e.g. Config for LiveData<ApiResponse<Config>>.
        return LiveDataCallAdapter<Any>(bodyType)
    }

}
