/*
 * Handles a dialog's positive button by closing the stored explanation dialog and the tapped
 * dialog, then running the supplied callback.
 */
package com.zendarel.media.picker.utils.permission

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

/**
 * 跳转设置按钮点击监听器
 * @property onSettings () -> Unit 跳转设置的回调
 */
internal class GoToSettingsClickListener(
    private val onSettings: () -> Unit
) : QMUIDialogAction.ActionListener {
    
    override fun onClick(dialog: QMUIDialog?, index: Int) {
        MyPermissionsUtils.dismissCurrentDialog()
        dialog!!.dismiss()
        onSettings()
    }
}
