/*
 * Builds the Beijing slideshow scenes for a SparkleMotion view pager. Each build function creates
 * image or text views, wraps each one in a Decor tied to one page or a page range, and registers
 * translation, alpha, scale, rotation or clip animations that play as the user scrolls across
 * those pages. Positions come from screenWidth, screenHeight, margins and image sizes inherited
 * from CommonWorker, and most scenes pair an image with a slideTextView caption on the same pages.
 * The page ranges of consecutive scenes mostly share an edge page, so one scene leaves while the
 * next enters. Where a position needs a measured view size, the animation is registered inside
 * post so it is computed after layout.
 */
package com.ralribex.huaxia.ui.ppt_scene.scenes

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout.LayoutParams
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.ralribex.huaxia.R
import com.ralribex.huaxia.data.model.PPTAnimationList
import com.ralribex.huaxia.data.model.PPTPicAnimation
import com.ralribex.huaxia.data.model.ProvincePPTMap
import com.ralribex.huaxia.ui.common.ClipAnimation
import com.ralribex.huaxia.ui.common.RoundClipAnimation
import com.ralribex.huaxia.ui.ppt_scene.CommonWorker
import com.ralribex.huaxia.utils.urlOf
import com.bumptech.glide.Glide
import com.ifttt.sparklemotion.Decor
import com.ifttt.sparklemotion.Page
import com.ifttt.sparklemotion.SparkleViewPagerLayout
import com.ifttt.sparklemotion.animations.AlphaAnimation
import com.ifttt.sparklemotion.animations.RotationAnimation
import com.ifttt.sparklemotion.animations.ScaleAnimation
import com.ifttt.sparklemotion.animations.TranslationAnimation

import timber.log.Timber

/**
 * Passes every constructor argument straight to CommonWorker; all shared state (sparkleMotion,
 * sparkleMotionLayout, screen sizes, margins) lives there.
 */
class BeijingWorker(
    context: Context,
    provinceName: String,
    provincePPTMap: ProvincePPTMap,
    sparkleMotionLayout: SparkleViewPagerLayout,
    animationRules: PPTAnimationList.Data
) : CommonWorker(context, provinceName, provincePPTMap, sparkleMotionLayout, animationRules) {
    /**
     * This and the next four overrides only call the CommonWorker implementation, so their
     * behaviour is exactly the base class's.
     */
    override fun work() {
        super.work()
    }

    override fun buildOtherTexts() {
        super.buildOtherTexts()
    }

    override fun buildImages() {
        super.buildImages()
    }

    override fun buildTitlePages() {
        super.buildTitlePages()
    }

    override fun onUserAnim(animation: PPTPicAnimation, decor: Decor, view: View) {
        super.onUserAnim(animation, decor, view)
    }
    //首页，地元北京
    private fun buildDiyuan() {
        // Title scene: the text is parked near the right edge on page 1, then slides to the
        // horizontal centre of the screen's lower half.
        val tvTitle = tv(text("diyuan_beijing"))
        val lp = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        tvTitle.layoutParams = lp

        // lp is the same instance already attached to tvTitle, so the gravity and margin set after
        // this line still belong to that view's layout params.
        lp.gravity = Gravity.CENTER_VERTICAL
        tvTitle.layoutParams = lp
        // Puts the text's left edge 180 px in from the right edge; the same 180 is reused below as
        // the animation's start x, so both must change together.
        lp.marginStart = screenWidth - 180
        val decorTitle = Decor.Builder(tvTitle)
            .setPage(Page.singlePage(1))
            .slideIn()
            .slideOut()
            .build()
        sparkleMotion.on(decorTitle)
        // Deferred until after layout because tvTitle.width and measuredHeight are still zero when
        // the view has just been created, which would make the target offsets wrong.
        sparkleMotionLayout.post {
            // Example with a 1080×1920 screen and a 400×100 text: toHorizontalCenter = 340,
            // toVerticalCenter = (960 − 100) / 2 + 960 = 1390, fromHorizontalCenter = 900,
            // fromVerticalCenter = 910, so the translation ends at (−560, 480).
            val toHorizontalCenter = (screenWidth - tvTitle.width) / 2
            val toVerticalCenter =
                (screenHeight / 2 - tvTitle.measuredHeight) / 2 + screenHeight / 2
            val fromHorizontalCenter = screenWidth - 180
            val fromVerticalCenter = (screenHeight - tvTitle.measuredHeight) / 2
            // The start point is (0, 0), so the text starts where the layout placed it, and the
            // end point is the difference between the target and start positions computed above.
            sparkleMotion.animate(
                TranslationAnimation(
                    Page.singlePage(1),
                    0f,
                    0f,
                    (toHorizontalCenter - fromHorizontalCenter).toFloat(),
                    (toVerticalCenter - fromVerticalCenter).toFloat(),
                    true
                )
            ).on(decorTitle)

        }
    }

    // 第二页，山脉
    private fun buildPage2() {
        // Inflated with attachToRoot false and the layout as parent, so the root gets the layout's
        // params type while the Decor decides when the view is shown.
        val doubleImageView = LayoutInflater.from(context)
            .inflate(R.layout.decor_double_imageview, sparkleMotionLayout, false)
        val front = Glide.with(context)
            .load(urlOf(context, provinceName, "beijing_shanmai@3x.png"))
        // Both ids come from a different R class than the rest of the file, so they must exist in
        // that package's resources.
        front.into(doubleImageView.findViewById<AppCompatImageView>(com.ralribex.vpnrank.R.id.ivFront))
        val behind = Glide.with(context)
            .load(urlOf(context, provinceName, "beijing_shanmai_map@3x.png"))
        behind.into(doubleImageView.findViewById<AppCompatImageView>(com.ralribex.vpnrank.R.id.ivBehind))
        val decor = Decor.Builder(doubleImageView)
            .setPage(Page.pageRange(1, 2)).slideOut().build()
        // Starts the pair shifted up by the map image's height at 1.1 × screenWidth, which matches
        // the 1.1 scale set on the next two lines.
        doubleImageView.translationY = -heightOf("beijing_shanmai_map@3x.png",(screenWidth * 1.1F).toInt()).toFloat()
        doubleImageView.scaleX = 1.1f
        doubleImageView.scaleY = 1.1f
        // Page 1 slides the pair down from that offset to 0; page 2 fades it out while enlarging
        // it from 1.1 to 1.3.
        sparkleMotion.animate(
            TranslationAnimation(Page.singlePage(1), 0F, doubleImageView.translationY, 0f, 0f, true),
            AlphaAnimation(Page.singlePage(2), 1F, 0F),

            ScaleAnimation(Page.singlePage(2), 1.1F, 1.1F, 1.3F, 1.3F)
        ).on(decor)

    }

    //第三页 第四页，北京西山
    fun buildXishan() {
        // Builds the three layers of the western-hills scene: background on pages 2–4, fixed
        // foreground on pages 2–3 and the moving river on pages 3–4.
        buildXishanBG()
        buildXishanFG()
        buildBeijingPingyuan()
    }


    //第三页 第四页，北京西山，前景部分，移动部分
    private fun buildBeijingPingyuan() {
        val ivRiver = ImageView(context)
        loadProvinceImage(ivRiver, "beijing_river@3x.png")
        ivRiver.layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        val decorRiver = Decor.Builder(ivRiver).setPage(Page.pageRange(3, 4)).build()
        // Height is taken at 1.1 × screenWidth to match the 1.1 scale applied to the river view.
        val heightRiver =
            heightOf("beijing_river@3x.png",(screenWidth * 1.1F).toInt()).toFloat()
        ivRiver.translationY = heightRiver
        ivRiver.scaleX = 1.1f
        ivRiver.scaleY = 1.1f
        // The river starts one image height below its place, rises to 0 on page 3, and on page 4
        // rises by another image height to −heightRiver.
        sparkleMotion.animate(

            ClipAnimation(Page.singlePage(3), 0),
            TranslationAnimation(Page.singlePage(3), 0f, heightRiver, 0f, 0f, true),
            ClipAnimation(Page.singlePage(4), 0, true),
            TranslationAnimation(Page.singlePage(4), 0f, 0f, 0f, -heightRiver, true)
        ).on(decorRiver)
        // Caption spans the same pages 3–4 as the river, and its vertical position is derived from
        // the river image.
        slideTextView(
            "beijing_river_text",
            3,
            4,
            bottomOf(BOTTOM_REST_CENTER, "beijing_river@3x.png", 7),
            7,
            "beijing_river_text_big"
        )

    }

    //第三页 第四页，北京西山，前景部分，不动部分
    private fun buildXishanFG() {
        val ivXishan = ImageView(context)
        loadProvinceImage(ivXishan, "beijing_xishan@3x.png")
        ivXishan.layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // Covers pages 2–3 only, so it is gone on page 4 while the background and river are still
        // shown.
        val decorXishan = Decor.Builder(ivXishan).setPage(Page.pageRange(2, 3)).build()


        ivXishan.scaleX = 1.1f
        ivXishan.scaleY = 1.1f
        // Page 2 fades the foreground in alongside a ClipAnimation; page 3 runs a ClipAnimation
        // with the same value and a true flag.
        sparkleMotion.animate(
            ClipAnimation(Page.singlePage(2), 2),
            AlphaAnimation(Page.singlePage(2), 0F, 1F),
            ClipAnimation(Page.singlePage(3), 2, true)
            ).on(decorXishan)
        slideTextView("beijing_xishan_text", 2, 3, bottomOf(BOTTOM_REST_CENTER, "beijing_xishan@3x.png",9))
    }

    ///第三页 第四页，北京西山，背景部分
    fun buildXishanBG() {
        // Background of the scene, shown across all three pages 2–4.
        val backgroundView = ImageView(context)
        loadProvinceImage(backgroundView, "beijing_xishan_map@3x.png")
        backgroundView.layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        val backgroundViewDecor =
            Decor.Builder(backgroundView)
                .setPage(Page.pageRange(2, 4)).build()
        // Uses the foreground image's height, not the background map's, as the distance the
        // background rises on page 4.
        val heightXishan = heightOf("beijing_xishan@3x.png",(screenWidth * 1.1F).toInt())
        backgroundView.scaleX = 1.1f
        backgroundView.scaleY = 1.1f
        // Fades in on page 2, holds on page 3, and on page 4 rises by heightXishan.
        sparkleMotion.animate(
            AlphaAnimation(Page.singlePage(2), 0F, 1F),
            TranslationAnimation(Page.singlePage(4), 0f, 0f, 0f, -heightXishan.toFloat(), true)
        ).on(backgroundViewDecor)
    }


    //燕山
    fun buildYanshan() {
        // Long image spanning pages 4–6, built at twice the screen width.
        buildUpAndDownLongImage("beijing_yanshan@3x.png", 4, 6, 2f)
        // Computed once and shared by both captions, so both sit at the same height on their own
        // pages.
        val bottom = bottomOf(TOP_REST_CENTER, "beijing_yanshan@3x.png", 7, screenWidth * 2f)
        slideTextView(
            "beijing_yanshan_text", 4, 5, bottom, 7, "beijing_yanshan_text_big"
        )
        slideTextView(
            "beijing_yanshan_text_02", 5, 6, bottom, 7
        )
    }


    //第6页 永定河
    private fun buildYongdinghe() {
        // Same long-image pattern as the mountain scene, at 1.35 × screenWidth on pages 6–8.
        buildUpAndDownLongImage("beijing_lugouqiao@3x.png", 6, 8, 1.35f)
        slideTextView(
            "beijing_lugouqiao_text", 6, 8,
            bottomOf(TOP_REST_CENTER, "beijing_lugouqiao@3x.png", 7, screenWidth * 1.35f), 7,
            "beijing_lugouqiao_text_big"
        )
    }

    //第12页
    private fun buildZhongzhouxian() {
        // Long image spanning pages 12–16 at 3.25 × screenWidth; its four captions split that
        // range into single-page steps.
        buildUpAndDownLongImage("beijing_zhongzhouxian@3x.png", 12, 16, 3.25F)
        // screenWidth * 13 / 4f equals 3.25 × screenWidth, matching the image factor; for 1080 px
        // it is 14040 / 4 = 3510.
        val bottom = bottomOf(TOP_REST_CENTER, "beijing_zhongzhouxian@3x.png", 9, screenWidth * 13 / 4f)
        slideTextView(
            "beijing_zhongzhouxian_text", 12, 13, bottom, 9, "beijing_zhongzhouxian_text_big"
        )
        // The second caption uses size 7 and its own bottom, while captions one, three and four
        // share the size-9 bottom.
        slideTextView(
            "beijing_zhongzhouxian_text_02",
            13,
            14,
            bottomOf(TOP_REST_CENTER, "beijing_zhongzhouxian@3x.png", 7, screenWidth * 13 / 4f),
            7
        )
        slideTextView("beijing_zhongzhouxian_text_03", 14, 15, bottom, 9)
        slideTextView("beijing_zhongzhouxian_text_04", 15, 16, bottom, 9)


    }

    //第9页，五角星
    fun buildStar() {
        // The star is 80% of the screen width and centred; it grows from scale 0 to 1 on page 8
        // and shrinks back to 0 on page 9.
        val ivStar = ImageView(context)
        val lp = LayoutParams((screenWidth * 0.8).toInt(), WRAP_CONTENT)
        lp.gravity = Gravity.CENTER
        ivStar.layoutParams = lp
        loadProvinceImage(ivStar, "beijing_star@3x.png")
        val decorStar = Decor.Builder(ivStar).setPage(Page.pageRange(8, 9)).build()
        sparkleMotion.animate(
            ScaleAnimation(Page.singlePage(8), 0f, 0f,1f,1f),
            ScaleAnimation(Page.singlePage(9), 1f,1f, 0f, 0f)

        ).on(decorStar)


        slideTextView(
            "beijing_star_text", 8, 9, positionYOf(CENTER, 0, 9), 9)
    }

    //第10页，第12页：北京故宫
    fun buildHuangcheng() {
        // Palace scene on pages 9–11: the image rotates in from the right, shrinks and moves down,
        // then rotates out to the left.
        val ivHuangcheng = ImageView(context)
        loadProvinceImage(ivHuangcheng, "beijing_weicheng@3x.png")
        ivHuangcheng.scaleX = 1.3F
        ivHuangcheng.scaleY = 1.3F
        val decor = Decor.Builder(ivHuangcheng).setPage(Page.pageRange(9, 11)).build()
        sparkleMotion.on(decor)

        // Starts 1.3 screen widths to the right; the post block reads this value back as the
        // page-9 start x, so it must be set before post runs.
        ivHuangcheng.translationX = screenWidth * 1.3F
        ivHuangcheng.post {
            // Measured height is only available after layout, which is why the offset is computed
            // here.
            val heightOfDestination = ivHuangcheng.height
            // Example: screenHeight 1920, measured height 1000, topMargin 100 gives spareHeight
            // 620, topOfDestination 310 and offsetY 210.
            val spareHeight = screenHeight - heightOfDestination * 1.3F
            val topOfDestination = spareHeight / 2
            val offsetY = topOfDestination - dimen(R.dimen.topMargin)
            // Logs the values the offset is built from.
            Timber.i("huangcheng $heightOfDestination ${dimen(R.dimen.topMargin)} ${ivHuangcheng.top} ${ivHuangcheng.y}")
            // Page 9 turns 90°→0° while sliding in, page 10 scales 1.3→0.9 and moves down by
            // offsetY, and page 11 turns to −90° while moving one screen width left at the same
            // offsetY.
            sparkleMotion.animate(
                RotationAnimation(Page.singlePage(9), 90f, 0f),
                TranslationAnimation(
                    Page.singlePage(9),
                    ivHuangcheng.translationX,
                    0F,
                    0f,
                    0F,
                    true
                ),
                ScaleAnimation(Page.singlePage(10), 1.3f, 1.3f, 0.9f, 0.9f),
                TranslationAnimation(Page.singlePage(10), 0f, 0F, 0f, offsetY, true),

                RotationAnimation(Page.singlePage(11), 0f, -90f),

                TranslationAnimation(
                    Page.singlePage(11),
                    0f, offsetY, -screenWidth.toFloat(), offsetY,
                    true
                )
            ).on(decor)
        }




        slideTextView(
            "beijing_weicheng_text", 10, 11, bottomOf(BOTTOM_REST_CENTER, "beijing_weicheng@3x.png", 9, screenWidth * 1.2f), 9
        )
    }

    //道路布局
    fun buildDaoluBuju() {
        val ivDaoluBuju = iv("beijing_daolu@3x.png")
        val decorDaoluBuju = Decor.Builder(ivDaoluBuju).setPage(Page.pageRange(11, 12)).build()
        // Page 11 fades and round-clips the image from 0 to 1; page 12 runs both back from 1 to 0.
        sparkleMotion.animate(
            AlphaAnimation(Page.singlePage(11), 0F, 1F),
            RoundClipAnimation(Page.singlePage(11), 0F, 1F),

            AlphaAnimation(Page.singlePage(12), 1F, 0F),
            RoundClipAnimation(Page.singlePage(12), 1F, 0F)
        ).on(decorDaoluBuju)

        slideTextView(
            "beijing_daolu_text", 11, 12, bottomOf(BOTTOM_REST_CENTER, "beijing_daolu@3x.png", 9, screenWidth * 1.2f), 9
        )
    }


    //第16页：现代建筑
    fun buildXiandaijianzhu() {
        val skyline = "beijing_skyline@3x.png"
        val ivSkyline = bottomIv(skyline)
        val decorSkyline = Decor.Builder(ivSkyline).setPage(Page.pageRange(16, 17)).build()
        // The skyline starts one image height below its place, as returned by obtainHeight.
        val heightSkyline = obtainHeight(skyline).toFloat()
        ivSkyline.translationY = heightSkyline
        // Page 16 lifts it to 0 while shrinking from 1.2 to 1; page 17 reverses both, moving it
        // down by heightSkyline and growing it back to 1.2.
        sparkleMotion.animate(
            TranslationAnimation(Page.singlePage(16), 0f, ivSkyline.translationY, 0F, 0F, true),
            ScaleAnimation(Page.singlePage(16), 1.2f, 1.2f, 1f, 1f),
            TranslationAnimation(Page.singlePage(17), 0f, 0f, 0f, heightSkyline, true),
            ScaleAnimation(Page.singlePage(17), 1f, 1f, 1.2f, 1.2f)
        ).on(decorSkyline)
        slideTextView(
            "beijing_skyline_text",
            16,
            17, bottomOf(TOP_REST_CENTER, "beijing_skyline@3x.png", 9, screenWidth * 0.7f), 9
        )
    }

    //历史
    fun buildHistory(){
        // Icon enters from two screen widths to the right on page 17 and leaves two screen widths
        // to the left on page 18.
        val iv = centerLeftIv(R.drawable.github_icon)
        val decor = Decor.Builder(iv).setPage(Page.pageRange(17, 18)).build()
        sparkleMotion.animate(
            TranslationAnimation(Page.singlePage(17), 2f * screenWidth, 0F, 0f, 0F, true),
            TranslationAnimation(Page.singlePage(18), 0f, 0F, -2f * screenWidth, 0f, true)

        ).on(decor)
    }

    //第18页：历史 黄城
    fun buildHistoryIntro() {
        // Long image on pages 18–19 at the plain screen width (factor 1.0).
        buildUpAndDownLongImage("beijing_huangcheng@3x.png",
            18,19,1.0f)
    }



    //第19页，第20页，第21页：【燕】
    fun buildYouYan() {
        val yan = "beijing_yan@3x.png"
        // Both character images are created at this same width, so the left/right offsets below
        // match for both.
        val yanWidth = dimen(R.dimen.primaryWidth)
        val ivYan = iv(yan, yanWidth)
        val decorYan = Decor.Builder(ivYan).setPage(Page.pageRange(19, 21)).build()
        val heightYan = obtainHeight(yan)
        val yanRawWidth =  obtainWidth(yan)
        // Example: screen 1080×1920, heightYan 300, yanRawWidth 400, bottomMargin 100 gives
        // fromCenterVertical 1520, toHorizontalCenter 880, fromHorizontalLeft −600,
        // toCenterVertical 330, toHorizontalCenter1 560, fromHorizontalCenter1 120,
        // fromHorizontalLeft1 −520 and toHorizontalLeft1 −960.
        val fromCenterVertical = screenHeight - heightYan - dimen(R.dimen.bottomMargin)
        val fromHorizontalCenter = yanRawWidth / 2
        val toHorizontalCenter = screenWidth - fromHorizontalCenter
        val fromHorizontalLeft = - yanRawWidth- fromHorizontalCenter
        val toCenterVertical = (screenHeight / 2 - heightYan) / 2
        val toHorizontalCenter1 = screenWidth / 2 + 20
        val fromHorizontalCenter1 = screenWidth / 2 - yanRawWidth - 20
        val fromHorizontalLeft1 = toHorizontalCenter1 - screenWidth
        val toHorizontalLeft1 = fromHorizontalCenter1 - screenWidth
        // First character: page 19 slides in at the bottom from one screen width right of its
        // mark, page 20 moves it to the right of centre in the upper half, and page 21 shifts it
        // exactly one screen width left.
        sparkleMotion.animate(
            TranslationAnimation(
                Page.singlePage(19),
                screenWidth + toHorizontalCenter.toFloat(), fromCenterVertical.toFloat(),
                toHorizontalCenter.toFloat(), fromCenterVertical.toFloat(),
                true
            ),
            TranslationAnimation(
                Page.singlePage(20),
                toHorizontalCenter.toFloat(), fromCenterVertical.toFloat(),
                toHorizontalCenter1.toFloat(), toCenterVertical.toFloat(),
                true
            ),
            TranslationAnimation(
                Page.singlePage(21),
                toHorizontalCenter1.toFloat(), toCenterVertical.toFloat(),
                fromHorizontalLeft1.toFloat(), toCenterVertical.toFloat(),
                true
            )
        ).on(decorYan)

        //Start 【右】同时进行的动画流程
        val ivYou = iv("beijing_you@3x.png", yanWidth)
        // Second character only exists on pages 20–21, entering from the left while the first one
        // moves up.
        val decorYou = Decor.Builder(ivYou).setPage(Page.pageRange(20, 21)).build()
        // Page 20 brings it from off-screen left to just left of centre at the same height as the
        // first character; page 21 also shifts it exactly one screen width left, so the pair keeps
        // its spacing as it exits.
        sparkleMotion.animate(
            TranslationAnimation(
                Page.singlePage(20),
                fromHorizontalLeft.toFloat(), fromCenterVertical.toFloat(),
                fromHorizontalCenter1.toFloat(), toCenterVertical.toFloat(), true
            ),
            TranslationAnimation(
                Page.singlePage(21),
                fromHorizontalCenter1.toFloat(), toCenterVertical.toFloat(),
                toHorizontalLeft1.toFloat(), toCenterVertical.toFloat(),
                true
            )
        ).on(decorYou)
        //End 【右】同时进行的动画流程



        //Start entry、exit动画

        slideTextView(
            "beijing_xizhou_text",
            19,
            20,positionYOf(CENTER, tvHeight(9),9),9
        )


        // Positioned from the second character's image rather than the first.
        slideTextView("beijing_yan_text", 20, 21, bottomOf(BOTTOM_REST_CENTER, "beijing_you@3x.png", 9), 9)


        //End entry、exit动画
    }

    //第21页：晋朝
    fun buildJin() {
        // Example: primaryWidth 300 and screenWidth 1080 give width 600, toHorizontalCenter 780
        // and a start x of 1860; removing the slideIn distance of one screen width leaves 780.
        val width = dimen(R.dimen.primaryWidth) * 2
        val toHorizontalCenter = screenWidth - width / 2
        val tpJinchao = imageDecorChain("beijing_jingchao@3x.png", 21, 22, width, Gravity.CENTER_VERTICAL)
        tpJinchao.view.translationX = (toHorizontalCenter + screenWidth).toFloat()
        tpJinchao.slideIn(-screenWidth).slideOut(-2 * screenWidth).show()

        // Caption is aligned to the start edge with a dp(22) offset, unlike the default captions.
        slideTextView(
            "beijing_jingchao_text", 21, 22,
            positionYOf(CENTER, tvHeight(7), 7),7,
                    horizontalGravity = Gravity.START,
            horizontalOffset = dp(22))
    }

    //第23页：忽必烈
    fun buildHubilie() {
        val tpHubilie = imageDecorChain("nmg_hubilie@3x.jpg",22, 23, 2 * primaryWidth, Gravity.CENTER_HORIZONTAL)
        // Places the image above the top edge by its own height plus topMargin before scaleIn and
        // the page-22 vertical slide to topMargin / 2.
        tpHubilie.view.translationY = - (1.0F * topMargin + obtainHeight("nmg_hubilie@3x.jpg"))
        tpHubilie.scaleIn().slideVerticalTo(22, topMargin / 2)
            .slideOut(-screenWidth).show()
        slideTextView(
            "beijing_nmg_hubilie_text",
            22,
            23,
            bottomOf(BOTTOM_REST_CENTER, "nmg_hubilie@3x.jpg", 9, 2 * primaryWidth*1.0F),
            9
        )
    }

    //第25页，第26页：朱元章
    fun buildZhuyuanzhang() {
        buildUpAndDownLongImage("beijing_qinchao@3x.png",
            23,25,1.5F)
        // Both captions share this bottom; no width is passed here, unlike the bottomOf calls that
        // name an image factor.
        val bottom = bottomOf(TOP_REST_CENTER, "beijing_qinchao@3x.png", 9)
        slideTextView("beijing_qinchao_text", 23, 24,bottom, 9)
        slideTextView("beijing_qinchao_text_02", 24,25, bottom, 9)
    }

    //第26页：文化
    //滚动图片
    fun buildCulture() {
        // Same enter-from-right, leave-left icon pattern as buildHistory, on pages 25–26.
        val iv = centerLeftIv(R.drawable.github_icon)
        val decor = Decor.Builder(iv).setPage(Page.pageRange(25, 26)).build()
        sparkleMotion.animate(
            TranslationAnimation(Page.singlePage(25), 2f * screenWidth, 0F, 0f, 0F, true),
            TranslationAnimation(Page.singlePage(26), 0f, 0F, -2f * screenWidth, 0f, true)

        ).on(decor)
    }


    //第27页，第29页：【丁】
    fun buildDing() {
        // Example: primaryWidth 400 gives width 600; a 300×200 image then gets height 200 × 600 /
        // 300 = 400.
        val width = primaryWidth * 1.5f
        val height = obtainHeight("beijing_ding@3x.png") * width / obtainWidth("beijing_ding@3x.png")
        val tpDing = imageDecorChain("beijing_ding@3x.png", 26, 28, width.toInt())
        // Centres the image in the lower half of the screen: with height 1920 and image height 400
        // this is (960 − 400) / 2 + 960 = 1240.
        tpDing.view.translationY = (screenHeight / 2 - height) / 2 + screenHeight / 2
        // Start x is two screen widths minus three quarters of the image width; with 1080 and 600
        // that is 2160 − 450 = 1710.
        tpDing.view.translationX = (2 * screenWidth).toFloat() - 3 * width / 4


        // On page 27 the image grows to 1.3, so the vertical target is recomputed with height ×
        // 1.3 to stay centred in the lower half; with the numbers above it moves to 1180.
        tpDing.scaleIn().slideIn(-screenWidth)
            .slide(27, (-screenWidth + 2 * width / 4f).toInt())
            .scale(27, 1f, 1.3f)
            .slideVerticalTo(27, (screenHeight / 2 - height * 1.3f) / 2 + screenHeight / 2)
            .slideOut(-screenWidth)
            .show()
        // Caption is aligned to the end edge with a dp(22) offset.
        slideTextView(
            "beijing_ding_text",
            27, 28,
            bottomOf(TOP_REST_CENTER, "beijing_ding@3x.png", 7, width),
            7,
            horizontalGravity = Gravity.END, horizontalOffset = dp(22)
        )
    }


    //第29页，第33页：四合院
    fun buildSiheyuan() {
        // No width is passed, so the chain uses its own default width for this image.
        val tpSiheyuan = imageDecorChain("beijing_siheyuan_pic@3x.png",28, 30, gravity = Gravity.CENTER)
        // Starts two screen widths right; slideIn and slideOut both move it by two screen widths.
        tpSiheyuan.view.translationX = 2f * screenWidth
        tpSiheyuan.slideIn(-2 * screenWidth)
            .slideOut(-2 * screenWidth)
            .slideVerticalTo(29, screenHeight / 2)
            .scale(29, 1f, 1.2f)
            .rotateIn()
            .rotateOut()
            .show()
    }

    fun buildSiheyuan2() {
        val tpSiheyuan = imageDecorChain("beijing_siheyuan@3x.png", 30,32)
        tpSiheyuan.view.translationX = 2f * screenWidth
        // Starts in the lower half; on page 31 it scales to 1.8 and moves down by topMargin more.
        tpSiheyuan.view.translationY = (screenHeight / 2).toFloat()
        tpSiheyuan.slideIn(-2 * screenWidth)
            .slideOut(-2 * screenWidth)
                .scale(31, 1f, 1.8f)
            .slideVerticalTo(31, screenHeight/2 + topMargin)
            .rotateIn()
            .rotateOut()
            .show()

        // Both captions share this bottom, computed for an image at the full screen width.
        val bottom = bottomOf(TOP_REST_CENTER, "beijing_siheyuan@3x.png", 9, screenWidth.toFloat())
        slideTextView("beijing_siheyuan_text", 30,31, bottom, 9)
        slideTextView("beijing_siheyuan_text_02", 31,32, bottom, 9)
    }


    //胡同
    fun buildHuTong() {
        val hutong = "beijing_hutong@3x.png"
        // Image height at full screen width in Int arithmetic; multiplying before dividing keeps
        // the truncation to the last step.
        val heightOfImage = screenWidth * obtainHeight(hutong) / obtainWidth(hutong)
        val tpHutong =
            imageDecorChain(hutong,32,33)
        // Starts fully above the screen, drops to 0 on page 32 and rises back by the same height
        // on page 33.
        tpHutong.view.translationY = -heightOfImage.toFloat()
        tpHutong.slideVerticalTo(32,0)
            .slideVerticalTo(33, -heightOfImage)
            .show()
        slideTextView(
            "beijing_hutong_text", 32, 33,
            bottomOf(BOTTOM_REST_CENTER, "beijing_hutong@3x.png", 9,screenWidth.toFloat()), 9, "beijing_hutong_text_big"
        )
    }

    //胡同02
    fun buildHuTong2() {
        // Long image on pages 33–34 at the screen width.
        buildUpAndDownLongImage("beijing_hutong02@3x.png",33,34,1f)
        slideTextView("beijing_hutong02_text", 33,34,
            bottomOf(TOP_CENTER, "beijing_hutong02@3x.png",
                9,screenWidth.toFloat())
        ,9)
    }


    //门神
    fun buildMenshen() {
        val tpMenshen =  imageDecorChain("beijing_mensheng@3x.jpg"
            ,34, 35,
            screenWidth / 2, Gravity.CENTER_HORIZONTAL)
        tpMenshen.view.translationX = (2f * screenWidth)
        // Image is half the screen width and sits half a top margin down from the top.
        tpMenshen.view.translationY = (topMargin / 2.0).toFloat()
        tpMenshen.slideIn(-2 * screenWidth)
            .slideOut(-2 * screenWidth)
            .rotateIn()
            .rotateOut()
            .show()
        slideTextView(
            "beijing_mensheng_text",
            34, 35,
            bottomOf(BOTTOM_REST_CENTER, "beijing_mensheng@3x.jpg", 7, (screenWidth / 2).toFloat()),
            7, "beijing_mensheng_text_big"
        )
    }

//第36页，北京话
    // 【遍】
    fun buildBeijinghua() {

        // Three layers share pages 35–36 and a width of 1.05 × screenWidth; they differ in
        // horizontal offset, vertical position and the last distance argument (screenWidth, 2 ×
        // screenWidth, 1.2 × screenWidth).
        slideInAndOut(
            "beijing_yuyan03@3x.png", (screenWidth * 1.05f).toInt(),
            35, 36, screenWidth / 2, (topMargin * 1.5f).toInt(), screenWidth
        )

        slideInAndOut(
            "beijing_yuyan02@3x.png", (screenWidth * 1.05f).toInt(),
            35, 36, -screenWidth / 4, (topMargin * 2.3f).toInt(), screenWidth * 2
        )
        slideInAndOut(
            "beijing_yuyan01@3x.png", (screenWidth * 1.05f).toInt(),
            35, 36, screenWidth / 4, screenHeight - (topMargin * 2.5f).toInt(),
            (screenWidth * 1.2f).toInt()
        )
        slideTextView(
            "beijing_yuyan_text", 35, 36, positionYOf(CENTER, tvHeight(9), 9), 9,
            "beijing_yuyan_text_big"
        )
    }

    // 【二】
    fun buildErhuayin() {
        // Image width is 0.55 × screenWidth; height keeps the raw aspect ratio, so with 1080 px
        // and a 300×200 image it is 594 wide and 396 high.
        val maxWidthOfJiaoma = (screenWidth * 1.1f) / 2
        val heightOfJiaoma = obtainHeight("beijing_jiaomai@3x.png") *
                maxWidthOfJiaoma / obtainWidth("beijing_jiaomai@3x.png")
        // The y argument is the screen height minus the image height minus an eighth of
        // bottomMargin, so it scales with the computed image height.
        slideInAndOut(
            "beijing_jiaomai@3x.png",
            maxWidthOfJiaoma.toInt(),
            36, 37,
            dp(16), screenHeight - heightOfJiaoma.toInt() - bottomMargin / 8,
            2 * screenWidth
        )

        slideTextView(
            "beijing_jiaomai_text",36,37,
            bottomOf(TOP_REST_CENTER, "beijing_jiaomai@3x.png", 9, maxWidthOfJiaoma),
            9,
            horizontalGravity = Gravity.END, horizontalOffset = dp(22)
        )

    }

    //脸谱
    fun buildLianpu() {
        val lianpu = "beijing_lianpu@3x.png"
        val width = screenWidth
        // Int arithmetic: image height at full screen width, keeping the raw aspect ratio.
        val height = obtainHeight(lianpu) * width / obtainWidth(lianpu)
        val fromHorizontalCenter = - width/2
        // fromVerticalCenter centres the image at full size, and toVerticalCenter centres it at
        // scale 0.4.
        val fromVerticalCenter = (screenHeight - height) / 2
        // Example: screenHeight 1920 and height 1200 give 360 and (1920 − 480) / 2 = 720, so page
        // 38 moves it down by 360.
        val toVerticalCenter = (screenHeight - height*0.4f) / 2
        val tpLianpu = imageDecorChain(lianpu, 37,39,screenWidth, Gravity.CENTER_VERTICAL)
        // Start x is 1.5 screen widths; slideIn removes two screen widths, leaving −screenWidth /
        // 2 before page 38 slides it back by screenWidth / 2.
        tpLianpu.view.translationX = (fromHorizontalCenter + (2 * screenWidth)).toFloat()
        tpLianpu.slideIn(-2*screenWidth)
            .scale(38, 1f,0.4f)
            .slide(38, -fromHorizontalCenter)
            .slideVerticalTo(38, toVerticalCenter-fromVerticalCenter)
            .slideOut(-screenWidth)
            .show()
        slideTextView("beijing_lianpu_text",
            37,38,positionYOf(CENTER, tvHeight(7), 7),7,
            horizontalGravity = Gravity.END, horizontalOffset = dp(22)
            )
        slideTextView("beijing_lianpu_text_02",
            38,39,
            bottomOf(TOP_REST_CENTER, "beijing_lianpu@3x.png",9,screenWidth*0.4f),9
            )
    }

    fun buildTangren() {
        val maxWidth = 0.9f * screenWidth
        // Bottom sheet at 90% of the screen width on pages 39–40; its caption uses the same width
        // for bottomOf.
        buildBottomSheet("beijing_tangren@3x.png",maxWidth.toInt(),39,40)
        slideTextView("beijing_tangren_text",
            39,40,
            bottomOf(TOP_CENTER, "beijing_tangren@3x.png",9,maxWidth),9)
    }


    //NOTE 第41页
    fun buildShiyi() {
        // Title slide on pages 40–41 using a drawable resource instead of a province image.
        buildTitle(R.drawable.github_icon, 40, 41)
    }

    //第44页，第43页：长城
    fun buildChangcheng() {
        // Long image on pages 42–44 at 1.75 × screenWidth; the 7f / 4 below is the same factor.
        buildUpAndDownLongImage("beijing_changcheng@3x.png",
            42,44,1.75f)
        val bottom = bottomOf(TOP_REST_CENTER, "beijing_changcheng@3x.png",
            9,screenWidth * 7f / 4)
        // Both captions are pushed dp(30) below the computed bottom.
        slideTextView("beijing_changcheng_text", 42,43,
            bottom + dp(30), 9, "beijing_changcheng_text_big")
        slideTextView("beijing_changcheng_text_02", 43,44,
            bottom + dp(30), 9)
    }


    //第46页，第45页，第47页：故宫
    fun buildGugong() {
        // Reuses the image from buildZhuyuanzhang at the same 1.5 factor, on pages 44–46.
        buildUpAndDownLongImage("beijing_qinchao@3x.png",
            44,46,1.5f)
        slideTextView("beijing_gugong_text", 44,45,
            bottomOf(TOP_REST_CENTER, "beijing_qinchao@3x.png",
                7,screenWidth * 1.5f),7,
            "beijing_gugong_text_big")
        slideTextView("beijing_gugong_text_02", 45,46,
            bottomOf(TOP_REST_CENTER, "beijing_qinchao@3x.png",
                9,screenWidth * 1.5f), 9
            )
    }


    //第47页，第48页：周口店
    fun buildZhoukoudian() {
        val width = screenWidth / 2
        heightOf("beijing_tougaigu@3x.png", width)
        val tpZhoukou = imageDecorChain("beijing_tougaigu@3x.png",46,47,
            width)
        // Int arithmetic: with screenWidth 1080 the width is 540 and width × 2 / 3 is 360, giving
        // a start x of 720 + 2160 = 2880.
        tpZhoukou.view.translationX =
            (screenWidth - width * 2 / 3 + 2  * screenWidth).toFloat()
        tpZhoukou.view.translationY = (topMargin / 2).toFloat()

        // slideIn and slideOut each move it by two screen widths.
        tpZhoukou.slideIn(-2*screenWidth)
            .slideOut(-2*screenWidth)
            .show()
        slideTextView(
            "beijing_tougaigu_text",46,47,
            positionYOf(BOTTOM_CENTER, tvHeight(9), 9), 9, "beijing_tougaigu_text_big"
        )
    }

    //第49页，第48页：天坛
    // 【地】
    fun buildTiantan() {
        val height = heightOf("beijing_tiantan@3x.png", screenWidth)
        val tpTiantan = imageDecorChain("beijing_tiantan@3x.png",47,49,
            screenWidth, Gravity.CENTER_HORIZONTAL)
        tpTiantan.view.translationX = 2f * screenWidth
        // Centres the image vertically at full screen width before it scales.
        tpTiantan.view.translationY = (screenHeight - height) / 2f
        // Page 47 grows it from 0 to 2.4 and page 48 shrinks it to 1.6 while moving it to the
        // centre of the lower half.
        tpTiantan.slideIn(-2 * screenWidth)
            .slideOut(-2 * screenWidth)
            .scale(47, 0f,2.4f)
            .scale(48, 2.4f, 1.6f)
            .slideVerticalTo(48, (screenHeight / 2) + (screenHeight / 2 - height)/2 )
            .show()
        slideTextView(
            "beijing_tiantan_text", 48, 49,
            positionYOf(TOP_CENTER, tvHeight(9), 9), 9,
            "beijing_tiantan_text_big"
        )
    }

    //第50页，第49页：颐和园
    // 【鸟瞰】
    fun buildYiheyuan() {
        val yihe = "beijing_yiheyuan@3x.png"
        buildBottomSheet(
            yihe,
            screenWidth,
            49, 50
        )
        // Bottom and top sheets share pages 49–50; the caption is placed dp(120) below the
        // top-centre text position.
        buildTopSheet(
            "beiijng_yiheyuan_title@3x.png",
            (screenWidth * 0.6f).toInt(),49,50
        )
        slideTextView(
            "beijing_yiheyuan_text", 49, 50, positionYOf(TOP_CENTER, tvHeight(9), 9) + dp(120), 9,
            "beijing_yiheyuan_text_big"
        )
    }

    //第51页，第53页，第54页：明十三陵
    fun buildMingshisanling() {
        // Image spans pages 50–53 at 2.5 × screenWidth, while its caption is shown on pages 51–52
        // only.
        buildSlideAlongBottom("beijing_shisanlin@3x.png", 50, 53, 2.5f, primaryWidth, primaryWidth)
        slideTextView(
            "beijing_shisanlin_text", 51, 52,
            bottomOf(TOP_REST_CENTER, "beijing_shisanlin@3x.png", 9, 2.5f * screenWidth),
            9, "beijing_shisanlin_text_big"
        )
    }

    //京杭运河
    fun buildJingHang() {
        // Bottom sheet at full screen width on pages 53–54.
        buildBottomSheet("beijing_yunhe@3x.png", screenWidth, 53, 54)
        slideTextView(
            "beijing_yunhe_text", 53, 54, bottomOf(TOP_REST_CENTER, "beijing_yunhe@3x.png", 9, 1f * screenWidth), 9,
            "beijing_yunhe_text_big"
        )
    }

    fun buildYinshi() {
        // Title slide on pages 54–55 using a drawable resource.
        buildTitle(R.drawable.github_icon, 54, 55)
    }


    // 【彩】
    fun buildLucai() {
        // Only a caption is built here; the image name and its 2.1 factor are used only to place
        // the caption.
        slideTextView(
            "beijing_cai_text", 56, 57, bottomOf(TOP_REST_CENTER, "beijing_cai@3x.png", 7, 2.1f * screenWidth), 7)
    }


    // 【烤】
    fun buildKaoya() {
        // Row width is 1.1 × screenWidth; each of the three items is that width divided by 3.2, so
        // 1080 px gives 1188 and an item width of 371.
        val fullWidth = screenWidth * 1.1f
        val height = heightOf("beijing_kaoya@3x.png", fullWidth.toInt())
        val itemWidth = fullWidth / 3.2f
        val kaoya3 = imageDecorChain("beijing_kaoya03@3x.png",
            57, 58,itemWidth.toInt()  )
        // All three items are placed below the height of the full-width image at fullWidth, with
        // small dp offsets between rows.
        kaoya3.view.translationY = (height + dp(40)).toFloat()
        // Each start x equals its slideIn distance plus a resting offset: dp(40) here, itemWidth +
        // dp(58) for the second and 2 × itemWidth + dp(83) for the third, so after those distances
        // the items sit left to right.
        kaoya3.view.translationX = 2.3f * screenWidth + dp(40)
        kaoya3.slideIn(-2.3f * screenWidth).slideOut(-2.3f * screenWidth).show()

        val kaoya2 = imageDecorChain("beijing_kaoya02@3x.png",
            57, 58,itemWidth.toInt())
        kaoya2.view.translationY = (height + dp(30)).toFloat()
        // Enters with a shorter slideIn distance than the first item but leaves with the same −2.3
        // × screenWidth slideOut.
        kaoya2.view.translationX = 1.8f * screenWidth + itemWidth.toInt() + dp(58)
        kaoya2.slideIn(-1.8f * screenWidth).slideOut(-2.3f * screenWidth).show()
        val kaoya1 = imageDecorChain("beijing_kaoya01@3x.png",
            57, 58,itemWidth.toInt())
        kaoya1.view.translationY = (height  + dp(-10)).toFloat()
        kaoya1.view.translationX =
            1.7f * screenWidth + (itemWidth * 2).toInt() + dp(83)
        kaoya1.slideIn(-1.7f * screenWidth).slideOut(-2.3f * screenWidth).show()
    }


    //第59，60页：【糖】
    fun buildBingtanghulu() {
        // primaryWidth / 1.2. The same value, truncated to Int, is the width passed to imageDecorChain and the
        // width used for the page-59 slideTo target.
        val hulu = primaryWidth / 1.2f
        val tpHulu = imageDecorChain("beijing_bingtanghulu@3x.png",
            58,60,hulu.toInt())
        tpHulu.view.translationY = topMargin / 2f
        // Start x is two screen widths minus half the image width; slideIn of two screen widths
        // leaves it at −hulu / 2.
        tpHulu.view.translationX =
            screenWidth * 2 - hulu / 2f

        // Page 58 rotates from −45° to 30°, page 59 from 30° to 0°. On page 59 it also scales to
        // 1.2 and moves to the bottom-right; the target uses 1.1 × width and height, so with hulu
        // 300 and screenWidth 1080 the x target is 750 − dp(10).
        tpHulu.slideIn(-screenWidth * 2)
            .rotate(58, -45f,30f)
            .rotate(59,30f,0f)
            .scaleIn()
            .scale(59,1f,1.2f)
            .slideTo(59
                , screenWidth -  hulu.toInt() * 1.1f - dp(10),
                screenHeight - heightOf("beijing_bingtanghulu@3x.png",hulu.toInt()) * 1.1f)
            .slideOut(-screenWidth * 2)
            .show()

        val tpDouzi = imageDecorChain("beijing_douzi@3x.png",
            58,59, (screenWidth * 1.05f).toInt(), Gravity.BOTTOM)
        // screenWidth / 3 is Int division: with 1080 the start x is 2160 + 360 = 2520, and the
        // two-screen slideIn leaves 360.
        tpDouzi.view.translationX = screenWidth * 2f + screenWidth/3
        tpDouzi.slideIn(-screenWidth * 2f)
            .slideOut(-screenWidth * 2f).show()
        // The first caption is positioned with size 7 but drawn with size 9.
        slideTextView("beijing_douzi_text",
            58,59,
            positionYOf(CENTER, tvHeight(7),7), 9)
        // No size argument is passed, so the size is slideTextView's own default.
        slideTextView("beijing_bingtanghulu_text", 59, 60, positionYOf(TOP_CENTER, tvHeight(9), 9),
            horizontalGravity = Gravity.START, horizontalOffset = dp(22))
    }

    /**
     * Gives CommonWorker's hook a constant false for this province.
     */
    override fun isImageOverText(): Boolean {
        return false
    }

}
