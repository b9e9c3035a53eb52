/*
 * Finishes a BaseConversionActivity on a back click, skipping clicks that come within delayMillis
 * of the last one ClickTimeUtil recorded for the target.
 */
package draw.dkqoir.qiao.activity.conversion

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import draw.app.util.ClickTimeUtil

internal class ThrottledClickListener(
    private val target: View,
    private val delayMillis: Long = 200,
    private val activity: BaseConversionActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // The time is stored only for accepted clicks, so a burst of rapid taps is measured from
        // the first tap.
        if (now - ClickTimeUtil.getLastClickTime(target) > delayMillis || target is Checkable) {
            ClickTimeUtil.setLastClickTime(target, now)
            (target as QMUIAlphaImageButton).apply {
                activity.finish()
            }
        }
    }
}
