package com.draletro.drawcm.entity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a grid with spanCount columns, in dp: rowSpacing between rows, colSpacing between columns, none at the
 * outer edges; every column keeps the same width.
 */
class GridSpaceItemDecoration(
    private val spanCount: Int,
    private val rowSpacing: Int,
    private val colSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = parent.resources.displayMetrics.density
        val position = parent.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION }
            ?: parent.getChildLayoutPosition(view)
        val column = position % spanCount
        val col = Math.round(colSpacing * density)
        outRect.left = column * col / spanCount
        outRect.right = col - (column + 1) * col / spanCount
        outRect.top = if (position >= spanCount) Math.round(rowSpacing * density) else 0
    }
}
