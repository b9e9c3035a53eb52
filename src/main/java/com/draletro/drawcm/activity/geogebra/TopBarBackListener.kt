/*
 * Sends the top-bar back button through the activity's doOnBackPressed after logging a tracking
 * event, so it takes the activity's draft-saving path. Repeated taps within intervel ms of the
 * last accepted one are dropped.
 */
package com.draletro.drawcm.activity.geogebra

import android.view.View
import android.widget.Checkable
import com.draletro.drawcm.util.EventTracker
import com.draletro.drawcm.util.click.SingleClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

class TopBarBackListener(val Geogebra: View, val intervel: Long, val Geogebra12Activity: Geogebra12Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - SingleClickUtils.getLastClickTime(Geogebra) > intervel || Geogebra is Checkable) {
            SingleClickUtils.setLastClickTime(Geogebra, currentTime)
            Geogebra as QMUIAlphaImageButton
            EventTracker.track("B0063", "B0064")//几何绘图-退出
            Geogebra12Activity.doOnBackPressed()
        }
    }
}
