/*
 * Hands one path to the platform media scanner and returns at once.
 */
package com.ralribex.huaxia.utils

import android.content.Context
import android.media.MediaScannerConnection

/**
 * Adds a saved file to the media store, so galleries show it.
 */
class SingleFileScanner(private val context: Context) {

    fun scan(path: String) {
        // With null MIME types the scanner infers the type from the file extension.
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
