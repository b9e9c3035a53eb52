/*
 * Closes both the stored permission explanation dialog and the tapped dialog when the negative
 * button is pressed.
 */
package com.zendarel.media.picker.utils.permission

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

/**
 * 否定按钮点击监听器
 */
internal object DismissClickListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog?, index: Int) {
        MyPermissionsUtils.dismissCurrentDialog()
        dialog!!.dismiss()
    }
}
