/*
 * Confirms the polygon options by hiding fl_polygon and cl_polygon. The side count, thickness and
 * fill have already been applied by their own controls as they changed, so nothing more is
 * committed here. Taps closer than interval milliseconds to the last accepted one are dropped
 * unless target is Checkable.
 */
package draw.dkqoir.qiao.activity

import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import draw.dkqoir.qiao.R
import draw.app.util.ClickTimeUtil

class PolygonSureClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: SketchpadActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val curTime = System.currentTimeMillis()
        if (curTime - ClickTimeUtil.getLastClickTime(target) > interval || target is Checkable) {
            ClickTimeUtil.setLastClickTime(target, curTime)
            activity.findViewById<FrameLayout>(R.id.fl_polygon).isVisible = false
            activity.findViewById<ConstraintLayout>(R.id.cl_polygon).isVisible = false
        }
    }
}
