/*
 * Shows a modal prompt about how many uses of a quota remain (mnum) and reports the user's choice
 * to a VipTipListener. onCreate inflates the layout, sizes the window to 70% of the screen width,
 * blocks cancelling, wires the click handlers and then picks which controls are visible from mnum.
 * tvcheck's selected flag acts as a checkbox, and its value is passed to doqib1 and doqib2. Each
 * accepted button click calls the listener and then dismisses the dialog.
 */
package draw.dkqoir.qiao.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import draw.dkqoir.qiao.R
import com.draletro.drawcm.util.click.SingleClickUtils as ClickTimeUtils
import kotlinx.android.synthetic.main.layout_nums.*

@SuppressLint("SetTextI18n")
class NumDialog(context: Context, private var mnum: Int, private var mListener: VipTipListener?) : Dialog(context, R.style.SimpleDialog) {
    companion object {
        /**
         * Builds and shows the dialog in one call; the listener may be null, in which case the
         * buttons only dismiss.
         */
        fun showVipDialog(context: Context, num: Int, listener: VipTipListener?) {
            NumDialog(context, num, listener).show()
        }
    }

    private fun initEvent() {
        qib1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val t = System.currentTimeMillis()
                val l = ClickTimeUtils.getLastClickTime(view)
                // A click within 200 ms of the last accepted click on the same view is ignored
                // unless the view implements Checkable; the time is recorded only when the click
                // is accepted.
                if (t - l > 200 || view is Checkable) {
                    ClickTimeUtils.setLastClickTime(view, t)
                    // Reports whether tvcheck is currently selected when the button is pressed.
                    mListener?.doqib1(tvcheck.isSelected)
                    dismiss()
                }

            }
        })
        qib2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val t = System.currentTimeMillis()
                val l = ClickTimeUtils.getLastClickTime(view)
                if (t - l > 200 || view is Checkable) {
                    ClickTimeUtils.setLastClickTime(view, t)
                    mListener?.doqib2(tvcheck.isSelected)
                    dismiss()
                }
            }
        })
        qib3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val t = System.currentTimeMillis()
                val l = ClickTimeUtils.getLastClickTime(view)
                if (t - l > 200 || view is Checkable) {
                    ClickTimeUtils.setLastClickTime(view, t)
                    // Takes no flag because tvcheck is hidden whenever qib3 is the visible button.
                    mListener?.doqib3()
                    dismiss()
                }
            }
        })
        tvcheck.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val t = System.currentTimeMillis()
                val l = ClickTimeUtils.getLastClickTime(view)
                if (t - l > 200 || view is Checkable) {
                    ClickTimeUtils.setLastClickTime(view, t)
                    // Flips the selected state; it starts unselected and is only read by the qib1
                    // and qib2 handlers.
                    tvcheck.isSelected = !tvcheck.isSelected
                }

            }
        })
    }

    private fun initview() {

        // Zero or negative counts show only qib3; for example, mnum = 3 shows the count message
        // with qib1, qib2 and tvcheck visible.
        if (mnum <= 0) {
            tvnum.text = "您的剩余次数不足，开通会员享无限次计算，是否去开通？"
            qib1.visibility = View.GONE
            qib2.visibility = View.GONE
            qib3.visibility = View.VISIBLE
            tvcheck.visibility = View.GONE
        } else {
            tvnum.text = "您的几何计算额度剩余${mnum}次，确认使用一次进行几何计算吗？"
            qib1.visibility = View.VISIBLE
            qib2.visibility = View.VISIBLE
            qib3.visibility = View.GONE
            tvcheck.visibility = View.VISIBLE
        }
    }

    // Sets the window width to 70% of the display width, truncated; a 1080 px display gives 756
    // px.
    private fun setWidth() {
        val w = window
        val wm = w?.windowManager
        val d = wm?.defaultDisplay
        val lp = window?.attributes
        val point = Point()
        d?.getSize(point)
        @Suppress("RedundantExplicitType")
        val x: Int = point.x
        lp?.width = (x * 0.7).toInt()
        window?.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initEvent and initview, because they access views from
        // this layout.
        setContentView(R.layout.layout_nums)
        setWidth()
        setCanceledOnTouchOutside(false)
        // With both calls, neither an outside touch nor back closes the dialog; only the buttons
        // dismiss it.
        setCancelable(false)
        initEvent()
        initview()
    }

    interface VipTipListener {
        fun doqib1(isfirm: Boolean)
        fun doqib2(isfirm: Boolean)
        fun doqib3()
    }
}
