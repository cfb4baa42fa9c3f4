package com.ralribex.huaxia.data

import android.os.Looper
import androidx.lifecycle.LiveData
import org.robolectric.Shadows.shadowOf

/**
 * Observes on the (Robolectric) main thread and runs its queue until a value arrives, for up to
 * 10 s.
 */
fun <T> LiveData<T>.await(): T {
    var result: Any? = NONE
    val observer = androidx.lifecycle.Observer<T> { result = it }
    observeForever(observer)
    val end = System.currentTimeMillis() + 10_000
    while (result === NONE && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    removeObserver(observer)
    check(result !== NONE) { "no value within 10 s" }
    @Suppress("UNCHECKED_CAST")
    return result as T
}

private val NONE = Any()
