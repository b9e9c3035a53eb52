/*
 * Exposes track(key, value) as a static method that Java can call too.
 */
package com.draletro.drawcm.util

object EventTracker {
    /**
     * 空实现，调用不产生任何效果。
     */
    @JvmStatic
    fun track(key: String, value: String) {
    }
}
