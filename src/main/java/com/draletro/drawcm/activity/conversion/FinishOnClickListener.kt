/*
 * Finishes the given Conversion1Activity only when more than interval milliseconds have passed
 * since the target's last accepted click, as stored by SingleClickUtils. Checkable targets skip
 * the time check, and only accepted clicks update the stored time.
 */
package com.draletro.drawcm.activity.conversion

import android.view.View
import android.widget.Checkable
import com.draletro.drawcm.util.click.SingleClickUtils

// 自定义OnClickListener类
internal class FinishOnClickListener(private val target: View, private val interval: Long, private val activity: Conversion1Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        val lastClickTime = SingleClickUtils.getLastClickTime(target)
        // 检查是否允许点击
        if (currentTimeMillis - lastClickTime > interval || target is Checkable) {
            // 更新最后点击时间
            SingleClickUtils.setLastClickTime(target, currentTimeMillis)
            activity.finish()
        }
    }
}
