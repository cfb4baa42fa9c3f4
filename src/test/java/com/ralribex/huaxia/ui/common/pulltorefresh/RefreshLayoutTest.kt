/*
 * Tests RefreshLayout with a header that records its calls. Each RefreshHeader callback and the
 * OnRefreshListener append their name to calls, so a single list shows the order of events. The
 * layout is built and laid out at 400×800 for each test. pull sends a down, a 20 px move, a move
 * by distance and an up, then runs a second of looper time so the release animations finish.
 */
package com.ralribex.huaxia.ui.common.pulltorefresh

import android.app.Application
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.ralribex.huaxia.R
import com.ralribex.huaxia.ui.common.HuaXiaRefreshHeader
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
class RefreshLayoutTest {

    /**
     * The fixed 100 px height sets the refresh position to 100.
     */
    class Header(context: Context, val calls: MutableList<String>) : View(context), RefreshHeader {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = setMeasuredDimension(400, 100)
        override fun reset() { calls.add("reset") }
        override fun pull() { calls.add("pull") }
        override fun refreshing() { calls.add("refreshing") }
        override fun onPositionChange(currentPos: Float, lastPos: Float, refreshPos: Float, isTouch: Boolean, state: RefreshLayout.State) {}
        override fun complete() { calls.add("complete") }
    }

    private val context = RuntimeEnvironment.getApplication()
    private val calls = ArrayList<String>()
    private val layout = RefreshLayout(context).apply {
        addView(View(context))
        setRefreshHeader(Header(context, calls))
        setRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() { calls.add("onRefresh") }
        })
        measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 400, 800)
    }

    private fun pull(distance: Float) {
        val time = SystemClock.uptimeMillis()
        // The first 20 px move starts the drag, so the travel that counts is distance.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 120f,
                MotionEvent.ACTION_MOVE to 120f + distance, MotionEvent.ACTION_UP to 120f + distance)) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 200f, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun onlyAPullPastTheRefreshPositionRefreshesUntilComplete() {
        // The refresh position is the header's height; the content follows half the finger's travel.
        val refreshPos = 100f
        // 100 px of finger travel moves the content 50 px, short of 100, so it springs back with
        // reset and no refresh.
        pull(refreshPos)
        assertEquals(listOf("pull", "reset"), calls)
        calls.clear()

        // 210 px of finger travel moves the content 105 px, past 100, so the header refreshes and
        // the listener fires.
        pull(2 * refreshPos + 10)
        assertEquals(listOf("pull", "refreshing", "onRefresh"), calls)

        // Completion calls complete, and once the content is back at 0 the header is reset.
        layout.refreshComplete()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("pull", "refreshing", "onRefresh", "complete", "reset"), calls)
        assertEquals(0f, layout.getChildAt(0).translationY)
    }

    @Test
    fun theGalleryListHeaderRunsItsBlockOnRefreshingAndOnReset() {
        // This header comes from HuaXiaRefreshHeader's builder, with blocks for the refreshing and
        // reset states and the given layout.
        val header = HuaXiaRefreshHeader.generate(context) {
            onRefreshing { calls.add("refreshing block") }
            onReset { calls.add("reset block") }
            res(R.layout.layout_refresh_header)
        }
        layout.setRefreshHeader(header)
        // As the gallery list opens.
        layout.autoRefresh()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        layout.refreshComplete()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Only block and listener entries appear, because this header replaced the recording one.
        assertEquals(listOf("refreshing block", "onRefresh", "reset block"), calls)
    }
}
