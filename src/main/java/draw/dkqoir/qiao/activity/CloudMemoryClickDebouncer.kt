/*
 * Finishes the activity on click unless target's last accepted click, kept by ClickTimeUtil, was
 * no more than interval ms ago. With interval 200 and a last click at 1000, a click at 1200 is
 * ignored and a click at 1201 finishes. Checkable targets skip the time check.
 */
package draw.dkqoir.qiao.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import draw.app.util.ClickTimeUtil

class CloudMemoryClickDebouncer(private val target: View
                                , private val interval: Long
                                , private val activity: CloudMemoryActivity)
    : View.OnClickListener {
    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        if (current - ClickTimeUtil.getLastClickTime(target) > interval
                || target is Checkable) {
            ClickTimeUtil.setLastClickTime(target, current)
            (target as QMUIAlphaImageButton).run{
                activity.finish()
            }
        }
    }
}
