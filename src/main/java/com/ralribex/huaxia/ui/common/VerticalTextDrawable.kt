/*
 * Draws a string as vertical columns of single characters, each in a square cell of side
 * rectWidth. The init block derives the cell size, the characters per column, the column count and
 * the total width from the paint and the given height. draw then places each character in its
 * cell, and the intrinsic size reports the computed width and the given height.
 */
package com.ralribex.huaxia.ui.common

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.TextPaint
import kotlin.math.ceil

class VerticalTextDrawable(
    val text: String,
    val height: Float,
    textSize: Float = 0f,
    textColor: Int = Color.WHITE,
    style: Int = 0
) : Drawable() {
    val paint = TextPaint()
    var textLength: Float // 直的文字长
    var letterSpace: Float // 文字间隔
    var rectWidth: Float // 文字列宽度
    var textCountPerColumn: Int // 每列文字数
    var columnCount: Int // 列数
    var width: Float

    init {
        paint.color = textColor
        if (textSize != 0f) {
            paint.textSize = textSize
        }
        // The font's line spacing sets the cell side, so one glyph fits a cell both across and
        // down.
        textLength = paint.fontSpacing
        letterSpace = textLength * 0
        rectWidth = textLength + letterSpace * 2
        // For example, height 100 and rectWidth 24 give 4 characters per column, so 10 characters
        // need ceil(10 / 4) = 3 columns and a width of 72.
        textCountPerColumn = (height / rectWidth).toInt()
        columnCount = ceil(text.length * 1.0 / textCountPerColumn).toInt()
        width = columnCount * rectWidth
    }

    override fun draw(canvas: Canvas) {
        for (i in text.indices) {
            // The first characters land in the rightmost column, and later ones fill leftward.
            val column = columnCount - i / textCountPerColumn - 1
            val row = i % textCountPerColumn
            // Leading minus ascent moves the baseline down so each glyph sits inside its cell.
            canvas.drawText(
                text,
                i,
                i + 1,
                column * rectWidth,
                row * rectWidth + paint.fontMetricsInt.leading - paint.fontMetricsInt.ascent,
                paint
            )
        }
    }

    override fun getOpacity() = PixelFormat.OPAQUE

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getIntrinsicWidth(): Int {
        return width.toInt()
    }

    override fun getIntrinsicHeight(): Int {
        return height.toInt()
    }
}
