/*
 * Areas live in a fixed map space of UNIT per degree, and matrix maps that space to the view.
 * onDraw concatenates matrix and paints each area's cached path. Pan and pinch post-multiply
 * matrix, and a tap maps the touch point back through the inverse to find an area. colors, filled,
 * unSelectableAreas and selectedArea only affect drawing and selection, while the listeners hear
 * of a selection or a double tap. The first size change sets matrix to initMatrix; later ones only
 * refit initMatrix.
 */
package com.ralribex.huaxia.widget.chinamap

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.min

/**
 * A map of China's provinces that can be panned and pinch-zoomed. A tap selects the area under
 * the finger and reports it, unless that area was made unselectable; a double tap is reported
 * too. matrix places the map in the view (settable, e.g. by an ObjectAnimator through setMatrix);
 * initMatrix is the placement that fits the whole map, centred.
 */
class ChinaMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /**
     * Each area is drawn as one shape, a rectangle or (round) a circle, centred at its rough
     * longitude and latitude, with half sizes in degrees.
     */
    enum class Area(val lon: Float, val lat: Float, val halfWidth: Float, val halfHeight: Float, val round: Boolean = false) {
        AnHui(117.2f, 31.8f, 1f, 1.4f),
        AoMen(113.3f, 21.9f, .25f, .25f, true),
        BeiJing(116.5f, 40.3f, .5f, .5f, true),
        ChiWeiYu(124.6f, 25.9f, .2f, .2f, true),
        ChongQing(107.8f, 30f, 1f, 1f),
        DiaoYuDao(123.5f, 25.8f, .2f, .2f, true),
        FuJian(118.3f, 26f, 1.2f, 1.4f),
        GanSu(101.5f, 38.5f, 3f, 2.5f),
        GuangDong(113.5f, 23.5f, 2f, 1.2f),
        GuangXi(108.5f, 23.8f, 2f, 1.5f),
        GuiZhou(106.8f, 26.8f, 1.5f, 1.2f),
        HaiNan(109.8f, 19.2f, .9f, .9f, true),
        HeBei(114.8f, 38.2f, 1.2f, 1.7f),
        HeNan(113.6f, 33.8f, 1.6f, 1.4f),
        HeiLongJiang(128f, 48f, 4f, 3f),
        HuBei(112.3f, 31f, 2f, 1.1f),
        HuNan(111.7f, 27.5f, 1.5f, 1.7f),
        JiLin(126f, 43.5f, 2.5f, 1.2f),
        JiangSu(119.5f, 33f, 1.2f, 1.3f),
        JiangXi(115.8f, 27.5f, 1.3f, 2f),
        LiaoNing(122.5f, 41.2f, 2f, 1f),
        Nanhai(114.5f, 12f, 3f, 5f),
        NeiMengGu(112f, 44f, 8f, 3f),
        NingXia(106.2f, 37.3f, .8f, 1.2f),
        QingHai(94.5f, 36f, 4f, 2f),
        ShaanXi(108.8f, 35.5f, 1.3f, 2.5f),
        ShanDong(118.2f, 36.3f, 1.8f, 1f),
        ShanXi(112.3f, 37.5f, 1.3f, 2f),
        ShangHai(121.5f, 31.2f, .45f, .45f, true),
        SiChuan(102.5f, 30.5f, 3f, 2.3f),
        TaiWan(121f, 23.7f, .6f, 1.2f),
        TianJin(117.6f, 39.1f, .45f, .45f, true),
        XiZang(88f, 31.5f, 9f, 2.5f),
        XiangGang(114.2f, 22f, .3f, .3f, true),
        XinJiang(85f, 43f, 10f, 5f),
        YunNan(101.5f, 24.8f, 2.5f, 2.5f),
        ZheJiang(120.2f, 29.2f, 1.2f, 1.1f);

        /** Centre in map units: UNIT per degree east of WEST and south of NORTH. */
        val centerX get() = (lon - WEST) * UNIT
        /**
         * Example: BeiJing at 116.5, 40.3 lies at x = 43.5 * 10 = 435 and y = 12.7 * 10 = 127; y
         * grows southward, as screen y does.
         */
        val centerY get() = (NORTH - lat) * UNIT

        /**
         * Built once per area on first use and reused on every draw; it is in map units, so only
         * the matrix scales it.
         */
        val path: Path by lazy {
            Path().apply {
                if (round) addCircle(centerX, centerY, halfWidth * UNIT, Path.Direction.CW)
                else addRect(centerX - halfWidth * UNIT, centerY - halfHeight * UNIT,
                    centerX + halfWidth * UNIT, centerY + halfHeight * UNIT, Path.Direction.CW)
            }
        }

        /**
         * Uses the same shape as path: circles take halfWidth as the radius and ignore halfHeight.
         */
        fun contains(x: Float, y: Float) =
            if (round) hypot(x - centerX, y - centerY) <= halfWidth * UNIT
            else abs(x - centerX) <= halfWidth * UNIT && abs(y - centerY) <= halfHeight * UNIT
    }

    interface OnProvinceSelectedListener {
        fun onProvinceSelected(area: Area, isTouched: Boolean)
    }

    interface OnProvinceDoubleClickListener {
        fun onProvinceDoubleClick()
    }

    /**
     * Refitted on every size change, so it fits the current size; callers can animate matrix back
     * to it.
     */
    val initMatrix = Matrix()

    /**
     * A field, not a getter, so it does not clash with View's own matrix. setMatrix keeps a copy.
     */
    @JvmField
    var matrix = Matrix()

    /**
     * Areas absent from this map are drawn filled in DEFAULT_COLOR.
     */
    private val colors = HashMap<Area, Int>()
    private val filled = HashSet<Area>()
    private val unSelectableAreas = HashSet<Area>()
    private var selectedArea: Area? = null
    private var selectedListener: OnProvinceSelectedListener? = null
    private var doubleClickListener: OnProvinceDoubleClickListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        // Fires only once no second tap follows, so a double tap never also selects.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            areaAt(e.x, e.y)?.let { select(it) }
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            doubleClickListener?.onProvinceDoubleClick()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Scroll distances are the finger's movement reversed, hence the negation;
            // post-translating pans in view pixels at any zoom.
            matrix.postTranslate(-distanceX, -distanceY)
            invalidate()
            return true
        }
    })

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Post-scaling about the focus keeps the point between the fingers fixed on screen.
            matrix.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            invalidate()
            return true
        }
    })

    fun setMatrix(matrix: Matrix) {
        // A copy, so later pans and zooms never change the caller's matrix, such as initMatrix.
        this.matrix = Matrix(matrix)
        invalidate()
    }

    fun addUnSelectableArea(area: Area) {
        unSelectableAreas.add(area)
    }

    fun setOnProvinceSelectedListener(listener: OnProvinceSelectedListener) {
        selectedListener = listener
    }

    fun setOnProvinceDoubleClickListener(listener: OnProvinceDoubleClickListener) {
        doubleClickListener = listener
    }

    /**
     * Paints area in color: filled, or only its outline when fill is false.
     */
    fun setPaintColor(area: Area, color: Int, fill: Boolean) {
        colors[area] = color
        // Passing fill false turns an earlier fill into an outline.
        if (fill) filled.add(area) else filled.remove(area)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Example: 1080 x 1920 px gives min(1.8, 4) = 1.8; the map becomes 1080 x 864 px and is
        // moved down by (1920 - 864) / 2 = 528.
        val scale = min(w / MAP_WIDTH, h / MAP_HEIGHT)
        initMatrix.setScale(scale, scale)
        initMatrix.postTranslate((w - MAP_WIDTH * scale) / 2, (h - MAP_HEIGHT * scale) / 2)
        // Only the first size resets matrix, so later resizes keep the user's pan and zoom.
        if (oldw == 0 && oldh == 0) setMatrix(initMatrix)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // The pinch detector sees every event; taps and scrolls are held back during a pinch so
        // two fingers do not also pan or select.
        if (!scaleDetector.isInProgress) gestureDetector.onTouchEvent(event)
        return true
    }

    /**
     * The area under a point of the view, or null where there is none.
     */
    private fun areaAt(x: Float, y: Float): Area? {
        val inverse = Matrix()
        // A matrix scaled to zero has no inverse, and then no area is hit.
        if (!matrix.invert(inverse)) return null
        val point = floatArrayOf(x, y)
        inverse.mapPoints(point)
        // Areas are tried in declaration order, so where shapes overlap the first one declared
        // wins.
        return Area.values().firstOrNull { it.contains(point[0], point[1]) }
    }

    private fun select(area: Area) {
        // Tapping an unselectable area leaves the previous selection in place.
        if (area in unSelectableAreas) return
        selectedArea = area
        invalidate()
        // Always reported as touched here.
        selectedListener?.onProvinceSelected(area, true)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.concat(matrix)
        for (area in Area.values()) {
            val color = colors[area] ?: DEFAULT_COLOR
            val selected = area == selectedArea
            // Areas with the default colour and filled areas are filled; a colour set with fill
            // false gives an outline only.
            paint.style = if (area in filled || area !in colors) Paint.Style.FILL else Paint.Style.STROKE
            // The selected area is drawn darker and outlined in white.
            paint.color = if (selected) darker(color) else color
            canvas.drawPath(area.path, paint)
            // A thin dark border keeps neighbours of one colour apart.
            paint.style = Paint.Style.STROKE
            paint.color = if (selected) Color.WHITE else BORDER_COLOR
            canvas.drawPath(area.path, paint)
        }
        canvas.restore()
    }

    /**
     * Each channel is scaled to 60% and alpha is kept, so 200 becomes 120.
     */
    private fun darker(color: Int) = Color.argb(Color.alpha(color),
        Color.red(color) * 6 / 10, Color.green(color) * 6 / 10, Color.blue(color) * 6 / 10)

    companion object {
        const val WEST = 73f
        const val NORTH = 53f
        const val UNIT = 10f
        /** Map size in units: longitude 73 to 133, latitude 53 down to 5. */
        const val MAP_WIDTH = 600f
        const val MAP_HEIGHT = 480f
        val DEFAULT_COLOR = Color.GRAY
        const val BORDER_COLOR = 0x66000000
    }
}
