package com.ralribex.huaxia.ui.ppt_scene

import android.graphics.Point
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralribex.huaxia.data.model.PPTPicAnimation
import com.ralribex.huaxia.utils.urlOf
import com.ifttt.sparklemotion.Decor
import com.ifttt.sparklemotion.Page
import com.ifttt.sparklemotion.animations.AlphaAnimation
import com.ifttt.sparklemotion.animations.RotationAnimation
import com.ifttt.sparklemotion.animations.ScaleAnimation
import com.ifttt.sparklemotion.animations.TranslationAnimation
import java.io.File
import timber.log.Timber

open class CommonWorker: SceneWorker(), AnimationInterceptor, TextAnimationInterceptor {

    private fun onA4Anim(animation: PPTPicAnimation, decor: Decor, view: View) {

        val x = xOf(animation)
        val y = yOf(animation)

        view.translationX = x.toFloat()
        view.translationY = y.toFloat()

        val params = getParams(animation.animType)
        // The second animType parameter is used as the alpha reached after entry and left from on
        // exit. It defaults to 1 when absent.
        val minScale = if (params.size > 1) params[1].toFloat() else 1F

        // Page 0 has no page before it, so the picture gets no entry animation and is shown from
        // the start.
        if (animation.pageStart != 0) {
            sparkleMotion.animate(
                ScaleAnimation(Page.singlePage(animation.pageStart - 1), 0f, 0f, 1f, 1f),
                AlphaAnimation(Page.singlePage(animation.pageStart - 1), 0f, minScale),
                RotationAnimation(Page.singlePage(animation.pageStart - 1), 90f, 0f))
        }
        val builder = sparkleMotion.animate(
            ScaleAnimation(Page.singlePage(animation.pageStart + animation.pageCount - 1), 1f, 1f, 0f, 0f),
            AlphaAnimation(Page.singlePage(animation.pageStart + animation.pageCount - 1), minScale, 0f),
            RotationAnimation(Page.singlePage(animation.pageStart + animation.pageCount - 1), 0f, -90f))

        on(builder, animation, decor, view, this)
    }
    
    private fun onS4Anim(animation: PPTPicAnimation, decor: Decor, view: View) {
        onS1Anim(animation, decor, view, reverse = true)
    }

    private fun onS3Anim(animation: PPTPicAnimation, decor: Decor, view: View) {

        // Without positions there is no path, so nothing is animated or registered.
        if (animation.positions.isEmpty())
            return

        val picWidth = (animation.width * screenWidth).toInt()
        heightOf(animation, picWidth)

        val positions = getPositions(animation)

        val d = screenWidth * 2 * 1.0f
        val scale = getFloatParam(animation.animType, 1, 1.5F)
        // start two screens plus the picture width to the right of the first position
        val offset = d + picWidth

        view.translationX = positions.first().x + offset
        view.translationY = positions.first().y.toFloat()

        if (animation.pageStart != 0) {
            sparkleMotion.animate(
                TranslationAnimation(
                    Page.singlePage(animation.pageStart - 1),
                    (offset + positions.first().x).toInt(), positions.get(0).y,
                    positions.get(0).x, positions.get(0).y,
                    resetOnStart = true),
                RotationAnimation(Page.singlePage(animation.pageStart - 1), 180f, 90f),
                ScaleAnimation(Page.singlePage(animation.pageStart - 1),  1f, 1f, scale, scale))
        }

        sparkleMotion.animate(
            TranslationAnimation(
                Page.singlePage(animation.pageStart + animation.pageCount - 1),
                positions.last().x, positions.last().y,
                (positions.last().x - d - picWidth).toInt(), positions.last().y,
                resetOnStart = true)
        )


        // Each position step turns the picture another -90 degrees, continuing from the 180 to 90
        // entry turn. Page pageStart turns 90 to 0, the next page 0 to -90, and so on.
        var r = 90f
        (0 until positions.size - 1).forEach { i ->

            sparkleMotion.animate(
                TranslationAnimation(
                    Page.singlePage(animation.pageStart + i),
                    positions[i].x, positions[i].y,
                    positions[i + 1].x, positions[i + 1].y,
                    resetOnStart = true),
                RotationAnimation(Page.singlePage(animation.pageStart + i), r, r - 90f))

            // Undoes the grow-to-scale of the entry page, and only on the first step, so later
            // steps keep size 1.
            if (i == 0)
                sparkleMotion.animate(
                    ScaleAnimation(Page.singlePage(animation.pageStart + i),  scale, scale, 1f, 1f))

            r -= 90f
        }

        on(sparkleMotion, animation, decor, view, this)
    }

    private fun getWidth(animation: PPTPicAnimation): Float {
        return animation.width * screenWidth
    }

    /**
     * One point per configured position, in the same order. An empty position list gives an empty
     * list.
     */
    private fun getPositions(animation: PPTPicAnimation): List<Point> {
        val positions = ArrayList<Point>()

        val width = (animation.width*screenWidth).toInt()
        val height = heightOf(animation, width)

        animation.positions.forEach {
            val x = xOf(width, it.xGravity, it.xMargin)
            val y = yOf(height, it.yGravity, it.yMargin)
            positions.add(Point(x, y))
            Timber.i("${animation.pageStart} x,y $x,$y,$width,$screenWidth")
        }
        return positions
    }

    private fun onFirstPage(animation: PPTPicAnimation, decor: Decor, view: View) {

        val width = (animation.width * screenWidth).toInt()
        val height = heightOf(animation, width)

        val positions = getPositions(animation)

        // With no positions, the picture is centred horizontally and bottom-aligned.
        val x = if (positions.isEmpty())
            (screenWidth - width) / 2F
        else
            positions.first().x.toFloat()

        val y = if (positions.isEmpty())
            (screenHeight.toFloat() - height)
        else
            positions.first().y.toFloat()

        // On pageStart the picture slides straight down from its position to the bottom edge of
        // the screen.
        val builder = sparkleMotion.animate(
            TranslationAnimation(
                Page.singlePage(animation.pageStart), x, y, x, screenHeight.toFloat(),
                resetOnStart = true))

        on(builder, animation, decor, view, this)
    }

    private fun buildPicName(name: String): String {

        val picName = StringBuilder(name)
        // Names without a density suffix get "@3x". The .png file is used if it exists, otherwise
        // .jpg is assumed without checking.
        if (!name.contains("@"))
            picName.append("@3x")

        val url = urlOf(context, provinceName, picName.toString() + ".png")
        Timber.i("buildPicName $name $url ${File(url).exists()}")

        return if (File(url).exists())
            picName.toString() + ".png"
        else
            picName.toString() + ".jpg"
    }

    private fun onB1Anim(animation: PPTPicAnimation, decor: Decor, view: View) {

        // animType looks like "B1:0.8". The part after ':' is the scale at which the picture
        // enters and leaves. A non-numeric suffix throws NumberFormatException.
        val outScale = if (animation.animType.split(":").size > 1)
            animation.animType.split(":")[1].toFloat()
        else
            1f

        // Multi-page pictures get a fresh ImageView built from the picture file, so the passed
        // decor and view are not animated in that branch.
        if (animation.pageCount > 1) {
            buildUpAndDownLongImage(
                animation, buildPicName(animation.picName),
                animation.pageStart - 1, animation.pageStart + animation.pageCount - 1, animation.width,
                outScale = outScale)
        } else {
            buildBottomSinglePageAnim(animation, decor, view, outScale)
        }
    }

    fun buildUpAndDownLongImage(it: PPTPicAnimation,
                                name: String,
                                pageStart: Int,
                                pageEnd: Int,
                                widthRate: Float,
                                outAlpha: Float = 0f,
                                outScale: Float = 1f) {

        // The height is scaled so the image keeps its aspect ratio at widthRate screen widths.
        val height = screenWidth * widthRate * obtainHeight(name) / obtainWidth(name)

        val longImage = ImageView(context)
        val width = (screenWidth * widthRate).toInt()
        val layoutParams = FrameLayout.LayoutParams(width, height.toInt())
        longImage.layoutParams = layoutParams
        layoutParams.gravity = Gravity.BOTTOM

        registerImageLoadTask(pageStart, pageEnd,
            longImage, urlOf(context, provinceName,  name))

        val decor = Decor.Builder(longImage)
            .setPage(Page.pageRange(pageStart, pageEnd))
            .build()
        sparkleMotion.on(decor)

        // With bottom gravity, shifting down by the image's own height hides it below its slot.
        // The first page slides it up to 0, and the last page slides it back down.
        longImage.translationY = height

        // share of the screen width the image scrolls past between the first and last page
        val percent = widthRate - 1
        // pageEnd - pageStart equals pageCount, so this divides by pageCount - 1; callers only
        // come here when pageCount > 1. Example: widthRate 2.5, pageStart 2, pageEnd 5 gives
        // percent 1.5 and step 0.75 screen widths per middle page.
        val step = percent / (pageEnd - pageStart - 1)

        sparkleMotion.animate(
            AlphaAnimation(Page.singlePage(pageStart), outAlpha, 1f),
            ScaleAnimation(Page.singlePage(pageStart), outScale, outScale, 1f, 1f),
            TranslationAnimation(Page.singlePage(pageStart), 0f, longImage.translationY, 0f, 0f, resetOnStart = true),
            TranslationAnimation(
                Page.singlePage(pageEnd),
                -percent * screenWidth,
                0f,
                -percent * screenWidth,
                height,
                resetOnStart = true),
            AlphaAnimation(Page.singlePage(pageEnd), 1f, outAlpha),
            ScaleAnimation(Page.singlePage(pageEnd), 1f, 1f, outScale, outScale)
        ).on(decor)


        (pageStart + 1 until pageEnd).forEach {p ->

            val offset = p - pageStart
            // Middle pages chain without gaps. In the example, page 3 runs from 0 to -0.75 screen
            // widths and page 4 from -0.75 to -1.5. Page 5 then starts at -percent * screenWidth =
            // -1.5.
            val startX = -screenWidth * ((offset - 1) * step)
            val endX = -screenWidth * (offset * step)

            sparkleMotion.animate(TranslationAnimation(
                Page.singlePage(p),
                startX, 0f,
                endX, 0f,
                resetOnStart = true))
        }

        on(sparkleMotion, it, decor, longImage, this)
    }

    private fun buildBottomSinglePageAnim(
        animation: PPTPicAnimation, decor: Decor, view: View, outScale: Float = 1f) {

        val width = animation.width * screenWidth
        val height = heightOf(animation, width.toInt())

        val positions = getPositions(animation)

        val x = if (positions.isEmpty())
            (screenWidth - width) / 2
        else
            positions.first().x.toFloat()

        val y = if (positions.isEmpty())
            screenHeight.toFloat() - height
        else
            positions.first().y.toFloat()

        view.translationX = x
        // The view starts just below the screen. The values read from translationX/Y in the next
        // call are these start values.
        view.translationY = screenHeight.toFloat()

        sparkleMotion.animate(
            ScaleAnimation(Page.singlePage(animation.pageStart - 1), outScale, outScale, 1f, 1f),
            TranslationAnimation(
                Page.singlePage(animation.pageStart - 1),
                view.translationX, view.translationY,
                view.translationX, y,
                resetOnStart = true),
            TranslationAnimation(
                Page.singlePage(animation.pageStart),
                view.translationX, y,
                view.translationX, view.translationY,
                resetOnStart = true),
            ScaleAnimation(Page.singlePage(animation.pageStart), 1f, 1f, outScale, outScale)
        )

        // The fade is added only when the scale changes. With B1's default of 1 the picture just
        // slides; with B2's default of 1.5 it also fades.
        if (outScale != 1f) {
            sparkleMotion.animate(alphaIn(animation.pageStart - 1),
                alphaOut(animation.pageStart))
        }

        on(sparkleMotion, animation, decor, view, this)
    }


    private fun onB2Anim(animation: PPTPicAnimation, decor: Decor, view: View) {

        val outScale = if (animation.animType.split(":").size > 1)
            animation.animType.split(":")[1].toFloat()
        else
            1.5f

        if (animation.pageCount > 1) {
            buildUpAndDownLongImage(
                animation, buildPicName(animation.picName),
                animation.pageStart - 1, animation.pageStart + animation.pageCount - 1, animation.width,
                outScale = outScale)
        } else {
            buildBottomSinglePageAnim(animation, decor, view, outScale)
        }
    }


    private fun onT1Anim(animation: PPTPicAnimation, decor: Decor, view: View) {

        val width = animation.width * screenWidth
        val url = buildPicName(animation.picName)

        // The height keeps the image file's aspect ratio at the scaled width.
        val height = width * obtainHeight(url)  / obtainWidth(url)

        val positions = getPositions(animation)

        // A single-page picture is centred. A multi-page picture wider than the screen starts
        // flush left at 0 so it can scroll left across the pages.
        val startX = if (animation.pageCount == 1)
            (screenWidth - width) / 2f
        else {
            if (animation.width < 1)
                if (positions.isEmpty())
                    (screenWidth - width) / 2f
                else
                    positions.first().x.toFloat()
            else
                0f
        }

        // The picture starts one image-height above the screen and drops to startY on the page
        // before pageStart.
        view.translationY = -height
        view.translationX = startX


        val startY = if (positions.isEmpty())
            0f
        else
            positions.first().y.toFloat()

        sparkleMotion.animate(
            TranslationAnimation(Page.singlePage(animation.pageStart - 1),
                view.translationX, view.translationY,
                view.translationX,
                startY,
                resetOnStart = true
            )
        )

        // This is the screen-width share to scroll per page. Example: width 3 over 3 pages gives
        // 1. Pages move 0 to -1 and -1 to -2 screen widths, and lastStartX is 0 + (1 - 3) = -2.
        val percent = if (animation.pageCount == 1 || animation.width <= 1)
            0f
        else
            (animation.width-1)/(animation.pageCount-1)

        (0 until animation.pageCount - 1).forEach {

            val startX = view.translationX-it*percent*screenWidth
            val endX = view.translationX-(it+1)*percent*screenWidth

            sparkleMotion.animate(
                TranslationAnimation(
                    Page.singlePage(animation.pageStart + it),
                    startX, startY,
                    endX, startY,
                    resetOnStart = true
                )
            )
        }

        val lastStartX = if (animation.pageCount == 1 || animation.width <= 1)
            startX
        else
            view.translationX+(1-animation.width)*screenWidth

        sparkleMotion.animate(
            TranslationAnimation(
                Page.singlePage(animation.pageStart + animation.pageCount-1),
                lastStartX, startY,
                lastStartX, -height,
                resetOnStart = true
            )
        )

        on(sparkleMotion, animation, decor, view, this)
    }

}
