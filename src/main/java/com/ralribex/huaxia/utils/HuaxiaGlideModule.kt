/*
 * Sets Glide's default request options from the device's memory state. It uses RGB_565 decoding
 * when the system reports low memory, always skips the memory cache, and uses a 0.9 size
 * multiplier when the heap limit is 256 MB or less. The calculated memory cache and bitmap pool
 * sizes are only logged.
 */
package com.ralribex.huaxia.utils

import android.app.ActivityManager
import android.content.Context
import com.ralribex.huaxia.printLog
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

class HuaxiaGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        printLog("applyOptions")
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (null != activityManager) {
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            printLog("isLowMemory ${memoryInfo.lowMemory}")

            // maxMemory is in bytes, and dividing twice by 1024 gives MB. For example, 268435456
            // bytes gives 256, which counts as low RAM.
            val heapLimitMb = Runtime.getRuntime().maxMemory().toInt() / 1024 / 1024L
            val isLowRam = heapLimitMb <= 256 //低于256M的设备

            val pptRequestOptions = RequestOptions()
                    .format(if (memoryInfo.lowMemory) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888)
                    .skipMemoryCache(true)
                    .sizeMultiplier(if (isLowRam) 0.9f else 1.0f)
            // These options become the baseline for every request that does not override them.
            builder.setDefaultRequestOptions(pptRequestOptions)
        }
        val memSizeCalculator = MemorySizeCalculator.Builder(context).build()
        val cacheSize = memSizeCalculator.memoryCacheSize
        val poolSize = memSizeCalculator.bitmapPoolSize
        printLog("glidemodule", cacheSize, poolSize)
    }

    // Manifest parsing stays enabled.
    override fun isManifestParsingEnabled(): Boolean {
        return true
    }
}
