/*
 * Listener for the free-count button that opens VipActivity through the activity's hostContext,
 * dropping taps within interval milliseconds of the last recorded tap unless the view is
 * Checkable.
 */
package draw.dkqoir.qiao.activity.conversion

import android.view.View
import android.widget.Checkable
import draw.dkqoir.qiao.loginAndVip.ui.VipActivity
import draw.app.util.ClickTimeUtil

class VipEntryClickListener(
    private val targetView: View,
    private val interval: Long, // 防抖间隔时间
    private val activity: ConversionActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - ClickTimeUtil.getLastClickTime(targetView) > interval || targetView is Checkable) {
            // The timestamp is recorded before the screen opens, so a second quick tap fails the
            // interval check.
            ClickTimeUtil.setLastClickTime(targetView, currentTimeMillis)
            VipActivity.start(activity.hostContext)
        }
    }
}
