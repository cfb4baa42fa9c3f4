/*
 * Declares the hook that lets a scene worker adjust a picture's view and queue extra SparkleMotion
 * animations before its decor is bound.
 */
package com.ralribex.huaxia.ui.ppt_scene

import android.view.View
import com.ralribex.huaxia.data.model.PPTPicAnimation
import com.ifttt.sparklemotion.Decor
import com.ifttt.sparklemotion.SparkleMotion

/**
 * Allows special processing before apply animation on view
 */
interface AnimationInterceptor {
    fun beforeApply(
        picAnimation: PPTPicAnimation,
        sparkleMotion: SparkleMotion,
        decor: Decor,
        view: View
    )
}
