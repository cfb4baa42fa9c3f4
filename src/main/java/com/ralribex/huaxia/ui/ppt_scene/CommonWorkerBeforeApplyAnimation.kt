package com.ralribex.huaxia.ui.ppt_scene

import android.view.View
import com.ralribex.huaxia.data.model.PPTPicAnimation
import com.ifttt.sparklemotion.Animation
import com.ifttt.sparklemotion.Page

class CommonWorkerBeforeApplyAnimation(
    private val animation: PPTPicAnimation,
    page: Page
) :
    Animation(page) {
    override fun onAnimate(v: View, offset: Float, offsetInPixel: Float) {
        // Acts only when offset is exactly 1, then starts a 300 ms alpha animation to 0.7 below
        // full, however often it runs.
        if (offset != 1.0f) return
        v.animate().alpha(1f - 0.7f).setDuration(300).start()
    }
}
