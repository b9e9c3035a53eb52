/*
 * Computes an ellipse's area, approximate perimeter and focal distance from the semi-axes a and b.
 * check() requires both to be positive.
 */
package com.draletro.drawcm.entity

/**
 * 椭圆模型, 长半轴长（a），短半轴长（b），焦距（c）面积（σ）周长（l）
 */
class EllipseModel : BaseGeometricModel() {
    /**
     * 长半轴长
     */
    var a = 0.0

    /**
     * 短半轴长
     */
    var b = 0.0
    var area = ""
    var circumference = ""
    var focalLength = ""

    override fun calc(): Boolean {
        var result = false
        try {
            area = ScaleUtils.scaleStr(Math.PI * a * b)
            // Approximates the perimeter as π(1.5(a+b) − sqrt(ab)); a circle with a=b=1 gives 2π.
            circumference = ScaleUtils.scaleStr((1.5 * (a + b) - Math.sqrt(a * b)) * Math.PI)
            // The absolute value keeps the root real whichever axis is longer. For a=5, b=3 the
            // distance between the foci is 2·sqrt(16) = 8.
            focalLength = ScaleUtils.scaleStr(2 * Math.sqrt(Math.abs(Math.pow(b, 2.0) - Math.pow(a, 2.0))))
            result = true
        } catch (e: Exception) {
        }
        return result
    }

    override fun check(): Boolean {
        return a > 0 && b > 0
    }

    override fun clear() {
        a = 0.0
        b = 0.0
    }
}
