/*
 * Plays a video from a raw resource in a dialog. The video loops and starts when the dialog is
 * shown, and it is closed from iv_close.
 */
package draw.dkqoir.qiao.view

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.Checkable
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.util.ClickTimeUtils
import kotlinx.android.synthetic.main.video_dialog_layout.*

class VideoDialog(context: Context, resId: Int) : Dialog(context, R.style.SimpleDialog) {
    init {
        setContentView(R.layout.video_dialog_layout)
        // Builds an android.resource URI from the package name and the resource id, so resId must
        // belong to this app's resources.
        video_view.setVideoURI(Uri.parse("android.resource://" + context.packageName + "/" + resId))
        // Restarting on completion makes the video loop until the dialog is dismissed.
        video_view.setOnCompletionListener {
            video_view.start()
        }
        iv_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val t = System.currentTimeMillis()
                val l = ClickTimeUtils.getLastClickTime(view)
                // Ignores repeat clicks within 200 ms unless the view is Checkable.
                if (t - l > 200 || view is Checkable) {
                    ClickTimeUtils.setLastClickTime(view, t)
                    dismiss()
                }
            }
        })
        // Zero means no window enter or exit animation.
        window?.attributes?.windowAnimations = 0
    }

    override fun show() {
        super.show()
        // Playback starts only after the dialog is visible, not when it is built.
        video_view.start()
    }
}
