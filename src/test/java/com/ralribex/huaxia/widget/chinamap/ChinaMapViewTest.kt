/*
 * Lays out a ChinaMapView at 600×480 and feeds it synthetic touches to check what its two
 * listeners hear. Tapping an area's centre reports that area through the selection listener, areas
 * marked unselectable report nothing, and two quick taps at one point count as one double click
 * with no selection. selected and doubleClicks record the callbacks in order.
 */
package com.ralribex.huaxia.widget.chinamap

import android.app.Application
import android.graphics.Matrix
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChinaMapViewTest {

    /**
     * A fixed, laid-out size is set before any touch, so the mapped tap points land inside the
     * view.
     */
    private val map = ChinaMapView(RuntimeEnvironment.getApplication()).apply {
        measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
        layout(0, 0, 600, 480)
    }
    private val selected = ArrayList<ChinaMapView.Area>()
    private var doubleClicks = 0

    init {
        map.setOnProvinceSelectedListener(object : ChinaMapView.OnProvinceSelectedListener {
            override fun onProvinceSelected(area: ChinaMapView.Area, isTouched: Boolean) {
                selected.add(area)
            }
        })
        map.setOnProvinceDoubleClickListener(object : ChinaMapView.OnProvinceDoubleClickListener {
            override fun onProvinceDoubleClick() {
                doubleClicks++
            }
        })
    }

    private fun tap(x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        // Both events share one down time, so they form one gesture: a tap released 50 ms after it
        // starts.
        map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun tapOn(area: ChinaMapView.Area) {
        // The centre is in map coordinates, and mapping it through the view's current matrix gives
        // the screen point. This keeps taps on target after the matrix changes.
        val point = floatArrayOf(area.centerX, area.centerY)
        map.matrix.mapPoints(point)
        tap(point[0], point[1])
        // The extra 500 ms lets delayed tap handling finish, so the next tapOn is not read as the
        // second half of a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun tapReportsTheAreaUnderItUnlessUnselectable() {
        tapOn(ChinaMapView.Area.BeiJing)
        map.addUnSelectableArea(ChinaMapView.Area.DiaoYuDao)
        tapOn(ChinaMapView.Area.DiaoYuDao)
        // The map moved by a pan or an animation: a tap still finds the area under it.
        map.setMatrix(Matrix(map.initMatrix).apply { postScale(2f, 2f); postTranslate(-300f, -50f) })
        tapOn(ChinaMapView.Area.SiChuan)
        assertEquals(listOf(ChinaMapView.Area.BeiJing, ChinaMapView.Area.SiChuan), selected)
    }

    @Test
    fun doubleTapIsReportedWithoutSelecting() {
        // The two taps are only the 100 ms idle apart, close enough to count as one double tap.
        tap(435f, 127f)
        tap(435f, 127f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(1, doubleClicks)
        assertEquals(emptyList<ChinaMapView.Area>(), selected)
    }
}
