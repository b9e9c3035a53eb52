/*
 * Shows a loading dialog with a tip text, which defaults to "请稍后...", and a width taken from
 * e_2.h. It cannot be cancelled unless true is passed in.
 */
package draw.dkqoir.qiao.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.qmuiteam.qmui.util.e_2
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.loading_dialog.*

class ProgressLoadingDialog(mContext: Context, private val tipsContent: String = "请稍后...",
                            private val isCancelable: Boolean? = false) : Dialog(mContext, R.style.baseDialog) {

    var mContext: Context = mContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loading_dialog)

        //获取当前Dialog的窗体
        val dialogWindow = this.window
        //设置Dialog的宽度
        dialogWindow?.attributes?.width = e_2.h(mContext)
        // isCancelable is nullable, so comparing with true treats null the same as false.
        setCanceledOnTouchOutside(isCancelable == true)
        setCancelable(isCancelable == true)
        tvTipsContent.text = tipsContent
    }
}
