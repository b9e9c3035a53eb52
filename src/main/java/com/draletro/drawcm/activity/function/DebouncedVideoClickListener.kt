/*
 * Opens a VideoDialog playing the tutorial video resource when the target view is clicked. It
 * debounces per view like the finish listener, reading and writing the last accepted time through
 * SingleClickUtils.
 */
package com.draletro.drawcm.activity.function

import android.view.View
import android.widget.TextView
import com.draletro.drawcm.dialog.VideoDialog
import com.draletro.drawcm.util.click.SingleClickUtils
import draw.dkqoir.qiao.R

class DebouncedVideoClickListener(
    private val targetView: View,
    private val debounceMillis: Long,
    private val activity: FunctionTutorial12Activity
) : View.OnClickListener {

    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        val last = SingleClickUtils.getLastClickTime(targetView)

        if (now - last > debounceMillis || targetView is android.widget.Checkable) {
            // The time is stored before the dialog is built, so a second tap within the window
            // cannot open another dialog.
            SingleClickUtils.setLastClickTime(targetView, now)
            val tv_video = targetView as TextView
            // A new dialog is created on every accepted click.
            val dialog = VideoDialog(FunctionTutorial12Activity.contextOf(activity), R.raw.video_function_tutorial)
            dialog.show()
        }
    }
}
