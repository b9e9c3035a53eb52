package draw.dkqoir.qiao.loginAndVip.ui

import android.view.View
import android.widget.Checkable

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

import draw.app.util.ClickTimeUtil

class DebounceClickListener(
    private val view: View, private val interval: Long, private val activity: UserActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val nowTime = System.currentTimeMillis()
        if (nowTime - ClickTimeUtil.getLastClickTime(view) > interval || view is Checkable) {
            ClickTimeUtil.setLastClickTime(view, nowTime)
            val button = view as QMUIAlphaImageButton
            activity.finish()
        }
    }

}
