/*
 * General two-button tip dialog: callers pass the title, content, button labels and color resource
 * ids, usually through showDialog. onCreate inflates dialog_common_tip, sets the width, blocks
 * back and outside-tap dismissal, then fills the views and wires the clicks. Each button calls its
 * listener method with this dialog and then dismisses it, whatever the listener does.
 */
package draw.dkqoir.qiao.view

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Display
import android.view.WindowManager
import androidx.core.content.ContextCompat
import draw.dkqoir.qiao.R
import com.draletro.drawcm.util.click.singleClick
import kotlinx.android.synthetic.main.dialog_common_tip.*
import org.jetbrains.anko.textColor

class CommonTipsDialog(
    context: Context,
    private var title: String = "提示",
    private var content: String,
    private var leftText: String = "取消",
    private var leftTextColor:Int = com.bytedance.sdk.openadsdk.R.color.black,
    private var rightText: String = "确认",
    private var rightTextColor:Int = com.bytedance.sdk.openadsdk.R.color.black,
    private var mListener: TipListener?
) : Dialog(context, R.style.CommonDialogTheme) {
    /**
     * doLeftEvent has an empty default, so implementers need to supply only doRightEvent.
     */
    interface TipListener {
        fun doLeftEvent(dialog: CommonTipsDialog) {}
        fun doRightEvent(dialog: CommonTipsDialog)
    }

    private fun initViewAndData() {
        tvTitle.text = title
        tvContent.text = content
        tvLeftBtn.text = leftText
        // Colors are resource ids resolved here, so passing a raw color int would fail the
        // resource lookup.
        tvLeftBtn.textColor = ContextCompat.getColor(context, leftTextColor)
        tvRightBtn.text = rightText
        tvRightBtn.textColor = ContextCompat.getColor(context, rightTextColor)
        tvLeftBtn.singleClick {
            // The listener runs before dismiss and receives this dialog; with a null listener the
            // button only closes it.
            mListener?.doLeftEvent(this)
            dismiss()
        }
        tvRightBtn.singleClick {
            mListener?.doRightEvent(this)
            dismiss()
        }
    }

    private fun setWidth() {
        val windowManager: WindowManager? = window?.windowManager
        val display: Display? = windowManager?.defaultDisplay
        val lp: WindowManager.LayoutParams? = window?.attributes
        val size = Point()
        display?.getSize(size)
        // For example, a display 720 px wide gives a dialog 540 px wide.
        lp?.width = (size.x * 0.75).toInt()
        window?.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_tip)
        setWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initViewAndData()
    }

    companion object {
        /**
         * content and listener have no defaults, so callers must always supply them, though
         * listener may be null.
         */
        fun showDialog(
            context: Context, title: String = "提示", content: String,
            leftText: String = "取消", leftTextColor: Int = com.bytedance.sdk.openadsdk.R.color.black,
            rightText: String = "确认", rightTextColor: Int = com.bytedance.sdk.openadsdk.R.color.black,
            listener: TipListener?
        ) {
            val dialog = CommonTipsDialog(
                context, title, content,
                leftText, leftTextColor, rightText, rightTextColor, listener
            )
            dialog.show()
        }
    }
}
