/*
 * Pins down how ApiResponse.create sorts a Retrofit Response or a Throwable into success, empty or
 * error, and which text an error message comes from. The tests are plain JUnit and need no Android
 * runtime.
 */
package com.ralribex.huaxia.data.response

import java.io.IOException
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

class ApiResponseTest {

    @Test
    fun successGivesBodyUnlessEmptyOr204() {
        assertEquals("text", (ApiResponse.create(Response.success("text")) as ApiSuccessResponse).body)
        assertTrue(ApiResponse.create(Response.success<String>(null)) is ApiEmptyResponse)
        // A 204 counts as empty even when a body is supplied.
        assertTrue(ApiResponse.create(Response.success(204, "ignored")) is ApiEmptyResponse)
    }

    @Test
    fun errorsCarryErrorBodyElseStatusMessageElseExceptionMessage() {
        val withBody = ApiResponse.create(Response.error<String>(500, body("server down")))
        assertEquals("server down", (withBody as ApiErrorResponse).errorMessage)

        val raw = okhttp3.Response.Builder().code(404).message("Not Found").protocol(Protocol.HTTP_1_1)
            .request(Request.Builder().url("http://localhost/").build()).build()
        // An empty error body falls back to the raw response's status message.
        val noBody = ApiResponse.create(Response.error<String>(body(""), raw))
        assertEquals("Not Found", (noBody as ApiErrorResponse).errorMessage)

        // With no response at all, the exception's own message is used.
        assertEquals("refused", ApiResponse.create<String>(IOException("refused")).errorMessage)
    }

    private fun body(text: String) = ResponseBody.create(MediaType.get("text/plain"), text)
}
