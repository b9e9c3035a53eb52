/*
 * Solves a right triangle with legs a and b, hypotenuse c and angle dA (opposite b, adjacent to a)
 * from exactly two of those four values. It then derives area, perimeter, inradius, circumradius
 * and the height onto the hypotenuse.
 */
package com.draletro.drawcm.entity

import com.draletro.drawcm.entity.ScaleUtils.scale
import com.draletro.drawcm.entity.ScaleUtils.scaleDegrees
import com.draletro.drawcm.entity.ScaleUtils.scaleStr

import kotlin.math.atan
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

class RightTriangleModel : BaseGeometricModel() {
    var a = 0.0
    var b = 0.0
    var c = 0.0
    var dA = 0.0

    var area = ""
    var circumference = ""
    var internalCircleR = ""
    var outerCircleR = ""
    var h = ""
    override fun clear() {
        a = 0.0
        b = 0.0
        c = 0.0
        dA = 0.0
    }

    override fun check(): Boolean {
        val list = arrayOf(a, b, c, dA)
        var nonZeroCount = 0
        for (i in list.indices) {
            if (list[i] > 0) {
                nonZeroCount++
            }
        }
        // Exactly two known values are required, because calcAll tests pairs in a fixed order and
        // fills the missing pair from them.
        return nonZeroCount == 2
    }

    /**
     * The first branch whose pair is positive runs. Pairs that include dA get the other leg
     * through tan or sin, and the rest use Pythagoras.
     */
    private fun calcAll() {
        if (b > 0 && a > 0) {
            c = scale(sqrt(a.pow(2) + b.pow(2)))
            // For a=3 and b=4 this gives c=5 and dA=atan(4/3)≈53.13.
            dA = scaleDegrees(atan(b / a).toDeg())
        } else if (b > 0 && c > 0) {
            a = scale(sqrt(c.pow(2) - b.pow(2)))
            dA = scaleDegrees(atan(b / a).toDeg())
        } else if (b > 0 && dA > 0) {
            a = scale((b / tan(dA.toRad())))
            c = scale(sqrt(a.pow(2) + b.pow(2)))
        } else if (a > 0 && c > 0) {
            b = scale(sqrt(c.pow(2) - a.pow(2)))
            dA = scaleDegrees(atan(b / a).toDeg())
        } else if (a > 0 && dA > 0) {
            b = scale((a * tan(dA.toRad())))
            c = scale(sqrt(a.pow(2) + b.pow(2)))
        } else if (c > 0 && dA >0) {
            b = scale((sin(dA.toRad())) * c)
            a = scale(sqrt(c.pow(2) - b.pow(2)))
        }
    }

    override fun calc():Boolean {
        return try {
            calcAll()

            area = scaleStr((a * b) / 2)
            circumference = scaleStr(a + b + c)
            // The inradius of a right triangle is (a+b−c)/2, which is 1 for the 3-4-5 triangle.
            internalCircleR = scaleStr((a + b - c) / 2)
            // The hypotenuse is a diameter of the circumcircle, so the radius is c/2, or 2.5 here.
            outerCircleR = scaleStr((c) / 2)
            // The height onto the hypotenuse is a·b/c, or 2.4 for 3-4-5.
            h = scaleStr((a * b) / c)
            true
        }catch (e : Exception){
            false
        }
    }


}
