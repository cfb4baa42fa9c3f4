/*
 * Shows a centered privacy consent dialog on a transparent window and forwards its accept, deny
 * and policy-link taps to callbacks that the caller assigns.
 */
package com.ralribex.huaxia.ui.spalsh

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.ralribex.huaxia.R
import com.ralribex.huaxia.clickable
import kotlinx.android.synthetic.main.layout_privacy.*

class PrivacyPolicyDialog(context: Context) : Dialog(context) {
    // The default callbacks do nothing. The listeners read these properties on each tap, so
    // assigning them after show() still works.
    var onAcceptClicked: () -> Unit = {}
    var onDenyClicked: () -> Unit = {}
    var onPrivacyClicked: (view: View) -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.layout_privacy)
        // Tapping outside never closes the dialog. The back key still can, because cancelable is
        // left at its default.
        setCanceledOnTouchOutside(false)
        itemAccept.setOnClickListener {
            onAcceptClicked()
        }
        itemDeny.setOnClickListener {
            onDenyClicked()
        }
        itemContent.clickable("《服务协议和隐私政策》", onPrivacyClicked, underline = true)
        itemContent.clickable("《服務協議和隱私政策》", onPrivacyClicked, underline = true)
        itemContent.clickable("\"Service Agreement and Privacy Policy\"", onPrivacyClicked, underline = true)
    }

}
