/*
 * Declares one callback that receives a text animation with its SparkleMotion, Decor and View. It
 * returns Unit, so it acts only through side effects, such as changing those objects.
 */
package com.ralribex.huaxia.ui.ppt_scene

import android.view.View

import com.ralribex.huaxia.data.model.PPTTextAnimation
import com.ifttt.sparklemotion.Decor
import com.ifttt.sparklemotion.SparkleMotion

interface TextAnimationInterceptor {
    fun beforeApply(
            textAnimation: PPTTextAnimation,
            sparkleMotion: SparkleMotion,
            decor: Decor,
            view: View)
}
