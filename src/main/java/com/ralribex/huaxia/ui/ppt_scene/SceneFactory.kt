/*
 * Chooses and builds the SceneWorker for a presentation. Callers get a Builder from with(context),
 * set all four lateinit properties, then call build(). build() picks a worker class by the rule
 * set's name and passes every input to it unchanged.
 */
package com.ralribex.huaxia.ui.ppt_scene

import android.content.Context

import com.ralribex.huaxia.data.model.PPTAnimationList
import com.ralribex.huaxia.data.model.ProvincePPTMap
import com.ralribex.huaxia.ui.ppt_scene.scenes.BeijingWorker
import com.ralribex.huaxia.ui.ppt_scene.scenes.HebeiWorker
import com.ralribex.huaxia.ui.ppt_scene.scenes.NeimengguWorker
import com.ralribex.huaxia.ui.ppt_scene.scenes.ShanxiWorker
import com.ralribex.huaxia.ui.ppt_scene.scenes.TianjinWorker
import com.ifttt.sparklemotion.SparkleViewPagerLayout

import timber.log.Timber

class SceneFactory {
    class Builder(val context: Context) {
        /**
         * All four lateinit properties must be set before build(). Reading an unset one throws
         * UninitializedPropertyAccessException.
         */
        lateinit var sparkleMotionLayout: SparkleViewPagerLayout
        lateinit var provincePPTMap: ProvincePPTMap
        lateinit var provinceName: String
        lateinit var animationRules: PPTAnimationList.Data

        fun build(): SceneWorker {
            Timber.i("building province ${animationRules.name}")

            // The choice is made on animationRules.name, not provinceName. Five exact names get
            // their own workers. Any other name falls back to CommonWorker with the same
            // arguments.
            return when (animationRules.name) {
                "北京" -> BeijingWorker(context, provinceName, provincePPTMap, sparkleMotionLayout, animationRules)
                "天津" -> TianjinWorker(context, provinceName, provincePPTMap, sparkleMotionLayout, animationRules)
                "山西" -> ShanxiWorker(context, provinceName, provincePPTMap, sparkleMotionLayout, animationRules)
                "河北" -> HebeiWorker(context, provinceName, provincePPTMap, sparkleMotionLayout, animationRules)
                "内蒙古" -> NeimengguWorker(context, provinceName, provincePPTMap, sparkleMotionLayout, animationRules)
                else -> CommonWorker(context, provinceName, provincePPTMap, sparkleMotionLayout, animationRules)

            }
        }
    }

    companion object {
        fun with(context: Context): Builder = Builder(context)
    }
}
