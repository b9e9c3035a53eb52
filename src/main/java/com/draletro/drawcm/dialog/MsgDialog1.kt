/*
 * Shows a modal two-button message dialog. The title, body text, body alignment, button labels and
 * button backgrounds are filled in once from the constructor arguments after the layout is
 * inflated. Back presses and outside touches are disabled, so a button tap is the only way out.
 * Each tap is debounced through SingleClickUtils, dismisses the dialog and then calls event with 0
 * for the negative button or 1 for the positive one.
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
 * 消息弹出窗
 *
 * @param title              标题
 * @param message            内容
 * @param negativeText       取消按钮文字
 * @param positiveText       确认按钮文字
 * @param gravity            内容对齐方式
 * @param negativeBackground 取消按钮背景
 * @param positiveBackground 确认按钮背景
 * @param event              回调参数 0 取消按钮点击 1 确认按钮点击
 *
 */
class MsgDialog1(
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
        setContentView(R.layout.dialog_msg1)

        //标题
        findViewById<TextView>(R.id.tv_title).text = title

        //内容
        findViewById<TextView>(R.id.tv_message).apply {
            text = message
            // gravity is applied to the message view only; the title keeps whatever alignment the
            // layout gives it.
            setGravity(gravity)
        }

        //取消按钮
        findViewById<TextView>(R.id.tv_negative).apply {
            text = negativeText
            setBackgroundResource(negativeBackground)
            setOnClickListener {
                //忽略200毫秒内的重复点击
                val currentTimeMillis = System.currentTimeMillis()
                // Inside apply, this is the button TextView, so the last-click time is read and
                // written for this button. A tap 200 ms or less after the previous accepted tap is
                // ignored.
                if (currentTimeMillis - SingleClickUtils.getLastClickTime(this) > 200 || this is Checkable) {
                    SingleClickUtils.setLastClickTime(this, currentTimeMillis)
                    dismiss()
                    // dismiss runs before the callback, so the dialog is already closing when the
                    // caller reacts to the choice.
                    event(0)
                }
            }
        }

        //确认按钮
        findViewById<TextView>(R.id.tv_positive).apply {
            text = positiveText
            setBackgroundResource(positiveBackground)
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
