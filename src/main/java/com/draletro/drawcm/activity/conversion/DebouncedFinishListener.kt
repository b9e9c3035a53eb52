/*
 * Closes the owning conversion screen when its back button is tapped, dropping taps that come
 * within the given delay of the last one recorded for that view.
 */
package com.draletro.drawcm.activity.conversion

import android.view.View
import android.widget.Checkable
import com.draletro.drawcm.util.click.SingleClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

/** Finishes [activity] on click, ignoring repeated clicks within [delay] milliseconds. */
class DebouncedFinishListener(
    private val target: View,
    private val delay: Long,
    private val activity: UnitConversionActivity,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Checkable views skip the time check and always pass.
        if (now - SingleClickUtils.getLastClickTime(target) > delay || target is Checkable) {
            SingleClickUtils.setLastClickTime(target, now)
            target as QMUIAlphaImageButton
            activity.finish()
        }
    }
}
