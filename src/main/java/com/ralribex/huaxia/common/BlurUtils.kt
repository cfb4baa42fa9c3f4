/*
 * Reads the pixels into an array, blurs rows then columns twice over with a sliding-window
 * average, and writes the array back into the chosen bitmap.
 */
package com.ralribex.huaxia.common

import android.graphics.Bitmap

/**
 * Box blur of the given radius, run twice per axis. The result is drawn into this bitmap when
 * canReuseInBitmap is true and it is mutable, otherwise into a copy. A radius under 1 gives null.
 */
fun Bitmap.doBlur(radius: Int, canReuseInBitmap: Boolean): Bitmap? {
    if (radius < 1) return null
    val bitmap = if (canReuseInBitmap && isMutable) this else copy(Bitmap.Config.ARGB_8888, true)
    val w = bitmap.width
    val h = bitmap.height
    val pix = IntArray(w * h)
    bitmap.getPixels(pix, 0, w, 0, 0, w, h)
    // A second buffer is needed because a pass must not read pixels it has already written. Each
    // round goes from pix to tmp by rows, then from tmp back to pix by columns, so the result
    // always ends in pix.
    val tmp = IntArray(w * h)
    repeat(2) {
        blurPass(pix, tmp, w, h, radius, 1, w)
        blurPass(tmp, pix, h, w, radius, w, 1)
    }
    bitmap.setPixels(pix, 0, w, 0, 0, w, h)
    return bitmap
}

/**
 * Averages each run of 2 * radius + 1 pixels along one axis, channel by channel; edges repeat the
 * border pixel. step walks along a line, lineStep moves to the next line.
 */
private fun blurPass(src: IntArray, dst: IntArray, len: Int, lines: Int, radius: Int, step: Int, lineStep: Int) {
    val div = 2 * radius + 1
    for (line in 0 until lines) {
        val base = line * lineStep
        val sum = IntArray(4)
        fun add(i: Int, sign: Int) {
            val c = src[base + i.coerceIn(0, len - 1) * step]
            for (ch in 0..3) sum[ch] += sign * ((c ushr (ch * 8)) and 0xff)
        }
        for (i in -radius..radius) add(i, 1)
        for (i in 0 until len) {
            var c = 0
            for (ch in 0..3) c = c or ((sum[ch] / div) shl (ch * 8))
            dst[base + i * step] = c
            // Slides the window one step. With radius 1 and channel values 0, 30, 60, the sums are
            // 30, 90 and 150, giving 10, 30 and 50.
            add(i + radius + 1, 1)
            add(i - radius, -1)
        }
    }
}
