/*
 * The setters store style on the paint or in the spacing fields and request layout. onMeasure
 * derives the width from the column count. onDraw places each character by its index, so
 * characters fill a column top down before moving one column to the left.
 */
package com.ralribex.huaxia.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.text.TextPaint
import android.view.View
import kotlin.math.ceil
import kotlin.math.max

/**
 * Text set top to bottom in columns that run from right to left, as in traditional Chinese
 * layout. The column length is measuredHeight; the view is as wide as the columns the text needs.
 * Letter space (between characters) and line spacing (between columns) are fractions of the text
 * size.
 */
class VerticalTextView(context: Context) : View(context) {

    private val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    private var letterSpace = 0f
    private var lineSpacing = 0f

    var text: String = ""
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * The height the text is set in. A field, not a getter, so it does not clash with View's
     * measured height.
     */
    @JvmField
    var measuredHeight: Float = 0f

    fun setTextSize(size: Float) {
        paint.textSize = size
        requestLayout()
    }

    fun setLetterSpace(space: Float) {
        letterSpace = space
        requestLayout()
    }

    fun setLineSpacing(spacing: Float) {
        lineSpacing = spacing
        requestLayout()
    }

    fun setFont(typeface: Typeface) {
        paint.typeface = typeface
        requestLayout()
    }

    fun setTextColor(color: Int) {
        paint.color = color
        // Colour does not change the size, so only a redraw is needed.
        invalidate()
    }

    private val charHeight get() = paint.textSize * (1 + letterSpace)
    private val columnWidth get() = paint.textSize * (1 + lineSpacing)
    /**
     * At least 1, so a height shorter than one character still gives one character per column.
     */
    private val charsPerColumn get() = max(1, (measuredHeight / charHeight).toInt())
    private val columnCount get() = ceil(text.length.toDouble() / charsPerColumn).toInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The specs are ignored: measuredHeight must be set before layout, and setting it requests
        // no layout.
        setMeasuredDimension(ceil(columnCount * columnWidth).toInt(), ceil(measuredHeight).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        val perColumn = charsPerColumn
        // -ascent puts the top of each glyph at the top of its row.
        val baseline = -paint.fontMetrics.ascent
        for (i in text.indices) {
            // With 10 characters, 4 per column and 3 columns, character 5 goes to column 1 (the
            // middle one), row 1; character 0 goes to column 2, the rightmost.
            val column = columnCount - 1 - i / perColumn
            val row = i % perColumn
            // Each glyph is centred in its column by its own measured width.
            val x = column * columnWidth + (columnWidth - paint.measureText(text, i, i + 1)) / 2
            canvas.drawText(text, i, i + 1, x, row * charHeight + baseline, paint)
        }
    }
}
