/*
 * Computes a frustum from the two radii r and r1 and the height h. check() must pass first: all
 * three inputs must be positive. Results are stored as formatted strings.
 */
package com.draletro.drawcm.entity

/**
 * 圆台模型, 半径r、半径r1、高度h, 求斜高l、侧面积、表面积、体积V
 */
class CircularTruncatedConeModel : BaseGeometricModel() {
    var r = 0.0
    var r1 = 0.0
    var h = 0.0
    var l = ""
    var area1 = ""
    var area2 = ""
    var volume = ""
    override fun calc(): Boolean {
        var b = false
        try {
            // Slant height is sqrt(h² + (r1−r)²); for r=1, r1=4, h=4 it is sqrt(16+9)=5.
            val s = Math.sqrt(
                Math.pow(
                    h,
                    2.0
                ) + (r1 - r) * (r1 - r)
            )
            l = ScaleUtils.scaleStr(s)
            // Lateral area π(r1+r)·s; the example above gives 25π.
            area1 = ScaleUtils.scaleStr(Math.PI * (r1 + r) * s)
            // Total surface area is both base areas plus the lateral area.
            area2 = ScaleUtils.scaleStr(
                Math.PI * (Math.pow(r1, 2.0) + Math.pow(r, 2.0))
                        + Math.PI * (r1 + r) * s
            )
            // Frustum volume π(r1² + r1·r + r²)·h/3.
            volume = ScaleUtils.scaleStr(
                Math.PI * (Math.pow(r1, 2.0)
                        + r1 * r + Math.pow(r, 2.0)) * h / 3
            )
            b = true
        } catch (e: Exception) {
        }
        return b
    }

    override fun check(): Boolean {
        return r > 0 && r1 > 0 && h > 0
    }

    override fun clear() {
        r = 0.0
        r1 = 0.0
        h = 0.0
    }
}
