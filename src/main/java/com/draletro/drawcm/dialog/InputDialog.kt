/*
 * Non-cancelable dialog built entirely in its init block: a title, one text field and two buttons
 * whose labels and backgrounds come from the constructor. The positive button passes the field's
 * current text to onConfirmListener, and its Boolean result decides whether the dialog closes, so
 * the caller can keep it open on bad input.
 */
package com.draletro.drawcm.dialog

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import draw.dkqoir.qiao.R
import com.draletro.drawcm.util.click.singleClick

/**
 * fileName defaults to hint, so the field opens filled with the hint text.
 */
class InputDialog(
    context: Context,
    title: String = "重命名",
    hint: String = "请输入...",
    fileName: String = hint,
    negativeText: String = "取消",
    positiveText: String = "重命名",
    negativeBackground: Int = R.drawable.tv_bg_corner,
    positiveBackground: Int = R.drawable.tv_bg_corner_1,
    onConfirmListener: (String) -> Boolean
) : Dialog(context, R.style.CommonDialogTheme) {
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // The layout must be set before the findViewById calls, and each !! throws if dialog_input
        // lacks that id.
        setContentView(R.layout.dialog_input)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)!!
        tvTitle.text = title
        val etName = findViewById<EditText>(R.id.etName)!!
        etName.setText(fileName)
        etName.hint = hint
        findViewById<TextView>(R.id.tvNegative)!!.apply {
            text = negativeText
            setBackgroundResource(negativeBackground)
            singleClick {
                // Cancel closes without calling onConfirmListener.
                dismiss()
            }
        }
        findViewById<TextView>(R.id.tvPositive)!!.apply {
            text = positiveText
            setBackgroundResource(positiveBackground)
            // the dialog closes only when the callback accepts the input
            singleClick {
                // The text is read at click time, so it includes the user's edits.
                if (onConfirmListener(etName.text.toString())) {
                    this@InputDialog.dismiss()
                }
            }
        }
    }
}
