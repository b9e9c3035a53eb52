/*
 * Bundles a Paint with an optional Path or TextData so either can be drawn onto a Canvas later.
 */
package draw.dkqoir.qiao.view.board

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

/**
 * description 画笔数据
 *
 */
data class PaintData(val mPaint: Paint,
                     val mPath: Path? = null,
                     val mText: TextData? = null,
                     val mType: Int = 2,
                     val seq: Int = 0) {

    fun drawPath(canvas: Canvas) {
        // Requires mPath; a null path throws NullPointerException here.
        canvas.drawPath(mPath!!, mPaint)
    }

    fun drawText(canvas: Canvas) {
        // Requires mText in the same way.
        canvas.drawText(mText!!.text, mText.x, mText.y, mPaint)
    }

}
