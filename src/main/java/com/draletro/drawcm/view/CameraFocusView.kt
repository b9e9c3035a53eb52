/*
 * beginFocus stores a point in view coordinates, sets focusing and requests a redraw. endFocus
 * clears the flag so the next draw is empty.
 */
package com.draletro.drawcm.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Marks where the camera focuses: a square around the touched point from beginFocus until endFocus.
 */
class CameraFocusView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#FFC107")
        // The 2dp stroke is converted to pixels with the screen density.
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private var focusX = 0f
    private var focusY = 0f
    private var focusing = false

    fun beginFocus(x: Float, y: Float) {
        focusX = x
        focusY = y
        focusing = true
        invalidate()
    }

    fun endFocus() {
        focusing = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!focusing) return
        // The half side is 36dp, so the square is 72dp wide on any density, centred on the stored
        // point.
        val half = 36 * resources.displayMetrics.density
        canvas.drawRect(focusX - half, focusY - half, focusX + half, focusY + half, paint)
    }
}
