/*
 * Throttles clicks on one view, then asks the activity for its purchase-or-retention flow; a
 * Checkable view passes the interval check at any time.
 */
package draw.dkqoir.qiao.loginAndVip.ui

import android.view.View
import android.widget.Checkable

import draw.dkqoir.qiao.util.ClickTimeUtils
import draw.dkqoir.qiao.util.ClickUtils

/**
 * 防快速点击监听器，Checkable 控件不受点击间隔限制
 */
class ThrottledClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: VipPayActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // Example: with interval 200 and a last click at 1000, a click at 1150 is dropped and one
        // at 1201 passes.
        if (currentTime - ClickTimeUtils.getLastClickTime(target) > interval || target is Checkable) {
            ClickTimeUtils.setLastClickTime(target, currentTime)
            // 防快速双击
            if (!ClickUtils.isFastClick()) {
                activity.showPurchaseOrRetention()
            }
        }
    }
}
