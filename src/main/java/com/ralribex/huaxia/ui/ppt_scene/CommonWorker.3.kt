package com.ralribex.huaxia.ui.ppt_scene

import android.view.View
import com.ralribex.huaxia.data.model.PPTPicAnimation
import com.ralribex.huaxia.ui.common.ClipAnimation
import com.ralribex.huaxia.ui.common.RoundClipAnimation
import com.ifttt.sparklemotion.Animation
import com.ifttt.sparklemotion.Decor
import com.ifttt.sparklemotion.Page
import com.ifttt.sparklemotion.animations.AlphaAnimation
import com.ifttt.sparklemotion.animations.RotationAnimation
import com.ifttt.sparklemotion.animations.ScaleAnimation
import com.ifttt.sparklemotion.animations.TranslationAnimation

// This file holds part of the CommonWorker class: the dispatch of page animations by type code,
// and the builders that create in, out, scale, alpha, rotate and clip animations for a page.
open class CommonWorker : SceneWorker(), AnimationInterceptor,TextAnimationInterceptor {

    private fun onAnimation(
        it: PPTPicAnimation,
        decor: Decor,
        view: View
    ) {
        // Only the code before the first colon selects the animation. The rest is read by each
        // handler as parameters. An unknown or empty code matches nothing, so the view gets no
        // animation.
        when (it.animType.split(":")[0]) {
            "a1" -> {
                onA1Anim(it, decor, view)
            }
            "a2" -> {
                onA2Anim(it, decor, view)
            }
            "a3" -> {
                onA3Anim(it, decor, view)
            }
            "a4" -> {
                onA4Anim(it, decor, view)
            }
            "s1" -> {
                onS1Anim(it, decor, view)
            }
            "s2" -> {
                onS2Anim(it, decor, view)
            }
            "s3" -> {
                onS3Anim(it, decor, view)
            }
            "s4" -> {
                onS4Anim(it, decor, view)
            }
            "s5" -> {
                onS5Anim(it, decor, view)
            }

            "v1" -> {
                onV1Anim(it, decor, view)
            }
            "v2" -> {
                onV2Anim(it, decor, view)
            }
            "v3" -> {
                onV3Anim(it, decor, view)
            }
            "t1" -> {
                onT1Anim(it, decor, view)
            }
            "t2" -> {
                onT2Anim(it, decor, view)
            }
            "b2" -> {
                onB2Anim(it, decor, view)
            }

            "b1" -> {
                // A b1 item starting at page 0 goes to onFirstPage instead of onB1Anim.
                if (it.pageStart != 0) {
                    onB1Anim(it, decor, view)
                } else {
                    onFirstPage(it, decor, view)
                }

            }

            "rf" -> {
                onRFAnim(it, decor, view)
            }

            "io" -> {
                onIOAnim(it, decor, view)
            }
            "g1" -> {
                onG1Anim(it, decor, view)
            }
            "c1" -> {
                onC1Anim(it, decor, view)
            }

            //用户定义的动画:
            "u" -> {
                onUserAnim(it, decor, view)
            }
            "s"->{
                onSAnim(it,decor,view)
            }
        }
    }

    private fun obtainInAnimation(
        page: Int,
        type: String,
        width: Int,
        height: Int
    ) = when (type) {
        "t" -> {
            topIn(page, width, height)
        }
        "b" -> {
            bottomIn(page, width, height)
        }
        "a" -> {
            alphaIn(page)
        }
        "ct" -> {
            clipTopIn(page)
        }
        "cb" -> {
            clipBottomIn(page)
        }
        "cl" -> {
            clipLeftIn(page)
        }
        "cr" -> {
            clipRightIn(page)
        }
        "c" -> {
            clipIn(page)
        }
        else -> null
    }

    private fun topIn(page: Int, width: Int, height: Int): Animation {
        // Centres the picture horizontally: (1080 - 540) / 2 = 270. It slides from fully above the
        // screen down to the top edge.
        val x = (screenWidth - width) / 2
        return TranslationAnimation(
            Page.singlePage(page),
            x.toFloat(),
            (-height).toFloat(),
            x.toFloat(),
            0f,
            true
        )
    }

    private fun topOut(page: Int, width: Int, height: Int): Animation {
        val x = (screenWidth - width) / 2
        return TranslationAnimation(
            Page.singlePage(page),
            x.toFloat(),
            0f,
            x.toFloat(),
            (-height).toFloat(),
            true
        )
    }

    /**
     * Rises from just below the screen until its bottom edge meets the screen's bottom edge.
     */
    private fun bottomIn(page: Int, width: Int, height: Int): Animation {
        val x = (screenWidth - width) / 2
        return TranslationAnimation(
            Page.singlePage(page),
            x.toFloat(),
            screenHeight.toFloat(),
            x.toFloat(),
            (screenHeight - height).toFloat(),
            true
        )
    }

    private fun bottomOut(page: Int, width: Int, height: Int): Animation {
        val x = (screenWidth - width) / 2
        return TranslationAnimation(
            Page.singlePage(page),
            x.toFloat(),
            (screenHeight - height).toFloat(),
            x.toFloat(),
            screenHeight.toFloat(),
            true
        )
    }

    // clip direction: 0 left, 1 top, 2 right, 3 bottom
    private fun clipLeftIn(
        page: Int
    ) = ClipAnimation(Page.singlePage(page), 0, false)

    /**
     * The boolean is true for the out variants and false for the in variants. Direction codes
     * follow the note above.
     */
    private fun clipTopIn(
        page: Int
    ) = ClipAnimation(Page.singlePage(page), 1, false)

    private fun clipTopOut(
        page: Int
    ) = ClipAnimation(Page.singlePage(page), 1, true)

    private fun clipBottomIn(
        page: Int
    ) = ClipAnimation(Page.singlePage(page), 3, false)

    private fun clipBottomOut(
        page: Int
    ) = ClipAnimation(Page.singlePage(page), 3, true)


    private fun clipLeftOut(
        page: Int
    ) = ClipAnimation(Page.singlePage(page), 0, true)

    /**
     * Also takes a scale range, 0 to 1 by default.
     */
    private fun clipRightIn(
        page: Int, startScale: Float = 0f, endScale: Float = 1f
    ) = ClipAnimation(
        Page.singlePage(page),
        2, false, startScale, endScale
    )

    private fun obtainOutAnimation(
        page: Int,
        type: String,
        width: Int,
        height: Int
    ) = when (type) {
        "t" -> {
            topOut(page, width, height)
        }
        "cl" -> {
            clipLeftOut(page)
        }
        "cr" -> {
            clipRightOut(page)
        }
        "b" -> {
            bottomOut(page, width, height)
        }
        "a" -> {
            alphaOut(page)
        }
        "c" -> {
            clipOut(page)
        }
        else -> null
    }

    private fun clipRightOut(
        page: Int
    ) = ClipAnimation(Page.singlePage(page), 2, true)

    /**
     * 根据不同的动画类型创建不同的动画集合
     */
    private fun onIOAnim(
        it: PPTPicAnimation,
        decor: Decor,
        view: View
    ) {
        // The second parameter must hold an in code and an out code separated by a comma, e.g.
        // "t,a". Without the comma, str[1] throws.
        val str = it.animType.getParams()[1].split(",")
        val inStr = str[0]
        val outStr = str[1]
        // it.width is a fraction of the screen width: 0.5 on a 1080 px screen gives 540.
        val width = (it.width * screenWidth).toInt()
        val height = it.heightOf(width)
        // The in animation plays while scrolling to pageStart (page pageStart - 1), and the out
        // animation on the range's last page, pageStart + pageCount - 1. An unrecognised code
        // yields null for that side.
        val inAnimation: Animation? = obtainInAnimation(it.pageStart - 1, inStr, width, height)

        val outAnimation = obtainOutAnimation(
            it.pageStart + it.pageCount - 1,
            outStr, width, height
        )
        if (it.positions.isNotEmpty()) {
            val x = it.xOf()
            val y = it.yOf()
            view.setTranslationX(x.toFloat())
            view.setTranslationY(y.toFloat())
        }


        val sparkle = sparkleMotion.animate(inAnimation,outAnimation)

        on(sparkle, it, decor, view, this)
    }

    private fun onRFAnim(
        it: PPTPicAnimation,
        decor: Decor,
        view: View
    ) {
        // Defaults are full screen height and no offset when the parameters are absent.
        val heightRate = it.animType.getFloatParam(1, 1f)
        val offsetRate = it.animType.getFloatParam(2, 0f)
        val targetHeight = screenHeight * heightRate
        val picHeight = heightOf(buildPicName(it.picName), screenWidth)
        // Example: screenHeight 1920, heightRate 0.5 and picHeight 1920 give targetHeight 960 and
        // scale 0.5.
        val scale = targetHeight / picHeight
        val scaledWidth = screenWidth * scale
        view.translationY = (screenHeight - picHeight) / 2f
        // Starts past the right edge: with screenWidth 1080 and scaledWidth 540, x is 1350.
        view.translationX = screenWidth + scaledWidth / 2
        view.scaleY = scale
        view.scaleX = scale
        // x where the picture stops after sliding in from the right
        val stopX = (screenWidth - scaledWidth / 2.5 - offsetRate * screenWidth).toFloat()
        // Fades and slides in to stopX on page pageStart - 1, then slides on to x 0 and fades out
        // on pageStart.
        sparkleMotion.animate(
            alphaIn(it.pageStart - 1),
            TranslationAnimation(
                Page.singlePage(it.pageStart - 1),
                view.translationX,
                view.translationY,
                stopX,
                view.translationY,
                true
            ),
            TranslationAnimation(
                Page.singlePage(it.pageStart),
                stopX,
                view.translationY,
                0f,
                view.translationY,
                true
            ),
            alphaOut(it.pageStart)
        )
        // Bound to the decor directly rather than through on(...), unlike the other builders here.
        sparkleMotion.on(decor)
    }

    private fun onC1Anim(
        it: PPTPicAnimation,
        decor: Decor,
        view: View
    ) {
        view.setTranslationX(it.xOf().toFloat())
        view.setTranslationY(it.yOf().toFloat())
        // Peak opacity for the fade, 1 when not given. The fades run alongside a round clip on the
        // same entry and exit pages.
        val alpha = it.animType.getFloatParam(1,1f)

        val sparkle = sparkleMotion.animate(
            alphaIn(it.pageStart - 1, alpha),
            alphaOut(it.pageStart + it.pageCount - 1, alpha),
            clipIn(it.pageStart-1), clipOut(it.pageStart+it.pageCount - 1)
        )
        on(sparkle, it, decor, view, this)
    }

    /**
     * Scales both axes together, from 0 up to the target or from the start down to 0.
     */
    private fun scaleIn(page: Int, to: Float = 1f) = scale(page, 0f, to)

    private fun scaleOut(page: Int, from: Float = 1f) = scale(page, from, 0f)

    private fun scale(page: Int, from: Float = 0f, to: Float = 1f) = ScaleAnimation(
        Page.singlePage(page),
        from, from, to, to
    )

    private fun alphaIn(
        page: Int, alpha: Float = 1f
    ) =
        AlphaAnimation(
            Page.singlePage(page),
            0f,
            alpha
        )

    /**
     * With both defaults, alpha holds at 1 for the page.
     */
    private fun alpha(
        page: Int, fromAlpha: Float = 1f, toAlpha: Float = 1f
    ) =
        AlphaAnimation(
            Page.singlePage(page),
            fromAlpha,
            toAlpha
        )

    private fun alphaOut(
        page: Int, alpha: Float = 1f
    ) =
        AlphaAnimation(
            Page.singlePage(page),
            alpha,
            0f
        )

    /**
     * In turns from 90 to 0 and out from 0 to -90, so both keep the same turning direction.
     */
    private fun rotateIn(
        page: Int,
        from: Float = 90f,
        to: Float = 0f
    ) = RotationAnimation(
        Page.singlePage(page),
        from,
        to
    )

    private fun rotateOut(
        page: Int,
        from: Float = 0f,
        to: Float = -90f
    ) = RotationAnimation(
        Page.singlePage(page),
        from,
        to
    )

    /**
     * Grows the round clip from 0 to endScaleY; clipOut shrinks it from startScaleY back to 0.
     */
    private fun clipIn(
        page: Int, endScaleY: Float = 1f
    ) = RoundClipAnimation(
        Page.singlePage(page),
        0f, endScaleY
    )

    private fun clipOut(
        page: Int, startScaleY: Float = 1f
    ) = RoundClipAnimation(
        Page.singlePage(page),
        startScaleY, 0f
    )


}
