/*
 * Shows a modal satisfaction survey with a prompt and three answer labels, and reports the user's
 * choice to the caller as an integer code.
 */
package draw.dkqoir.qiao.view

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import draw.dkqoir.qiao.R
import com.draletro.drawcm.util.click.singleClick

class InvestigateDialog(
    context: Context,
    msg: String = "您对函数绘图的满意程度，如何选择：",
    dissatisfied: String = "不满意",
    satisfied: String = "满意",
    average: String = "一般",
    event: (type: Int) -> Unit,
) :
    Dialog(context, R.style.Theme_Loading) {

    /**
     * With cancel and outside taps off, only the answer views or the close icon end the dialog.
     */
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_investigate)
        findViewById<TextView>(R.id.tvMsg).apply {
            text = msg
        }
        val tvSubmit3 = findViewById<TextView>(R.id.tvSubmit3)
        val tvSubmit1 = findViewById<TextView>(R.id.tvSubmit1)
        val tvSubmit2 = findViewById<TextView>(R.id.tvSubmit2)
        tvSubmit3.text = dissatisfied
        tvSubmit1.text = satisfied
        tvSubmit2.text = average
        // Codes follow the answer, not view order: tvSubmit3 (dissatisfied) gives 0, tvSubmit2
        // (average) gives 1, and tvSubmit1 (satisfied) gives 2. Each handler calls dismiss before
        // event.
        tvSubmit3.singleClick(200) {
            dismiss()
            event(0)
        }
        tvSubmit2.singleClick(200) {
            dismiss()
            event(1)
        }
        tvSubmit1.singleClick(200) {
            dismiss()
            event(2)
        }
        // Closing without answering reports -1, outside the 0..2 answer range.
        findViewById<ImageView>(R.id.ivClose).singleClick(200) {
            dismiss()
            event(-1)
        }
    }
}
