package com.ralribex.huaxia.ui.ppt_scene

import android.content.Context
import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.ralribex.huaxia.common.screenWidth
import com.ralribex.huaxia.data.model.PPTPicAnimation
import com.ralribex.huaxia.data.model.PPTTextAnimation
import com.ifttt.sparklemotion.Decor
import com.ifttt.sparklemotion.Page
import com.ifttt.sparklemotion.SparkleMotion
import com.ifttt.sparklemotion.animations.TranslationAnimation
import java.util.LinkedList

open class CommonWorker() : SceneWorker(), AnimationInterceptor, TextAnimationInterceptor {
    object TitleType {
        val diyuan : Int
            get() = Diyuan
        val lishi : Int
            get() = Lishi
        val wenhua : Int
            get() = Wenhua
        val shiyi : Int
            get() = Shiyi
        val shizhen : Int
            get() = Shizhen
        val yinshi : Int
            get() = Yinshi
        private val Diyuan : Int = 0
        private var Lishi : Int = 1
        private var Wenhua : Int = 2
        private var Shiyi : Int = 3
        private var Shizhen : Int = 4
        private var Yinshi : Int = 5
    }

    override fun beforeApply(it: PPTTextAnimation, sparkleMotion: SparkleMotion, decor: Decor, view: View) {
        when (it.id) {
            "shanghai_27" -> {
                // Hidden up front so the text stays invisible until the fade-in at pageStart.
                view.alpha = 0f
                sparkleMotion.animate(alphaIn(it.pageStart))
            }
        }
    }

    open fun onUserAnim(it: PPTPicAnimation, decor: Decor, view: View) {
    }

    class PPTPathTextAction(
            val positions: List<Array<SceneWorker.PositionDescriper>>,
            pageStart : Int,
            pageEnd : Int,
            bodyText : String,
            titleText : String,
            rowCount : Int,
            val it : PPTTextAnimation,
            val animationInterceptor : TextAnimationInterceptor) : SceneWorker.TextAction(pageStart, pageEnd, bodyText, titleText, rowCount) {

        override fun action(context: Context, sparkleMotion: SparkleMotion) {
            val mainView = Companion.tv(context, bodyText, Companion.tvHeight(context, rowCount), rowCount = rowCount)
            val linearLayout = LinearLayout(context)
            // Vertical text stacks its columns side by side, and the body then always comes first.
            linearLayout.orientation = if (!Companion.shouldTextVertical()) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
            if (bodyFirst(it))
                linearLayout.addView(mainView)
            mainView.measuredWidth
            if (!TextUtils.isEmpty(titleText)) {
                val titleView = Companion.tv(context, titleText, Companion.tvHeight(context, rowCount, 25), 25, rowCount)
                titleView.measuredWidth
                linearLayout.addView(titleView)
            }
            if (!bodyFirst(it))
                linearLayout.addView(mainView)

            // Measures with no constraints so measuredWidth and measuredHeight hold the text's
            // natural size before any layout pass.
            premeasure(linearLayout)
            val points = LinkedList<PointF>()
            positions.forEach { descripers ->
                val y = descripers[0].measure(linearLayout.measuredHeight)
                val x = descripers[1].measure(linearLayout.measuredWidth)
                points.add(PointF(x, y))
            }

            // Extra points two screens away so the text slides in before the first page and out after the last
            val screenWidth = screenWidth(context).toFloat()
            // positions must not be empty; first and last throw on an empty list.
            points.addFirst(PointF(points.first.x + screenWidth*2, points.first.y))
            points.addLast(PointF(points.last.x - screenWidth*2, points.last.y))
            // The range starts one page early to cover the slide-in that ends at pageStart.
            val decor = Decor.Builder(linearLayout)
                    .setPage(Page.pageRange(pageStart - 1, pageEnd))
                    .build()
            // Starts at the off-screen point so the block is not seen before its first animation
            // runs.
            linearLayout.translationX = points.first.x
            linearLayout.translationY = points.first.y

            // Each pair of neighbouring points is one page's move: 3 positions give 5 points and 4
            // animations, on pages pageStart - 1 through pageStart + 2.
            val pageCount = points.size - 1
            for (index in 0 until pageCount) {
                sparkleMotion.animate(TranslationAnimation(Page.singlePage(pageStart + index - 1),
                        points[index].x, points[index].y,
                        points[index + 1].x, points[index + 1].y,
                        true))
            }
            sparkleMotion.on(it, decor, linearLayout, animationInterceptor)
        }

        private fun premeasure(container: View) {
            container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        }

        private fun bodyFirst(it : PPTTextAnimation) = it.id == "xizang_48" ||
                Companion.shouldTextVertical()
    }
}
