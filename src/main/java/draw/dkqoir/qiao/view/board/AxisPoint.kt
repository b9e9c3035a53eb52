/*
 * Holds an axis origin and four end points. The left and right ends take the origin's y, and the
 * top and bottom ends take its x. The origin must be set first, because each end setter copies its
 * current coordinate. Equality and hashing look at the origin only.
 */
package draw.dkqoir.qiao.view.board

import android.graphics.PointF

class AxisPoint {
    var origin = PointF()
    var left = PointF()
    var right = PointF()
    var top = PointF()
    var bottom = PointF()
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as AxisPoint
        return origin == other.origin
    }

    override fun hashCode(): Int {
        return origin.hashCode()
    }

    fun setOriginPoint(x: Float, y: Float) {
        origin.set(x, y)
    }

    fun setLeftPoint(x: Float) {
        left.set(x, origin.y)
    }

    fun setRightPoint(x: Float) {
        right.set(x, origin.y)
    }

    fun setTopPoint(y: Float) {
        top.set(origin.x, y)
    }

    fun setBottomPoint(y: Float) {
        bottom.set(origin.x, y)
    }

}
