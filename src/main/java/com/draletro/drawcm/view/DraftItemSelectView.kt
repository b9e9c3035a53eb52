/*
 * A bottom popup of choices for one draft item. It shows the given title and file path, then maps
 * each option view to a fixed index that it passes to OnCallBack.call after dismissing. The
 * open_files row sends 0, up_rl sends 1, to_share sends 2 and to_delete sends 3. When canopen is
 * false, open_files is hidden, so 0 is never sent. The close icon dismisses without a callback.
 */
package com.draletro.drawcm.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.draletro.drawcm.R
import com.draletro.drawcm.util.click.singleClick

class DraftItemSelectView constructor(
    context: Context,
    var title: String,
    var filepath: String,
    var canopen: Boolean
) : BottomPopupView(context) {

    var onCallBack: OnCallBack? = null

    fun addOnCallBack(onCallBack: OnCallBack): DraftItemSelectView {
        this.onCallBack = onCallBack
        return this
    }

    interface OnCallBack {
        /**
         * position is one of the fixed codes 0 to 3 assigned in onCreate, not an index into a
         * list.
         */
        fun call(position: Int)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_draft_item
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.title_tv)!!.text = title
        // The path appears after a fixed label prefix, so an empty filepath shows only the label.
        findViewById<TextView>(R.id.file_path_tv)!!.text = "文件地址：$filepath"
        // canopen is read here when the content is created, so changing the field afterwards does
        // not show or hide the row.
        if (canopen) {
            val openFiles = findViewById<TextView>(R.id.open_files)!!
            openFiles.singleClick {
                dismiss()
                onCallBack?.call(0)
            }
        } else {
            findViewById<TextView>(R.id.open_files)!!.visibility = View.GONE
        }
        val upLayout = findViewById<RelativeLayout>(R.id.up_rl)!!
        upLayout.singleClick {
            dismiss()
            onCallBack?.call(1)
        }
        val toShare = findViewById<TextView>(R.id.to_share)!!
        toShare.singleClick {
            dismiss()
            onCallBack?.call(2)
        }
        val toDelete = findViewById<TextView>(R.id.to_delete)!!
        toDelete.singleClick {
            dismiss()
            onCallBack?.call(3)
        }
        val closeIm = findViewById<ImageView>(R.id.close_im)!!
        closeIm.singleClick {
            dismiss()
        }
    }
}
