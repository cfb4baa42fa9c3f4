/*
 * One shared instance with one OkHttpClient runs each download asynchronously. A failed call or a
 * non-success response reports failure. Otherwise the body is streamed into the target file while
 * progress is reported, and success is reported only after both streams have closed.
 */
package com.ralribex.huaxia.common

import android.content.Context
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Downloads a file to filesDir/<saveDir>/<file name of the url>. The listener is called on
 * OkHttp's worker thread.
 */
class DownloadUtil private constructor() {
    companion object {
        private val downloadUtil = DownloadUtil()

        fun get() = downloadUtil
    }

    interface OnDownloadListener {
        fun onDownloadSuccess()

        /**
         * progress: 0..100
         */
        fun onDownloading(progress: Int)

        fun onDownloadFailed()
    }

    private val okHttpClient = OkHttpClient()

    /**
     * Checks the path exactly as given, not under filesDir.
     */
    fun isDirExist(path: String) = File(path).isDirectory

    fun download(context: Context, url: String, saveDir: String, listener: OnDownloadListener) {
        val request = Request.Builder().url(url).build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener.onDownloadFailed()
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    response.close()
                    listener.onDownloadFailed()
                    return
                }
                // Creates saveDir and any missing parent folders; an existing folder is kept.
                val dir = File(context.filesDir, saveDir).apply { mkdirs() }
                // A file of that name that is already there is truncated and replaced by
                // outputStream.
                val file = File(dir, url.substringAfterLast('/'))
                try {
                    val total = body.contentLength()
                    var sum = 0L
                    var progress = -1
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buf = ByteArray(8192)
                            while (true) {
                                val len = input.read(buf)
                                if (len == -1) break
                                output.write(buf, 0, len)
                                sum += len
                                // An unknown length (-1) reports 0 throughout.
                                val percent = if (total > 0) (sum * 100 / total).toInt() else 0
                                // Reports only when the whole-number percent changes, so several
                                // chunks within one percent produce one call.
                                if (percent != progress) {
                                    progress = percent
                                    listener.onDownloading(percent)
                                }
                            }
                        }
                    }
                } catch (e: IOException) {
                    // An IOException while copying reports failure and returns before the success
                    // call.
                    listener.onDownloadFailed()
                    return
                }
                listener.onDownloadSuccess()
            }
        })
    }
}
