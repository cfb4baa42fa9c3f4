/*
 * Shows the photo preview pager with download and share buttons. Both buttons first fetch the
 * current page's image through Glide's download-only path while a loading view covers the screen.
 * Download inserts the file into the device's image store under a hashed, time-based name and
 * offers to open it. Share copies the file into the external cache and starts a send intent
 * through a FileProvider URI, using request code 1002. When any activity result returns, a share
 * is recorded and the user may be asked to rate the app.
 */
package com.ralribex.huaxia.ui.gallery_detail

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider

import com.ralribex.huaxia.asUri
import com.ralribex.huaxia.filename
import com.ralribex.huaxia.open
import com.ralribex.huaxia.snackbar
import com.ralribex.huaxia.utils.EncoderUtils
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.ralribex.huaxia.utils.SingleFileScanner
import com.ralribex.huaxia.data.utils.FileUtils
import com.ralribex.vpnrank.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.snackbar.Snackbar
import com.previewlibrary.GPreviewActivity

import java.io.File
import java.io.IOException

import timber.log.Timber

class ImagePreviewActivity : GPreviewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView.background = null
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.itemDownload).setOnClickListener {
            download {
                val imageFileName = fragments[viewPager.currentItem].beanViewInfo.url.filename()
                // Hashing the current time together with the file name gives repeated saves of the
                // same photo distinct names.
                val randomName = EncoderUtils.encodeSHA1(System.currentTimeMillis().toString() + "_" + imageFileName) + ".png"

                // insertImage copies the file into the media store and returns the new image's URL
                // as a string, which the snackbar's open action uses.
                val url = MediaStore.Images.Media.insertImage(contentResolver, it.absolutePath, randomName, "")
                Snackbar.make(findViewById(android.R.id.content), com.ralribex.huaxia.R.string.image_saved, Snackbar.LENGTH_LONG)
                        .setAction(com.ralribex.huaxia.R.string.open) {
                            url.asUri().open(this, "image/*")
                        }.show()
            }
        }
        findViewById<ImageView>(R.id.itemShare).setOnClickListener {
            download {
                // The temp file in externalCacheDir gets a random name with a png suffix; if the
                // copy fails, an error is shown and no share starts.
                val saved = File.createTempFile("ppt", ".png", externalCacheDir)
                try {
                    FileUtils.copy(it, saved)
                } catch (e: IOException) {
                    snackbar(com.ralribex.huaxia.R.string.error_occured)
                    return@download
                }
                // Request code 1002 brings control back to onActivityResult after the share
                // chooser closes.
                startActivityForResult(share(saved), 1002)
            }
        }
    }

    private var scanner: SingleFileScanner? = null

    /**
     * The page is read when download is called, not when the file arrives. The callback runs only
     * from onResourceReady; a failed download hides the loading and tells so.
     */
    internal fun download(onDownloaded: (File) -> Unit) {
        // The Glide result is a file in Glide's disk cache, which is why both callers copy or
        // insert it rather than keep the path.
        val photoFragment = fragments[viewPager.currentItem]
        showLoading()
        Glide.with(this)
                .load(photoFragment.beanViewInfo.url)
                .downloadOnly(object : SimpleTarget<File>() {
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        hideLoading()
                        onDownloaded(resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        hideLoading()
                        snackbar(com.ralribex.huaxia.R.string.error_occured)
                    }
                })
    }

    internal fun share(file: File): Intent {
        // The authority string must match a FileProvider declared for this app, or getUriForFile
        // throws; the read grant lets the receiving app open the cached file.
        val fileUri = FileProvider.getUriForFile(this, "com.ralribex.huaxia.FileProvider", file)
        return Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, fileUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            type = "image/*"
        }
    }

    fun showLoading() {
        // The visibility of loadingView is the only loading state; isLoading reads it back.
        findViewById<ConstraintLayout>(R.id.loadingView).visibility = View.VISIBLE
    }

    fun hideLoading() {
        findViewById<ConstraintLayout>(R.id.loadingView).visibility = View.GONE
    }

    fun isLoading() = findViewById<ConstraintLayout>(R.id.loadingView).visibility == View.VISIBLE

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.i("onActivityResult $resultCode $requestCode")
        // Counts every returned result as one share, whatever the request code is, then offers the
        // rate prompt only when shouldShowShareTip allows.
        HuaxiaSettings.shareOnce()
        if (!HuaxiaSettings.shouldShowShareTip())
            return

        snackbar(com.ralribex.huaxia.R.string.ask_for_rate, 5000) {
            setAction(com.ralribex.huaxia.R.string.rate) {
                // A market: URI opens the store listing for this package; if no app can handle it,
                // an error snackbar is shown instead.
                val uri = Uri.parse("market://details?id=" + packageName)
                Intent(Intent.ACTION_VIEW, uri).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }.also {
                    try {
                        startActivity(it)
                    } catch (e: ActivityNotFoundException) {
                        snackbar(com.ralribex.huaxia.R.string.error_occured)
                    }
                }
            }
            setActionTextColor(resources.getColor(com.ralribex.huaxia.R.color.colorTextDanger))
        }
    }

    fun scanPhoto(context: Context, imageFileName: String) {
        if (scanner == null) {
            scanner = SingleFileScanner(context.applicationContext)
        }
        scanner!!.scan(imageFileName)
    }

    private fun saveFileToGallery(file: File, filename: String) {
        val values = ContentValues(9)
        values.put("title", "Camera")
        values.put("_display_name", filename)
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
        values.put("mime_type", "image/jpeg")
        values.put("orientation", 0)
        values.put("_data", file.absolutePath)
        values.put("_size", file.length())

        val newUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        sendBroadcast(Intent("com.android.camera.NEW_PICTURE", newUri))
    }

    override fun setContentLayout(): Int {
        return com.ralribex.huaxia.R.layout.activity_image_preview
    }
}
