/*
 * Computes a cylinder's lateral area, total surface area and volume from the radius r and height
 * h. Both inputs must be positive for check() to pass.
 */
package com.draletro.drawcm.entity

/**
 * 圆柱模型, 底面半径r, 高h, 求侧面积、表面积、体积
 */
class CylinderModel : BaseGeometricModel() {
    var r = 0.0
    var h = 0.0
    var area1 = ""
    var area2 = ""
    var volume = ""

    override fun calc(): Boolean {
        var b = false
        try {
            area1 = ScaleUtils.scaleStr(2 * Math.PI * r * h)
            // Total area is the lateral area plus two bases; for r=1, h=2 that is 4π + 2π = 6π.
            area2 = ScaleUtils.scaleStr(2 * Math.PI * r * h + 2 * Math.PI * Math.pow(r, 2.0))
            volume = ScaleUtils.scaleStr(Math.PI * Math.pow(r, 2.0) * h)
            b = true
        } catch (e: Exception) {
        }
        return b
    }

    override fun check(): Boolean {
        return r > 0 && h > 0
    }

    override fun clear() {
        r = 0.0
        h = 0.0
    }
}
