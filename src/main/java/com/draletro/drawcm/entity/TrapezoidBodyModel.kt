/*
 * Computes a frustum's volume as a display string from bottom edges a, b, top edges a1, b1 and
 * height h.
 */
package com.draletro.drawcm.entity

/**
 * 棱台
 */
class TrapezoidBodyModel:BaseGeometricModel() {
    var a = 0.0
    var b = 0.0
    var a1 = 0.0
    var b1 = 0.0
    var h = 0.0
    var volume = ""

    /**
     * (a*b+a1*b1+(a+a1)(b+b1))*h/6
     */
    override fun calc(): Boolean {
        try {
            // Example all edges 1, h = 6: (1 + 1 + 2·2) · 1 gives "6".
            volume = ScaleUtils.scaleStr((a * b + a1 * b1 + (a + a1) * (b + b1)) * (h/6))
            return true
        }catch (exception:Exception){
        }
        return false
    }

    override fun check(): Boolean {
        return a > 0.0 && a1 > 0.0 && b > 0.0 && b1 > 0.0 && h > 0.0
    }

    override fun clear() {
        a = 0.0
        a1 = 0.0
        b = 0.0
        b1 = 0.0
        h = 0.0
    }
}
