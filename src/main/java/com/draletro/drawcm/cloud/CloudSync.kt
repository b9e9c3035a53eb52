package com.draletro.drawcm.cloud

import android.widget.Toast
import com.draletro.drawcm.App

/**
 * Online customer service (the 7moor chat). The chat service is not available here: opening it says so and
 * there are never unread messages.
 */
class CloudSync private constructor() {

    fun open() = openService()

    fun openService() {
        Toast.makeText(App.getInstance(), "在线客服暂不可用", Toast.LENGTH_SHORT).show()
    }

    fun queryUnreadCount(callback: (Int) -> Unit) = callback(0)

    companion object {
        private val instance = CloudSync()

        @JvmStatic
        fun getInstance(): CloudSync = instance
    }
}
