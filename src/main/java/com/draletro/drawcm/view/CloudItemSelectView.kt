/*
 * A bottom popup for one cloud item that shows its title. The download, share and delete buttons
 * each dismiss the popup and then pass their code to call. The close button only dismisses. When
 * isline is true the share button is hidden.
 */
package com.draletro.drawcm.view

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import com.draletro.drawcm.util.click.singleClick
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.pop_cloud_item.view.*

class CloudItemSelectView (context: Context,
                           var title: String,
                           var isline: Boolean = false) : BottomPopupView(context) {

    interface OnCallBack {
        fun call(flag: Int) // 1 下载 2分享 3删除
    }

    var onCallBack: OnCallBack? = null

    fun addOnCallBack(onCallBack: OnCallBack): CloudItemSelectView {
        this.onCallBack = onCallBack
        return this
    }

    override fun onCreate() {
        super.onCreate()
        // title is read once here, so changing it after creation does not update the text.
        title_tv.text = title
        down_rl.singleClick {
            dismiss()
            onCallBack?.call(1)
        }
        to_share.singleClick {
            dismiss()
            onCallBack?.call(2)
        }
        // The share listener is already set, but a GONE view takes no taps, so call(2) never
        // fires.
        if (isline) {
            to_share.visibility = View.GONE
        }
        to_delete.singleClick {
            dismiss()
            onCallBack?.call(3)
        }
        close_im.singleClick {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_cloud_item
    }

}
