/*
 * Back-button listener that finishes the given ConversionActivity, ignoring taps within interval
 * milliseconds of the last recorded one unless the view is Checkable.
 */
package draw.dkqoir.qiao.activity.conversion

import android.view.View
import android.widget.Checkable
import draw.app.util.ClickTimeUtil

class DebouncedClickListener(
    private val targetView: View,
    private val interval: Long, // 防抖间隔时间
    private val activity: ConversionActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Time is tracked per targetView through ClickTimeUtil, not per the clicked v.
        if (currentTimeMillis - ClickTimeUtil.getLastClickTime(targetView) > interval || targetView is Checkable) {
            ClickTimeUtil.setLastClickTime(targetView, currentTimeMillis)
            activity.finish()
        }
    }
}
