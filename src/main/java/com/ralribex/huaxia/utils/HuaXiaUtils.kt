/*
 * Provides helpers for per-province slide files under filesDir/ppt, plus shared slide text sizes
 * and a rate-the-app snackbar. urlOf, unzippedPath, isUnzippedDirExists and deleteUnzippedPath all
 * build on the same ppt/<province> layout, so they agree on locations.
 */
package com.ralribex.huaxia.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ralribex.huaxia.R
import com.ralribex.huaxia.snackbar
import java.io.File
import kotlin.concurrent.thread
import kotlin.io.deleteRecursively

/**
 * For example, province "X" and name "a.png" give filesDir/ppt/X/a.png. Nothing checks that the
 * file exists.
 */
fun urlOf(context: Context, provinceName: String, name: String) =
        File(context.filesDir, "ppt/$provinceName/$name").absolutePath

fun unzippedPath(context: Context, provinceName: String): String {
    return File(context.filesDir, "ppt/$provinceName").absolutePath
}

/**
 * Returns the names of both files and folders in ppt. It returns an empty array when list() yields
 * null, as for a missing folder.
 */
fun pptDirEntries(context: Context) = File(context.filesDir, "ppt").list() ?: arrayOf()

fun deleteUnzippedPath(context: Context, provinceName: String): Boolean {
    return File(unzippedPath(context, provinceName)).deleteRecursively()
}

fun deleteZipFiles(context: Context) {
    val pptDir = File(context.filesDir, "ppt")
    if (pptDir.exists() && pptDir.listFiles() != null) {
        pptDir.listFiles()!!.forEach {
            // Only removes plain files directly inside ppt whose names end in zip, ignoring case.
            // Province folders and their contents stay.
            if (it.isFile && it.name.endsWith("zip", true)) {
                it.delete()
            }
        }
    }
}

fun isUnzippedDirExists(context: Context, provinceName: String): Boolean {
    return File(unzippedPath(context, provinceName)).exists()
}


/**
 * These defaults hold until the background thread in initPPTStyle overwrites both sizes from
 * resources, so early readers may see either value.
 */
var titleTextSize = 35

var bodyTextSize = 21

fun initPPTStyle(context: Context) {
    thread {
        titleTextSize = context.resources.getInteger(R.integer.ppt_title_textSize)
        bodyTextSize = context.resources.getInteger(R.integer.ppt_body_textSize)
    }
}

fun askForAppstore(activity: Activity) {
    // The snackbar shows for 5000 ms. Its action opens the store listing for this package, and if
    // no app handles the market link, an error snackbar appears instead.
    activity.snackbar(R.string.ask_for_rate, 5000) {
        setAction(R.string.rate) {
            val uri = Uri.parse("market://details?id=${activity.packageName}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                activity.snackbar(R.string.error_occured)
            }
        }.setActionTextColor(activity.resources.getColor(R.color.colorTextDanger))
    }
}
