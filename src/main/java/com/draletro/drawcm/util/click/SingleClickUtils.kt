package com.draletro.drawcm.util.click

import android.view.View
import android.widget.Checkable

/*
 * 通用防连点工具：在任意 View 上注册带防抖（默认 200ms）的点击回调，
 * 支持自定义间隔，Checkable 视图不受限制。
 */

// 上次点击时间记录在 View 的 tag 中，未记录时为 0
var <T : View> T.lastClickTime: Long
    set(value) = setTag(1766613352, value)
    get() = getTag(1766613352) as? Long ?: 0

/**
 * Runs block only if more than time ms passed since the last accepted click. With time 200, clicks
 * at 0 and 150 ms run only once. Checkable views always run.
 */
inline fun <T : View> T.singleClick(time: Long = 200, crossinline block: (T) -> Unit) {
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // 如果未缓存记录时间，定义为0。当前点击时间-上次点击时间 > 自定义频率时间间隔
        if (currentTimeMillis - lastClickTime > time || this is Checkable) {
            lastClickTime = currentTimeMillis
            block(this)
        }
    }
}

/**
 * 给任意 View 注册带防抖的点击回调。
 * usage: `btn.singleClick(listener)`
 */
fun <T : View> T.singleClick(onClickListener: View.OnClickListener, time: Long = 200) {
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // Both overloads use the same tag timestamp, so they share one timer per view.
        if (currentTimeMillis - lastClickTime > time || this is Checkable) {
            lastClickTime = currentTimeMillis
            onClickListener.onClick(this)
        }
    }
}

/** The click time of a view for callers outside the extensions (Java and the listener classes). */
object SingleClickUtils {
    @JvmStatic
    fun getLastClickTime(view: View): Long = view.lastClickTime

    @JvmStatic
    fun setLastClickTime(view: View, time: Long) {
        view.lastClickTime = time
    }
}
