package draw.dkqoir.qiao.view.board

import android.graphics.Color

/**
 * description 函数线
 *
 */
class FunctionLine<out T : LinearType>(
        val functionType: T,
        val lineColor: Int = Color.BLACK,
        var lineWidth: Int = 3
)
