/*
 * Centered confirm dialog with cancel and action buttons: cancel only dismisses, while action
 * dismisses and then calls the registered callback, so callers react only to the positive choice.
 */
package com.draletro.drawcm.view

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.draletro.drawcm.R.id
import com.draletro.drawcm.util.click.singleClick
import draw.dkqoir.qiao.R

class LocalVipNotice(context: Context) :
    CenterPopupView(context) {
    var onCallBack: OnCallBack? = null

    /**
     * Returns this for chaining; if it is left unset, both buttons just close the popup.
     */
    fun addOnCallBack(onCallBack: OnCallBack): LocalVipNotice {
        this.onCallBack = onCallBack
        return this
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.cancel).singleClick {
            dismiss()
        }
        findViewById<TextView>(R.id.action).singleClick {
            dismiss()
            onCallBack?.call()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_local_vip_notice
    }

    interface OnCallBack{
        fun call()
    }
}
