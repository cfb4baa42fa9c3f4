package com.ralribex.huaxia.ui.ppt_scene

import android.view.View
import com.ralribex.huaxia.data.model.PPTPicAnimation
import com.ralribex.huaxia.data.model.PPTTextAnimation
import com.ifttt.sparklemotion.Decor
import com.ifttt.sparklemotion.SparkleMotion

fun SparkleMotion.on(
    it: PPTPicAnimation,
    decor: Decor,
    view: View,
    animationInterceptor: AnimationInterceptor
) {
    // The interceptor runs first so it can add to sparkleMotion or adjust the view before the
    // decor is registered.
    animationInterceptor.beforeApply(it, this, decor, view)
    on(decor)
}

fun SparkleMotion.on(
    it: PPTTextAnimation,
    decor: Decor,
    view: View,
    animationInterceptor: TextAnimationInterceptor
) {
    animationInterceptor.beforeApply(it, this, decor, view)
    on(decor)
}
