/*
 * Forwards clicks on the save-image row to Geogebra12Activity.saveImage. A click within intervel
 * ms of this view's last accepted one is dropped; with 200 ms, a second click 150 ms later is
 * ignored.
 */
package com.draletro.drawcm.activity.geogebra

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.draletro.drawcm.util.click.SingleClickUtils

class SaveImageClickListener(val Geogebra: View, val intervel: Long, val Geogebra12Activity: Geogebra12Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - SingleClickUtils.getLastClickTime(Geogebra) > intervel || Geogebra is Checkable) {
            SingleClickUtils.setLastClickTime(Geogebra, currentTime)
            Geogebra as LinearLayout
            Geogebra12Activity.saveImage()
        }
    }
}
