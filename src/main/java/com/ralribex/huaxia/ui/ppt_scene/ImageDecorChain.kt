/*
 * Builds one ImageView for a named image of a province and wraps it in a SparkleMotion Decor
 * limited to pages pageStart through pageEnd. Every animation method hands a new single-page
 * animation straight to sparkleMotion.animate when it is called, then returns this. The In
 * variants use pageStart and the Out variants use pageEnd. The image starts loading through Glide
 * while the object is being constructed.
 */
package com.ralribex.huaxia.ui.ppt_scene

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralribex.huaxia.ui.common.RelativeTranslationAnimationX
import com.ralribex.huaxia.ui.common.RelativeTranslationAnimationY
import com.ralribex.huaxia.ui.common.TranslationAnimationXY
import com.ralribex.huaxia.ui.common.VerticalTranslationAnimation
import com.ralribex.huaxia.utils.urlOf
import com.bumptech.glide.Glide
import com.ifttt.sparklemotion.Animation
import com.ifttt.sparklemotion.Decor
import com.ifttt.sparklemotion.Page
import com.ifttt.sparklemotion.SparkleMotion
import com.ifttt.sparklemotion.animations.ParallaxAnimation
import com.ifttt.sparklemotion.animations.RotationAnimation
import com.ifttt.sparklemotion.animations.ScaleAnimation

/**
 * 此类用于链式动画
 */
class ImageDecorChain(
        val context: Context,
        val sparkleMotion: SparkleMotion,
        val provinceName: String,
        name: String,
        val pageStart: Int,
        val pageEnd: Int,
        width: Int = 0,
        gravity: Int = Gravity.TOP) {

    /**
     * This is public as well as settable through init; show reads whatever value it holds at that
     * time.
     */
    var onInit: ((View) -> Unit)? = null
    /**
     * The view is built in the initializer, so the Glide load is already under way before any
     * chain call.
     */
    val view = iv(name, width, gravity)
    /**
     * Declared after view on purpose: initializers run top to bottom, so view must exist before
     * the decor wraps it for pages pageStart..pageEnd.
     */
    val decor = Decor.Builder(view).setPage(Page.pageRange(pageStart, pageEnd)).build()

    /**
     * Only one callback is kept; a later call replaces an earlier one.
     */
    fun init(on: (View) -> Unit): ImageDecorChain {
        // onInit is only stored here; show is what runs it.
        onInit = on
        return this
    }

    fun animate(vararg animation: Animation): ImageDecorChain {
        // Each animation is passed on in the given order, with no page or target added by this
        // class.
        animation.forEach { sparkleMotion.animate(it) }
        return this
    }

    fun show() {
        // The init callback sees the view before the decor is handed to sparkleMotion. show()
        // comes last in a chain, after the animations queued by the other methods.
        onInit?.invoke(view)
        sparkleMotion.on(decor)
    }

    fun iv(name: String, width: Int = 0, gravity: Int = Gravity.TOP): ImageView {
        return ImageView(context).apply {
            // A width of 0 means MATCH_PARENT; any other value is used as the width.
            val w = if (width == 0) ViewGroup.LayoutParams.MATCH_PARENT else width
            // The height always wraps the image; gravity only affects placement inside a
            // FrameLayout parent.
            layoutParams = FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT).apply { this.gravity = gravity }
            loadProvinceImage(this, name)
        }
    }

    fun loadProvinceImage(imageView: ImageView, name: String) {
        // Glide loads whatever urlOf returns for provinceName and name, asynchronously, into the
        // view.
        Glide.with(context).load(urlOf(context, provinceName, name)).into(imageView)
    }

    // slide

    fun slideIn(offset: Int): ImageDecorChain {
        // An entry is tied to pageStart and an exit to pageEnd, one page each.
        slide(pageStart, offset)
        return this
    }

    fun slideOut(offset: Int): ImageDecorChain {
        // An exit runs on pageEnd; when pageStart equals pageEnd, the entry and the exit share one
        // page.
        slide(pageEnd, offset)
        return this
    }

    fun slideIn(offset: Float): ImageDecorChain {
        slide(pageStart, offset)
        return this
    }

    fun slideOut(offset: Float): ImageDecorChain {
        slide(pageEnd, offset)
        return this
    }

    fun slide(page: Int, offset: Int): ImageDecorChain {
        // Each slide covers one page through Page.singlePage, however long the decor's range is.
        sparkleMotion.animate(RelativeTranslationAnimationX(Page.singlePage(page), offset))
        return this
    }

    fun slide(page: Int, offset: Float): ImageDecorChain {
        // The Float is truncated toward zero, e.g. 12.9f becomes 12 and -0.5f becomes 0.
        slide(page, offset.toInt())
        return this
    }

    // scale

    fun scaleIn(): ImageDecorChain {
        // Grows from 0 to full size on the first page of the range.
        scale(pageStart, 0f, 1f)
        return this
    }

    /**
     * Shrinks the image from full size to 0 on pageEnd, the reverse of scaleIn.
     */
    fun scaleOut(): ImageDecorChain {
        scale(pageEnd, 1f, 0f)
        return this
    }

    fun scale(page: Int, inScale: Float, outScale: Float): ImageDecorChain {
        // inScale is passed twice and outScale twice, giving equal x and y factors at each end of
        // the page.
        sparkleMotion.animate(ScaleAnimation(Page.singlePage(page), inScale, inScale, outScale, outScale))
        return this
    }

    // rotate

    fun rotate(page: Int, inAngle: Float, outAngle: Float): ImageDecorChain {
        sparkleMotion.animate(RotationAnimation(Page.singlePage(page), inAngle, outAngle))
        return this
    }

    fun rotateIn(): ImageDecorChain {
        // Turns from 90 to 0 degrees on entry; rotateOut turns from 0 to -90 on the last page.
        rotate(pageStart, 90f, 0f)
        return this
    }

    fun rotateOut(): ImageDecorChain {
        rotate(pageEnd, 0f, -90f)
        return this
    }

    // vertical

    /**
     * 指定在某页面y方向要移动到的点的offset
     */
    fun slideVerticalTo(page: Int, to: Int): ImageDecorChain {
        sparkleMotion.animate(VerticalTranslationAnimation(Page.singlePage(page), to))
        return this
    }

    /**
     * 指定在某页面y方向要移动到的点的offset
     */
    fun slideVerticalTo(page: Int, to: Float): ImageDecorChain {
        // The Float is truncated before use, as in slide.
        slideVerticalTo(page, to.toInt())
        return this
    }

    /**
     * 相对当前位置y方向移动偏移量
     */
    fun slideVerticalBy(page: Int, by: Int): ImageDecorChain {
        sparkleMotion.animate(RelativeTranslationAnimationY(Page.singlePage(page), by))
        return this
    }

    /**
     * 相对当前位置y方向移动偏移量
     */
    fun slideVerticalBy(page: Int, by: Float): ImageDecorChain {
        slideVerticalBy(page, by.toInt())
        return this
    }

    // to

    /**
     * 指定滑到某个点的坐标
     */
    fun slideTo(page: Int, toX: Float, toY: Float): ImageDecorChain {
        // Both coordinates are truncated separately, e.g. (10.7f, -3.2f) becomes (10, -3).
        slideTo(page, toX.toInt(), toY.toInt())
        return this
    }

    /**
     * 指定滑到某个点的坐标
     */
    fun slideTo(page: Int, toX: Int, toY: Int): ImageDecorChain {
        // Unlike slide, which works only on x, this gives both target coordinates to one animation
        // on a single page.
        sparkleMotion.animate(TranslationAnimationXY(Page.singlePage(page), toX, toY))
        return this
    }

    // parallax

    fun parallax(page: Int, factor: Float): ImageDecorChain {
        // factor goes to ParallaxAnimation unchanged; parallaxIn and parallaxOut default it to
        // 0.5f.
        sparkleMotion.animate(ParallaxAnimation(Page.singlePage(page), factor))
        return this
    }

    fun parallaxIn(factor: Float = 0.5f): ImageDecorChain {
        parallax(pageStart, factor)
        return this
    }

    fun parallaxOut(factor: Float = 0.5f): ImageDecorChain {
        parallax(pageEnd, factor)
        return this
    }
}
