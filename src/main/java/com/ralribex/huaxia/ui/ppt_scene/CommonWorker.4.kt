package com.ralribex.huaxia.ui.ppt_scene

import android.view.View
import com.ralribex.huaxia.data.model.PPTPicAnimation
import com.ralribex.huaxia.toFloat
import com.ralribex.huaxia.toInt
import com.ifttt.sparklemotion.Decor
import com.ifttt.sparklemotion.Page
import com.ifttt.sparklemotion.animations.AlphaAnimation
import com.ifttt.sparklemotion.animations.RotationAnimation
import com.ifttt.sparklemotion.animations.ScaleAnimation
import com.ifttt.sparklemotion.animations.TranslationAnimation

internal open class CommonWorker : SceneWorker(), AnimationInterceptor,
    TextAnimationInterceptor {

    /**
     * Position i is reached on page pageStart - 1 + i, and the view leaves on the page after the
     * last one. pageStart is shifted by one before it is used as a page index.
     */
    private fun onV1Anim(animation: PPTPicAnimation, decor: Decor, view: View) {
        // positions must not be empty, because first() throws on an empty list.
        val positions = getPositions(animation)
        view.translationX = positions.first().x.toFloat()
        // Starts one screen height plus 60dp below the first position, so the view slides up into
        // place on the first page.
        view.translationY = positions.first().y.toFloat() + screenHeight + dp(60)

        // The second ':'-separated field of animType holds the comma-separated scale list. If it
        // is missing, it is "" and every scale falls back to its default.
        val animParam = getParam(animation.animType, 1, "")
        view.scaleX = getFloatParam(animParam, 0, 1f).toFloat()
        view.scaleY = getFloatParam(animParam, 0, 1f).toFloat()
        // Entry i + 1 is the scale reached on page pageStart - 1 + i, and entry i is where that
        // scale starts. For "0.5,1,2", scale goes 0.5→1 on the first page and 1→2 on the next. -1
        // means no scale step, so a real scale of -1 cannot be requested.
        positions.forEachIndexed { index, position ->
            val scale = getFloatParam(animParam, index + 1, -1f, ",")
            val oldScale = getFloatParam(animParam, index, 1f, ",")
            // The first step starts from the off-screen translation set above, not from a previous
            // position.
            if (index == 0) {
                sparkleMotion.animate(
                    TranslationAnimation(
                        Page.singlePage(animation.pageStart - 1),
                        view.translationX,
                        view.translationY,
                        positions[0].x.toFloat(),
                        positions[0].y.toFloat(),
                        true
                    )
                )
            } else {
                sparkleMotion.animate(
                    TranslationAnimation(
                        Page.singlePage(animation.pageStart - 1 + index),
                        positions[index - 1].x.toFloat(),
                        positions[index - 1].y.toFloat(),
                        positions[index].x.toFloat(),
                        positions[index].y.toFloat(),
                        true
                    ))
            }
            // The -1 sentinel skips the scale step; only the translation runs on that page.
            if (scale != -1f) {
                sparkleMotion.animate(
                    scale(
                        animation.pageStart - 1 + index, oldScale, scale
                    )
                )
            }
        }
        // 所有位置走完之后向上移出去
        sparkleMotion.animate(
            TranslationAnimation(
                Page.singlePage(animation.pageStart - 1 + positions.size),
                positions[positions.size - 1].x.toFloat(),
                positions[positions.size - 1].y.toFloat(),
                positions[positions.size - 1].x.toFloat(),
                -screenHeight.toFloat(),
                true
            )
        ).on(animation, decor, view, this)
    }

    /**
     * Same as onV1Anim except for the exit: the view drops back to its off-screen start height
     * instead of leaving through the top.
     */
    private fun onV2Anim(animation: PPTPicAnimation, decor: Decor, view: View) {
        val positions = getPositions(animation)
        view.translationX = positions.first().x.toFloat()
        view.translationY = positions.first().y.toFloat() + screenHeight + dp(60)

        val animParam = getParam(animation.animType, 1, "")
        view.scaleX = getFloatParam(animParam, 0, 1f).toFloat()
        view.scaleY = getFloatParam(animParam, 0, 1f).toFloat()
        positions.forEachIndexed { index, position ->
            val scale = getFloatParam(animParam, index + 1, -1f, ",")
            val oldScale = getFloatParam(animParam, index, 1f, ",")
            if (index == 0) {
                sparkleMotion.animate(
                    TranslationAnimation(
                        Page.singlePage(animation.pageStart - 1),
                        view.translationX,
                        view.translationY,
                        positions[0].x.toFloat(),
                        positions[0].y.toFloat(),
                        true
                    )
                )
            } else {
                sparkleMotion.animate(
                    TranslationAnimation(
                        Page.singlePage(animation.pageStart - 1 + index),
                        positions[index - 1].x.toFloat(),
                        positions[index - 1].y.toFloat(),
                        positions[index].x.toFloat(),
                        positions[index].y.toFloat(),
                        true
                    ))
            }
            if (scale != -1f) {
                sparkleMotion.animate(
                    scale(
                        animation.pageStart - 1 + index, oldScale, scale
                    )
                )
            }
        }
        // 所有位置走完之后向下移出屏幕
        sparkleMotion.animate(
            TranslationAnimation(
                Page.singlePage(animation.pageStart - 1 + positions.size),
                positions[positions.size - 1].x.toFloat(),
                positions[positions.size - 1].y.toFloat(),
                positions[positions.size - 1].x.toFloat(),
                positions.first().y.toFloat() + screenHeight + dp(60),
                true
            )
        ).on(animation, decor, view, this)
    }

    /**
     * Enters from above the screen and exits below it. The exit page may also carry one more scale
     * step from the list.
     */
    private fun onV3Anim(animation: PPTPicAnimation, decor: Decor, view: View) {
        val positions = getPositions(animation)
        // The height is used to push the view fully out of view above the top and below the
        // bottom.
        val height = heightOf(animation, getWidth(animation).toInt())
        val animParam = getParam(animation.animType, 1, "")
        view.scaleX = getFloatParam(animParam, 0, 1f).toFloat()
        view.scaleY = getFloatParam(animParam, 0, 1f).toFloat()
        view.translationX = positions.first().x.toFloat()
        // Sits one view height plus 150dp above the top.
        view.translationY = -height.toFloat() - dp(150)
        positions.forEachIndexed { index, position ->
            val scale = getFloatParam(animParam, index + 1, -1f, ",")
            val oldScale = getFloatParam(animParam, index, 1f, ",")
            if (index == 0) {
                sparkleMotion.animate(
                    TranslationAnimation(
                        Page.singlePage(animation.pageStart - 1),
                        view.translationX,
                        view.translationY,
                        positions[0].x.toFloat(),
                        positions[0].y.toFloat(),
                        true
                    )
                )
            } else {
                sparkleMotion.animate(
                    TranslationAnimation(
                        Page.singlePage(animation.pageStart - 1 + index),
                        positions[index - 1].x.toFloat(),
                        positions[index - 1].y.toFloat(),
                        positions[index].x.toFloat(),
                        positions[index].y.toFloat(),
                        true
                    ))
            }
            if (scale != -1f) {
                sparkleMotion.animate(
                    scale(
                        animation.pageStart - 1 + index, oldScale, scale
                    )
                )
            }
        }
        // 所有位置走完之后向下移出屏幕
        val scale = getFloatParam(animParam, positions.size + 1, -1f, ",")
        // The list entry at positions.size + 1 is the scale for the exit page. For two positions,
        // "1,1,1,0.5" shrinks 1→0.5 while leaving.
        val oldScale = getFloatParam(animParam, positions.size, 1f, ",")
        if (scale != -1f) {
            sparkleMotion.animate(
                scale(
                    animation.pageStart - 1 + positions.size, oldScale, scale
                )
            )
        }
        sparkleMotion.animate(
            TranslationAnimation(
                Page.singlePage(animation.pageStart - 1 + positions.size),
                positions[positions.size - 1].x.toFloat(),
                positions[positions.size - 1].y.toFloat(),
                positions[positions.size - 1].x.toFloat(),
                positions.first().y.toFloat() + screenHeight + height + dp(60),
                true
            )
        ).on(animation, decor, view, this)
    }

    /**
     * Width is a fraction of the screen; 0.5 on a 1080px screen gives 540px. With no positions the
     * offset is 0.
     */
    private fun xOf(animation: PPTPicAnimation) =
        if (animation.positions.isEmpty()) 0 else xOf(
            (animation.width * screenWidth).toInt(),
            animation.positions.first().xGravity,
            animation.positions.first().xMargin
        )

    private fun yOf(animation: PPTPicAnimation) =
        if (animation.positions.isEmpty()) 0 else yOf(
            heightOf(animation, (animation.width * screenWidth).toInt()),
            animation.positions.first().yGravity,
            animation.positions.first().yMargin
        )

    private fun getParams(animType: String, split: String = ":") = animType.split(split)
    /**
     * Out-of-range indices return defVal. For "A1:0.8", index 1 gives "0.8" and index 2 gives "".
     */
    private fun getParam(animType: String, index: Int, defVal: String = "", split: String = ":") =
        getParams(animType, split).run { if (this.size > index) this[index] else defVal }

    /**
     * defVal is passed to every piece's parse, not only to missing indices.
     */
    private fun getIntParams(animType: String, defVal: Int = 0, split: String = ":") =
        animType.split(split).map { it.toInt(defVal) }

    private fun getIntParam(
        animType: String, index: Int, defVal: Int = 0, split: String = ":"
    ) = getIntParams(animType, defVal, split).run { if (this.size > index) this[index] else defVal }

    private fun getFloatParams(animType: String, defVal: Float = 0f, split: String = ":") =
        animType.split(split).map { it.toFloat(defVal) }

    private fun getFloatParam(
        animType: String, index: Int, defVal: Float = 0f, split: String = ":"
    ) = getFloatParams(animType, defVal, split).run { if (this.size > index) this[index] else defVal }

    /**
     * With no positions everything sits at 0 and the exit runs on pageStart - 1, the same page as
     * the entrance.
     */
    private fun onG1Anim(animation: PPTPicAnimation, decor: Decor, view: View) {
        view.alpha = 0f
        view.scaleX = 0f
        view.scaleY = 0f
        val height = heightOf(animation, (animation.width * screenWidth).toInt())
        val positions = getPositions(animation)
        val toX = if (positions.isEmpty()) 0f else positions.last().x.toFloat()
        val toY = if (positions.isEmpty()) 0f else positions.last().y.toFloat()
        view.translationX = if (positions.isEmpty()) 0f else positions.first().x.toFloat()
        view.translationY = if (positions.isEmpty()) 0f else positions.first().y.toFloat()
        val baseX: Float = view.translationX
        val baseY: Float = view.translationY
        val centerX = baseX
        val centerY = baseY + height / 2
        positions.forEachIndexed { index, position ->
            if (index != 0) {
                sparkleMotion.animate(
                    TranslationAnimation(
                        Page.singlePage(animation.pageStart - 1 + index),
                        positions[index - 1].x.toFloat(),
                        positions[index - 1].y.toFloat(),
                        positions[index].x.toFloat(),
                        positions[index].y.toFloat(),
                        true
                    ))
            }
        }
        // The entrance on the first page fades and scales in from 0. The exit on the page after
        // the last position tilts to -17°, fades out and slides 130dp left.
        sparkleMotion.animate(
            alphaIn(animation.pageStart - 1, 1f),
            scaleIn(animation.pageStart - 1),
            AnimG1(this, view, animation, Page.singlePage(animation.pageStart - 1)),
            rotateIn(animation.pageStart - 1 + positions.size, 0f, -17f),
            alphaOut(animation.pageStart - 1 + positions.size, 1f),
            TranslationAnimation(
                Page.singlePage(animation.pageStart - 1 + positions.size),
                toX,
                toY,
                toX - dp(130),
                toY,
                true
            )
        ).on(animation, decor, view, this)
    }

    /**
     * The view is visible for pageCount pages. With pageStart 2 and pageCount 3, it scales in on
     * page 1 and out on page 4.
     */
    private fun onA1Anim(animation: PPTPicAnimation, decor: Decor, view: View) {
        val x = xOf(animation)
        val y = yOf(animation)
        view.translationX = x.toFloat()
        view.translationY = y.toFloat()

        val params = getParams(animation.animType)
        // The optional second field is the peak alpha, default 1. Both the entrance and the exit
        // use it.
        val alpha = if (params.size > 1) params[1].toFloat() else 1f

        // With pageStart 0 the entrance page would be -1, so the view starts already shown and
        // only the exit runs.
        if (animation.pageStart != 0) {
            sparkleMotion.animate(
                ScaleAnimation(
                    Page.singlePage(animation.pageStart - 1),
                    0f,
                    0f,
                    1f,
                    1f
                ), AlphaAnimation(
                    Page.singlePage(animation.pageStart - 1),
                    0f,
                    alpha
                )
            )
        }

        sparkleMotion.animate(
            ScaleAnimation(
                Page.singlePage(animation.pageStart + animation.pageCount - 1),
                1f,
                1f,
                0f,
                0f
            ), AlphaAnimation(
                Page.singlePage(animation.pageStart + animation.pageCount - 1),
                alpha,
                0f
            )
        )
            .on(animation, decor, view, this)
    }

    /**
     * Same paging as onA1Anim, but fade only.
     */
    private fun onA2Anim(animation: PPTPicAnimation, decor: Decor, view: View) {
        val x = xOf(animation)
        val y = yOf(animation)
        view.translationX = x.toFloat()
        view.translationY = y.toFloat()

        val params = getParams(animation.animType)
        val alpha = if (params.size > 1) params[1].toFloat() else 1f

        if (animation.pageStart != 0) {
            sparkleMotion.animate(
                AlphaAnimation(
                    Page.singlePage(animation.pageStart - 1),
                    0f,
                    alpha
                )
            )
        }

        sparkleMotion.animate(
            AlphaAnimation(
                Page.singlePage(animation.pageStart + animation.pageCount - 1),
                alpha,
                0f
            )
        )
            .on(animation, decor, view, this)
    }

    /**
     * Same paging as onA1Anim. It fades in while rotating from 90° to 0°, and fades out while
     * rotating to -90°.
     */
    private fun onA3Anim(animation: PPTPicAnimation, decor: Decor, view: View) {
        val x = xOf(animation)
        val y = yOf(animation)
        view.translationX = x.toFloat()
        view.translationY = y.toFloat()

        val params = getParams(animation.animType)
        val alpha = if (params.size > 1) params[1].toFloat() else 1f

        if (animation.pageStart != 0) {
            sparkleMotion.animate(
                AlphaAnimation(
                    Page.singlePage(animation.pageStart - 1),
                    0f,
                    alpha
                ),
                RotationAnimation(
                    Page.singlePage(animation.pageStart - 1),
                    90f,
                    0f
                )
            )
        }

        sparkleMotion.animate(
            AlphaAnimation(
                Page.singlePage(animation.pageStart + animation.pageCount - 1),
                alpha,
                0f
            ),
            RotationAnimation(
                Page.singlePage(animation.pageStart + animation.pageCount - 1),
                0f,
                -90f
            )
        )
            .on(animation, decor, view, this)
    }
}
