/*
 * Identity interpolator: output equals input, giving constant-speed animation.
 */
package com.ralribex.huaxia.ui.common

import android.animation.TimeInterpolator

class LineInterpolator : TimeInterpolator {
    override fun getInterpolation(input: Float): Float {
        return input
    }
}
