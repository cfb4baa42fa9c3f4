/*
 * Hosts a province's slide scene. After the enter transition it unwraps the province name, texts
 * and rules from its arguments, has SceneFactory build a SceneWorker that fills the
 * SparkleViewPagerLayout, and sizes the ViewPager and segmented progress bar to the worker's page
 * count. A touch listener on the page indicator scrubs pages by dragging. An
 * OverScrollTouchListener on the pager stretches the layout past the first and last pages, and
 * pulling far enough past the last page opens GalleryListFragment with the city photo URL.
 */
package com.ralribex.huaxia.ui.ppt_scene

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager

import com.ralribex.huaxia.common.screenWidth
import com.ralribex.huaxia.common.touchSlop
import com.ralribex.huaxia.data.ResourceRepository
import com.ralribex.huaxia.data.model.PPTAnimationList
import com.ralribex.huaxia.data.model.ProvincePPTMap
import com.ralribex.huaxia.di.Injectable
import com.ralribex.huaxia.fadeIn
import com.ralribex.huaxia.fadeOut
import com.ralribex.huaxia.printLog
import com.ralribex.huaxia.ui.BaseFragment
import com.ralribex.huaxia.ui.common.Rotate3dAnimation
import com.ralribex.huaxia.ui.gallery_list.GalleryListFragment
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.ralribex.huaxia.widget.SegmentProgressBar
import com.ralribex.vpnrank.R
import com.ifttt.sparklemotion.SparkleViewPagerLayout

import javax.inject.Inject

import org.parceler.Parcels

import timber.log.Timber

/**
 * Argument keys read in initFragment; the rules and texts arrive as Parceler-wrapped parcelables.
 */
const val ARG_CITY_PHOTO_URL = "city_photo_url"
const val ARG_PROVINCE_NAME = "province"
const val ARG_PPT_TEXT = "ppt_text"
const val ARG_ANIMATION_RULES = "animation_rules"

class PPTSceneFragment : BaseFragment(), Injectable {
    override fun onInit(view: View) {}

    private lateinit var province: String
    /**
     * Pixel offset from the last onPageScrolled; the over-scroll checks treat 0 as resting exactly
     * on a page.
     */
    var currentPageOffset: Int = 0

    private lateinit var pptText: ProvincePPTMap
    private lateinit var animationRules: PPTAnimationList.Data

    private lateinit var cityPhotoUrl: String
    @Inject
    lateinit var resourceRepository: ResourceRepository

    override fun getLayoutId(): Int {
        return com.ralribex.huaxia.R.layout.fragment_ppt_scene
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the worker's images and drops the reference to it.
        this.sceneWorker?.clearImages()
        this.sceneWorker = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Back press pops this fragment and is always consumed.
     */
    override fun onBackPressedSupport(): Boolean {
        pop()
        return true
    }

    var sceneWorker: SceneWorker? = null;
    private fun initFragment(view: View) {
        // Without arguments the lateinit fields stay unset and the first read of one throws, so
        // the fragment must be created with its arguments.
        val bundle = arguments
        if (bundle != null) {
            province = bundle.getString(ARG_PROVINCE_NAME) ?: ""
            cityPhotoUrl = bundle.getString(ARG_CITY_PHOTO_URL) ?: ""
            animationRules = Parcels.unwrap(bundle.getParcelable(ARG_ANIMATION_RULES))
            pptText = Parcels.unwrap(bundle.getParcelable(ARG_PPT_TEXT))
        }
        Timber.i(province)
        hideLoading()
        val builder = SceneFactory.with(context!!)
                .apply {
                    provinceName = province
                    provincePPTMap = pptText
                    sparkleMotionLayout = requireView().findViewById(R.id.sparkleMotionLayout)
                    animationRules = this@PPTSceneFragment.animationRules
                }
        this.sceneWorker = builder.build()
        this.sceneWorker?.apply {
            work()
            // segments is read right after work. Each entry is shifted by one because the bar
            // counts from 1, with minSegment 1 and currentSegment = position + 1.
            for (segment in segments) {
                requireView().findViewById<SegmentProgressBar>(R.id.segmentProgressBar)
                        .addSegment(segment + 1)
            }
            // The pager's page count equals the worker's; the indicator and over-scroll checks
            // read it back through adapter.count.
            requireView().findViewById<ViewPager>(R.id.viewPager).adapter = ScenePagerAdapter(getCount())
            Timber.i("$province ${pptText.en.size}")
            requireView().findViewById<SegmentProgressBar>(R.id.segmentProgressBar).apply {
                maxSegment = sceneWorker!!.getCount()
                minSegment = 1
            }
            updatePageIndicator(0)
            requireView().findViewById<TextView>(R.id.pageIndicator).visibility = View.VISIBLE
            requireView().findViewById<SegmentProgressBar>(R.id.segmentProgressBar).currentSegment = 1
        }
        requireView().findViewById<ViewPager>(R.id.viewPager)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        updatePageIndicator(position)
                        requireView().findViewById<SegmentProgressBar>(R.id.segmentProgressBar)
                                .currentSegment = position + 1
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        // Only the pixel offset is kept; onPageSelected drives the indicator and
                        // progress bar.
                        currentPageOffset = positionOffsetPixels
                    }
                })
        requireView().findViewById<ViewPager>(R.id.viewPager).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            // The built-in edge glow is turned off, and the custom listener supplies the
            // over-scroll effect.
            setOnTouchListener(obtainOverScrollTouchListener())
        }
        val mainView = requireView().findViewById<SparkleViewPagerLayout>(R.id.sparkleMotionLayout).getChildAt(0)
        mainView.alpha = 0f
        // Posted so the last-page panel's width is known. The panel starts one width to the right
        // of its resting place until an end over-scroll pulls it in.
        post {
            requireView().findViewById<RelativeLayout>(R.id.itemLastPage).run {
                translationX = width.toFloat()
            }
        }
        requireView().findViewById<TextView>(R.id.pageIndicator).setOnTouchListener(object : View.OnTouchListener {
            private var downX: Float = 0f
            private var downY: Float = 0f
            private var downPosition: Int = 0
            private var canceled: Boolean = false
            // Half the screen width is the drag span that maps onto the whole page count.
            private var slideWidth: Int
            private var scaledTouchSlop: Float

            init {
                slideWidth = screenWidth(context!!) / 2
                scaledTouchSlop = touchSlop(context!!)
            }

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                event ?: return false
                // A missing adapter counts as one page, and an empty one turns scrubbing off.
                val count = requireView().findViewById<ViewPager>(R.id.viewPager).adapter?.count
                        ?: 1
                if (count == 0) {
                    return false
                }
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.x
                        downY = event.y
                        downPosition = requireView().findViewById<ViewPager>(R.id.viewPager).currentItem
                        requireView().findViewById<SegmentProgressBar>(R.id.segmentProgressBar).showBubble()
                        // A new touch clears the cancel flag set by a drag during the bubble
                        // animation.
                        canceled = false
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        downX = 0F
                        downY = 0F
                        downPosition = 0
                        requireView().findViewById<SegmentProgressBar>(R.id.segmentProgressBar).hideBubble()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (canceled) return false
                        val dragX = event.x - downX
                        // Drags within a quarter of the touch slop are ignored.
                        if (Math.abs(dragX) > scaledTouchSlop / 4) {
                            // Dragging while the bubble is still animating hides it and cancels
                            // scrubbing until the next ACTION_DOWN.
                            if (requireView().findViewById<SegmentProgressBar>(R.id.segmentProgressBar).bubbleAnimating) {
                                requireView().findViewById<SegmentProgressBar>(R.id.segmentProgressBar).hideBubble()
                                canceled = true
                            } else {
                                // Horizontal drag distance is mapped to a page step of half the screen width per page count
                                val itemWidth = (slideWidth / count)
                                // Rounds drag distance over itemWidth to the nearest page, with a
                                // minimum of one. On a 1080 px screen with 30 pages itemWidth is
                                // 18, so a 40 px drag gives (40 - 9) / 18 = 1.7, truncated to 1,
                                // plus 1 = 2 pages.
                                var seek = ((Math.abs(dragX) - itemWidth / 2) / itemWidth).toInt() + 1
                                if (dragX < 0) {
                                    seek = -seek
                                }
                                if (seek !=0) {
                                    // The target is counted from the page at ACTION_DOWN, so the
                                    // drag is absolute; only the upper end is clamped, to the last
                                    // page.
                                    requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem((downPosition + seek).coerceAtMost(
                                            (requireView().findViewById<ViewPager>(R.id.viewPager).adapter?.count
                                                    ?: 1) - 1))
                                }
                            }
                        }
                    }
                }
                // Consumes every event, so the indicator never passes touches on.
                return true
            }

        })
        requireView().findViewById<SegmentProgressBar>(R.id.segmentProgressBar).apply {
            // The second alpha call replaces the first target, so the bar fades to 1 when the
            // bubble shows and to 0 when it hides.
            setOnBubbleShowStart {
                requireView().findViewById<SegmentProgressBar>(R.id.segmentProgressBar).animate().alpha(0f).alpha(1f).start()
            }
            setOnBubbleHideStart {
                requireView().findViewById<SegmentProgressBar>(R.id.segmentProgressBar).animate().alpha(1f).alpha(0f).start()
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.itemBack).setOnClickListener {
            pop()
        }

        requireView().findViewById<View>(R.id.itemDarkBg).setOnClickListener {
            requireView().findViewById<View>(R.id.itemDarkBg).fadeOut()
            requireView().findViewById<LinearLayout>(R.id.itemBottomGestureHelp).fadeOut()
        }
        // The dark overlay and gesture help appear when firstInPPTScene is true; tapping the
        // overlay fades both out.
        if (HuaxiaSettings.firstInPPTScene()) {
            requireView().findViewById<View>(R.id.itemDarkBg).fadeIn()
            requireView().findViewById<LinearLayout>(R.id.itemBottomGestureHelp).fadeIn()
            HuaxiaSettings.goToPPTScene()
        }
    }


    private fun obtainOverScrollTouchListener(): OverScrollTouchListener {
        val overscrollTouchListener = OverScrollTouchListener()
        // Start edge: on the first page, with a rightward drag while the pager rests on the page,
        // or whenever the layout is already shifted right, so it can be pushed back in either
        // direction.
        overscrollTouchListener.isStartOverScroll = {
            Timber.i("PPTSceneFragment actionMove firstPage $it")
            val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
            viewPager.currentItem == 0 && ((currentPageOffset == 0 && it > 0) || (requireView().findViewById<SparkleViewPagerLayout>(R.id.sparkleMotionLayout).left > 0))
        }
        // Moves the layout by half the finger's travel, as resistance: an 80 px drag shifts it 40
        // px.
        overscrollTouchListener.onStartOverScroll = {
            Timber.i("PPTSceneFragment actionMove firstPage $it")
            ViewCompat.offsetLeftAndRight(requireView().findViewById<SparkleViewPagerLayout>(R.id.sparkleMotionLayout), it.toInt() / 2)
        }
        // On release the layout's left edge animates back to 0 by offsetting the difference each
        // frame, and the last-page panel slides back to its hidden offset of one width.
        overscrollTouchListener.onStartOverScrollRelease = {
            val layoutTranslationX = requireView().findViewById<SparkleViewPagerLayout>(R.id.sparkleMotionLayout).translationX
            val layoutLeft = requireView().findViewById<SparkleViewPagerLayout>(R.id.sparkleMotionLayout).left
            val layoutX = requireView().findViewById<SparkleViewPagerLayout>(R.id.sparkleMotionLayout).x
            Timber.i("PPTSceneFragment actionUp $layoutTranslationX $layoutLeft $layoutX")
            ValueAnimator.ofInt(requireView().findViewById<SparkleViewPagerLayout>(R.id.sparkleMotionLayout).left, 0)
                    .apply {
                        // The isAdded check skips frames that arrive after the fragment is
                        // detached.
                        addUpdateListener { valueAnimator ->
                            if (isAdded)
                                ViewCompat.offsetLeftAndRight(requireView().findViewById<SparkleViewPagerLayout>(R.id.sparkleMotionLayout),
                                        valueAnimator.animatedValue as Int -
                                                requireView().findViewById<SparkleViewPagerLayout>(R.id.sparkleMotionLayout).left)
                        }
                    }.start()
            ValueAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.itemLastPage).translationX, requireView().findViewById<RelativeLayout>(R.id.itemLastPage).width.toFloat())
                    .apply {
                        addUpdateListener { valueAnimator ->
                            requireView().findViewById<RelativeLayout>(R.id.itemLastPage).translationX = valueAnimator.animatedValue as Float
                            // The panel's text and arrow turn to the danger colour once it is past
                            // minus half its width, the same test that opens the gallery below.
                            val textColor =
                                    if (requireView().findViewById<RelativeLayout>(R.id.itemLastPage).translationX < -requireView().findViewById<RelativeLayout>(R.id.itemLastPage).width / 2)
                                        resources.getColor(com.ralribex.huaxia.R.color.colorTextDanger)
                                    else
                                        resources.getColor(com.ralribex.huaxia.R.color.colorTextSecondary)
                            requireView().findViewById<RelativeLayout>(R.id.itemLastPage).findViewById<ImageView>(R.id.itemArrow).imageTintList = ColorStateList.valueOf(textColor)
                            requireView().findViewById<RelativeLayout>(R.id.itemLastPage).findViewById<TextView>(R.id.itemHint).setTextColor(textColor)
                        }
                    }.start()
            if (requireView().findViewById<RelativeLayout>(R.id.itemLastPage).translationX < -requireView().findViewById<RelativeLayout>(R.id.itemLastPage).width / 2) {
                // Opens the gallery when the panel was pulled past minus half its width; the
                // animator above starts from that same translation.
                extraTransaction()
                        .setCustomAnimations(com.ralribex.huaxia.R.anim.slide_in_right,
                                com.ralribex.huaxia.R.anim.slide_out_right_half,
                                com.ralribex.huaxia.R.anim.slide_in_left_half,
                                com.ralribex.huaxia.R.anim.slide_out_right)
                        .start(GalleryListFragment.obtain(cityPhotoUrl))
            }
        }

        // End edge: on the last page, with a leftward drag while resting on the page, or while the
        // panel is still pulled in from its hidden offset, so pushing back is tracked too.
        overscrollTouchListener.isEndOverScroll = {
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem == requireView().findViewById<ViewPager>(R.id.viewPager).adapter!!.count - 1
                    && ((currentPageOffset == 0 && it < 0)
                    || requireView().findViewById<RelativeLayout>(R.id.itemLastPage).translationX < requireView().findViewById<RelativeLayout>(R.id.itemLastPage).width)
        }
        // The layout moves by half the drag and the panel by a third: a -90 px move shifts them
        // -45 and -30. A 400 px panel starting at 400 needs 600 px of travel, about 1800 px of
        // drag, to pass -200.
        overscrollTouchListener.onEndOverScroll = {
            Timber.i("PPTSceneFragment actionMove lastPage $it")
            ViewCompat.offsetLeftAndRight(requireView().findViewById<SparkleViewPagerLayout>(R.id.sparkleMotionLayout), it.toInt() / 2)
            requireView().findViewById<RelativeLayout>(R.id.itemLastPage).translationX = requireView().findViewById<RelativeLayout>(R.id.itemLastPage).translationX + it.toInt() / 3
            val textColor =
                    if (requireView().findViewById<RelativeLayout>(R.id.itemLastPage).translationX < -requireView().findViewById<RelativeLayout>(R.id.itemLastPage).width / 2)
                        resources.getColor(com.ralribex.huaxia.R.color.colorTextDanger)
                    else
                        resources.getColor(com.ralribex.huaxia.R.color.colorTextSecondary)
            requireView().findViewById<RelativeLayout>(R.id.itemLastPage).findViewById<ImageView>(R.id.itemArrow).imageTintList = ColorStateList.valueOf(textColor)
            requireView().findViewById<RelativeLayout>(R.id.itemLastPage).findViewById<TextView>(R.id.itemHint).setTextColor(textColor)
        }
        // Both edges share one release handler, which resets the layout and the panel whichever
        // edge was pulled.
        overscrollTouchListener.onEndOverScrollRelease = overscrollTouchListener.onStartOverScrollRelease
        return overscrollTouchListener
    }

    /**
     * Maps four transition ids to 300 ms Rotate3dAnimation objects; other ids fall back to the
     * base class.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        printLog("onCreateAnimation $transit $enter $nextAnim")
        var animation: Animation? = null
        when (nextAnim) {
            com.ralribex.huaxia.R.anim.flip_left_in -> {
                printLog("onCreateAnimation current enter")
                animation = Rotate3dAnimation(context, 0f, 0f, false).apply {
                    duration = 300
                    fillAfter = false
                    interpolator = AccelerateInterpolator()
                }
            }
            com.ralribex.huaxia.R.anim.flip_right_out -> {
                printLog("onCreateAnimation target exit")
                animation = Rotate3dAnimation(context, 360f, 270f, true).apply {
                    duration = 300
                    fillAfter = false
                    interpolator = AccelerateInterpolator()
                }
            }
            com.ralribex.huaxia.R.anim.rotate_3d_enter -> {
                printLog("onCreateAnimation target enter")
                animation = Rotate3dAnimation(context, 270f, 360f, false).apply {
                    // The enter flip waits 300 ms, the length of the exit flips, so it begins as
                    // they end.
                    startOffset = 300
                    duration = 300
                    fillAfter = false
                    interpolator = DecelerateInterpolator()
                }
            }
            com.ralribex.huaxia.R.anim.rotate_3d_exit -> {
                printLog("onCreateAnimation current exit")
                animation = Rotate3dAnimation(context, 0f, 90f, true).apply {
                    duration = 300
                    fillAfter = false
                    interpolator = AccelerateInterpolator()
                }
            }
            else -> {
                animation = super.onCreateAnimation(transit, enter, nextAnim)
            }
        }
        return animation
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Exceptions from the superclass are swallowed, so the delayed init below is still
        // scheduled.
        try {
            super.onActivityCreated(savedInstanceState)
        } catch (e: Exception) {
        }
        // Everything that reads the arguments or touches the pager happens in initFragment, which
        // runs card_flip_time_full plus 50 ms later.
        view?.postDelayed(object : Runnable {
            override fun run() {
                initFragment(view!!)
            }
        }, 50 + resources.getInteger(com.ralribex.huaxia.R.integer.card_flip_time_full).toLong())

    }

    private fun updatePageIndicator(position: Int) {
        // Shows the 1-based page over the count, e.g. 3/30 for position 2; without an adapter the
        // count shows as 1.
        val text = "${position + 1}/${requireView().findViewById<ViewPager>(R.id.viewPager).adapter?.count
                ?: 1}"
        requireView().findViewById<TextView>(R.id.pageIndicator).text = text
    }
}
