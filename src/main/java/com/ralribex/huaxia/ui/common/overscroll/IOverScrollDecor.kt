/*
 * These are the listener hooks of an over-scroll decor: one listener hears every offset change,
 * the other every move between the helper's state constants.
 */
package com.ralribex.huaxia.ui.common.overscroll

/**
 * A view that can be pulled past its start or end and bounces back when let go. States and
 * offsets are those of OverScrollDecoratorHelper.
 */
interface IOverScrollDecor {
    fun setOverScrollUpdateListener(listener: IOverScrollUpdateListener)
    fun setOverScrollStateListener(listener: IOverScrollStateListener)
}

/**
 * Called for each change of offset: positive while pulled past the start, negative while pulled
 * past the end.
 */
fun interface IOverScrollUpdateListener {
    fun onOverScrollUpdate(decor: IOverScrollDecor, state: Int, offset: Float)
}

fun interface IOverScrollStateListener {
    /**
     * Both the previous and the new state constant are passed on each change.
     */
    fun onOverScrollStateChange(decor: IOverScrollDecor, oldState: Int, newState: Int)
}
