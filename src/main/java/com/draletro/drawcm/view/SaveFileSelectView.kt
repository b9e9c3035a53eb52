/*
 * Shows a bottom sheet with three save destinations and reports the chosen row to one registered
 * callback as an integer code. The caller builds the view, attaches the callback through the
 * chainable setter, then shows it; onCreate wires the clicks once the layout named by
 * getImplLayoutId is inflated.
 */
package com.draletro.drawcm.view

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import com.lxj.xpopup.core.BottomPopupView
import com.draletro.drawcm.R
import com.draletro.drawcm.util.click.singleClick

class SaveFileSelectView(context: Context) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.pop_select_file
    }

    interface OnCallBack {
        fun call(type: Int)
    }

    var onCallBack: OnCallBack? = null

    fun addOnCallBack(call: OnCallBack): SaveFileSelectView {
        onCallBack = call
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val closeIm = findViewById<ImageView>(R.id.close_im)!!
        closeIm.singleClick {
            dismiss()
        }
        val toCloudRl = findViewById<RelativeLayout>(R.id.to_cloud_rl)!!
        toCloudRl.singleClick {
            // Dismisses first, then calls back, so the listener runs with the sheet already
            // closing; the rows send codes 1, 2 and 3, and the close icon sends none.
            dismiss()
            onCallBack?.call(1)
        }
        val toImRl = findViewById<RelativeLayout>(R.id.to_im_rl)!!
        toImRl.singleClick {
            dismiss()
            onCallBack?.call(2)
        }
        val toPdfRl = findViewById<RelativeLayout>(R.id.to_pdf_rl)!!
        toPdfRl.singleClick {
            dismiss()
            onCallBack?.call(3)
        }
    }
}
