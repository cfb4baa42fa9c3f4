package com.ralribex.huaxia.ui.ppt_scene

import android.graphics.Point
import android.view.View
import com.ralribex.huaxia.data.model.PPTPicAnimation
import com.ralribex.huaxia.data.model.PPTTextAnimation
import com.ifttt.sparklemotion.Decor
import com.ifttt.sparklemotion.Page
import com.ifttt.sparklemotion.animations.AlphaAnimation
import com.ifttt.sparklemotion.animations.RotationAnimation
import com.ifttt.sparklemotion.animations.ScaleAnimation
import com.ifttt.sparklemotion.animations.TranslationAnimation
import timber.log.Timber

internal open class CommonWorker : SceneWorker(), AnimationInterceptor, TextAnimationInterceptor {

    private fun onT2Anim(
        animation: PPTPicAnimation,
        decor: Decor?,
        view: View
    ) {
        // Image height follows the picture's aspect ratio. With width 0.5 of 1080 = 540 and a
        // picture 800 wide and 600 high, it is 540 * 600 / 800 = 405.
        val width = animation.width * screenWidth
        val picName = buildPicName(animation.picName)
        val imageHeight = width * obtainHeight(picName) / obtainWidth(picName)

        val positions: List<Point> = getPositions(animation)
        // An empty position list rests the view at 0, 0.
        val translateX = positions.takeIf { it.isNotEmpty() }?.run { positions[0].x.toFloat() }?: 0f
        val translateY = positions.takeIf { it.isNotEmpty() }?.run { positions[0].y.toFloat() }?: 0f
        view.translationX = translateX
        // The view starts one image height above the top edge. It drops to translateY while fading
        // in, then goes back up on the last page.
        view.translationY = -imageHeight
        view.scaleX = getFloatParam(animation.animType, 1, 1.5f)
        view.scaleY = getFloatParam(animation.animType, 1, 1.5f)
        // The from-values are read back from view, so the assignments above must run first.
        sparkleMotion.animate(
            ScaleAnimation(Page.singlePage(animation.pageStart - 1), view.scaleX, view.scaleY, 1.0f, 1.0f),
            AlphaAnimation(Page.singlePage(animation.pageStart - 1), 0f, 1f),
            TranslationAnimation(Page.singlePage(animation.pageStart - 1), view.translationX, view.translationY, view.translationX, translateY, true),
            ScaleAnimation(Page.singlePage(animation.pageStart + animation.pageCount - 1), 1.0f, 1.0f, view.scaleX, view.scaleY),
            AlphaAnimation(Page.singlePage(animation.pageStart + animation.pageCount - 1), 1f, 0f),
            TranslationAnimation(Page.singlePage(animation.pageStart + animation.pageCount - 1), view.translationX, translateY, view.translationX, -imageHeight, true)
        ).on(animation, decor, view, this)
    }

    //0 左，1 居中，2 右
    private fun xOf(width: Int, xGravity: Int, xMargin: Float): Int {
        // xMargin is a fraction of screen width. With 1080, width 300 and margin 0.1 (108),
        // gravity 1 gives 108 + 390 = 498 and gravity 2 gives 1080 - 300 - 108 = 672. Other
        // gravities act as left.
        var x = (xMargin * screenWidth).toInt()
        when (xGravity) {
            0 -> {}
            1 -> x += (screenWidth - width) / 2
            2 -> x = screenWidth - width - x
        }
        return x
    }

    //1 居中，2 底部，3、4 上/下半屏居中，5 上半屏底部，6 下半屏顶部，其他为顶部
    private fun yOf(height: Int, yGravity: Int, yMargin: Float): Int {
        val y: Int
        // yMargin is truncated to whole dp before conversion, so 12.7 becomes dp(12).
        val margin = dp(yMargin.toInt())
        when (yGravity) {
            // Gravity 3 and 4 centre within the top and bottom half. With screenHeight 1920 and
            // height 400, they give 280 and 1240 before margin.
            3 -> y = (screenHeight / 2 - height) / 2 + margin
            4 -> y = (screenHeight / 2 - height) / 2 + margin + screenHeight / 2
            // For gravity 2 and 5 the margin is measured upward from the bottom edge.
            2 -> y = screenHeight - height - margin
            1 -> y = (screenHeight - height) / 2 + margin
            5 -> y = screenHeight / 2 - height - margin
            6 -> y = margin + screenHeight / 2
            else -> y = margin
        }
        return y
    }

    //从右向左滚动，停留一段时间，再从右向左滚动，之间伴有旋转效果
    private fun onS2Anim(it: PPTPicAnimation, decor: Decor?, view: View) {
        // The 90 and 0 are fallbacks for the start and resting rotation when the params are
        // absent.
        val startDegree = getIntParam(it.animType, 1, 90)
        val inDegree = getIntParam(it.animType, 2,0)
        // Overwriting animType with a bare "s1" drops any ":rate" suffix, so onS1Anim always runs
        // with rangeRate 1. This also changes the caller's animation object.
        it.animType = "s1"
        onS1Anim(animation = it, decor, view, true, startDegree, false, inDegree)
    }

    private fun heightOf(animation: PPTPicAnimation, width: Int): Int {
        // Local resources are sized by resource id and others by the built picture name.
        return if (animation is PPTLocalPicAnimation) {
            heightOf(animation.resId, width)
        } else {
            heightOf(buildPicName(animation.picName), width)
        }
    }


    private fun onS5Anim(
        animation: PPTPicAnimation,
        decor: Decor?,
        view: View,
        rotateInOut: Boolean = false,
        startDegree: Int = 90,
        scaleInOut: Boolean = false
    ) {
        // No positions means nothing is animated and the view keeps its current state.
        if (animation.positions.isEmpty())
            return
        val width = (animation.width * screenWidth).toInt()
        val height = heightOf(animation, width)
        val positions = ArrayList<Point>()
        animation.positions.forEach {
            val x = xOf(width, it.xGravity, it.xMargin)
            val y = yOf(height, it.yGravity, it.yMargin)
            positions.add(Point(x, y))
            Timber.i("${animation.pageStart} x,y ${x},${y}")
        }
        val split = animation.animType.split(":")
        val rangeRate = if(split.size > 1) {
            split[1].toFloat()
        } else {
            1f
        }
        val animationRange = screenWidth * 2 * rangeRate
        view.translationX = animationRange + width + positions.first().x
        view.translationY = positions.first().y.toFloat()
        // The entry starts left of the target, at -range + width + x, not at the off-right start
        // set above.
        if (animation.pageStart != 0) {
            sparkleMotion.animate(
                TranslationAnimation(
                    Page.singlePage(animation.pageStart - 1),
                    (-animationRange + width + positions.first().x).toInt().toFloat(),
                    positions[0].y.toFloat(),
                    positions[0].x.toFloat(),
                    positions[0].y.toFloat(),
                    true
                )
            )
        }
        sparkleMotion.animate(
            TranslationAnimation(
                Page.singlePage(animation.pageStart + animation.pageCount - 1),
                positions.last().x.toFloat(),
                positions.last().y.toFloat(),
                (positions.last().x - animationRange - width).toInt().toFloat(),
                positions.last().y.toFloat(),
                true
            )
        )
        if (rotateInOut) {
            if (animation.pageStart != 0) {
                sparkleMotion.animate(
                    RotationAnimation(
                        Page.singlePage(animation.pageStart - 1),
                        startDegree.toFloat(),
                        0f,
                    ),
                )
            }
            sparkleMotion.animate(
                RotationAnimation(
                    Page.singlePage(animation.pageStart + animation.pageCount - 1),
                    0f,
                    -startDegree.toFloat(),
                ),
            )
        }
        if(scaleInOut) {
            if (animation.pageStart != 0) {
                sparkleMotion.animate(
                    ScaleAnimation(
                        Page.singlePage(animation.pageStart - 1),
                        0.0f, 0.0f, 1.0f, 1.0f
                    )
                )
            }
            sparkleMotion.animate(
                ScaleAnimation(
                    Page.singlePage(animation.pageStart + animation.pageCount - 1),
                    1.0f, 1.0f, 0.0f, 0.0f
                )
            )
        }
        for (i in 0 until positions.size - 1) {
            sparkleMotion.animate(
                TranslationAnimation(
                    Page.singlePage(animation.pageStart + i),
                    positions[i].x.toFloat(),
                    positions[i].y.toFloat(),
                    positions[i + 1].x.toFloat(),
                    positions[i + 1].y.toFloat(),
                    true
                ),
            )
        }
        sparkleMotion.on(animation, decor, view, this)
    }

    //依次在各个位置之间平移，可伴有旋转或缩放效果
    private fun onSAnim(
        animation: PPTPicAnimation,
        decor: Decor?,
        view: View,
        rotateInOut: Boolean = false,
        startDegree: Int = 90,
        scaleInOut: Boolean = false
    ) {
        if (animation.positions.isEmpty())
            return
        val width = (animation.width * screenWidth).toInt()
        val height = heightOf(animation, width)
        val positions = ArrayList<Point>()
        animation.positions.forEach {
            val x = xOf(width, it.xGravity, it.xMargin)
            val y = yOf(height, it.yGravity, it.yMargin)
            positions.add(Point(x, y))
            Timber.i("${animation.pageStart} x,y ${x},${y}")
        }
        val split = animation.animType.split(":")
        val rangeRate = if(split.size > 1) {
            split[1].toFloat()
        } else {
            1f
        }
        view.translationX = screenWidth * 2 * rangeRate + width + positions.first().x
        view.translationY = positions.first().y.toFloat()
        if (rotateInOut) {
            if (animation.pageStart != 0) {
                sparkleMotion.animate(
                    RotationAnimation(
                        Page.singlePage(animation.pageStart - 1),
                        startDegree.toFloat(),
                        0f,
                    ),
                )
            }
            sparkleMotion.animate(
                RotationAnimation(
                    Page.singlePage(animation.pageStart + animation.pageCount - 1),
                    0f,
                    -startDegree.toFloat(),
                ),
            )
        }
        if(scaleInOut) {
            if (animation.pageStart != 0) {
                sparkleMotion.animate(
                    ScaleAnimation(
                        Page.singlePage(animation.pageStart - 1),
                        0.0f, 0.0f, 1.0f, 1.0f
                    )
                )
            }
            sparkleMotion.animate(
                ScaleAnimation(
                    Page.singlePage(animation.pageStart + animation.pageCount - 1),
                    1.0f, 1.0f, 0.0f, 0.0f
                )
            )
        }
        // Hop i runs on page pageStart + i - 1, one page earlier than in onS1Anim and onS5Anim.
        // With pageStart 5 and three positions, the hops run on pages 4 and 5.
        for (i in 0 until positions.size - 1) {
            sparkleMotion.animate(
                TranslationAnimation(
                    Page.singlePage(animation.pageStart + i - 1), positions[i].x.toFloat(), positions[i].y.toFloat(),
                    positions[i + 1].x.toFloat(), positions[i + 1].y.toFloat(),
                    true
                ),
            )
        }
        sparkleMotion.on(animation, decor, view, this)
    }

    //从右向左滚动，停留一段时间，再从右向左滚动，之间伴有旋转效果
    private fun onS1Anim(
        animation: PPTPicAnimation,
        decor: Decor?,
        view: View,
        rotateInOut: Boolean = false,
        startDegree: Int = 90,
        scaleInOut: Boolean = false,
        inDegree: Int = 0
    ) {
        if (animation.positions.isEmpty())
            return
        val width = (animation.width * screenWidth).toInt()
        val height = heightOf(animation, width)
        val positions = ArrayList<Point>()
        animation.positions.forEach {
            val x = xOf(width, it.xGravity, it.xMargin)
            val y = yOf(height, it.yGravity, it.yMargin)
            positions.add(Point(x, y))
            Timber.i("${animation.pageStart} x,y ${x},${y}")
        }
        // An animType like "s1:0.5" scales the off-screen run. The part after the colon must parse
        // as a float, or toFloat throws. With no colon the rate is 1.
        val split = animation.animType.split(":")
        val rangeRate = if(split.size > 1) {
            split[1].toFloat()
        } else {
            1f
        }
        // With screenWidth 1080 and rate 1 this is 2160, so the view starts at 2160 + width + x,
        // fully off the right edge.
        val animationRange = screenWidth * 2 * rangeRate
        view.translationX = animationRange + width + positions.first().x
        view.translationY = positions.first().y.toFloat()
        // The entry step would land on page pageStart - 1, so it is only scheduled when pageStart
        // is nonzero.
        if (animation.pageStart != 0) {
            sparkleMotion.animate(
                TranslationAnimation(
                    Page.singlePage(animation.pageStart - 1),
                    (animationRange + width + positions.first().x).toInt().toFloat(),
                    positions[0].y.toFloat(),
                    positions[0].x.toFloat(),
                    positions[0].y.toFloat(),
                    true
                )
            )
        }
        // The exit on the last page moves the view left by range plus width, past the left edge.
        sparkleMotion.animate(
            TranslationAnimation(
                Page.singlePage(animation.pageStart + animation.pageCount - 1),
                positions.last().x.toFloat(),
                positions.last().y.toFloat(),
                (positions.last().x - animationRange - width).toInt().toFloat(),
                positions.last().y.toFloat(),
                true
            )
        )
        if (rotateInOut) {
            if (animation.pageStart != 0) {
                sparkleMotion.animate(
                    RotationAnimation(
                        Page.singlePage(animation.pageStart - 1),
                        startDegree.toFloat(),
                        inDegree.toFloat(),
                    ),
                )
            }
            sparkleMotion.animate(
                RotationAnimation(
                    Page.singlePage(animation.pageStart + animation.pageCount - 1),
                    inDegree.toFloat(),
                    -startDegree.toFloat(),
                ),
            )
        }
        if(scaleInOut) {
            if (animation.pageStart != 0) {
                sparkleMotion.animate(
                    ScaleAnimation(
                        Page.singlePage(animation.pageStart - 1),
                        0.0f, 0.0f, 1.0f, 1.0f
                    )
                )
            }
            sparkleMotion.animate(
                ScaleAnimation(
                    Page.singlePage(animation.pageStart + animation.pageCount - 1),
                    1.0f, 1.0f, 0.0f, 0.0f
                )
            )
        }
        // Each consecutive pair of positions gets one hop on its own page. A single position gives
        // no hop. With pageStart 5 and three positions, the hops run on pages 5 and 6.
        for (i in 0 until positions.size - 1) {
            sparkleMotion.animate(
                TranslationAnimation(
                    Page.singlePage(animation.pageStart + i), positions[i].x.toFloat(), positions[i].y.toFloat(),
                    positions[i + 1].x.toFloat(), positions[i + 1].y.toFloat(),
                    true
                ),
            )
        }
        sparkleMotion.on(animation, decor, view, this)
    }


    private fun onCustomAnimation(
        animation: PPTPicAnimation,
        decor: Decor,
        view: View
    ) {
        when (animation.id) {
            "xinjiang_8" -> {
                // This uses its own decor spanning pageStart - 2 to pageStart + 1 instead of the
                // one passed in.
                val newDecor = Decor.Builder(view)
                    .setPage(Page.pageRange(animation.pageStart - 2, animation.pageStart + 1))
                    .build()
                val height = heightOf(animation, (animation.width * screenWidth).toInt())
                view.translationX = 0f
                // The view starts hidden with its bottom edge on the screen bottom. It fades in on
                // pageStart - 1, sinks half its height on pageStart, then leaves fully on
                // pageStart + 1. With height 400 and screenHeight 1920, it moves 1520 to 1720 to
                // 1920.
                view.translationY = screenHeight.toFloat() - height
                view.alpha = 0f
                val offset = height / 2f
                sparkleMotion.animate(
                    alphaIn(animation.pageStart - 1),
                    TranslationAnimation(
                        Page.singlePage(animation.pageStart),
                        view.translationX,
                        view.translationY,
                        view.translationX,
                        screenHeight - offset,
                        true
                    ),
                    TranslationAnimation(
                        Page.singlePage(animation.pageStart + 1),
                        view.translationX,
                        screenHeight - offset,
                        view.translationX,
                        screenHeight.toFloat(),
                        true
                    )
                ).on(animation, newDecor, view, this)
            }
        }
    }


    /**
     * The ids here must match the branches in onCustomAnimation. An id intercepted here but not
     * handled there gets no animation.
     */
    private fun shouldInterceptAnimation(animation: PPTPicAnimation): Boolean {
        return when(animation.id) {
            "xinjiang_8" -> true
            else -> false
        }
    }


    /**
     * Must list the same ids as handleTextAnimation handles.
     */
    private fun interceptTextAnimation(animation: PPTTextAnimation): Boolean {
        return listOf("beijing_38").contains(animation.id)
    }

    private fun handleTextAnimation(animation: PPTTextAnimation, view: View, decor: Decor) {


        when(animation.id) {
            "beijing_38" -> {
                val verticalPositionDescriper = verticalPositionDescriper(0)
                val horizontalPositionDescriper = horizontalPositionDescriper(0)
                // measuredWidth and measuredHeight stay 0 until a measure pass, so premeasure must
                // run before the descriptors use them.
                premeasure(view)
                view.translationX = horizontalPositionDescriper.measure(view.measuredWidth)
                view.translationY = verticalPositionDescriper.measure(view.measuredHeight)
                sparkleMotion.animate(
                    alphaIn(animation.pageStart - 1)
                )
                    .animate(slideOut(animation.pageStart, view))
                    .on(decor)
            }
        }


    }


}
