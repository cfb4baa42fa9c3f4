/*
 * Stacks a video, a preview image and a centred play button in a frame of fixed size w by h. The
 * play button, or a direct call to play, starts the video and hides the preview and button. pause
 * shows them again and hides the video, so the preview covers the video whenever it is paused.
 * setVideo and setPreviewUrl supply the content for the two layers.
 */
package com.ralribex.huaxia.ui.common

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView

import com.ralribex.huaxia.show
import com.ralribex.huaxia.common.dp
import com.bumptech.glide.Glide

class TitanVideoView(context: Context, val w: Int, val h: Int) : FrameLayout(context) {
    val videoView = VideoView(context)

    val previewView = ImageView(context)

    val playButton = ImageView(context)

    init {
        addView(videoView, w, h)
        // Added after the video so it draws on top of it, and the button, added last, sits above
        // both.
        addView(previewView, w, h)
        addView(playButton, dp(context, 60), dp(context, 60))
        (playButton.layoutParams as LayoutParams).gravity = Gravity.CENTER

        videoView.setMediaController(MediaController(context))
        playButton.setOnClickListener { play() }
    }

    fun play() {
        videoView.start()
        previewView.show(false)
        playButton.show(false)
        videoView.show(true)
    }

    fun pause() {
        if (videoView.canPause()) {
            videoView.pause()
        }
        previewView.show(true)
        playButton.show(true)
        videoView.show(false)
    }

    fun setVideo(uri: Uri) {
        videoView.setVideoURI(uri)
    }

    fun setPreviewUrl(url: String) {
        Glide.with(previewView).load(url).into(previewView)
    }

    fun setPlayBtnResource(resId: Int) {
        playButton.setImageResource(resId)
    }

    /**
     * Ignores the parent's specs and always measures to exactly w by h.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        )
    }
}
