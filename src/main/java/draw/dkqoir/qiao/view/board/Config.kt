package draw.dkqoir.qiao.view.board

import android.graphics.Color

object Config {
    const val DEFAULT_AXIS_COLOR = Color.BLACK//坐标轴的颜色
    const val DEFAULT_POINT_COLOR = Color.BLACK
    /**
     * With 50 per unit, 12 ticks span 600 along each axis.
     */
    const val DEFAULT_AXIS_MAX = 12//x,y轴的最大刻度量

    const val DEFAULT_AXIS_SIZE = 50//每一单位长度
    const val DEFAULT_AXIS_POINT_RADIUS = 5//坐标轴刻度点的半径
    const val DEFAULT_AXIS_WIDTH = 2//坐标轴的线宽度大小
    const val DEFAULT_AXIS_TEXT_SIZE = 14//坐标轴刻度的字体大小
    const val DEFAULT_POINT_RADIUS = 7//自定义点半径大小
    const val DEFAULT_FUNCTION_LINE_WIDTH = 3//函数线的宽度
    const val DEFAULT_FUNCTION_PRECISION = 1//取点精确度

    const val CIRCLE = 8


    const val DRAW_TYPE_POINT = 1//画点
    const val DRAW_TYPE_LINE = 2//画线
    const val DRAW_TYPE_TEXT = 3


    /**
     * Tool ids must stay distinct; they are not in declaration order, because MOVE is 4. DRAW_TYPE
     * values reuse 1 to 3 as a separate set.
     */
    const val PEN=1//画笔
    const val ERASER=2//橡皮
    const val POINT=3//定点
    const val SEGMENT=5//线段
    const val TRIANGLE=6//三角形
    const val RECTANGULAR=7//矩形
    const val MOVE=4//移动
    const val POLYGON=9//多边形
    const val  PENTEXT=10
}
