/*
 * The header view implements this so that RefreshLayout can drive it; onPositionChange passes
 * refreshPos so the header can compare the offset with the threshold itself.
 */
package com.ralribex.huaxia.ui.common.pulltorefresh

/**
 * The view shown above a RefreshLayout's content, told each step of a refresh: pull when a pull
 * starts, onPositionChange as the content moves, refreshing when let go far enough (or on
 * autoRefresh), complete on refreshComplete and reset once the content is back in place.
 */
interface RefreshHeader {
    fun reset()
    fun pull()
    fun refreshing()
    fun onPositionChange(currentPos: Float, lastPos: Float, refreshPos: Float, isTouch: Boolean, state: RefreshLayout.State)
    fun complete()
}
