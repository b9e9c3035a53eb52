/*
 * Throttles clicks on the top bar's back button through the last click time that SingleClickUtils
 * stores per view. An accepted click finishes the login activity.
 */
package com.draletro.drawcm.loginAndVip.ui

import android.view.View
import android.widget.Checkable
import com.draletro.drawcm.util.click.SingleClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

// 防止重复点击：间隔内的再次点击被忽略，有效点击时关闭页面
class ThrottledClickListener(
    private val target: View,
    private val intervalMs: Long,
    private val activity: BaseLoginActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        // Checkable targets skip the interval check.
        if (now - SingleClickUtils.getLastClickTime(target) > intervalMs || target is Checkable) {
            SingleClickUtils.setLastClickTime(target, now)
            (target as QMUIAlphaImageButton).let { activity.finish() }
        }
    }
}
