/*
 * Runs a runtime-permission request through XXPermissions, with two kinds of dialog around it. If
 * any permission is missing, an explanation dialog is shown first and remembered through a weak
 * reference. The request then runs, and that dialog is closed on a full grant or on an ordinary
 * denial. When permissions are denied with do-not-ask-again, or only partly granted, a
 * non-cancelable QMUI dialog offers to open the app's permission settings, and a flag kept for
 * each call allows that dialog to appear only once. The two click listeners call back into
 * dismissCurrentDialog, so the stored reference is the only state shared across requests.
 */
package com.zendarel.media.picker.utils.permission

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import java.lang.ref.WeakReference

/**
 * PermissionsUtils
 * 工具类
 */
object MyPermissionsUtils {
    /**
     * Weak so this singleton does not keep the last explanation dialog, and through it its
     * Context, alive; the garbage collector clears it, but dismissal does not.
     */
    private var dialogRef: WeakReference<PermissionDialog>? = null
    
    /**
     * 关闭当前显示的弹窗
     */
    internal fun dismissCurrentDialog() {
        // Acts only on the dialog from the latest showPermissionDialog call; go-to-settings
        // dialogs are never stored here, so their own button listeners must close them.
        dialogRef?.get()?.let {
            if (it.isShowing) {
                dialogRef?.get()?.dismiss()
            }
        }
    }

    /**
     * 权限请求回调接口，可选实现
     */
    interface PermissionCallback {
        /**
         * 权限被授予
         */
        fun onPermissionGranted()
     
        /**
         * 权限被拒绝
         */
        fun onPermissionDenied() {}
    }
    
    /**
     * 请求权限（提示信息用外部传入的权限说明，跳转设置页面用权限详细信息）
     * @param activity Activity
     * @param permissionObjective String
     * @param permissions Array<out String>
     * @param callback PermissionCallback? 权限回调接口
     * @return Unit
     */
    @JvmStatic
    fun requestPermissions(
        activity: Activity,
        permissionObjective: String,
        callback: PermissionCallback?,
        vararg permissions: String
    ) {
        // Built once from every requested permission; the onGranted and onDenied branches reuse it
        // in the settings dialog even when only some were denied, while the interceptor builds its
        // own text from the denied list.
        val permissionDesc = PermissionMessages.getPermissionDesc(activity, permissions.toList())
        // Captured and shared by all the callbacks below, so at most one go-to-settings dialog
        // appears per call of this method.
        var alreadyShowDeniedDialog = false
        // 先拿出简单的描述信息弹窗给用户，再申请，如果被拒绝，就拿出详细的信息去跳转设置页面
        if (!XXPermissions.isGranted(activity, permissions)) {
            // Skipped when every permission is already granted, so nothing is shown before the
            // request.
            showPermissionDialog(
                activity,
                permissionDesc + "权限说明",
                permissionObjective
            )
        }
        XXPermissions.with(activity)
            .permission(permissions)
            .interceptor(object : IPermissionInterceptor {
                override fun deniedPermissionRequest(
                    activity: Activity,
                    allPermissions: MutableList<String>,
                    deniedPermissions: MutableList<String>,
                    doNotAskAgain: Boolean,
                    permissionCallback: OnPermissionCallback?
                ) {
                    //(仅会显示一次)
                    if (doNotAskAgain && !alreadyShowDeniedDialog) {
                        //拿到详细的名字
                        val deniedDialogDesc = PermissionMessages.getPermissionDesc(activity, deniedPermissions)
                        // Unlike the later branches, the message names only the denied
                        // permissions, and the settings page opens for just those.
                        showDeniedPermissionDialog(activity, deniedDialogDesc, deniedPermissions)
                        alreadyShowDeniedDialog = true
                        callback?.onPermissionDenied()
                        // Returns without dismissing, so the explanation dialog stays under the
                        // settings dialog until a button there closes it.
                        return
                    }
                    // An ordinary denial, or a later do-not-ask-again report after the settings
                    // dialog was shown, just closes the explanation dialog.
                    dismissCurrentDialog()
                }
            })
            .request(object : OnPermissionCallback {
                override fun onGranted(granted: MutableList<String>, all: Boolean) {
                    //全部授权
                    if (all) {
                        dismissCurrentDialog()
                        callback?.onPermissionGranted()
                        return
                    }
                    if (!alreadyShowDeniedDialog) {
                        // On a partial grant, the settings page gets only the missing permissions;
                        // for example, requesting CAMERA and RECORD_AUDIO with granted = [CAMERA]
                        // passes [RECORD_AUDIO].
                        showDeniedPermissionDialog(activity, permissionDesc, permissions.filterNot { it in granted })
                        alreadyShowDeniedDialog = true
                        callback?.onPermissionDenied()
                    }

                }

                override fun onDenied(denied: MutableList<String>, doNotAskAgain: Boolean) {
                    // Mirrors the interceptor branch, but the settings dialog message uses the
                    // full permissionDesc rather than text built from denied.
                    if (!alreadyShowDeniedDialog && doNotAskAgain) {
                        showDeniedPermissionDialog(activity, permissionDesc, denied)
                        alreadyShowDeniedDialog = true
                        callback?.onPermissionDenied()
                        return
                    }
                    dismissCurrentDialog()
                }
            })
    }

    /**
     * 请求权限（Fragment版本）
     * @param fragment Fragment
     * @param permissionObjective String
     * @param permissions Array<out String>
     * @param callback PermissionCallback? 权限回调接口
     * @return Unit
     */
    @JvmStatic
    fun requestPermissionsFromFragment(
        fragment: Fragment,
        permissionObjective: String,
        callback: PermissionCallback?,
        vararg permissions: String
    ) {
        // A fragment without a context shows nothing and requests nothing, and the callback is
        // never called.
        val context = fragment.context ?: return
        
        val permissionDesc = PermissionMessages.getPermissionDesc(context, permissions.toList())
        var alreadyShowDeniedDialog = false
        
        // 先拿出简单的描述信息弹窗给用户，再申请，如果被拒绝，就拿出详细的信息去跳转设置页面
        if (!XXPermissions.isGranted(context, permissions)) {
            showPermissionDialog(
                context,
                permissionDesc + "权限说明",
                permissionObjective
            )
        }
        // The request is built from the context, while the settings page below is opened through
        // the fragment itself.
        XXPermissions.with(context)
            .permission(permissions)
            .interceptor(object : IPermissionInterceptor {
                override fun deniedPermissionRequest(
                    activity: Activity,
                    allPermissions: MutableList<String>,
                    deniedPermissions: MutableList<String>,
                    doNotAskAgain: Boolean,
                    permissionCallback: OnPermissionCallback?
                ) {
                    //(仅会显示一次)
                    if (doNotAskAgain && !alreadyShowDeniedDialog) {
                        //拿到详细的名字
                        val deniedDialogDesc = PermissionMessages.getPermissionDesc(activity, deniedPermissions)
                        showDeniedPermissionDialog(fragment, deniedDialogDesc, deniedPermissions)
                        alreadyShowDeniedDialog = true
                        callback?.onPermissionDenied()
                        return
                    }
                    dismissCurrentDialog()
                }
            })
            .request(object : OnPermissionCallback {
                override fun onGranted(granted: MutableList<String>, all: Boolean) {
                    //全部授权
                    if (all) {
                        dismissCurrentDialog()
                        callback?.onPermissionGranted()
                        return
                    }
                    if (!alreadyShowDeniedDialog) {
                        showDeniedPermissionDialog(fragment, permissionDesc, permissions.filterNot { it in granted })
                        alreadyShowDeniedDialog = true
                        callback?.onPermissionDenied()
                    } else {
                        // Here a partial grant after the settings dialog was already shown closes
                        // the explanation dialog.
                        dismissCurrentDialog()
                    }
                }

                override fun onDenied(denied: MutableList<String>, doNotAskAgain: Boolean) {
                    if (!alreadyShowDeniedDialog && doNotAskAgain) {
                        showDeniedPermissionDialog(fragment, permissionDesc, denied)
                        alreadyShowDeniedDialog = true
                        callback?.onPermissionDenied()
                        return
                    }
                    dismissCurrentDialog()
                }
            })
    }

    /**
     * 显示被拒绝权限的弹窗
     * @param activity Activity
     * @param permissionDesc String
     * @param deniedPermissions List<String>
     */
    private fun showDeniedPermissionDialog(
        activity: Activity,
        permissionDesc: String,
        deniedPermissions: List<String>
    ) {
        showGoToSettingsDialog(activity, permissionDesc) {
            XXPermissions.startPermissionActivity(activity, deniedPermissions)
        }
    }

    /**
     * 显示被拒绝权限的弹窗（Fragment版本）
     * @param fragment Fragment
     * @param permissionDesc String
     * @param deniedPermissions List<String>
     */
    private fun showDeniedPermissionDialog(
        fragment: Fragment,
        permissionDesc: String,
        deniedPermissions: List<String>
    ) {
        // If the fragment has no context when the denial arrives, no dialog is shown, yet the
        // callers still set the flag and report the denial.
        val context = fragment.context ?: return
        showGoToSettingsDialog(context, permissionDesc) {
            XXPermissions.startPermissionActivity(fragment, deniedPermissions)
        }
    }

    /**
     * 显示跳转设置页面的对话框
     * @param context Context
     * @param permissionDesc String
     * @param onSettings Function0<Unit>
     */
    private fun showGoToSettingsDialog(
        context: Context,
        permissionDesc: String,
        onSettings: () -> Unit
    ) {
        // Cancel and outside-touch are both disabled, so the dialog closes only through one of its
        // two buttons, and each also closes the stored explanation dialog.
        QMUIDialog.MessageDialogBuilder(context)
            .setMessage(permissionDesc + "权限被拒绝，功能无法正常使用，是否去授权？")
            .addAction("否", DismissClickListener)
            .addAction("去设置", GoToSettingsClickListener(onSettings))
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .show()
    }

    private fun showPermissionDialog(
        context: Context?,
        permissionDetailDesc: String,
        permissionObjective: String
    ) {
        // A null context does nothing and leaves any current dialog and dialogRef untouched.
        if (context == null) return
        
        // 显示新的弹窗前，先关闭当前显示的弹窗
        dismissCurrentDialog()
        
        // 创建自定义的基类弹窗
        val permissionDialog = PermissionDialog(context).apply {
            setTitleText(permissionDetailDesc)
            setContentText(permissionObjective)
        }
        
        // After showing, the reference is replaced so dismissCurrentDialog targets this dialog;
        // the previous one was already closed above.
        permissionDialog.show()
        
        // 保存当前显示的弹窗引用
        dialogRef = WeakReference(permissionDialog)
    }

}
