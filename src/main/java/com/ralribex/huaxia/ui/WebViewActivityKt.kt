@file:JvmName("WebViewActivityKt")

package com.ralribex.huaxia.ui

/**
 * Intent extra key written by load and read back in onCreate.
 */
internal const val EXTRA_URL = "extra_url"
