/*
 * A bottom popup that collects a text code. The confirm button reads the edit field and, only when
 * it is non-empty, dismisses the popup and passes the text to the registered OnCallBack. The
 * cancel card and the close icon only dismiss the popup.
 */
package com.draletro.drawcm.view

import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.draletro.drawcm.R
import com.draletro.drawcm.util.click.singleClick
import android.text.TextUtils

class CodeUpView constructor(context:Context):BottomPopupView(context) {

    var onCallBack: OnCallBack? = null

    /**
     * Stores the listener and returns this, so the call can be chained while the popup is built. A
     * later call replaces the earlier listener.
     */
    fun addOnCallBack(onCallBack: OnCallBack): CodeUpView {
        this.onCallBack = onCallBack
        return this
    }

    interface OnCallBack {
        fun call(code: String)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_code_up
    }

    override fun onCreate() {
        super.onCreate()
        val cancelAction = findViewById<CardView>(R.id.cancel_action)!!
        cancelAction.singleClick {
            dismiss()
        }
        val closeAction = findViewById<ImageView>(R.id.close_action)!!
        closeAction.singleClick {
            dismiss()
        }
        val sureAction = findViewById<CardView>(R.id.sure_action)!!
        sureAction.singleClick {
            val code = findViewById<EditText>(R.id.code_edit)!!.text.toString()
            // TextUtils.isEmpty catches only a length of zero, so an empty field keeps the popup
            // open with a short toast. Whitespace such as " " passes and is delivered unchanged.
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("请输入编码")
            } else {
                dismiss()
                // The ?. call skips delivery when no listener was added, so confirming then just
                // closes the popup.
                onCallBack?.call(code)
            }
        }
    }
}
