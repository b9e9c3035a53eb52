/*
 * Shows a full-width payment-method dialog anchored to the bottom of the screen. Tapping either
 * option dismisses it and passes a pay-type string to the caller's callback. Each option has its
 * own listener. The listener drops repeat taps within 200 ms by reading and writing the last
 * accepted click time for that view through SingleClickUtils.
 */
package com.draletro.drawcm.loginAndVip.ui

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Checkable
import android.widget.TextView
import com.draletro.drawcm.util.click.SingleClickUtils
import draw.dkqoir.qiao.R

class PayWayDialog(
    context: Context,
    event: (payType: String) -> Unit
) : Dialog(context, R.style.CustomDialog) {
    init {
        // The layout must be set first, because the two views below are looked up in it.
        setContentView(R.layout.login_dialog_pay_way)

        findViewById<View>(R.id.tv_wechat_pay)
            .setOnClickListener(WechatPayClickListener(
                findViewById(R.id.tv_wechat_pay),
                200,
                this,
                event
            ))

        findViewById<View>(R.id.tv_ali_pay)
            .setOnClickListener(AliPayClickListener(
                findViewById(R.id.tv_ali_pay),
                200,
                this,
                event
            ))
        // Window settings are applied once the content exists: full width, height wrapping the
        // content, sliding in from the bottom.
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.DialogAnimBottom)
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    private class WechatPayClickListener(
        private val target: View,
        private val interval: Long,
        private val dialog: PayWayDialog,
        private val event: (payType: String) -> Unit
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = SingleClickUtils.getLastClickTime(target)
            // With the last accepted tap at 1000 ms, a tap at 1150 gives 150, which is not above
            // 200, so it is ignored. A tap at 1250 gives 250 and is accepted. Checkable views skip
            // this check.
            if (currentTime - lastClickTime > interval || target is Checkable) {
                // The time is stored before dismissing, so a second tap inside the window is
                // dropped.
                SingleClickUtils.setLastClickTime(target, currentTime)
                (target as TextView)
                // The dialog closes before the callback runs, so the caller acts with it already
                // gone.
                dialog.dismiss()
                event("wxpay")
            }
        }
    }

    private class AliPayClickListener(
        private val target: View,
        private val interval: Long,
        private val dialog: PayWayDialog,
        private val event: (payType: String) -> Unit
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = SingleClickUtils.getLastClickTime(target)
            if (currentTime - lastClickTime > interval || target is Checkable) {
                SingleClickUtils.setLastClickTime(target, currentTime)
                (target as TextView)
                dialog.dismiss()
                // Same flow as the other listener, but reports "alipay".
                event("alipay")
            }
        }
    }
}
