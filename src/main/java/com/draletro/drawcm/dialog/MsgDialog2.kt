/*
 * Shows a modal two-button message dialog on the same dialog_msg layout as MsgDialog, looking
 * views up by id rather than through synthetic properties. The title, message, message alignment
 * and button labels come from the constructor. Cancelling by back or outside touch is off, so the
 * dialog closes only through a button, which dismisses it and passes 0 (negative) or 1 (positive)
 * to event.
 */
package com.draletro.drawcm.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.Checkable
import android.widget.TextView
import com.draletro.drawcm.util.click.SingleClickUtils
import draw.dkqoir.qiao.R

/**
 *
 * 消息提示弹出框
 *
 * @param title           标题
 * @param message         内容
 * @param negativeText    取消按钮文字
 * @param positiveText    确定按钮文字
 * @param gravity         内容对齐方式
 * @param negativeBackground 取消按钮背景
 * @param positiveBackground 确定按钮背景
 * @param event           回调参数 0 取消按钮点击 1 确认按钮点击
 *
 */
class MsgDialog2(
    context: Context,
    title: String = "试用结束",//标题
    message: String = "您的试用时间已结束，请开通会员后进行使用。",//内容
    negativeText: String = "取消",//取消按钮文字
    positiveText: String = "去开通",//确定按钮文字
    gravity: Int = Gravity.CENTER,//内容对齐方式
    negativeBackground: Int = R.drawable.btn_dialog_msg_negative,//取消按钮背景
    positiveBackground: Int = R.drawable.btn_dialog_msg_positive,//确定按钮背景
    event: (type: Int) -> Unit//回调参数 0 取消按钮点击 1 确认按钮点击
) : Dialog(context, R.style.CustomDialog) {

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // setContentView must come before the findViewById calls below; run earlier, those lookups
        // would return null and the assignments would throw.
        setContentView(R.layout.dialog_msg)

        //标题
        findViewById<TextView>(R.id.tvTitle).text = title

        //内容
        findViewById<TextView>(R.id.tvMsg).apply {
            text = message
            setGravity(gravity)
        }

        //取消按钮
        findViewById<TextView>(R.id.tvNegative).apply {
            text = negativeText
            setOnClickListener {
                //忽略200毫秒内的重复点击
                val currentTimeMillis = System.currentTimeMillis()
                // Taps within 200 ms of the last accepted tap on this button are dropped. For
                // example, with a last time of 5000, a tap at 5200 gives 200, which is not over
                // 200, so it is ignored, while a tap at 5201 goes through.
                if (currentTimeMillis - SingleClickUtils.getLastClickTime(this) > 200 || this is Checkable) {
                    SingleClickUtils.setLastClickTime(this, currentTimeMillis)
                    dismiss()
                    // event is called after dismiss, so the callback sees the dialog already
                    // closing.
                    event(0)
                }
            }
        }

        //确认按钮
        findViewById<TextView>(R.id.tvPositive).apply {
            text = positiveText
            setOnClickListener {
                //忽略200毫秒内的重复点击
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - SingleClickUtils.getLastClickTime(this) > 200 || this is Checkable) {
                    SingleClickUtils.setLastClickTime(this, currentTimeMillis)
                    dismiss()
                    event(1)
                }
            }
        }
    }
}
