/*
 * Builds a two-button confirmation dialog and reports the pressed button through event. The caller
 * sets the title, message, button texts, message alignment and button backgrounds, which default
 * to a trial-ended prompt to buy a membership.
 */
package draw.dkqoir.qiao.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.util.singleClick

class MsgDialog(
    context: Context,
    title: String = "试用结束",
    message: String = "您的试用时间已结束，请开通会员后进行使用。",
    negativeText: String = "取消",
    positiveText: String = "去开通",
    gravity: Int = Gravity.CENTER,
    subBg: Int = R.drawable.sel_dialog_sub,
    okBg: Int = R.drawable.sel_dialog_ok,
    event: (type: Int) -> Unit,
) :
    Dialog(context, R.style.Theme_Loading) {

    init {
        // Back press and outside taps are disabled, so only the two buttons close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_edit_msg)
        findViewById<TextView>(R.id.tvTitle).apply {
            text = title
        }
        findViewById<TextView>(R.id.tvMsg).apply {
            text = message
            // The gravity argument is applied only to the message view.
            setGravity(gravity)
        }
        // The negative button reports 0 and the positive button reports 1, each after dismissing
        // the dialog.
        findViewById<TextView>(R.id.tvSubmit1).apply {
            text = negativeText
            setBackgroundResource(subBg)
            singleClick(200) {
                dismiss()
                event(0)
            }
        }
        findViewById<TextView>(R.id.tvSubmit2).apply {
            text = positiveText
            setBackgroundResource(okBg)
            singleClick(200) {
                dismiss()
                event(1)
            }
        }
    }
}
