package com.draletro.drawcm.dialog

import android.content.Context

/**
 * Asks for the purchase agreement before buying; agreeing buys.
 */
object BuyProtocolTipDialog {

    interface TipListener {
        fun doBuy()
    }

    fun showDialog(context: Context, listener: TipListener) {
        MsgDialog(context, "购买前请阅读并同意《购买协议》", positive = "同意并购买") {
            if (it == 1) listener.doBuy()
        }.show()
    }
}
