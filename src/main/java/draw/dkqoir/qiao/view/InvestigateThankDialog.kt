/*
 * Shows a non-cancelable thank-you message naming the app and the rated feature, then closes
 * itself and calls event after a delay.
 */
package draw.dkqoir.qiao.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import draw.dkqoir.qiao.R

@SuppressLint("SetTextI18n")
class InvestigateThankDialog(context: Context, funTitle: String, event: () -> Unit) :
    Dialog(context, R.style.Theme_Loading) {

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_thank)
        findViewById<TextView>(R.id.tvMsg).apply {
            text = "感谢您对${context.getString(org.litepal.R.string.app_name)}-$funTitle" +
                    "做出的评价，我们会一如既往的优化改进，以便给您带来更好的产品。"
        }
        // The 1500 ms timer starts on each show, not at construction. It runs on the main looper,
        // dismisses the dialog, then fires event.
        setOnShowListener {
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    dismiss()
                    event()
                }
            }, 1500)
        }
    }
}
