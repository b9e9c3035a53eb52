package com.draletro.drawcm.entity

import android.content.Context
import android.webkit.JavascriptInterface

import com.draletro.drawcm.dialog.ProgressLoadingDialog
import com.draletro.drawcm.loginAndVip.ui.H5PayActivity

import org.jetbrains.anko.runOnUiThread

class WebAppInterface(val context: Context) {
    private var progressLoadingDialog: ProgressLoadingDialog? = null

    /**
     * Page script calls this on a WebView background thread, so the dialog work is posted to the
     * UI thread.
     */
    @JavascriptInterface
    fun showH5Loading() {
        showLoadingDialog()
        H5PayActivity.setH5Loading(true)
    }

    /**
     * Each call dismisses any earlier dialog before creating a new one, so at most one is shown
     * and hide dismisses it.
     */
    private fun showLoadingDialog(tipMessage: String = "加载中", isCancelable: Boolean = false) {
        context.runOnUiThread {
            progressLoadingDialog?.dismiss()
            progressLoadingDialog = ProgressLoadingDialog(context, tipMessage, isCancelable)
            progressLoadingDialog?.show()
        }
    }

    fun hideLoadingDialog() {
        context.runOnUiThread {
            progressLoadingDialog?.dismiss()
        }
    }
}
