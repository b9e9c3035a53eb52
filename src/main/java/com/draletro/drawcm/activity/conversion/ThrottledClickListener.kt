/*
 * Applies the same interval check as FinishOnClickListener, but an accepted click only stores the
 * new time in SingleClickUtils and triggers no other action. Checkable targets always pass the
 * check.
 */
package com.draletro.drawcm.activity.conversion

import android.view.View
import android.widget.Checkable
import com.draletro.drawcm.util.click.SingleClickUtils

// 自定义OnClickListener类
internal class ThrottledClickListener(private val target: View, private val interval: Long) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        val lastClickTime = SingleClickUtils.getLastClickTime(target)
        // 检查是否允许点击
        if (currentTimeMillis - lastClickTime > interval || target is Checkable) {
            // 更新最后点击时间，点击本身不执行其他操作
            SingleClickUtils.setLastClickTime(target, currentTimeMillis)
        }
    }
}
