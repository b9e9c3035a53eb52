/*
 * Derives a parallelogram's remaining measurements from sides a and b plus exactly one of angle
 * dA, height h, diagonal d1 or diagonal d2. check() must pass before calc(). calc() picks a branch
 * by the first positive value in the order h, d1, d2, dA. That branch fills the other three values
 * with the law of cosines, and calc() then writes the string results. clear() resets only the
 * numeric inputs and leaves the string outputs as they were.
 */
package com.draletro.drawcm.entity

import com.draletro.drawcm.entity.ScaleUtils.scale
import com.draletro.drawcm.entity.ScaleUtils.scaleDegrees
import com.draletro.drawcm.entity.ScaleUtils.scaleStr

import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class ParallelogramModel : BaseGeometricModel() {
    var a = 0.0
    var b = 0.0
    var d1 = 0.0
    var d2 = 0.0
    var dA = 0.0
    var h = 0.0

    var area = ""
    var circumference = ""
    var dB = ""
    var dS = ""
    override fun clear() {
        a = 0.0
        b = 0.0
        dA = 0.0
        h = 0.0
        d1 = 0.0
        d2 = 0.0
    }

    override fun check(): Boolean {
        val list = arrayOf(dA, h, d1, d2)
        var nonZeroCount = 0
        for (i in list.indices) {
            if (list[i] > 0) {
                nonZeroCount++
            }
        }
        // Exactly one of the four optional values may be positive, because calc() reads only the
        // first positive one and overwrites the others.
        return a > 0 && b > 0 && nonZeroCount == 1
    }

    override fun calc(): Boolean {
        try {
            var angleB = 0.0
            if (h > 0) {
                // The height on side a is b·sin(dA), so dA = asin(h/b); for example b=2 and h=1
                // give dA=30.
                dA = scaleDegrees(asin(h / b).toDeg())
                // d1 is the diagonal opposite the angle 180−dA and d2 is the one opposite dA, so
                // d1 is the longer diagonal when dA is below 90.
                d1 = scale(sqrt(b.pow(2) + a.pow(2) - 2 * a * b * cos((180 - dA).toRad())))
                d2 = scale(sqrt(b.pow(2) + a.pow(2) - 2 * a * b * cos(dA.toRad())))
                angleB = 180 - dA
            } else if (d1 > 0) {
                angleB = scaleDegrees(acos((b.pow(2) + a.pow(2) - d1.pow(2)) / (2 * b * a)).toDeg())
                dA = scaleDegrees(180 - angleB)
                d2 = scale(sqrt(b.pow(2) + a.pow(2) - 2 * a * b * cos((dA).toRad())))
                h = scale(sin((dA).toRad()) * b)
            } else if (d2 > 0) {
                dA = scaleDegrees(acos((b.pow(2) + a.pow(2) - d2.pow(2)) / (2 * b * a)).toDeg())
                angleB = scaleDegrees(180 - dA)
                d1 = scale(sqrt(b.pow(2) + a.pow(2) - 2 * a * b * cos((angleB).toRad())))

                h = scale(sin((dA).toRad()) * b)
            } else if (dA > 0){
                angleB = scaleDegrees(180 - dA)
                d1 = scale(sqrt(b.pow(2) + a.pow(2) - 2 * a * b * cos(angleB.toRad())))
                d2 = scale(sqrt(b.pow(2) + a.pow(2) - 2 * a * b * cos(dA.toRad())))

                h = scale(sin((dA).toRad()) * b)
            }
            area = scaleStr(a * h)
            circumference = scaleStr(2 * a + 2 * b)

            dB = scaleStr(angleB, 2)
            // The half-diagonals and side b form a triangle. The law of cosines gives the angle at
            // the diagonals' crossing opposite b, and dS is 180 minus that angle.
            dS = scaleStr(
                180 - acos(((d2 / 2).pow(2) + (d1 / 2).pow(2) - b.pow(2))
                    / ((d2 / 2) * 2 * (d1 / 2))).toDeg(), 2)
            return true
        }catch (e : Exception){
            return false
        }
    }
}
