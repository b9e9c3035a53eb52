/*
 * Handles the share dialog's open button. A click that passes the interval check dismisses the
 * dialog, saves the shared file to the account and, only if that save succeeds, opens it.
 * Otherwise it shows a failure toast.
 */
package draw.app.util

import android.app.Dialog
import android.view.View
import android.widget.Checkable
import android.widget.ImageView

import draw.dkqoir.qiao.entity.FileModel
import draw.app.util.ReceivedShareUtils.runOpenFile
import draw.app.util.ReceivedShareUtils.runSaveFile
import draw.app.util.ReceivedShareUtils.toastDelayed

/**
 * 打开文件的点击
 */
class OpenClickListener(
    private val targetView: View, private val intervalMillis: Long,
    private val dialog: Dialog, private val model: FileModel
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = getLastClickTime(targetView)
        if (currentClickTime - lastClickTime > intervalMillis || targetView is Checkable) {
            setLastClickTime(targetView, currentClickTime)
            val openView = targetView as ImageView
            dialog.dismiss()
            // runOpenFile is reached only after the whole save chain has reported true, that is
            // the file save and then the cloud add.
            runSaveFile(model) { result, msg ->
                if (result) runOpenFile(model)
                else toastDelayed("打开文件失败$msg")
            }

        }
    }
}
