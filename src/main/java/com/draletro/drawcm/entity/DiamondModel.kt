/*
 * Computes a rhombus's two diagonals, area and perimeter from the side a and the apex angle d.
 * check() requires both inputs to be positive.
 */
package com.draletro.drawcm.entity

/**
 * 菱形模型, 边长a、顶角角度d, 求对角线D、对角线F、面积、周长
 */
class DiamondModel : BaseGeometricModel() {
    var a = 0.0
    var d = 0.0
    var diagonalD = ""
    var diagonalF = ""
    var area = ""
    var circumference = ""


    override fun calc(): Boolean {
        var b = false
        try {
            // d is in degrees and is halved because each diagonal bisects the angle. For a=2,
            // d=60: D = 4·cos30°≈3.464 and F = 4·sin30° = 2.
            diagonalD = ScaleUtils.scaleStr(2 * a * Math.cos(Math.toRadians((d / 2))))
            diagonalF = ScaleUtils.scaleStr(2 * a * Math.sin(Math.toRadians((d / 2))))
            // Area a²·sin(d); the same example gives 4·sin60°≈3.464.
            val s = a * a * Math.sin(Math.toRadians(d))
            area = ScaleUtils.scaleStr(s)
            circumference = ScaleUtils.scaleStr(4 * a)
            b = true
        } catch (e: Exception) {
        }
        return b
    }

    override fun check(): Boolean {
        return a > 0 && d > 0
    }

    override fun clear() {
        a = 0.0
        d = 0.0
    }
}
