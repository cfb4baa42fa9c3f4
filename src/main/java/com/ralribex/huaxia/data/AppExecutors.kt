/*
 * Hands out two executors. One is single-threaded and runs disk work one task at a time in the
 * order given; the other posts to the main looper.
 */
package com.ralribex.huaxia.data

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * One background thread for storage and asset reads, and the main thread for LiveData values.
 */
class AppExecutors {
    private val diskIO = Executors.newSingleThreadExecutor()
    private val mainThread = Handler(Looper.getMainLooper()).let { handler -> Executor { handler.post(it) } }

    fun diskIO(): Executor = diskIO

    fun mainThread(): Executor = mainThread
}
