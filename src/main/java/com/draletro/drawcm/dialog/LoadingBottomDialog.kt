/*
 * Shows a full-width message panel anchored to the bottom of the window that neither back presses
 * nor outside touches can close, so the caller must dismiss it.
 */
package com.draletro.drawcm.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import draw.dkqoir.qiao.R

/**
 *
 * 底部弹出提示窗
 *
 */
class LoadingBottomDialog(context: Context, message: String) : Dialog(context, R.style.CustomDialog) {

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_loading_bottom)
        // This lookup comes after setContentView so that the message TextView exists in the
        // inflated layout.
        findViewById<TextView>(R.id.tv_loading_msg).text = message
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.DialogAnimBottom)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
