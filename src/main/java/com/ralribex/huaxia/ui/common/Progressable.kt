/*
 * Contract for objects that react to a progress position value.
 */
package com.ralribex.huaxia.ui.common

interface Progressable {

    fun onProgressUpdate(position: Float)
}
