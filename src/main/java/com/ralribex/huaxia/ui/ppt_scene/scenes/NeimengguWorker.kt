/*
 * Declares a province worker with no overrides, so all of its behavior comes from CommonWorker,
 * which receives the five constructor arguments unchanged.
 */
package com.ralribex.huaxia.ui.ppt_scene.scenes

import android.content.Context

import com.ralribex.huaxia.data.model.PPTAnimationList
import com.ralribex.huaxia.data.model.ProvincePPTMap
import com.ralribex.huaxia.ui.ppt_scene.CommonWorker
import com.ifttt.sparklemotion.SparkleViewPagerLayout

/**
 * The class has no body, so every hook that HebeiWorker and ShanxiWorker override stays as
 * CommonWorker defines it.
 */
class NeimengguWorker(context: Context,
                      provinceName: String,
                      provincePPTMap: ProvincePPTMap,
                      sparkleMotionLayout: SparkleViewPagerLayout,
                      animationRules: PPTAnimationList.Data) :
        CommonWorker(context, provinceName, provincePPTMap, sparkleMotionLayout, animationRules)
