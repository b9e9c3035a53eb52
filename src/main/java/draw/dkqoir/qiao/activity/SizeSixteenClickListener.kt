/*
 * Jumps the brush size seek bar to progress 10, which the listener in SketchpadActivity maps to
 * size 16 (10 + 6). Taps within interval milliseconds of the last accepted one are dropped unless
 * target is Checkable.
 */
package draw.dkqoir.qiao.activity

import android.view.View
import android.widget.Checkable
import android.widget.SeekBar
import draw.dkqoir.qiao.R
import draw.app.util.ClickTimeUtil

class SizeSixteenClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: SketchpadActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val curTime = System.currentTimeMillis()
        if (curTime - ClickTimeUtil.getLastClickTime(target) > interval || target is Checkable) {
            ClickTimeUtil.setLastClickTime(target, curTime)
            activity.findViewById<SeekBar>(R.id.sb_size).progress = 10
        }
    }
}
