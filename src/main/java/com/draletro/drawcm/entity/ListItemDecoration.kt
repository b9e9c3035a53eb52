/*
 * Draws a solid divider line under each visible RecyclerView item. The constructor takes the line
 * height and left inset in dp, and the init block converts them to pixels. getItemOffsets reserves
 * that many pixels below every item, and onDrawOver paints one rectangle per child into that space
 * after the children are drawn.
 */
package com.draletro.drawcm.entity

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import draw.dkqoir.qiao.R

class ListItemDecoration @JvmOverloads constructor(
    context: Context,
    color: Int = ContextCompat.getColor(context, R.color.divider),
    lineHeight: Int = 1,
    lineMarginLeft: Int = 0
) : RecyclerView.ItemDecoration() {
    private val mPaint = Paint()
    private var lineHeight = 1
    private var lineMarginLeft = 0


    /**
     * Scales by the screen density and rounds to the nearest whole pixel.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        val displayMetrics: DisplayMetrics = context.getResources().getDisplayMetrics()
        return Math.round(dp * displayMetrics.density)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // The reserved gap equals the drawn line height, for example 1 dp at density 3 gives 3 px.
        outRect.bottom = lineHeight
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val childCount: Int = parent.getChildCount()
        for (i in 0 until childCount) {
            val childAt: View = parent.getChildAt(i)
            val params: RecyclerView.LayoutParams =
                childAt.getLayoutParams() as RecyclerView.LayoutParams
            // The line starts below the child's bottom margin, not directly at its edge.
            val top: Int = childAt.getBottom() + params.bottomMargin
            val bottom: Int = top + lineHeight
            val left: Int = childAt.getLeft() + lineMarginLeft
            // Adding the width to the inset left and then subtracting the inset leaves the right
            // end at the child's right edge, so only the left side is inset. With child left 0,
            // width 1080 and an inset of 48, the line runs from 48 to 1080.
            val right: Int = childAt.getWidth() + left - lineMarginLeft
            c.drawRect(
                left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                bottom.toFloat(),
                mPaint
            )
        }
    }

    /**
     * This block runs after the property initializers above, so the pixel values replace the
     * defaults of 1 and 0. Because of Math.round, 1 dp at density 2.625 becomes 3 px.
     */
    init {
        mPaint.setAntiAlias(true)
        mPaint.setColor(color)
        this.lineHeight = dpToPx(context, lineHeight)
        this.lineMarginLeft = dpToPx(context, lineMarginLeft)
    }
}
