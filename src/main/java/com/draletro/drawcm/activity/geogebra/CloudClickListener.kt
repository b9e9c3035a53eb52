/*
 * Throttles clicks on the cloud row of the save dialog. A click passes only when more than
 * intervel ms have passed since this view's last accepted click, or when the view is Checkable.
 */
package com.draletro.drawcm.activity.geogebra

import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.draletro.drawcm.util.click.SingleClickUtils

class CloudClickListener(val Geogebra: View, val intervel: Long) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - SingleClickUtils.getLastClickTime(Geogebra) > intervel || Geogebra is Checkable) {
            SingleClickUtils.setLastClickTime(Geogebra, currentTime)
            Geogebra as RelativeLayout
        }
    }
}
