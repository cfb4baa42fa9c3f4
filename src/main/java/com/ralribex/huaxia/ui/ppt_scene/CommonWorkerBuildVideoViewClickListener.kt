/*
 * Click handler that swaps a preview image for its video: it shows the VideoView, hides the
 * preview and starts playback.
 */
package com.ralribex.huaxia.ui.ppt_scene

import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import com.ralribex.huaxia.show

class CommonWorkerBuildVideoViewClickListener(
    private val videoView: VideoView,
    private val previewView: ImageView
) : View.OnClickListener {
    override fun onClick(v: View) {
        videoView.show(true)
        previewView.show(false)
        videoView.start()
    }
}
