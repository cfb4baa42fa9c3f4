/*
 * Feeds synthetic touches to a NestedScrollView wrapped by OverScrollDecoratorHelper and records
 * every update and state change its listeners report. The view is measured and laid out at 400×800
 * with an empty child, so there is nothing to scroll. The asserts fix the state numbers seen
 * during the drag, on release, and after a second of looper time.
 */
package com.ralribex.huaxia.ui.common.overscroll

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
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
class OverScrollDecoratorHelperTest {

    @Test
    fun pullingUpPastTheEndGivesDragEndThenBounceBack() {
        val context = RuntimeEnvironment.getApplication()
        val scrollView = NestedScrollView(context).apply {
            // The single empty child leaves nothing to scroll, so the first upward move is already
            // past the end.
            addView(View(context))
            measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            layout(0, 0, 400, 800)
        }
        val updates = ArrayList<Pair<Int, Float>>()
        val states = ArrayList<Pair<Int, Int>>()
        OverScrollDecoratorHelper.setUpNestedOverScroll(scrollView).apply {
            setOverScrollUpdateListener { _, state, offset -> updates.add(state to offset) }
            setOverScrollStateListener { _, oldState, newState -> states.add(oldState to newState) }
        }

        val time = SystemClock.uptimeMillis()
        // The asserted offsets are a third of the finger's travel: 500→497 gives -3/3 = -1, then
        // 497→137 gives -1 - 360/3 = -121.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 500f, MotionEvent.ACTION_MOVE to 497f,
                MotionEvent.ACTION_MOVE to 137f, MotionEvent.ACTION_UP to 137f)) {
            scrollView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 200f, y, 0))
        }
        assertEquals(listOf(2 to -1f, 2 to -121f), updates.take(2))
        // On release the state moves from 2 to 3 without any looper time passing.
        assertEquals(listOf(0 to 2, 2 to 3), states)

        // One second of looper time runs the bounce out, back to state 0 and zero translation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(0 to 2, 2 to 3, 3 to 0), states)
        assertEquals(0f, scrollView.translationY)
    }
}
