/*
 * Gives a SegmentProgressBar the range 1 to 12 and checks that writes to currentSegment outside it
 * are clamped: 0 reads back as 1 and 20 as 12, while 7 stays 7.
 */
package com.ralribex.huaxia.widget

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SegmentProgressBarTest {

    @Test
    fun seekingStaysWithinMinAndMax() {
        val bar = SegmentProgressBar(RuntimeEnvironment.getApplication()).apply {
            maxSegment = 12
            minSegment = 1
        }
        val seen = listOf(0, 1, 7, 12, 20).map { bar.currentSegment = it; bar.currentSegment }
        assertEquals(listOf(1, 1, 7, 12, 12), seen)
    }
}
