/*
 * Computes the volume of a spherical segment between two parallel circles of radii r1 and r2 at
 * height h apart. check() requires all three inputs to be positive.
 */
package com.draletro.drawcm.entity

/**
 * 球台模型, 半径r1、半径r2、高h, 求体积V
 */
class DiscusModel : BaseGeometricModel() {
    var r1 = 0.0
    var r2 = 0.0
    var h = 0.0
    var volume = ""

    override fun calc(): Boolean {
        var b = false
        try {
            // Evaluates V = πh(3r1² + 3r2² + h²)/6.
            val v = (h * Math.PI * (3 * (Math.pow(r1, 2.0) + Math.pow(r2, 2.0)) + Math.pow(h, 2.0))) / 6
            volume = ScaleUtils.scaleStr(v)
            b = true
        } catch (e: Exception) {
        }
        return b
    }

    override fun check(): Boolean {
        return r1 > 0 && r2 > 0 && h > 0
    }

    override fun clear() {
        r1 = 0.0
        r2 = 0.0
        h = 0.0
    }
}
