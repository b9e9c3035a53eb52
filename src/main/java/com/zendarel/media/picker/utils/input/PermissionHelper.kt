/*
 * Exposes the permission request to Java callers through two static overloads, one for an Activity
 * and one for a Fragment. Both hand the reason text and the permissions to MyPermissionsUtils.
 * They pass the caller's PermissionCallback through wrap, which adapts it to MyPermissionsUtils'
 * own callback interface.
 */
package com.zendarel.media.picker.utils.input

import android.app.Activity
import androidx.fragment.app.Fragment
import com.zendarel.media.picker.utils.permission.MyPermissionsUtils

/**
 * 权限申请：先说明用途再向系统申请，拒绝后引导去设置页
 */
object PermissionHelper {

    interface PermissionCallback {
        fun onGranted()

        /**
         * Has an empty default body, so callers only need to implement onGranted.
         */
        fun onDenied() {}
    }

    /**
     * A null callback is allowed; both results then do nothing.
     */
    private fun wrap(callback: PermissionCallback?) = object : MyPermissionsUtils.PermissionCallback {
        override fun onPermissionGranted() {
            callback?.onGranted()
        }

        override fun onPermissionDenied() {
            callback?.onDenied()
        }
    }

    @JvmStatic
    fun requestPermission(activity: Activity, reason: String, callback: PermissionCallback?, vararg permissions: String) {
        MyPermissionsUtils.requestPermissions(activity, reason, wrap(callback), *permissions)
    }

    @JvmStatic
    fun requestPermission(fragment: Fragment, reason: String, callback: PermissionCallback?, vararg permissions: String) {
        MyPermissionsUtils.requestPermissionsFromFragment(fragment, reason, wrap(callback), *permissions)
    }
}
