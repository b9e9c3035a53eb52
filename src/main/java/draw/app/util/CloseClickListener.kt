/*
 * Handles the share dialog's close button. A click that passes the interval check dismisses the
 * dialog and clears currentActivity, so later share steps find no activity.
 */
package draw.app.util

import android.app.Dialog
import android.view.View
import android.widget.Checkable
import android.widget.ImageView

import draw.app.util.ReceivedShareUtils.currentActivity

import java.lang.ref.WeakReference

/**
 * 关闭文件分享弹窗的点击
 */
class CloseClickListener(
    private val targetView: View, private val intervalMillis: Long,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = getLastClickTime(targetView)
        // With intervalMillis 200, a click 150 ms after the stored time is ignored and one 250 ms
        // after it passes. A Checkable view always passes, and only a passing click stores its
        // time.
        if (currentClickTime - lastClickTime > intervalMillis || targetView is Checkable) {
            setLastClickTime(targetView, currentClickTime)
            val closeView = targetView as ImageView
            dialog.dismiss()
            currentActivity = WeakReference(null)
        }
    }
}
