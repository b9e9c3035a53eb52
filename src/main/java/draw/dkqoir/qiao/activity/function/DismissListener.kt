/*
 * A shared cancel action for dialogs that only closes the dialog, and does nothing when the dialog
 * is null.
 */
package draw.dkqoir.qiao.activity.function

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object DismissListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog?, index: Int) {
        dialog?.dismiss()
    }
}
