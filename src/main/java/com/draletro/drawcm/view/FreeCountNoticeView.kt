/*
 * Centered notice with a single action card; tapping the card closes the popup and then notifies
 * the registered callback.
 */
package com.draletro.drawcm.view

import android.content.Context
import androidx.cardview.widget.CardView
import com.lxj.xpopup.core.CenterPopupView
import com.draletro.drawcm.R.id
import com.draletro.drawcm.util.click.singleClick
import draw.dkqoir.qiao.R

class FreeCountNoticeView(context: Context) :
    CenterPopupView(context) {
    var onCallBack: OnCallBack? = null

    /**
     * Chainable setter; if no callback is set, tapping the card only dismisses the popup.
     */
    fun addOnCallBack(onCallBack: OnCallBack): FreeCountNoticeView {
        this.onCallBack = onCallBack
        return this
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<CardView>(R.id.action).singleClick {
            dismiss()
            // Runs after dismiss, so the handler starts once the popup has been asked to close.
            onCallBack?.call()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_free_count_notice
    }

    interface OnCallBack{
        fun call()
    }
}
