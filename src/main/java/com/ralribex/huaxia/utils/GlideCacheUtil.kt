/*
 * One shared GlideCacheUtil clears Glide's memory cache, and callers reach it through getInstance,
 * from Java too.
 */
package com.ralribex.huaxia.utils

import android.content.Context
import com.bumptech.glide.Glide

class GlideCacheUtil private constructor() {

    /**
     * Drops the images Glide holds in memory; they are loaded again from disk when needed.
     * Glide only allows this on the main thread.
     */
    fun clearImageMemoryCache(context: Context) {
        Glide.get(context).clearMemory()
    }

    companion object {
        /**
         * Created eagerly; the private constructor keeps it the only instance.
         */
        private val instance = GlideCacheUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}
