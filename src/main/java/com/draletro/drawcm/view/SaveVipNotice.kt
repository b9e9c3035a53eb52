/*
 * Centered notice whose title and content come from constructor arguments, with defaults for the
 * save reminder case. Confirming dismisses and then fires the no-argument callback; the close icon
 * only dismisses.
 */
package com.draletro.drawcm.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.lxj.xpopup.core.CenterPopupView
import com.draletro.drawcm.R
import com.draletro.drawcm.util.click.singleClick

/**
 * 居中弹出的保存提醒框
 */
class SaveVipNotice(context: Context,var title:String = "保存提醒",var content:String = "非会员用户无法存储绘制的函数！") : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.pop_save_vip_notice
    }

    interface OnCallBack {
        fun call()
    }

    var onCallBack: OnCallBack? = null

    fun addOnCallBack(call: OnCallBack): SaveVipNotice {
        onCallBack = call
        return this
    }

    /**
     * Caps the popup width at 300 dp converted to pixels for the current screen density.
     */
    override fun getMaxWidth(): Int {
        return SizeUtils.dp2px(300f)
    }

    override fun onCreate() {
        super.onCreate()
        // The texts are applied in onCreate, so changing title or content after the layout is
        // created does not update what is shown.
        findViewById<TextView>(R.id.title_tv).text = title
        findViewById<TextView>(R.id.content_tv).text = content
        val openAction = findViewById<TextView>(R.id.open_action)
        openAction.singleClick {
            dismiss()
            onCallBack?.call()
        }
        val closeAction = findViewById<ImageView>(R.id.close_action)
        closeAction.singleClick {
            dismiss()
        }
    }
}
