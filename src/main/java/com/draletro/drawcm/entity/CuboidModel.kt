/*
 * Computes a box's space diagonal, surface area and volume from the edges a, b and c, each of
 * which check() requires to be positive.
 */
package com.draletro.drawcm.entity

/**
 * 长方体模型, 长度a，宽度b，高度c, 求对角线、表面积、体积
 */
class CuboidModel : BaseGeometricModel() {
    var a = 0.0
    var b = 0.0
    var c = 0.0
    var diagonal = ""
    var area = ""
    var volume = ""

    override fun calc(): Boolean {
        var result = false
        try {
            // For 1, 2, 2: diagonal 3, area 2·(2+4+2)=16, volume 4.
            diagonal = ScaleUtils.scaleStr(Math.sqrt(Math.pow(a, 2.0) + Math.pow(b, 2.0) + Math.pow(c, 2.0)))
            area = ScaleUtils.scaleStr(2 * (a * b + b * c + c * a))
            volume = ScaleUtils.scaleStr(a * b * c)
            result  = true
        } catch (e: Exception) {
        }
        return result
    }

    override fun check(): Boolean {
        return a > 0 && b > 0 && c > 0
    }

    override fun clear() {
        a = 0.0
        b = 0.0
        c = 0.0
    }
}
