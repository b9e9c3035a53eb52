/*
 * Builds a confirm dialog whose only exits are its buttons. Each button ignores repeat taps within
 * 200 ms, dismisses the dialog and then reports 0 (negative) or 1 (positive) to event. With
 * showNegative false, only the positive button is shown, so 1 is the only value reported.
 */
package com.draletro.drawcm.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Checkable
import com.draletro.drawcm.util.click.SingleClickUtils
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.dialog_msg.*

class MsgDialog(
    context: Context,
    msg: String,
    title: String = "提示",
    negative: String = "取消",
    positive: String = "确定",
    showNegative: Boolean = true,
    positiveBackground: Int = R.drawable.btn_dialog_positive,
    event: (type: Int) -> Unit = { println(it) },
) : Dialog(context, R.style.CustomDialog) {

    init {
        setContentView(R.layout.dialog_msg)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        tvTitle.text = title
        tvMsg.text = msg

        // The negative button is hidden with GONE, so it takes no layout space, not merely left
        // without a listener.
        if (showNegative) {
            tvNegative.text = negative
            tvNegative.setOnClickListener {
                //忽略200毫秒内的重复点击
                val currentTimeMillis = System.currentTimeMillis()
                // Example: with a recorded time of 1000, a tap at 1150 gives 150, which is not
                // over 200, so the tap is dropped. A tap at 1201 passes. A Checkable view skips
                // the window.
                if (currentTimeMillis - SingleClickUtils.getLastClickTime(tvNegative) > 200 || tvNegative is Checkable) {
                    SingleClickUtils.setLastClickTime(tvNegative, currentTimeMillis)
                    dismiss()
                    event(0)
                }
            }
        } else {
            tvNegative.visibility = View.GONE
        }
        tvPositive.setBackgroundResource(positiveBackground)
        tvPositive.text = positive
        tvPositive.setOnClickListener {
            //忽略200毫秒内的重复点击
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - SingleClickUtils.getLastClickTime(tvPositive) > 200 || tvPositive is Checkable) {
                SingleClickUtils.setLastClickTime(tvPositive, currentTimeMillis)
                dismiss()
                event(1)
            }
        }
    }
}
