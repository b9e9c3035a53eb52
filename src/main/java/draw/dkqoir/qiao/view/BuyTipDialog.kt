/*
 * Purchase confirmation dialog: onCreate inflates dialog_buy_tip, sizes it, blocks back and
 * outside-tap dismissal, then styles the consent text and wires the buttons. The consent line
 * holds a tappable title that opens PrivacyActivity with 2, and confirming calls doBuy on the
 * listener before dismissing.
 */
package draw.dkqoir.qiao.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Display
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import draw.dkqoir.qiao.R
import com.draletro.drawcm.activity.PrivacyActivity
import com.blankj.utilcode.util.SpanUtils
import com.draletro.drawcm.util.click.singleClick
import kotlinx.android.synthetic.main.dialog_buy_tip.*

class BuyTipDialog(
    context: Context,
    private val isAutoRenew: Boolean,
    private var mListener: TipListener?
) : Dialog(context, R.style.CommonDialogTheme) {
    // With a null listener the confirm button only closes the dialog.
    interface TipListener {
        fun doBuy()
    }

    private fun initEvent() {
        setProtocolStyle()
        tvCancel.singleClick {
            dismiss()
        }

        tvOpenVip.singleClick {
            mListener?.doBuy()
            dismiss()
        }
    }

    private fun setProtocolStyle() {
        // SpanUtils applies the color and click span to the most recently appended segment, so
        // only the bracketed title is styled and tappable.
        val utils = SpanUtils().
        append("我已阅读并同意")
            .append("《购买须知》")
            .setForegroundColor(ContextCompat.getColor(context, R.color.secondColor))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    PrivacyActivity.start(context, 2)

                }

                // Keeps the title in secondColor and drops the default link underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(context, R.color.secondColor)
                    ds.isUnderlineText = false
                }
            }).create()
        tvContent.text = utils
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the pressed background.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.highlightColor = Color.TRANSPARENT
    }

    private fun setWidth() {
        val windowManager: WindowManager? = window?.windowManager
        val display: Display? = windowManager?.defaultDisplay
        val lp: WindowManager.LayoutParams? = window?.attributes
        val size = Point()
        display?.getSize(size)
        // Width is 75% of the display width, e.g. 1080 px gives 810; with no window nothing
        // changes.
        lp?.width = (size.x * 0.75).toInt()
        window?.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content must be set before initEvent touches the synthetic view references.
        setContentView(R.layout.dialog_buy_tip)
        setWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initEvent()
    }

    companion object {
        fun showDialog(context: Context, isAutoRenew: Boolean, listener: TipListener?) {
            val dialog = BuyTipDialog(context, isAutoRenew, listener)
            dialog.show()
        }
    }
}
