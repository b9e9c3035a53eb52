/*
 * A white, rounded panel of a title and a message, built in code with no layout resource. It is
 * pinned to the top of the window at full width and leaves the content behind it undimmed. Callers
 * fill it through setTitleText and setContentText.
 */
package com.zendarel.media.picker.utils.permission

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 权限说明弹窗：在系统授权框上方说明申请权限的用途
 */
class PermissionDialog(context: Context) : Dialog(context) {

    private val titleView = TextView(context).apply {
        textSize = 16f
        setTextColor(Color.BLACK)
    }
    private val contentView = TextView(context).apply {
        textSize = 14f
        setTextColor(Color.DKGRAY)
    }

    init {
        // Converts 16 dp to pixels; at density 2.0 this is 32 px of padding on every side, and the
        // corner radius below is half of it, 16 px.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = padding / 2f
            }
            addView(titleView)
            addView(contentView)
        })
        window?.apply {
            // The window's own background is made transparent so that only the rounded
            // GradientDrawable shows. Without this, its corners would sit on the default window
            // background.
            setBackgroundDrawableResource(android.R.color.transparent)
            setGravity(Gravity.TOP)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Clears dimming so the screen behind stays visible while the dialog is shown.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    fun setTitleText(text: String) {
        titleView.text = text
    }

    fun setContentText(text: String) {
        contentView.text = text
    }
}
