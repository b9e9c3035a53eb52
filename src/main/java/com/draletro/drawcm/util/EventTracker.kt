package com.draletro.drawcm.util

/**
 * 空实现，调用不产生任何效果。
 */
fun track(key: String, value: String) {
}
