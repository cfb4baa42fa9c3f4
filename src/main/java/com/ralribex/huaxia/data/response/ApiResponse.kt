/*
 * Turns a Retrofit Response or a failure into one of three cases, so callers branch on the
 * subclass instead of on status codes and nulls.
 */
package com.ralribex.huaxia.data.response

import retrofit2.Response

/**
 * Outcome of a service call: a body, an empty success (no body or HTTP 204), or an error with its
 * message.
 */
sealed class ApiResponse<T> {
    companion object {
        fun <T> create(error: Throwable): ApiErrorResponse<T> {
            // A throwable without a message still gives non-null text.
            return ApiErrorResponse(error.message ?: "unknown error")
        }

        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                // A 204 counts as empty even when a body object is present.
                if (body == null || response.code() == 204) {
                    ApiEmptyResponse()
                } else {
                    ApiSuccessResponse(body)
                }
            } else {
                // The error body's text when there is one, else the HTTP status message.
                val msg = response.errorBody()?.string()
                // For example, a 404 with an empty error body yields the response's status
                // message.
                ApiErrorResponse(if (msg.isNullOrEmpty()) response.message() else msg)
            }
        }
    }
}

class ApiEmptyResponse<T> : ApiResponse<T>()

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()

data class ApiErrorResponse<T>(val errorMessage: String) : ApiResponse<T>()
