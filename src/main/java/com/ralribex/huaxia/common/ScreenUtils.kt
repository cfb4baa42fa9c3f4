/*
 * Helpers that turn dp into pixels and read the screen size and touch slop from the context, all
 * in pixels. For example, 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.0, truncated to 28.
 */
package com.ralribex.huaxia.common

import android.content.Context
import android.view.ViewConfiguration

/**
 * dp to px, rounded to the nearest pixel.
 */
fun Context.dp(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

// Same JVM signature as the extension above, hence its own JVM name.
@JvmName("dpOf")
fun dp(context: Context, dp: Int): Int = context.dp(dp)

fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

fun screenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

fun touchSlop(context: Context): Float = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
