/*
 * Maps Android permission strings to short group names and joins them into one line.
 */
package com.zendarel.media.picker.utils.permission

import android.Manifest
import android.content.Context

/**
 * 权限名称
 */
object PermissionMessages {

    /**
     * The names of the permissions' groups, each once, joined by "、", e.g. "存储、相机".
     */
    fun getPermissionDesc(context: Context, permissions: List<String>): String {
        return permissions.map {
            when (it) {
                Manifest.permission.CAMERA -> "相机"
                Manifest.permission.RECORD_AUDIO -> "麦克风"
                // Both location permissions map to one name, so distinct keeps a single entry when
                // both are asked for.
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> "定位"
                Manifest.permission.READ_PHONE_STATE -> "电话"
                else -> if (it.contains("STORAGE") || it.contains("MEDIA")) "存储" else "相关"
            }
        }.distinct().joinToString("、")
    }
}
