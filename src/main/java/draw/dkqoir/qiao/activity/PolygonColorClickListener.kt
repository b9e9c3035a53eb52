/*
 * Handles taps on the polygon fill button. After the shared debounce check, it flips the button's
 * selected state and then reads that new state back as the fill flag for both the polygon preview
 * and the sketchpad, so the two always agree. A tap counts only if more than interval milliseconds
 * have passed since the last accepted tap on target, or if target is Checkable.
 */
package draw.dkqoir.qiao.activity

import android.view.View
import android.widget.Checkable
import com.zendarel.sketchpad.view.PolygonView
import com.zendarel.sketchpad.view.SketchpadView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import draw.dkqoir.qiao.R
import draw.app.util.ClickTimeUtil

class PolygonColorClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: SketchpadActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val curTime = System.currentTimeMillis()
        if (curTime - ClickTimeUtil.getLastClickTime(target) > interval || target is Checkable) {
            ClickTimeUtil.setLastClickTime(target, curTime)
            activity.findViewById<QMUIAlphaImageButton>(R.id.qib_polygon_color).isSelected =
                !activity.findViewById<QMUIAlphaImageButton>(R.id.qib_polygon_color).isSelected
            activity.findViewById<PolygonView>(R.id.polygon).setIsFill(
                activity.findViewById<QMUIAlphaImageButton>(
                    R.id.qib_polygon_color
                ).isSelected
            )
            activity.findViewById<SketchpadView>(R.id.sketchpadView).setPolygonFill(
                activity.findViewById<QMUIAlphaImageButton>(
                    R.id.qib_polygon_color
                ).isSelected
            )
        }
    }
}
