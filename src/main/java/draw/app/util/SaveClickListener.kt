/*
 * Handles the share dialog's save button. A click that passes the interval check dismisses the
 * dialog and saves the file. The result appears as a toast 500 ms later, which also clears
 * currentActivity.
 */
package draw.app.util

import android.app.Dialog
import android.view.View
import android.widget.Checkable
import android.widget.ImageView

import draw.dkqoir.qiao.entity.FileModel
import draw.app.util.ReceivedShareUtils.runSaveFile
import draw.app.util.ReceivedShareUtils.toastDelayed

/**
 * 保存文件的点击
 */
class SaveClickListener(
    private val targetView: View, private val intervalMillis: Long,
    private val dialog: Dialog, private val model: FileModel
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = getLastClickTime(targetView)
        if (currentClickTime - lastClickTime > intervalMillis || targetView is Checkable) {
            setLastClickTime(targetView, currentClickTime)
            val saveView = targetView as ImageView
            dialog.dismiss()
            // msg is empty for a cloud-add failure, so only the fixed failure text is shown. It is
            // non-empty only for a failed file save.
            runSaveFile(model) { result, msg ->
                if (result) toastDelayed("文件已保存至几何绘图草稿箱")
                else toastDelayed("文件保存失败$msg")
            }
        }
    }
}
