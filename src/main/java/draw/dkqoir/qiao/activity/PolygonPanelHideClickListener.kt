/*
 * Closes the polygon options when their backdrop is tapped, by hiding both fl_polygon and
 * cl_polygon. A tap within interval milliseconds of the last accepted one on target is ignored
 * unless target is Checkable, and an ignored tap leaves the stored time unchanged.
 */
package draw.dkqoir.qiao.activity

import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import draw.dkqoir.qiao.R
import draw.app.util.ClickTimeUtil

class PolygonPanelHideClickListener(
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
