/*
 * The decor asks for the start check only on a move with a positive delta, and for the end check
 * only on a negative one.
 */
package com.ralribex.huaxia.ui.common.overscroll.adapters

/**
 * Tells an over-scroll decorator whether its view is scrolled fully to its start or its end,
 * where a further drag pulls the view itself instead of scrolling it.
 */
interface IOverScrollDecoratorAdapter {
    fun isInAbsoluteStart(): Boolean
    fun isInAbsoluteEnd(): Boolean
}
