/*
 * A centered popup with two debounced buttons: to_cloud and to_open each dismiss the dialog and
 * then call save or open. The callback is read when a button is tapped, so addOnCallBack, which
 * returns the view for chaining, must run before a tap. With no callback set, a tap only dismisses
 * the dialog.
 */
package com.draletro.drawcm.view

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.draletro.drawcm.util.click.singleClick
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.pop_clip_board_notice.view.*

class ClipBoardNoticeView (context: Context) : CenterPopupView(context) {

    interface OnCallBack {
        fun save()
        fun open()
    }

    var onCallBack: OnCallBack? = null

    fun addOnCallBack(onCallBack: OnCallBack): ClipBoardNoticeView {
        this.onCallBack = onCallBack
        return this
    }

    override fun onCreate() {
        super.onCreate()
        to_cloud.singleClick {
            dismiss()
            onCallBack?.save()
        }
        to_open.singleClick {
            dismiss()
            onCallBack?.open()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_clip_board_notice
    }

}
