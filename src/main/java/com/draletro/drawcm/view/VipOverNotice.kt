/*
 * Centered notice with two actions: cancel only dismisses, while the open action dismisses and
 * then fires the registered no-argument callback. With no callback set, the open action just
 * closes the popup.
 */
package com.draletro.drawcm.view

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.draletro.drawcm.R
import com.draletro.drawcm.util.click.singleClick

class VipOverNotice(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.pop_vip_over_notice
    }

    interface OnCallBack {
        fun call()
    }

    var onCallBack: OnCallBack? = null

    /**
     * Returns this so registering the callback can be chained with building and showing the popup.
     */
    fun addOnCallBack(call: OnCallBack): VipOverNotice {
        onCallBack = call
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val cancelView = findViewById<TextView>(R.id.cancel)
        cancelView.singleClick {
            dismiss()
        }
        val toOpenView = findViewById<TextView>(R.id.to_open)
        toOpenView.singleClick {
            dismiss()
            onCallBack?.call()
        }
    }
}
