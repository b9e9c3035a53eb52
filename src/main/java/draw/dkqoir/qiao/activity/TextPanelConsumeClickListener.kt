package draw.dkqoir.qiao.activity

import android.view.View
import android.widget.Checkable
import draw.app.util.ClickTimeUtil

/**
 * The last listener installed on cl_text; it only timestamps accepted clicks.
 */
class TextPanelConsumeClickListener(private val target: View, private val interval: Long) : View.OnClickListener {
    override fun onClick(view: View) {
        val curTime = System.currentTimeMillis()
        // only records the click; the panel consumes it and nothing else happens
        if (curTime - ClickTimeUtil.getLastClickTime(target) > interval || target is Checkable) {
            ClickTimeUtil.setLastClickTime(target, curTime)
        }
    }
}
