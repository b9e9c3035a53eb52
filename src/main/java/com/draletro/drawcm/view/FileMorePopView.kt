/*
 * Bottom sheet that offers four file actions. Tapping an action closes the sheet and then sends a
 * numeric code to the registered callback. The close icon only dismisses the sheet. Listeners are
 * attached in onCreate, on the layout named by getImplLayoutId.
 */
package com.draletro.drawcm.view

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView

import com.draletro.drawcm.util.click.singleClick
import draw.dkqoir.qiao.R

class FileMorePopView(context: Context) :
    BottomPopupView(context) {
    var onCallBack: OnCallBack? = null

    /**
     * Returns this so the listener can be set while building the popup; if it is never set, option
     * taps still dismiss but report nothing.
     */
    fun addOnCallBack(onCallBack: OnCallBack): FileMorePopView {
        this.onCallBack = onCallBack
        return this
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.close_action)!!.singleClick {
            dismiss()
        }
        findViewById<LinearLayout>(R.id.to_share_code)!!.singleClick {
            dismiss()
            // Codes follow the order of the options: 1 share code, 2 share, 3 rename, 4 delete.
            onCallBack?.call(1)
        }
        findViewById<TextView>(R.id.to_share)!!.singleClick {
            dismiss()
            onCallBack?.call(2)
        }
        findViewById<TextView>(R.id.to_rename)!!.singleClick {
            dismiss()
            onCallBack?.call(3)
        }
        findViewById<TextView>(R.id.to_delete)!!.singleClick {
            dismiss()
            onCallBack?.call(4)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_file_more_new
    }

    interface OnCallBack{
        fun call(index:Int)
    }
}
