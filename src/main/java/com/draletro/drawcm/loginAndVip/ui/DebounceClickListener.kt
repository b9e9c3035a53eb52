/*
 * Closes the given UserActivity on a click, unless the click falls within the interval of the
 * view's last recorded click.
 */
package com.draletro.drawcm.loginAndVip.ui

import android.view.View
import android.widget.Checkable

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

import com.draletro.drawcm.util.click.SingleClickUtils

class DebounceClickListener(
    private val view: View, private val interval: Long, private val activity: UserActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val nowTime = System.currentTimeMillis()
        // Timing uses the constructor's view, not v; Checkable views pass regardless of interval.
        if (nowTime - SingleClickUtils.getLastClickTime(view) > interval || view is Checkable) {
            SingleClickUtils.setLastClickTime(view, nowTime)
            val button = view as QMUIAlphaImageButton
            activity.finish()
        }
    }

}
