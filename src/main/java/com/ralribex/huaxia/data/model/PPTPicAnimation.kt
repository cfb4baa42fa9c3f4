/*
 * Holds an image animation's page range, width, name, type and positions; the all-default
 * constructor lets the parcel readers create an empty instance and then set its fields by name.
 */
package com.ralribex.huaxia.data.model

import org.parceler.Parcel

@Parcel
open class PPTPicAnimation(
        val id: String = "",
        val pageStart: Int = 0,
        val pageCount: Int = 1,
        val width: Float = 1f,
        val picName: String = "",
        var animType: String = "",
        val positions: List<Position> = emptyList()

) {

    /**
     * The wrapper reads and writes these four fields in its own fixed order, not in declaration
     * order.
     */
    @Parcel
    data class Position(
            val xGravity: Int = 0,
            val xMargin: Float = 0f,
            val yGravity: Int = 0,
            val yMargin: Float = 0f
    )
}
