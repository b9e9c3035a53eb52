/*
 * Bottom sheet that asks for a file name, prefilled with the constructor's name, and hands the
 * confirmed text to a callback. onCallBack is read only when confirm is clicked, so it can be set
 * any time before then; close and cancel dismiss without calling it.
 */
package com.draletro.drawcm.view

import android.content.Context
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.draletro.drawcm.R
import com.draletro.drawcm.util.click.singleClick

class SaveNamePopView(context: Context, var name: String) :
    BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.pop_save_name
    }

    interface OnCallBack {
        fun call(name: String)
    }

    var onCallBack: OnCallBack? = null

    fun addOnCallBack(call: OnCallBack): SaveNamePopView {
        onCallBack = call
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val editText = findViewById<EditText>(R.id.name_edit)!!
        editText.setText(name)
        val sureAction = findViewById<CardView>(R.id.sure_action)!!
        sureAction.singleClick {
            // Reads the field at click time, so edits after the prefill count; an empty string
            // keeps the sheet open and shows a short toast instead. This local shadows the name
            // property, which stays at its constructor value.
            val name = editText.text.toString()
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("请输入文件名")
            } else {
                dismiss()
                onCallBack?.call(name)
            }
        }
        val closeAction = findViewById<ImageView>(R.id.close_action)!!
        closeAction.singleClick {
            dismiss()
        }
        val cancelAction = findViewById<CardView>(R.id.cancel_action)!!
        cancelAction.singleClick {
            dismiss()
        }
    }
}
