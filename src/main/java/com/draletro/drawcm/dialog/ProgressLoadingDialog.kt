/*
 * Shows a loading dialog with a tip text. The layout, the screen-width window and the cancel
 * behaviour are all applied in onCreate, which runs when the dialog is first shown, so the tip
 * text reaches the view only then.
 */
package com.draletro.drawcm.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.progress_dialog.*

/**
 *
 * 进度加载弹窗
 *
 * @property  mContext        上下文
 * @property  tipsContent     文字内容
 * @property  isCancelable    是否可以取消
 *
 */
class ProgressLoadingDialog(
    var mContext: Context,
    private var tipsContent: String = "请稍后...",
    private var isCancelable: Boolean? = false
) : Dialog(mContext, R.style.LoadingDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.progress_dialog)
        window?.attributes?.width = QMUIDisplayHelper.getScreenWidth(mContext)
        // A null isCancelable is treated as false for both outside touches and back presses.
        setCanceledOnTouchOutside(isCancelable ?: false)
        setCancelable(isCancelable ?: false)
        tvTipsContent.text = tipsContent
    }
}
