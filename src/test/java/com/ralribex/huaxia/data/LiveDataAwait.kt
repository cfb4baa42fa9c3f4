/*
 * Blocking readers for LiveData in Robolectric tests. values keeps a forever observer and runs the
 * main looper every 10 ms until n values arrive or 10 s of real time pass; await takes the first
 * value.
 */
package com.ralribex.huaxia.data

import android.os.Looper
import androidx.lifecycle.LiveData
import org.robolectric.Shadows.shadowOf

/**
 * Observes on the (Robolectric) main thread and runs its queue until a value arrives, for up to
 * 10 s.
 */
fun <T> LiveData<T>.await(): T = values(1)[0]

/** The first n values observed, in order, run as await does. */
fun <T> LiveData<T>.values(n: Int): List<T> {
    val result = mutableListOf<T>()
    val observer = androidx.lifecycle.Observer<T> { result.add(it) }
    observeForever(observer)
    val end = System.currentTimeMillis() + 10_000
    while (result.size < n && System.currentTimeMillis() < end) {
        // Idling delivers values that other threads posted to the main thread; the sleep gives
        // those threads time to post.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    // The observer is removed even on timeout, before the check fails.
    removeObserver(observer)
    check(result.size >= n) { "${result.size} of $n values within 10 s" }
    return result
}
