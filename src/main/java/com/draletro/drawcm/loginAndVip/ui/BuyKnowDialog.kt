/*
 * Shows a purchase-notice dialog with three buttons, each wired in the init block to its own
 * listener that ignores repeat clicks on the same view within 200 ms. The last-click times live in
 * SingleClickUtils, keyed by the target view, so each button is throttled on its own. The
 * agreement button opens PrivacyActivity and leaves the dialog open. Cancel only dismisses the
 * dialog. Confirm dismisses it and then runs the event callback given to the constructor.
 */
package com.draletro.drawcm.loginAndVip.ui

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Checkable

import com.draletro.drawcm.activity.PrivacyActivity
import com.draletro.drawcm.util.click.SingleClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

import draw.dkqoir.qiao.R

/**
 *  购买须知 Dialog
 *  点击确认后回调 event
 */
class BuyKnowDialog(context: Context, event: () -> Unit) : Dialog(context, R.style.CustomDialog) {

    init {
        // The layout has to be set before the findViewById calls below, otherwise the buttons
        // would not be found.
        setContentView(R.layout.login_dialog_buy_know)

        val agreementView: View = findViewById(R.id.qtv_agreement)
        // Each listener receives the dialog itself, so it can reach the dialog's context or
        // dismiss it.
        agreementView.setOnClickListener(AgreementClickListener(agreementView, 200, this@BuyKnowDialog))
        val cancelView: View = findViewById(R.id.qtv_cancel)
        cancelView.setOnClickListener(CancelClickListener(cancelView, 200, this@BuyKnowDialog))
        val sureView: View = findViewById(R.id.qtv_sure)
        sureView.setOnClickListener(SureClickListener(sureView, 200, this@BuyKnowDialog, event))
    }

    class AgreementClickListener(targetView: View, intervalMillis: Long, dialog: BuyKnowDialog) :
        View.OnClickListener {
        private val interval: Long
        private val targetView: View
        private val dialog: BuyKnowDialog

        init {
            interval = intervalMillis
            this.targetView = targetView
            this.dialog = dialog
        }

        /**
         * A click passes only when more than interval ms have gone by since the last accepted
         * click on targetView, or when the view is Checkable; e.g. with 200 ms, clicks at 1000 and
         * 1150 let only the first through, while a click at 1250 passes.
         */
        override fun onClick(v: View?) {
            //获取当前系统时间戳
            val currentTime = System.currentTimeMillis()
            //拿到 targetView 上一次的点击时间
            if (currentTime - SingleClickUtils.getLastClickTime(targetView) > interval
                || targetView is Checkable
            ) {
                // The time is stored before the action runs, so the next window counts from this
                // accepted click.
                SingleClickUtils.setLastClickTime(targetView, currentTime)
                //处理点击事件
                val qmuiAlphaTextView: QMUIAlphaTextView = targetView as QMUIAlphaTextView
                // Makes the same call that VipPrivilegeActivity makes for its buyKnow view, with
                // argument 2.
                PrivacyActivity.launcher.start(dialog.context,2)
            }
        }
    }

    class CancelClickListener(targetView: View, intervalMillis: Long, dialog: BuyKnowDialog) :
        View.OnClickListener {
        private val interval: Long
        private val targetView: View
        private val dialog: BuyKnowDialog

        init {
            interval = intervalMillis
            this.targetView = targetView
            this.dialog = dialog
        }

        override fun onClick(v: View?) {
            //获取当前系统时间戳
            val currentTime = System.currentTimeMillis()
            //拿到 targetView 上一次的点击时间
            if (currentTime - SingleClickUtils.getLastClickTime(targetView) > interval
                || targetView is Checkable
            ) {
                SingleClickUtils.setLastClickTime(targetView, currentTime)
                //处理点击事件
                val qmuiAlphaTextView: QMUIAlphaTextView = targetView as QMUIAlphaTextView
                dialog.dismiss()
            }
        }
    }

    class SureClickListener(targetView: View, intervalMillis: Long, dialog: BuyKnowDialog, event: () -> Unit) :
        View.OnClickListener {
        private val interval: Long
        private val targetView: View
        private val dialog: BuyKnowDialog
        private val event: () -> Unit

        init {
            interval = intervalMillis
            this.targetView = targetView
            this.dialog = dialog
            this.event = event
        }

        override fun onClick(v: View?) {
            //获取当前系统时间戳
            val currentTime = System.currentTimeMillis()
            //拿到 targetView 上一次的点击时间
            if (currentTime - SingleClickUtils.getLastClickTime(targetView) > interval
                || targetView is Checkable
            ) {
                SingleClickUtils.setLastClickTime(targetView, currentTime)
                //处理点击事件
                val qmuiAlphaTextView: QMUIAlphaTextView = targetView as QMUIAlphaTextView
                // Dismissal happens first, so the callback runs with the dialog already closed;
                // VipPrivilegeActivity's callback ticks the notice checkbox and starts the
                // purchase.
                dialog.dismiss()
                event()
            }
        }
    }
}
