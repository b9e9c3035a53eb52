/*
 * Opens the activity's save dialog from the top-bar button after logging a tracking event. Clicks
 * within intervel ms of this button's last accepted click are ignored, so a double tap 120 ms
 * apart with a 200 ms interval opens it once.
 */
package com.draletro.drawcm.activity.geogebra

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.draletro.drawcm.util.EventTracker
import com.draletro.drawcm.util.click.SingleClickUtils

class ShowSaveDialogListener(val Geogebra: View, val intervel: Long, val Geogebra12Activity: Geogebra12Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - SingleClickUtils.getLastClickTime(Geogebra) > intervel || Geogebra is Checkable) {
            SingleClickUtils.setLastClickTime(Geogebra, currentTime)
            Geogebra as Button
            EventTracker.track("B0061", "B0062")//几何绘图-操作
            Geogebra12Activity.showSaveDialog()
        }
    }
}
