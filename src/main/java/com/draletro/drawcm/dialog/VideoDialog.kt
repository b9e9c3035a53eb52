/*
 * Plays a raw video resource inside a dialog. The URI is built from the package name and the
 * resource id, playback restarts on each completion, and show starts it once the window is up. The
 * close icon dismisses the dialog, ignoring repeat taps within 200 ms.
 */
package com.draletro.drawcm.dialog

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.widget.Checkable
import com.draletro.drawcm.util.click.SingleClickUtils
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.dialog_video.*

class VideoDialog(context: Context, videoRes: Int) : Dialog(context, R.style.CustomDialog) {

    init {
        setContentView(R.layout.dialog_video)

        video_view.setVideoURI(
            Uri.parse(
                "android.resource://" + context.packageName + "/" + videoRes
            )
        )


        // Restarting in the completion callback makes the video loop.
        video_view.setOnCompletionListener {
            video_view.start()
        }
        iv_close.setOnClickListener {
            //忽略200毫秒内的重复点击
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - SingleClickUtils.getLastClickTime(iv_close) > 200 || iv_close is Checkable) {
                SingleClickUtils.setLastClickTime(iv_close, currentTimeMillis)
                dismiss()
            }
        }

        // A value of 0 gives no window animation resource, so the dialog opens and closes without
        // a window animation.
        window?.attributes?.windowAnimations = 0
    }

    override fun show() {
        super.show()
        // Playback starts only after super.show(), once the dialog window is being displayed.
        video_view.start()
    }
}
