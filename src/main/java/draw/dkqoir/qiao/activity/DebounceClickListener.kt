package draw.dkqoir.qiao.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import draw.app.util.getLastClickTime
import draw.app.util.setLastClickTime

/**
 * Finishes [activity] when the back button is clicked, ignoring repeated clicks
 * that come within [interval] milliseconds of the previous one.
 */
class DebounceClickListener(
    private val view: View,
    private val interval: Long,
    private val activity: AboutUsActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        val lastTime = view.getLastClickTime()
        // Checkable views skip the interval check, so every click on them finishes the activity.
        if (currentTime - lastTime > interval || view is Checkable) {
            view.setLastClickTime(currentTime)
            (view as QMUIAlphaImageButton).apply {
                activity.finish()
            }
        }
    }
}
