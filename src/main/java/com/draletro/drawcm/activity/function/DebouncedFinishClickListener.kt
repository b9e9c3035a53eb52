/*
 * Closes the tutorial activity when its target view is clicked, ignoring repeat clicks that come
 * within debounceMillis of the last accepted one.
 */
package com.draletro.drawcm.activity.function

import android.view.View
import com.draletro.drawcm.util.click.SingleClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

class DebouncedFinishClickListener(
    private val targetView: View,
    private val debounceMillis: Long,
    private val activity: FunctionTutorial12Activity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        val last = SingleClickUtils.getLastClickTime(targetView)

        // A click passes only after more than debounceMillis since the time stored for targetView,
        // so with 200 ms a click 150 ms after an accepted one is dropped; Checkable views always
        // pass.
        if (now - last > debounceMillis || targetView is android.widget.Checkable) {
            SingleClickUtils.setLastClickTime(targetView, now)
            val qmuiAlphaImageButton = targetView as QMUIAlphaImageButton
            activity.finish()
        }
    }
}
