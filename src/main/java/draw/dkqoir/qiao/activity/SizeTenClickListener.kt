/*
 * Sets the brush size seek bar to progress 4, which SketchpadActivity's listener maps to size 10
 * (4 + 6). Taps within interval milliseconds of the previous accepted one are ignored unless
 * target is Checkable.
 */
package draw.dkqoir.qiao.activity

import android.view.View
import android.widget.Checkable
import android.widget.SeekBar
import draw.dkqoir.qiao.R
import draw.app.util.ClickTimeUtil

class SizeTenClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: SketchpadActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val curTime = System.currentTimeMillis()
        if (curTime - ClickTimeUtil.getLastClickTime(target) > interval || target is Checkable) {
            ClickTimeUtil.setLastClickTime(target, curTime)
            activity.findViewById<SeekBar>(R.id.sb_size).progress = 4
        }
    }
}
