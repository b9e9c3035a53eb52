/*
 * Derives an isosceles trapezoid's leg l and area from parallel sides a, b and height h as
 * strings.
 */
package com.draletro.drawcm.entity

import kotlin.math.pow

/**
 * 梯形
 */
class TrapezoidModel:BaseGeometricModel() {
    var a = 0.0
    var b = 0.0
    var h = 0.0

    var area = ""

    var l = ""
    override fun calc(): Boolean {
        try {
            // Squaring makes the order of a and b irrelevant; a = 2, b = 8, h = 4 gives l = "5",
            // area "20".
            l = ScaleUtils.scaleStr(Math.sqrt(((b - a)/2.0).pow(2) + (h.pow(2))))

            area = ScaleUtils.scaleStr((a + b) * h / 2)
            return true
        }catch (exception:Exception){
        }
        return false
    }

    override fun check(): Boolean {
        return a > 0.0 && b > 0.0 && h > 0.0
    }

    override fun clear() {
        a = 0.0
        b = 0.0
        h = 0.0
    }

}
