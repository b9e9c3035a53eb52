/*
 * Toggles the tool panel by flipping the switch button's selected state and setting cl_sketchpad's
 * visibility the opposite way, so a selected button means the panel is hidden. The thickness panel
 * then follows the tool panel. It reopens only if the tool grid's current item is the id that
 * applyToolMode uses for the thickness panel. Taps within interval milliseconds of the last
 * accepted one are dropped unless target is Checkable.
 */
package draw.dkqoir.qiao.activity

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import draw.dkqoir.qiao.R
import draw.app.util.ClickTimeUtil

class SwitchButtonClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: SketchpadActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val curTime = System.currentTimeMillis()
        if (curTime - ClickTimeUtil.getLastClickTime(target) > interval || target is Checkable) {
            ClickTimeUtil.setLastClickTime(target, curTime)
            if (activity.findViewById<QMUIAlphaImageButton>(R.id.qib_switch).isSelected) {
                activity.findViewById<QMUIAlphaImageButton>(R.id.qib_switch).isSelected = false
                activity.findViewById<ConstraintLayout>(R.id.cl_sketchpad).isVisible = true
            } else {
                activity.findViewById<QMUIAlphaImageButton>(R.id.qib_switch).isSelected = true
                activity.findViewById<ConstraintLayout>(R.id.cl_sketchpad).isVisible = false
            }
            // Setting isVisible to false sets GONE, so isGone is true exactly when the else branch
            // above just hid the panel; the thickness panel is then hidden with it.
            if (activity.findViewById<ConstraintLayout>(R.id.cl_sketchpad).isGone) {
                activity.findViewById<ConstraintLayout>(R.id.cl_thickness).isVisible = false
            } else {
                if (activity.mAdapter.checkData() == 2131558650) {
                    activity.findViewById<ConstraintLayout>(R.id.cl_thickness).isVisible = true
                }
            }
        }
    }
}
