/*
 * Bottom popup that shows a shared file ID and lets the user copy either the ID or a ready-made
 * share message, or confirm through to_up. Tapping to_up dismisses the popup and then calls the
 * registered callback; the close button only dismisses.
 */
package com.draletro.drawcm.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.lxj.xpopup.core.BottomPopupView
import com.draletro.drawcm.App
import com.draletro.drawcm.R
import com.draletro.drawcm.util.click.singleClick

class CodeShareView(context: Context, var fileId: String) : BottomPopupView(context) {

    var onCallBack: OnCallBack? = null

    /**
     * Returns this so the call can be chained after construction, before the popup is shown.
     */
    fun addOnCallBack(onCallBack: OnCallBack): CodeShareView {
        this.onCallBack = onCallBack
        return this
    }

    interface OnCallBack {
        fun call()
    }

    override fun onCreate() {
        super.onCreate()
        val tv = findViewById<TextView>(R.id.file_id_tv)!!
        tv.text = fileId

        val toUp = findViewById<TextView>(R.id.to_up)!!
        toUp.singleClick {
            dismiss()
            // Runs after dismiss is called; with no callback set, the tap only dismisses.
            onCallBack?.call()
        }

        val closeAction = findViewById<ImageView>(R.id.close_action)!!
        closeAction.singleClick {
            dismiss()
        }

        // Built once per onCreate from the app name string and a link that carries fileId, so
        // changing fileId afterwards does not update it.
        val text =
            "【${context.getString(org.litepal.R.string.app_name)}APP】" +
                    "好友分享了几何绘图草稿，快来打开看看吧！\n" +
                    "http://www.sharesite.example/m/htmlPage/share_jhhb/share.html?id=${fileId}"

        val copyIDAction = findViewById<CardView>(R.id.to_copy)!!
        copyIDAction.singleClick {
            App.getInstance().copyToClipboard(fileId)
        }

        val copyInfoAction = findViewById<TextView>(R.id.copy_tv)!!
        copyInfoAction.singleClick {
            App.getInstance().copyToClipboard(text)
        }
    }

    /**
     * Supplies the content layout that the popup inflates; onCreate then looks up its views by ID.
     */
    override fun getImplLayoutId(): Int = draw.dkqoir.qiao.R.layout.pop_code_share
}
