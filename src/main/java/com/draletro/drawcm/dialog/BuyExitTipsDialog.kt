package com.draletro.drawcm.dialog

import android.content.Context

/**
 * Asks a user who leaves the VIP page without buying whether to go on buying.
 */
object BuyExitTipsDialog {

    interface VipTipListener {
        fun doClose()
        fun doBuy() {}
    }

    fun showVipDialog(context: Context, listener: VipTipListener) {
        MsgDialog(context, "会员特权还在等您，确定要离开吗？", negative = "狠心离开", positive = "继续开通") {
            if (it == 0) listener.doClose() else listener.doBuy()
        }.show()
    }
}
