/*
 * Computes a wedge volume as (2a + c) * b * h / 6 once check confirms all four dimensions are
 * positive. For example, a=2, b=3, c=1 and h=6 give 15.
 */
package com.draletro.drawcm.entity

class WedgeModel : BaseGeometricModel() {

    var a = 0.0
    var b = 0.0
    var c = 0.0
    var h = 0.0

    var volume = ""

    override fun calc(): Boolean {
        try {
            volume = ((2 * a + c) * b * h / 6).scaleStr()
            return true
        } catch (e: Exception) {
        }
        return false
    }

    override fun check(): Boolean {
        return a > 0 &&
                b > 0 &&
                c > 0 &&
                h > 0
    }

    override fun clear() {
        a = 0.0
        b = 0.0
        c = 0.0
        h = 0.0
    }
}
