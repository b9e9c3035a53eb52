/*
 * Finishes the activity on a back-button click, ignoring clicks that come within delayMillis of
 * the last time ClickTimeUtil recorded for the target.
 */
package draw.dkqoir.qiao.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import draw.app.util.ClickTimeUtil

internal class ThrottledClickListener(
    private val target: View,
    private val delayMillis: Long = 200,
    private val activity: WebActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // With clicks at 1000 and 1150 ms, the second is ignored because 150 is not above the
        // default 200. A Checkable target always passes.
        if (now - ClickTimeUtil.getLastClickTime(target) > delayMillis || target is Checkable) {
            ClickTimeUtil.setLastClickTime(target, now)
            (target as QMUIAlphaImageButton).apply {
                activity.finish()
            }
        }
    }
}
