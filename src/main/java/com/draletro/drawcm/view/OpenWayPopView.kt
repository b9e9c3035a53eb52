/*
 * Centered chooser between 2D and 3D opening. Each choice dismisses the popup and then calls the
 * matching callback method, and the close icon dismisses without calling either.
 */
package com.draletro.drawcm.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView

import com.draletro.drawcm.util.click.singleClick
import draw.dkqoir.qiao.R

class OpenWayPopView(context: Context) :
    CenterPopupView(context) {
    var onCallBack: OnCallBack? = null

    /**
     * Returns this for chaining; with no callback set, the choices only close the popup.
     */
    fun addOnCallBack(onCallBack: OnCallBack): OpenWayPopView {
        this.onCallBack = onCallBack
        return this
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.close_action)!!.singleClick {
            dismiss()
        }
        findViewById<TextView>(R.id.to_2d)!!.singleClick {
            dismiss()
            onCallBack?.to2d()
        }
        findViewById<TextView>(R.id.to_3d)!!.singleClick {
            dismiss()
            onCallBack?.to3d()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_open_way
    }

    /**
     * Implementers must handle both methods, since each choice button calls one of them.
     */
    interface OnCallBack{
        fun to2d()
        fun to3d()
    }
}
