/*
 * A centered confirmation popup. The cancel text only dismisses it, while the action text
 * dismisses it and then fires the listener's no-argument action.
 */
package com.draletro.drawcm.view

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.draletro.drawcm.R
import com.draletro.drawcm.util.click.singleClick

class DeleteNoticeView constructor(context:Context):CenterPopupView(context) {

    var onCallBack: OnCallBack? = null

    /**
     * Replaces any earlier listener and returns this for chaining.
     */
    fun addOnCallBack(onCallBack: OnCallBack): DeleteNoticeView {
        this.onCallBack = onCallBack
        return this
    }

    interface OnCallBack {
        fun action(
        )
    }
    override fun getImplLayoutId(): Int {
        return R.layout.pop_delete_notice
    }


    override fun onCreate() {
        val cancel = findViewById<TextView>(R.id.cancel)!!
        cancel.singleClick {
            dismiss()
        }
        val action = findViewById<TextView>(R.id.action)!!
        action.singleClick {
            // Dismissal is requested before the callback runs, and with no listener the click only
            // closes the popup.
            dismiss()
            onCallBack?.action()
        }
    }
}
