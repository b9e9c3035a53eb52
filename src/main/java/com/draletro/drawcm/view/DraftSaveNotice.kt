/*
 * A centered two-button prompt whose listener has a separate hook for each choice. The cancel text
 * dismisses the popup and then calls cancel(), while the sure text dismisses it and then calls
 * action().
 */
package com.draletro.drawcm.view

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.draletro.drawcm.R
import com.draletro.drawcm.util.click.singleClick

class DraftSaveNotice constructor(context:Context):CenterPopupView(context) {

    var onCallBack: OnCallBack? = null

    /**
     * Replaces any earlier listener and returns this so it can be chained.
     */
    fun addOnCallBack(onCallBack: OnCallBack): DraftSaveNotice {
        this.onCallBack = onCallBack
        return this
    }

    interface OnCallBack{
        fun action()
        fun cancel()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_draft
    }

    override fun onCreate() {
        super.onCreate()
        val actionCancel = findViewById<TextView>(R.id.action_cancel)!!
        actionCancel.singleClick {
            // Both buttons dismiss before notifying, and without a listener each one only closes
            // the popup.
            dismiss()
            onCallBack?.cancel()
        }
        val actionSure = findViewById<TextView>(R.id.action_sure)!!
        actionSure.singleClick {
            dismiss()
            onCallBack?.action()
        }
    }
}
