/*
 * A left-side slide-in drawer: the child whose id matches the navigation attribute starts
 * off-screen to the left and is dragged in by touch through a ViewDragHelper or moved by value
 * animators. The child whose id matches the content attribute gets a full-size overlay stacked
 * directly above it, which dims the content, can carry a blurred bitmap and closes the drawer when
 * clicked. A narrow strip view is kept just left of the navigation view and moved with it during
 * animations. Every position change is turned into a 0–100 progress value and a raw left offset
 * for the listeners, while animations also report status codes.
 */
package com.ralribex.huaxia.ui.common

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

import com.ralribex.huaxia.show
import com.ralribex.huaxia.common.dp
import com.ralribex.huaxia.common.doBlur
import com.ralribex.vpnrank.R

import kotlin.concurrent.thread

import timber.log.Timber

/**
 * Status codes passed to statusChangeListener, only from the release animations: each frame
 * reports the moving state, and the final frame (fraction 1) reports the settled state.
 */
const val STATUS_CLOSED = 0
const val STATUS_CLOSING = 1
const val STATUS_OPENED = 2
const val STATUS_OPENING = 3

class DrawerLayout(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attributeSet, defStyleAttr) {
    /**
     * Width in dp of the strip behind the navigation view, and also the overshoot in pixels that
     * the release animations travel past their end point before settling.
     */
    private val cacheSize = 30f
    /**
     * Translucent black used by the overlay until useBlurredBitmap replaces its background.
     */
    private val COLOR_BLACK_BACKGROUND = Color.parseColor("#aa000000")

    /**
     * Attribute ids default to 0 when absent, so findViewById in onFinishInflate is then called
     * with 0.
     */
    private var navigationId: Int
    private var contentId: Int
    private var navigationBackgroundColor: Int
    private val prepareOnFinishInflate: Boolean
    private val autoClearBlurBitmap: Boolean

    private val backgroundView: View

    private val blurredBackgroundView: View
    private lateinit var navigationView: View
    private lateinit var contentView: View

    private val dragger: ViewDragHelper
    private var isFirstLayout = true
    private var gestureEnabled: Boolean = true

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    init {
        // Reads the drawer attributes. When an attribute is missing, ids and colour default to 0,
        // prepareOnFinishInflate to false and autoClearBlurBitmap to true; the typed array is
        // recycled once the views are built.
        context.obtainStyledAttributes(attributeSet, R.styleable.DrawerLayout).apply {
            navigationId = getResourceId(R.styleable.DrawerLayout_drawer_navigation_id, 0)
            contentId = getResourceId(R.styleable.DrawerLayout_drawer_content_id, 0)
            navigationBackgroundColor =
                getColor(R.styleable.DrawerLayout_drawer_navigation_background_color, 0)
            prepareOnFinishInflate =
                getBoolean(R.styleable.DrawerLayout_drawer_prepareOnFinishInflate, false)
            autoClearBlurBitmap =
                getBoolean(R.styleable.DrawerLayout_drawer_autoClearBlurBitmap, true)

            backgroundView = View(context).apply {
                layoutParams = ViewGroup.LayoutParams(context.dp(cacheSize.toInt()), this@DrawerLayout.height)
                setBackgroundColor(navigationBackgroundColor)
            }

            blurredBackgroundView = View(context).apply {
                setBackgroundColor(COLOR_BLACK_BACKGROUND)
            }
            Timber.i("width $width height $height")
            recycle()
        }

        // A sensitivity of 1f keeps the helper's default touch slop.
        dragger = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                Timber.i("tryCaptureView ${child.id}")
                // Only the navigation child can be captured, so drags that start on content or
                // overlays are ignored.
                return child.id == navigationId
            }

            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                Timber.i("clampViewPositionHorizontal x $x dx $dx")
                // Caps left at 0, so the drawer cannot be dragged past fully open; there is no
                // lower bound while dragging.
                return left.coerceAtMost(0)
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                Timber.i("onViewReleased $xvel ${navigationView.translationX} $x ${navigationView.x} ${navigationView.left}")

                // Snaps by position, not velocity. With a width of 300, a release at left -120
                // (less than -100) closes, and a release at -90 opens.
                if (navigationView.left < -navigationView.width / 3) {
                    closeDrawerOnRelease()
                } else {
                    openDrawerOnRelease()
                }
            }

            override fun getViewHorizontalDragRange(child: View): Int {
                // Any positive range lets the helper treat the child as horizontally draggable;
                // the exact value is not used elsewhere here.
                return 1
            }

            override fun onViewPositionChanged(
                changedView: View,
                left: Int,
                top: Int,
                dx: Int,
                dy: Int
            ) {
                calculateProgressInternal(left.toFloat())
            }

            override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
                Timber.i("onViewCaptured")
            }
        })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        Timber.i("onFinishInflate")
        // Both lookups must succeed here, because the lateinit views are used by every later
        // method.
        navigationView = findViewById(navigationId)
        contentView = findViewById(contentId)

        // The strip is appended last, so it is drawn over the existing children; onLayout skips
        // laying it out directly.
        addView(backgroundView)
        val index = indexOfChild(contentView)
        // Inserting at index + 1 puts the overlay just above the content and below any children
        // added after it.
        addView(blurredBackgroundView, index + 1)
        setBlurredBackgroundAlpha(0)

        blurredBackgroundView.setOnClickListener {
            closeDrawerOnRelease()
        }
        // Runs once before the first draw, then removes itself.
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

            override fun onPreDraw(): Boolean {
                if (prepareOnFinishInflate) {
                    prepareBlurredBitmap()
                }
                viewTreeObserver.removeOnPreDrawListener(this)
                // Returning false cancels this first drawing pass; the listener removes itself
                // first, so later frames draw normally.
                return false
            }
        })
    }

    /**
     * Takes a percentage: 50 gives view alpha 0.5. The show call gets false for values of 5 or
     * below.
     */
    fun setBlurredBackgroundAlpha(alpha: Int) {
        blurredBackgroundView.alpha = alpha / 100f
        blurredBackgroundView.show(alpha > 5)
    }

    fun prepareBlurredBitmap() {
        thread {
        }
    }

    fun useBlurredBitmap(bitmap: Bitmap) {
        blurredBitmap = bitmap
        // Only the field is reset by clearBlurredBackgroundCache and hideBlurredBackground; the
        // drawable set here stays on the overlay.
        blurredBackgroundView.background = BitmapDrawable(bitmap)
    }

    /**
     * Blurs the content view's drawing cache and returns null when no cache could be built.
     */
    fun buildBlurredBitmap(): Bitmap? {
        contentView.buildDrawingCache()
        val cache = contentView.drawingCache
        if (cache != null) {
            return cache.doBlur(13, false)
        }
        return null
    }

    fun updateBlurredBackground() {
        blurredBitmap = null
        drawBlurredBackground()
    }

    fun clearBlurredBackgroundCache() {
        blurredBitmap = null
    }

    /**
     * Progress runs from 0 (closed) to 100 (open); the translation listener gets the unclamped
     * left edge.
     */
    var progressChangedListener: ((progress: Float) -> Unit)? = null
    var statusChangeListener: ((status: Int) -> Unit)? = null
    var onTranslationChanged: ((offset: Int) -> Unit)? = null

    fun openDrawerOnRelease(spring: Boolean = true) {
        val anim =
            ValueAnimator.ofInt(navigationView.left, cacheSize.toInt(), 0).apply {
                duration = 500
                interpolator = DecelerateInterpolator(0.7f)
                addUpdateListener {
                    val offset = it.animatedValue as Int
                    Timber.i("openDrawerOnRelease offset is $offset ${navigationView.left} ${offset - navigationView.left}")
                    // offsetLeftAndRight moves by a delta, so the current left is subtracted to
                    // land exactly on the animated value.
                    ViewCompat.offsetLeftAndRight(navigationView, offset - navigationView.left)
                    calculateProgressInternal(offset.toFloat())
                    statusChangeListener?.invoke(if (it.animatedFraction == 1f) STATUS_OPENED else STATUS_OPENING)
                    updateNavigationBackgroundView()
                }
            }
        anim.start()
        drawBlurredBackground()
    }

    private fun updateNavigationBackgroundView() {
        // Moves the strip so that its left edge sits 30 px left of the navigation edge. Example:
        // navigation left -100, strip left -50 gives offset -80, so the strip moves to -130.
        val offset = navigationView.left - cacheSize - backgroundView.left
        Timber.i("backgroundView offset to $offset")
        ViewCompat.offsetLeftAndRight(backgroundView, offset.toInt())
    }

    fun closeDrawerOnRelease(spring: Boolean = true) {
        // Mirrors the open animation: it runs from the current left to 30 px beyond -width and
        // then settles at -width.
        val anim =
            ValueAnimator.ofInt(
                navigationView.left,
                (-navigationView.width - cacheSize).toInt(),
                -navigationView.width
            ).apply {
                duration = 500
                interpolator = DecelerateInterpolator(0.7f)
                addUpdateListener {
                    val offset = it.animatedValue as Int
                    Timber.i("closeDrawerOnRelease offset is $offset ${navigationView.left} ${offset - navigationView.left}")
                    ViewCompat.offsetLeftAndRight(navigationView, offset - navigationView.left)
                    calculateProgressInternal(offset.toFloat())
                    statusChangeListener?.invoke(if (it.animatedFraction == 1f) STATUS_CLOSED else STATUS_CLOSING)
                    updateNavigationBackgroundView()
                    if (it.animatedFraction == 1f) {
                        hideBlurredBackground()
                    }
                }
            }
        anim.start()
    }

    override fun computeScroll() {
    }

    private var blurredBitmap: Bitmap? = null

    private fun hideBlurredBackground() {
        // Keeps the bitmap reference after closing only when autoClearBlurBitmap is false.
        if (autoClearBlurBitmap) {
            blurredBitmap = null
        }
    }

    fun openDrawer(spring: Boolean = false) {
        Timber.i("openDrawer")
        // Starts a settle to left 0 through the drag helper, unlike the release methods, which use
        // value animators.
        dragger.smoothSlideViewTo(navigationView, 0, navigationView.top)
    }

    fun closeDrawer(spring: Boolean = false) {
        Timber.i("closeDrawer")
        dragger.smoothSlideViewTo(navigationView, -navigationView.width, navigationView.top)
    }

    fun isDrawerOpened(): Boolean {
        // x includes translationX, so a drawer at left 0 that has a translation is not reported as
        // open.
        return navigationView.x == 0f
    }

    fun isDrawerMoving(): Boolean {
        // Reports true for any position other than exactly open (0) or exactly closed (-width),
        // including the overshoot positions.
        return !(navigationView.x == 0f || navigationView.x == -navigationView.width.toFloat())
    }

    fun enableGesture(enable: Boolean) {
        gestureEnabled = enable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        Timber.i("onInterceptTouchEvent ${ev.action}")
        // With gestures disabled, the helper is not asked to intercept, but onTouchEvent still
        // passes events that reach this layout to it.
        return (gestureEnabled && dragger.shouldInterceptTouchEvent(ev)) || super.onInterceptTouchEvent(
            ev
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        Timber.i("onTouchEvent ${event.action}")
        dragger.processTouchEvent(event)
        // Returning true keeps the rest of the gesture coming here after the down event.
        return true
    }

    private fun drawBlurredBackground() {
    }


    private fun calculateProgressInternal(left: Float) {
        val closedLeft = -navigationView.width.toFloat()
        val openLeft = 0f
        // Clamps to the closed..open range and scales it to a percentage. Width 300 and left -150
        // give (150)*100/300 = 50, and left +30 during overshoot gives 100. A zero width gives
        // 0/0, so progress is NaN.
        val progress = (left.coerceIn(closedLeft, openLeft) - closedLeft) * 100 / (openLeft - closedLeft)
        progressChangedListener?.invoke(progress)
        onTranslationChanged?.invoke(left.toInt())
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) {
                continue
            }
            if (child == blurredBackgroundView) {
                // The overlay is stretched to the bounds that were passed to onLayout.
                blurredBackgroundView.layout(l, t, r, b)
            } else if (child == backgroundView) {
                continue
            } else if (child.id == navigationId) {
                // The first pass hides the navigation view just left of the visible area and puts
                // the strip at -30..0. Later passes reapply the current bounds, so offsets from
                // dragging and animation survive relayout.
                if (isFirstLayout) {
                    child.layout(-child.measuredWidth, 0, 0, child.measuredHeight)
                    backgroundView.layout(
                        -cacheSize.toInt(),
                        navigationView.top,
                        0,
                        navigationView.bottom
                    )
                    isFirstLayout = false
                } else {
                    Timber.i("backgroundView layout ${backgroundView.left} ${backgroundView.top} ${backgroundView.right} ${backgroundView.bottom}")
                    backgroundView.layout(
                        backgroundView.left,
                        backgroundView.top,
                        backgroundView.right,
                        backgroundView.bottom
                    )
                    child.layout(child.left, child.top, child.right, child.bottom)
                }
            } else {
                // All other children are pinned to the top-left at their measured size.
                child.layout(0, 0, child.measuredWidth, child.measuredHeight)
            }
        }
    }
}
