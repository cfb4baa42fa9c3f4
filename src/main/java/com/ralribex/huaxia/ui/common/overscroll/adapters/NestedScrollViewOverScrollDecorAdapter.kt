/*
 * Edge checks for a NestedScrollView, vertical axis only.
 */
package com.ralribex.huaxia.ui.common.overscroll.adapters

import androidx.core.widget.NestedScrollView

class NestedScrollViewOverScrollDecorAdapter(val view: NestedScrollView) : IOverScrollDecoratorAdapter {
    override fun isInAbsoluteStart(): Boolean {
        // A direction of -1 checks upward scrolling, so false means at the top edge.
        return !view.canScrollVertically(-1)
    }

    override fun isInAbsoluteEnd(): Boolean {
        // A direction of 1 checks downward scrolling, so false means the bottom, which is also the
        // case when the content fits without scrolling.
        return !view.canScrollVertically(1)
    }
}
