/*
 * Shows a modal message dialog with one button whose text, label and background come from the
 * constructor. A tap calls event with code 1 and this dialog. Back presses and outside touches
 * cannot close it, and it never dismisses itself, so the callback decides what happens next.
 */
package com.draletro.drawcm.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.draletro.drawcm.util.click.singleClick
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import draw.dkqoir.qiao.R

class VipExpireDialog(context: Context,
                               private val positiveBg: Int = R.drawable.btn_dialog_positive,
                               private val tipContent: String = "",
                               private val buttonText: String = "",
                               private val event: (Int, Dialog) -> Unit
) : Dialog(context, R.style.CustomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vip_expire)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // The views only exist after setContentView, so these lookups must come after it.
        findViewById<TextView>(com.draletro.drawcm.R.id.tvMsg).text = tipContent
        findViewById<QMUIAlphaTextView>(com.draletro.drawcm.R.id.tvPositive).text = buttonText
        findViewById<QMUIAlphaTextView>(com.draletro.drawcm.R.id.tvPositive).setBackgroundResource(positiveBg)

        findViewById<QMUIAlphaTextView>(com.draletro.drawcm.R.id.tvPositive).singleClick {
            event.invoke(1, this@VipExpireDialog)
        }
    }
}
