/*
 * Computes area, perimeter and diagonal of an a×b rectangle, and the two angles the diagonal makes
 * with its sides.
 */
package com.draletro.drawcm.entity

import com.draletro.drawcm.entity.ScaleUtils.scaleDegrees
import com.draletro.drawcm.entity.ScaleUtils.scaleStr

import kotlin.math.atan
import kotlin.math.pow
import kotlin.math.sqrt

class RectangleModel : BaseGeometricModel() {
    var a = 0.0
    var b = 0.0
    var dA = 0.0
    var dB = 0.0

    var area = ""
    var circumference = ""
    var diagonal = ""
    override fun clear() {
        a = 0.0
        b = 0.0
    }

    override fun check(): Boolean {
        return a > 0 && b > 0
    }

    override fun calc(): Boolean {
        return try {
            area = scaleStr(a * b)
            circumference = scaleStr((a + b) * 2)
            diagonal = scaleStr(sqrt(a.pow(2) + b.pow(2)))
            // dA is the angle between the diagonal and side a, since tan = b/a; a=b gives 45. dB
            // is its complement, so the two always sum to 90.
            dA = scaleDegrees(atan(b / a).toDeg())
            dB = scaleDegrees(180 - dA - 90)
            true
        } catch (e : Exception){
            false
        }
    }
}
