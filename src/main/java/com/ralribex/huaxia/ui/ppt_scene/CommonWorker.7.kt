package com.ralribex.huaxia.ui.ppt_scene

import android.view.View
import com.ralribex.huaxia.data.model.PPTPicAnimation
import com.ralribex.huaxia.ui.common.ClipAnimation
import com.ralribex.huaxia.ui.common.RoundClipAnimation
import com.ralribex.huaxia.ui.common.TitanVideoView
import com.ralribex.huaxia.ui.common.clip
import com.ifttt.sparklemotion.Animation
import com.ifttt.sparklemotion.Decor
import com.ifttt.sparklemotion.Page
import com.ifttt.sparklemotion.SparkleMotion
import com.ifttt.sparklemotion.animations.RotationAnimation
import com.ifttt.sparklemotion.animations.ScaleAnimation
import timber.log.Timber

/**
 * Gives individual pictures hand-tuned page animations, chosen by their id before the scene is
 * applied.
 */
open class CommonWorker : SceneWorker(), AnimationInterceptor, TextAnimationInterceptor {

    // Sets the initial state of the view and registers the page animations for the given animation id.
    override fun beforeApply(picAnimation: PPTPicAnimation, sparkleMotion: SparkleMotion, decor: Decor, view: View) {
        // Ids are matched as exact strings and there is no else branch, so an unlisted id leaves
        // the view untouched and registers nothing. Every page is relative to
        // picAnimation.pageStart: with pageStart 10, pageStart - 1 is page 9 and pageStart + 2 is
        // page 12.
        when (picAnimation.id) {
            "ningxia_23",
            "ningxia_28" -> view.alpha = 0.4f
            "jilin_7" -> {
                // Hidden up front because its fade-in is registered for a page reached later.
                // Without this it would show at full opacity until then.
                view.alpha = 0f
                // With pageStart 5, the top clip and the fade bring it in on page 5 and reverse on
                // page 6.
                sparkleMotion.animate(clipTopIn(picAnimation.pageStart), alphaIn(picAnimation.pageStart),
                        clipTopOut(picAnimation.pageStart + 1), alphaOut(picAnimation.pageStart + 1))
            }
            "jilin_8" -> {
                view.alpha = 0f
                // Enters one page after jilin_7, so it stays hidden through pageStart.
                sparkleMotion.animate(clipTopIn(picAnimation.pageStart + 1), alphaIn(picAnimation.pageStart + 1))
            }
            "gansu_16" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1.00f, 1.27f))
            "gansu_36" -> sparkleMotion.animate(object : Animation(Page.pageRange(picAnimation.pageStart - 1, picAnimation.pageStart + 1)) {
                override fun onAnimate(v: View, offset: Float, offsetInPixel: Float) {
                    // Logs on every animation frame across the range, not only when pausing.
                    Timber.i("gansu_36 ${v.translationX} $offset $offsetInPixel")
                    // Runs on every frame from pageStart - 1 to pageStart + 1 and pauses once the
                    // view has slid out of sight. The left bound is 80% of screenWidth and the
                    // right bound is the full width, so with screenWidth 1080 it pauses below -864
                    // or above 1080. The cast throws ClassCastException unless the view for this
                    // id is a TitanVideoView.
                    if (v.translationX < -screenWidth * 0.8 || v.translationX > screenWidth) {
                        (v as TitanVideoView).pause()
                    }
                }
            })
            "gansu_43" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1.00f, 1.2f))
            "gansu_28" -> view.rotationY = 180f
            "gansu_33" -> view.rotationX = 180f
            "gansu_60" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateIn(picAnimation.pageStart, 0f, -90f), rotateIn(picAnimation.pageStart, -90f, -180f))
            "gansu_12" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1, 90f, 0f), rotateIn(picAnimation.pageStart, 0f, -17f), rotateIn(picAnimation.pageStart + 1, -17f, -90f))
            "liaoning_27" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1, -90f, 0f), rotateOut(picAnimation.pageStart, 0f, 90f))
            "liaoning_28" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1, 90f, 0f), rotateOut(picAnimation.pageStart, 0f, -90f))
            "liaoning_29" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1.0f, 2.0f), scale(picAnimation.pageStart + 1, 2.0f, 1.0f))
            "shanxi_15" -> view.alpha = 0.6f
            "shanxi_24" -> {
                // Initial scale equals the first animation's start value (0.5), so nothing jumps
                // when pageStart - 1 begins. It overshoots to 1.2, then settles at 1.0 on
                // pageStart.
                view.scaleX = 0.5f
                view.scaleY = 0.5f
                sparkleMotion.animate(scale(picAnimation.pageStart - 1, 0.5f, 1.2f), scale(picAnimation.pageStart, 1.2f, 1.0f))
            }
            "shanxi_6" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "shanxi_7" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), clipTopIn(picAnimation.pageStart))
            }
            "jilin_6" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "sc_4" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "sc_5" -> {
                // Hidden until the fade and left clip run together on pageStart.
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), clipLeftIn(picAnimation.pageStart))
            }
            "sc_6" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1),
                    alpha(picAnimation.pageStart - 1), scale(picAnimation.pageStart - 1, 1f, 1f),
                    scale(picAnimation.pageStart + 1, 1f, 1.4f),
                    scale(picAnimation.pageStart + 2, 1.4f, 1.17f),
                    alpha(picAnimation.pageStart + 2, 1f, 0.25f),
                    scale(picAnimation.pageStart + 3, 1.17f, 1f),
                    alpha(picAnimation.pageStart + 3, 0.25f, 1f))
            "sc_7" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), scale(picAnimation.pageStart + 1, 1f, 1.4f), alphaOut(picAnimation.pageStart + 1),
                    scale(picAnimation.pageStart + 2, 1.4f, 1.17f), scale(picAnimation.pageStart + 3, 1.17f, 1f))
            "sc_9" -> {
                view.alpha = 0f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1),
                        scale(picAnimation.pageStart + 1, 1f, 1.4f),
                        alphaIn(picAnimation.pageStart + 1),
                        scale(picAnimation.pageStart + 2, 1.4f, 1.17f),
                        alpha(picAnimation.pageStart + 2, 1f, 0f),
                        scale(picAnimation.pageStart + 3, 1.17f, 1f))
            }
            "sc_10" -> {
                view.alpha = 0f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1),
                        scale(picAnimation.pageStart + 1, 1f, 1.4f),
                        alphaIn(picAnimation.pageStart + 3),
                        scale(picAnimation.pageStart + 2, 1.4f, 1.17f),
                        scale(picAnimation.pageStart + 3, 1.17f, 1f))
            }
            "sc_30" -> {
                // Starts at 1.6 to match the start of the shrink to 1.0 on pageStart.
                view.scaleX = 1.6f
                view.scaleY = 1.6f
                sparkleMotion.animate(scale(picAnimation.pageStart, 1.6f, 1.0f))
            }
            "sc_27", "sc_28" -> sparkleMotion.animate(scale(picAnimation.pageStart - 0, 1f, 1.7f))
            "sc_32" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "sc_51" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "sc_29" -> sparkleMotion.animate(scale(picAnimation.pageStart - 1, 1f, 1.7f))
            "sc_18" -> {
                // Applies the 0f clip before clipBottomIn, which runs on pageStart.
                clip(view, 3, 0f)
                sparkleMotion.animate(clipBottomIn(picAnimation.pageStart))
            }
            "sc_23" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1),
                    rotateOut(picAnimation.pageStart),
                    alphaOut(picAnimation.pageStart),
                    scaleOut(picAnimation.pageStart))
            "sc_24" -> {
                view.alpha = 0f
                view.scaleX = 0f
                view.scaleY = 0f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart),
                        alphaIn(picAnimation.pageStart),
                        scaleIn(picAnimation.pageStart))
            }
            "sc_33" -> {
                view.alpha = 0f
                sparkleMotion.animate(clipBottomIn(picAnimation.pageStart),
                        alphaIn(picAnimation.pageStart))
            }
            "sc_52" -> {
                view.alpha = 0f
                // The 0-to-0 animation pins alpha at 0 across pageStart - 1, keeping the picture
                // hidden there even when scrolling back. It fades in on pageStart and out on
                // pageStart + 1.
                sparkleMotion.animate(alpha(picAnimation.pageStart - 1, 0f, 0f),
                        alphaIn(picAnimation.pageStart),
                        alphaOut(picAnimation.pageStart + 1))
            }
            "sc_53" -> {
                view.alpha = 0f
                // Same pattern as sc_52 shifted one page later: in on pageStart + 1, out on
                // pageStart + 2.
                sparkleMotion.animate(alpha(picAnimation.pageStart - 1, 0f, 0f),
                        alphaIn(picAnimation.pageStart + 1),
                        alphaOut(picAnimation.pageStart + 2))
            }
            "cq_12" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 1.3f))
            "cq_11" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 1.3f), scale(picAnimation.pageStart, 1.3f, 2f))
            "cq_13" -> sparkleMotion.animate(scale(picAnimation.pageStart - 1, 1f, 1.3f), alphaOut(picAnimation.pageStart))
            "cq_43" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart, 0f, -125f), scale(picAnimation.pageStart, 1f, 0.7f),
                    scale(picAnimation.pageStart + 1, 0.7f, 0f), alpha(picAnimation.pageStart + 1, 1f, 0f))
            "beijing_32" -> sparkleMotion.animate(ScaleAnimation(Page.singlePage(picAnimation.pageStart),
                    view.scaleX, view.scaleY, 0.5f, 0.5f))
            "beijing_47" -> {
                view.scaleX = 0.3f
                view.scaleY = 0.3f
                // Rotation runs -90 to 30 on the page before, then 30 to 0 on pageStart. Each step
                // begins where the previous one ended, so nothing jumps at the page boundary.
                sparkleMotion.animate(RotationAnimation(Page.singlePage(picAnimation.pageStart - 1),
                        -90f, 30f))
                // view.scaleX and view.scaleY are read after the 0.3 assignments above, so this
                // scale starts from 0.3. Moving those assignments below this call would change the
                // start value.
                sparkleMotion.animate(ScaleAnimation(Page.singlePage(picAnimation.pageStart - 1),
                        view.scaleX, view.scaleY, 0.5f, 0.5f))
                sparkleMotion.animate(RotationAnimation(Page.singlePage(picAnimation.pageStart),
                        30f, 0f))
                sparkleMotion.animate(ScaleAnimation(Page.singlePage(picAnimation.pageStart),
                        0.5f, 0.5f, 1f, 1f))
            }
            "shanghai_28" -> {
                // Starts at 2 to match the start of the shrink on pageStart.
                view.scaleX = 2f
                view.scaleY = 2f
                sparkleMotion.animate(scale(picAnimation.pageStart, 2f, 1f))
            }
            "shanghai_25" -> {
                sparkleMotion.animate(alpha(picAnimation.pageStart, 1f, 0.7f))
            }
            "shanghai_13" -> {
                sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 1.5f))
            }
            "shanghai_32" -> {
            }
            "beijing_37" -> {
                view.scaleX = 0.3f
                view.scaleY = 0.3f
                // Also reads the 0.3 set just above. It grows to 1.6 on pageStart - 1, then eases
                // back to 1.3 on pageStart.
                sparkleMotion.animate(ScaleAnimation(Page.singlePage(picAnimation.pageStart - 1),
                        view.scaleX, view.scaleY, 1.6f, 1.6f))
                sparkleMotion.animate(ScaleAnimation(Page.singlePage(picAnimation.pageStart),
                        1.6f, 1.6f, 1.3f, 1.3f))
            }
            "beijing_24" -> {
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1))
                sparkleMotion.animate(rotateOut(picAnimation.pageStart + 1))
                // Starts from whatever scale the view already has, since nothing in this branch
                // sets it. Either way it ends at 1.5 on pageStart.
                sparkleMotion.animate(ScaleAnimation(Page.singlePage(picAnimation.pageStart),
                        view.scaleX, view.scaleY, 1.5f, 1.5f))
            }
            "beijing_23" -> {
                view.scaleX = 0.6f
                view.scaleY = 0.6f
                // The scale starts from the 0.6 assigned above and grows to full size on
                // pageStart.
                sparkleMotion.animate(ScaleAnimation(Page.singlePage(picAnimation.pageStart), view.scaleX, view.scaleY, 1f, 1f))
            }
            "xizang_12" -> {
                clip(view, 2, 0f)
                sparkleMotion.animate(clipLeftIn(picAnimation.pageStart))
            }
            "xizang_25" -> {
                clip(view, 2, 0f)
                // Two-stage clip, 0 to 0.5 on the page before and 0.5 to 1 on pageStart. The first
                // end value equals the second start value, so the clip stays continuous across the
                // boundary.
                sparkleMotion.animate(clipRightIn(picAnimation.pageStart - 1, 0f, 0.5f), clipRightIn(picAnimation.pageStart, 0.5f, 1f))
            }
            "xizang_34" -> {
                sparkleMotion.animate(rotateIn(picAnimation.pageStart), rotateOut(picAnimation.pageStart))
            }
            "xizang_36" -> {
                sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 0.7f))
            }
            "xizang_39" -> {
                sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 0.66f))
            }
            "xizang_42" -> {
                // Invisible until pageStart - 1, where it grows to 1, then shrinks to 0.77 on
                // pageStart.
                view.scaleX = 0f
                view.scaleY = 0f
                sparkleMotion.animate(scale(picAnimation.pageStart - 1, 0f, 1f), scale(picAnimation.pageStart, 1f, 0.77f))
            }
            "xizang_7" -> {
                clip(view, 2, 0f)
                // Same two-stage clip as xizang_25, with the split at 0.55 instead of 0.5.
                sparkleMotion.animate(clipRightIn(picAnimation.pageStart - 1, 0f, 0.55f), clipRightIn(picAnimation.pageStart, 0.55f, 1f))
            }
            "guangxi_34" -> {
                view.alpha = 0f
                // Alpha is pinned at 0 on the page before. It fades and scales in on pageStart and
                // out on pageStart + 1; guangxi_35 repeats this one page later.
                sparkleMotion.animate(alpha(picAnimation.pageStart - 1, 0f, 0f), alphaIn(picAnimation.pageStart), scaleIn(picAnimation.pageStart), alphaOut(picAnimation.pageStart + 1), scaleOut(picAnimation.pageStart + 1))
            }
            "guangxi_35" -> {
                view.alpha = 0f
                sparkleMotion.animate(alpha(picAnimation.pageStart - 1, 0f, 0f), alphaIn(picAnimation.pageStart + 1), scaleIn(picAnimation.pageStart + 1), alphaOut(picAnimation.pageStart + 2), scaleOut(picAnimation.pageStart + 2))
            }
            "guangxi_6" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateOut(picAnimation.pageStart + 1), alphaOut(picAnimation.pageStart))
            "guangxi_7" -> {
                view.alpha = 0f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateOut(picAnimation.pageStart + 1), alphaIn(picAnimation.pageStart))
            }
            "guangxi_5" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateOut(picAnimation.pageStart + 1))
            "guangxi_27" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "guangxi_28" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart - 1))
            }
            "guangxi_29", "guangxi_30", "guangxi_31", "guangxi_32" -> view.alpha = 0.4f
            "guizhou_14" -> view.alpha = 0.3f
            "guizhou_21" -> view.alpha = 0.3f
            "guizhou_4" -> {
                view.alpha = 0.25f
                view.scaleX = 0.66f
                view.scaleY = 0.66f
                // The start values 0.25 and 0.66 match the view state set just above, so pageStart
                // begins without a jump.
                sparkleMotion.animate(alpha(picAnimation.pageStart, 0.25f, 1f), scale(picAnimation.pageStart, 0.66f, 1f))
            }
            "guizhou_5" -> {
                view.alpha = 0f
                view.scaleX = 0.66f
                view.scaleY = 0.66f
                sparkleMotion.animate(alpha(picAnimation.pageStart, 0f, 1f), scale(picAnimation.pageStart, 0.66f, 1f),
                        alpha(picAnimation.pageStart + 1, 1f, 0f))
            }
            "guizhou_6" -> {
                view.alpha = 0f
                view.scaleX = 0.66f
                view.scaleY = 0.66f
                // Alpha fades in only on pageStart + 1 while the scale runs on pageStart, so the
                // scale-up happens while fully transparent. The round clip runs on the same page
                // as the fade.
                sparkleMotion.animate(alpha(picAnimation.pageStart + 1, 0f, 1f), scale(picAnimation.pageStart, 0.66f, 1f),
                        RoundClipAnimation(Page.singlePage(picAnimation.pageStart + 1), 0f, 1f))
            }
            "zhejiang_6" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart - 1), clipRightIn(picAnimation.pageStart - 1), clipRightOut(
                        picAnimation.pageStart))
            }
            "zhejiang_10" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "zhejiang_11" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), clipLeftIn(picAnimation.pageStart), clipLeftOut(picAnimation.pageStart + 1))
            }
            "zhejiang_12" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart + 1), clipRightIn(picAnimation.pageStart + 1), clipLeftOut(picAnimation.pageStart + 2), scale(picAnimation.pageStart + 2, 1f, 2f))
            }
            "zhejiang_13" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart + 2), scale(picAnimation.pageStart + 2, 1f, 2f), scaleOut(picAnimation.pageStart + 3, 2f))
            }
            "zhejiang_9" -> sparkleMotion.animate(scaleOut(picAnimation.pageStart + 3, 2f), scale(picAnimation.pageStart + 2, 1f, 2f))
            "zhejiang_32" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 0.5f))
            "zhejiang_58" -> sparkleMotion.animate(rotateOut(picAnimation.pageStart + 1, 0f, 90f))
            "henan_17" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "henan_16", "henan_26" -> {
                view.alpha = 0.3f
                sparkleMotion.animate(alpha(picAnimation.pageStart, 0.3f, 1f))
            }
            "henan_56" -> {
                sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 0.5f))
            }
            "sc_20" -> sparkleMotion.animate(clipTopOut(picAnimation.pageStart))
            "hk_23" -> {
                view.alpha = 0f
                // Fades to 0.16 on the page before and finishes to 1 on pageStart.
                sparkleMotion.animate(alpha(picAnimation.pageStart - 1, 0f, 0.16f), alpha(picAnimation.pageStart, 0.16f, 1f))
            }
            "hk_40" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 0.75f), rotateIn(picAnimation.pageStart, 0f, -60f))
            "hainan_6" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "hainan_7" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), clipRightIn(picAnimation.pageStart))
            }
            "hainan_23" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 0.75f), rotateIn(picAnimation.pageStart, 0f, -200f))
            "ningxia_10" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "ningxia_11" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), clipRightIn(picAnimation.pageStart))
            }
            "ningxia_16", "ningxia_17", "ningxia_42", "ningxia_43" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1, 90f, 12f),
                    rotateOut(picAnimation.pageStart, 12f, -90f))
            "ningxia_4" -> sparkleMotion.animate(alphaIn(picAnimation.pageStart - 1), object : Animation(
                    Page.singlePage(picAnimation.pageStart - 1)) {
                override fun onAnimate(v: View, offset: Float, offsetInPixel: Float) {
                    // Logs the offsets only. The view changes solely through the alphaIn
                    // registered alongside.
                    Timber.i("${picAnimation.id} $offset $offsetInPixel")
                }
            })
            "ningxia_5" -> {
                // No initial scale is set here. It runs 1.2 to 1.0 on the page before, then back
                // to 1.2 on pageStart.
                sparkleMotion.animate(scale(picAnimation.pageStart - 1, 1.2f, 1.0f), scale(picAnimation.pageStart, 1.0f, 1.2f))
            }
            "ningxia_34" -> {
                view.alpha = 0.1f
            }
            "aomen_26" -> sparkleMotion.animate(alpha(picAnimation.pageStart, 1f, 0f))
            "aomen_36" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 0.8f))
            "aomen_33" -> {
                // Reset to 0, the start of the first rotation. It then turns to -65 on pageStart
                // and -100 on pageStart + 1.
                view.rotation = 0f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart, 0f, -65f),
                        rotateIn(picAnimation.pageStart + 1, -65f, -100f))
            }
            "jiangsu_24" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 1.5f))
            "jiangsu_33" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1, 45f, 13f),
                    rotateIn(picAnimation.pageStart, 13f, -13f),
                    rotateOut(picAnimation.pageStart + 1, -13f, 45f))
            "jiangsu_50" -> {
                view.scaleX = 0.3f
                view.scaleY = 0.3f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1),
                        rotateOut(picAnimation.pageStart),
                        scale(picAnimation.pageStart - 1, 0.3f, 1f),
                        scale(picAnimation.pageStart, 1f, 0.3f))
            }
            "jiangxi_12" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart))
            "jiangxi_39" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 0.72f))
            "jiangxi_4" -> {
                // jiangxi_4, _5 and _6 share rotateIn on pageStart - 1 and rotateOut on pageStart
                // + 2, so they move as one group. Rotation 90 is their state before either runs.
                view.rotation = 90f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateOut(picAnimation.pageStart + 2))
            }
            "jiangxi_5" -> {
                view.rotation = 90f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), clipBottomOut(picAnimation.pageStart),
                        rotateOut(picAnimation.pageStart + 2))
            }
            "jiangxi_6" -> {
                view.rotation = 90f
                view.alpha = 0f
                // Visible only from pageStart + 1, inside the group's shared rotation.
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), alphaIn(picAnimation.pageStart + 1),
                        clipBottomIn(picAnimation.pageStart + 1), rotateOut(picAnimation.pageStart + 2))
            }
            "anhui_19" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 2f))
            "anhui_33" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart + 1))
            "anhui_45" -> {
                // -30 matches the rotation's start. By the end of pageStart it reaches 30 while
                // shrinking to 0.8.
                view.rotation = -30f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart, -30f, 30f), scale(picAnimation.pageStart, 1f, 0.8f))
            }
            "anhui_46" -> {
                view.rotation = -30f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart, -30f, 30f))
            }
            "anhui_51" -> {
                // Starts at 1.2 to match the start of the shrink to 1 on pageStart.
                view.scaleX = 1.2f
                view.scaleY = 1.2f
                sparkleMotion.animate(scale(picAnimation.pageStart, 1.2f, 1f))
            }
            "shandong_5" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1, -90f), rotateOut(picAnimation.pageStart + 4, to = 90f))
            "shandong_6" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1, -90f), alphaOut(picAnimation.pageStart))
            "shandong_7" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), alphaOut(picAnimation.pageStart + 1))
            }
            "shandong_8" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart + 1), alphaOut(picAnimation.pageStart + 3))
            }
            "shandong_9" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart + 3), rotateOut(picAnimation.pageStart + 4, to = 90f))
            }
            "shandong_12" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), alphaOut(picAnimation.pageStart + 1))
            }
            "shandong_13" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), clipLeftIn(picAnimation.pageStart))
            }
            "shandong_23" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart - 1), alpha(picAnimation.pageStart, 1f, 0.3f),
                        scale(picAnimation.pageStart, 1f, 1.3f), alphaOut(picAnimation.pageStart + 1, 0.3f))
            }
            "hlj_18" -> {
                // Scaled to 0 so it stays invisible until it grows to full size on pageStart.
                view.scaleX = 0f
                view.scaleY = 0f
                sparkleMotion.animate(scale(picAnimation.pageStart, 0f, 1f))
            }
            "hlj_58" -> {
                view.scaleX = 1.4f
                view.scaleY = 1.4f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), scale(picAnimation.pageStart, 1.4f, 1f))
            }
            "yunnan29", "yunnan_28" -> sparkleMotion.animate(alphaOut(picAnimation.pageStart + 2))
            "yunnan_30", "yunnan_31" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 1.2f), alphaOut(picAnimation.pageStart + 1))
            "yunnan_32" -> {
                ClipAnimation.clip(view, 0, 0f)
                sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 1.2f), clipRightIn(picAnimation.pageStart), alphaOut(picAnimation.pageStart + 1))
            }
            "yunnan_13", "yunnan_20" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), clipBottomIn(picAnimation.pageStart))
            }
            "yunnan_64" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart, 0f, -135f))
            "fujian_7" -> {
                // fujian_5 to _8 share rotateIn on pageStart - 1 and rotateOut on pageStart + 2.
                // This one fades and clips in on pageStart and clips out on pageStart + 1, where
                // fujian_8 enters.
                view.rotation = 90f
                view.alpha = 0f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), alphaIn(picAnimation.pageStart), clipRightIn(picAnimation.pageStart),
                        clipRightOut(picAnimation.pageStart + 1), rotateOut(picAnimation.pageStart + 2))
            }
            "fujian_5" -> {
                view.rotation = 90f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateOut(picAnimation.pageStart + 2))
            }
            "fujian_6" -> {
                view.rotation = 90f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), alphaOut(picAnimation.pageStart), rotateOut(picAnimation.pageStart + 2))
            }
            "fujian_45" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 0.75f))
            "fujian_8" -> {
                view.rotation = 90f
                view.alpha = 0f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), alphaIn(picAnimation.pageStart + 1), clipLeftIn(picAnimation.pageStart + 1),
                        clipLeftOut(picAnimation.pageStart + 2), rotateOut(picAnimation.pageStart + 2))
            }
            "fujian_51" -> {
                view.rotation = 90f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), scale(picAnimation.pageStart, 1f, 0.75f))
            }
            "hubei_6" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), alphaOut(picAnimation.pageStart))
            "hubei_7" -> sparkleMotion.animate(clipRightIn(picAnimation.pageStart), rotateOut(picAnimation.pageStart + 1))
            "hubei_5" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateOut(picAnimation.pageStart + 1))
            "hubei_44" -> {
                // Starts at 1.5 to match the start of the shrink to 1 on pageStart.
                view.scaleX = 1.5f
                view.scaleY = 1.5f
                sparkleMotion.animate(scale(picAnimation.pageStart, 1.5f, 1f))
            }
            "hunan_5" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateOut(picAnimation.pageStart + 1))
            "hunan_6" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), alphaOut(picAnimation.pageStart))
            "hunan_7" -> {
                view.alpha = 1f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), clipBottomIn(picAnimation.pageStart), rotateOut(picAnimation.pageStart + 1))
            }
            "guangdong_4" -> sparkleMotion.animate(scale(picAnimation.pageStart + 1, 1f, 1.5f), rotateIn(picAnimation.pageStart - 1),
                    rotateOut(picAnimation.pageStart + 3))
            "guangdong_5" -> sparkleMotion.animate(scale(picAnimation.pageStart + 1, 1f, 1.5f), rotateIn(picAnimation.pageStart - 1),
                    alphaOut(picAnimation.pageStart), rotateOut(picAnimation.pageStart + 3))
            "guangdong_6" -> {
                // guangdong_4 to _8 share the scale on pageStart + 1, rotateIn on pageStart - 1
                // and rotateOut on pageStart + 3. Alphas are staggered one page apart: _6 on
                // pageStart, _7 on pageStart + 1, _8 on pageStart + 2.
                view.alpha = 0f
                sparkleMotion.animate(scale(picAnimation.pageStart + 1, 1f, 1.5f), rotateIn(picAnimation.pageStart - 1),
                        alphaIn(picAnimation.pageStart), alphaOut(picAnimation.pageStart + 1), rotateOut(picAnimation.pageStart + 3))
            }
            "guangdong_7" -> {
                view.alpha = 0f
                sparkleMotion.animate(scale(picAnimation.pageStart + 1, 1f, 1.5f), rotateIn(picAnimation.pageStart - 1),
                        alphaIn(picAnimation.pageStart + 1), alphaOut(picAnimation.pageStart + 2), rotateOut(picAnimation.pageStart + 3))
            }
            "guangdong_8" -> {
                view.alpha = 0f
                sparkleMotion.animate(scale(picAnimation.pageStart + 1, 1f, 1.5f), rotateIn(picAnimation.pageStart - 1),
                        alphaIn(picAnimation.pageStart + 2), alphaOut(picAnimation.pageStart + 3), rotateOut(picAnimation.pageStart + 3))
            }
            "guangdong_11" -> {
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(picAnimation.pageStart), clipBottomIn(picAnimation.pageStart))
            }
            "guangdong_17" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1, to = 17f), rotateIn(picAnimation.pageStart, 17f, -17f),
                    rotateOut(picAnimation.pageStart + 1, -17f))
            "guangdong_51" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart, 0f, -225f))
            "taiwan_5" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateIn(picAnimation.pageStart, 0f, 17f), rotateOut(picAnimation.pageStart + 2, 17f))
            "taiwan_6" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateIn(picAnimation.pageStart, 0f, 17f),
                    rotateOut(picAnimation.pageStart + 2, 17f), alphaOut(picAnimation.pageStart))
            "taiwan_7" -> {
                // taiwan_5 to _8 share the same three rotations. This one is visible only on
                // pageStart, fading out on pageStart + 1.
                view.alpha = 0f
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateIn(picAnimation.pageStart, 0f, 17f),
                        rotateOut(picAnimation.pageStart + 2, 17f), alphaIn(picAnimation.pageStart), alphaOut(picAnimation.pageStart + 1))
            }
            "taiwan_8" -> {
                // The clip is applied before clipBottomIn, which only runs on pageStart + 1, two
                // pages after the shared rotateIn.
                clip(view, 3, 0f)
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateIn(picAnimation.pageStart, 0f, 17f),
                        rotateOut(picAnimation.pageStart + 2, 17f), clipBottomIn(picAnimation.pageStart + 1))
            }
            "taiwan_36" -> view.alpha = 0.5f
            "taiwan_40" -> sparkleMotion.animate(alpha(picAnimation.pageStart, 1f, 0f))
            "xinjiang_13" -> sparkleMotion.animate(alpha(picAnimation.pageStart, 1f, 0f))
            "xinjiang_12" -> sparkleMotion.animate(alpha(picAnimation.pageStart, 1f, 0.2f))
            "xinjiang_42" ->  sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), scale(picAnimation.pageStart, 1f, 1.3f), scale(picAnimation.pageStart + 1, 1.3f, 1f), scaleOut(picAnimation.pageStart + 2),
                    alpha(picAnimation.pageStart, 1f, 0.3f), alpha(picAnimation.pageStart + 1, 0.3f, 1f))
            "xinjiang_43" ->  sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), scale(picAnimation.pageStart, 1f, 1.3f), scale(picAnimation.pageStart + 1, 1.3f, 1f), scaleOut(picAnimation.pageStart + 2), alphaOut(picAnimation.pageStart))
            "xinjiang_44" ->  sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), scale(picAnimation.pageStart, 1f, 1.3f), scale(picAnimation.pageStart + 1, 1.3f, 1f), scaleOut(picAnimation.pageStart + 2),
                    alphaIn(picAnimation.pageStart), alphaOut(picAnimation.pageStart + 1))
            "xinjiang_74" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 1.5f))
            "xinjiang_26" -> {
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), scale(picAnimation.pageStart + 1, 1f, 1.3f),
                        scale(picAnimation.pageStart + 2, 1.3f, 1.8f),
                        rotateOut(picAnimation.pageStart + 3))
            }
            "xinjiang_27" -> {
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), scale(picAnimation.pageStart + 1, 1f, 1.3f),
                        scale(picAnimation.pageStart + 2, 1.3f, 1.8f),
                        rotateOut(picAnimation.pageStart + 3),
                        clipRightOut(picAnimation.pageStart))
            }
            "xinjiang_28" -> {
                sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), scale(picAnimation.pageStart + 1, 1f, 1.3f),
                        scale(picAnimation.pageStart + 2, 1.3f, 1.8f),
                        rotateOut(picAnimation.pageStart + 3),
                        clipRightIn(picAnimation.pageStart))
            }
            "xinjiang_72" -> {
                // The constant 1-to-1 and 0.3-to-0.3 animations hold alpha on the neighbouring
                // pages. Scrolling back before pageStart shows full opacity, and the page after
                // keeps 0.3.
                sparkleMotion.animate(
                        alpha(picAnimation.pageStart - 1, 1f, 1f),
                        alpha(picAnimation.pageStart, 1f, 0.3f),
                        alpha(picAnimation.pageStart + 1, 0.3f, 0.3f))
            }
            "xinjiang_14" -> {
                view.alpha = 0f
                sparkleMotion.animate(alpha(picAnimation.pageStart, 0f, 1f))
            }
            "qinghai_7" -> sparkleMotion.animate(alpha(picAnimation.pageStart, 1f, 0.2f))
            "qinghai_10" -> sparkleMotion.animate(scale(picAnimation.pageStart - 1), clipRightOut(picAnimation.pageStart),
                    scale(picAnimation.pageStart, 1f, 1.3f),
                    scale(picAnimation.pageStart + 1, 1.3f, 1f),
                    scale(picAnimation.pageStart + 2, 1f, 0f))
            "qinghai_11" -> {
                // Shares the scale path of qinghai_9, _10 and _12: 1.3 on pageStart, back to 1 on
                // pageStart + 1, down to 0 on pageStart + 2. The clip runs in on pageStart and out
                // on pageStart + 1.
                clip(view, 2, 0f)
                sparkleMotion.animate(scale(picAnimation.pageStart - 1), clipRightIn(picAnimation.pageStart), clipRightOut(picAnimation.pageStart + 1),
                        scale(picAnimation.pageStart, 1f, 1.3f),
                        scale(picAnimation.pageStart + 1, 1.3f, 1f),
                        scale(picAnimation.pageStart + 2, 1f, 0f))
            }
            "qinghai_12" -> {
                clip(view, 2, 0f)
                sparkleMotion.animate(scale(picAnimation.pageStart - 1), scale(picAnimation.pageStart, 1f, 1.3f),
                        scale(picAnimation.pageStart + 1, 1.3f, 1f),
                        scale(picAnimation.pageStart + 2, 1f, 0f),
                        RoundClipAnimation(Page.singlePage(picAnimation.pageStart + 1), 0f, 1f))
            }
            "qinghai_22" -> sparkleMotion.animate(scale(picAnimation.pageStart - 1, 1f, 1.4f),
                    scale(picAnimation.pageStart, 1.4f, 1f),
                    scale(picAnimation.pageStart + 1, 1f, 1.4f),
                    scale(picAnimation.pageStart + 2, 1.4f, 0.5f))
            "qinghai_23" -> sparkleMotion.animate(scale(picAnimation.pageStart - 1, 1f, 1.4f),
                    scale(picAnimation.pageStart, 1.4f, 1f),
                    scale(picAnimation.pageStart + 1, 1f, 1.4f),
                    scale(picAnimation.pageStart + 2, 1.4f, 0.5f),
                    alphaOut(picAnimation.pageStart))
            "qinghai_24" -> {
                view.alpha = 0f
                // qinghai_22 to _25 share the scale path 1, 1.4, 1, 1.4, 0.5 across pageStart - 1
                // to pageStart + 2. This one is visible only on pageStart; qinghai_25 appears from
                // pageStart + 1.
                sparkleMotion.animate(scale(picAnimation.pageStart - 1, 1f, 1.4f),
                        scale(picAnimation.pageStart, 1.4f, 1f),
                        scale(picAnimation.pageStart + 1, 1f, 1.4f),
                        scale(picAnimation.pageStart + 2, 1.4f, 0.5f),
                        alphaIn(picAnimation.pageStart),
                        alphaOut(picAnimation.pageStart + 1))
            }
            "qinghai_25" -> {
                view.alpha = 0f
                sparkleMotion.animate(scale(picAnimation.pageStart - 1, 1f, 1.4f),
                        scale(picAnimation.pageStart, 1.4f, 1f),
                        scale(picAnimation.pageStart + 1, 1f, 1.4f),
                        scale(picAnimation.pageStart + 2, 1.4f, 0.5f),
                        alphaIn(picAnimation.pageStart + 1))
            }
            "qinghai_9" -> sparkleMotion.animate(scale(picAnimation.pageStart - 1), scale(picAnimation.pageStart, 1f, 1.3f),
                    scale(picAnimation.pageStart + 1, 1.3f, 1f),
                    scale(picAnimation.pageStart + 2, 1f, 0f))
            "qinghai_33" -> sparkleMotion.animate(alphaIn(picAnimation.pageStart - 1), alphaOut(picAnimation.pageStart))
            "qinghai_36" -> sparkleMotion.animate(scale(picAnimation.pageStart, 1f, 0.5f))
            "shaanxi_19" -> sparkleMotion.animate(scaleIn(picAnimation.pageStart - 1), scaleOut(picAnimation.pageStart + 1))
            "shaanxi_40" -> sparkleMotion.animate(rotateIn(picAnimation.pageStart - 1), rotateOut(picAnimation.pageStart))
        }

    }
}
