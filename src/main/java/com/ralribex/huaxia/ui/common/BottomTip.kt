/*
 * A frame layout that shows a tip string in an inflated text view and passes clicks on a
 * background view to a lambda from the caller. Setting text pushes it into the text view, and
 * click puts the listener on the background view.
 */
package com.ralribex.huaxia.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ralribex.huaxia.R

class BottomTip(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    var text: String = ""
        set(value) {
            // An equal value skips the view lookup and update.
            if (field != value) {
                field = value;
                refreshView()
            }
        }

    // Only this constructor (used for XML inflation) inflates the layout
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {
        View.inflate(context, R.layout.layout_bottom_tip, this)
    }

    private fun refreshView() {
        val view = this.findViewById<TextView>(com.ralribex.vpnrank.R.id.itemTipTv)
        view.text = text
    }

    fun click(listener: View.() -> Unit) {
        // The lambda runs with the clicked view as its receiver, and each call replaces the
        // earlier listener.
        this.findViewById<View>(com.ralribex.vpnrank.R.id.itemDarkBg).setOnClickListener { listener(it) }
    }
}
