package draw.dkqoir.qiao.activity

import android.view.View
import android.widget.Checkable
import draw.app.util.ClickTimeUtil

/**
 * Set on cl_text during polygon setup; initText later replaces it on the same view with
 * TextPanelConsumeClickListener.
 */
class TextPanelIgnoreClickListener(private val target: View, private val interval: Long) : View.OnClickListener {
    override fun onClick(view: View) {
        val curTime = System.currentTimeMillis()
        // only records the click; the panel consumes it and nothing else happens
        if (curTime - ClickTimeUtil.getLastClickTime(target) > interval || target is Checkable) {
            ClickTimeUtil.setLastClickTime(target, curTime)
        }
    }
}
