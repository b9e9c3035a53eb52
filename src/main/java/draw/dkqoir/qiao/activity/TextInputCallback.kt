/*
 * Receives the text confirmed in TextInputDialog and writes it into tv_content, where
 * TextSureClickListener reads it.
 */
package draw.dkqoir.qiao.activity

import android.widget.TextView
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.dialog.TextInputDialog

internal class TextInputCallback(private val activity: SketchpadActivity) : TextInputDialog.OnTextConfirmListener {
    override fun onTextEntered(text: String) {
        activity.findViewById<TextView>(R.id.tv_content).text = text
    }
}
