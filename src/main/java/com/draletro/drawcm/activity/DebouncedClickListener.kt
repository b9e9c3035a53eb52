/*
 * Finishes the given Calculator12Activity on click unless the last accepted click on the same
 * view, as tracked by SingleClickUtils, was within timeout milliseconds. Views that implement
 * Checkable skip the interval check.
 */
package com.draletro.drawcm.activity

import android.view.View
import android.widget.Checkable

import com.draletro.drawcm.util.click.SingleClickUtils

/**
 * 防连击的返回按钮点击监听，间隔内的重复点击被忽略
 *
 * @param clickView 目标 view
 * @param timeout 防连击间隔(毫秒)
 * @param activity 点击后关闭的 Activity
 */
class DebouncedClickListener(private val clickView: View, private val timeout: Long, private val activity: Calculator12Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        val clickInterval = now - SingleClickUtils.getLastClickTime(clickView)
        if (clickInterval > timeout  || clickView is Checkable) {
            // 过滤连击操作
            SingleClickUtils.setLastClickTime(clickView, now)
            activity.finish()
        }
    }
}
