/*
 * Shows a centered donation dialog with a random amount that changes on each tap, and reports the
 * result through the onConfirm and onCancel callbacks set by the caller. The HuaxiaSettings bounds
 * are divided by 100 for display and multiplied by 100 again on confirm.
 */
package com.ralribex.huaxia.ui.donate

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.ralribex.huaxia.R
import com.ralribex.huaxia.ui.common.DrawableTextView
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.ralribex.huaxia.toFloat
import java.util.Locale

class DonateDialog(context: Context) : Dialog(context) {
    /**
     * Receives the amount in the settings' unit, so a shown 2.37 yields about 237.
     */
    var onConfirm: (Float) -> Unit = {}
    var onCancel: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setGravity(Gravity.CENTER)
        // Color 0 is fully transparent, so it replaces the default window background.
        window?.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.layout_random_donate)
        setCanceledOnTouchOutside(false)
        // Locale.US fixes the dot as the decimal separator whatever the device locale is.
        findViewById<DrawableTextView>(com.ralribex.vpnrank.R.id.donateAmount).text = String.format(Locale.US, "%.2f", randomAmount())
        findViewById<DrawableTextView>(com.ralribex.vpnrank.R.id.donateAmount).setOnClickListener {
            findViewById<DrawableTextView>(com.ralribex.vpnrank.R.id.donateAmount).text = String.format(Locale.US, "%.2f", randomAmount())

        }
        // Neither button dismisses the dialog here; closing it is left to the callbacks.
        findViewById<TextView>(com.ralribex.vpnrank.R.id.donateConfirm).setOnClickListener {
            findViewById<DrawableTextView>(com.ralribex.vpnrank.R.id.donateAmount).run {
                onConfirm(toFloat(text.toString(), 1.0f) * 100)
            }
        }
        findViewById<TextView>(com.ralribex.vpnrank.R.id.donateCancel).setOnClickListener {
            onCancel()
        }

    }

    /**
     * For example, a minimum of 100 and a maximum of 500 give a value from 1.00 up to just under
     * 5.00.
     */
    private fun randomAmount(): Float {
        val donateMinAmount = HuaxiaSettings.getDonateMinAmount()
        val donateMaxAmount = HuaxiaSettings.getDonateMaxAmount()
        return ((Math.random() * (donateMaxAmount - donateMinAmount) + donateMinAmount) / 100).toFloat()
    }
}
