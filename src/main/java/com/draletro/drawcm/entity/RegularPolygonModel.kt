/*
 * Solves a regular n-gon from n plus exactly one of side a, circumradius r1 or inradius r. check()
 * enforces that choice, and calc() fills the other two before computing area, perimeter, central
 * angle and interior angle.
 */
package com.draletro.drawcm.entity

import com.draletro.drawcm.entity.ScaleUtils.scale
import com.draletro.drawcm.entity.ScaleUtils.scaleDegrees
import com.draletro.drawcm.entity.ScaleUtils.scaleStr

import kotlin.math.cos
import kotlin.math.sin

class RegularPolygonModel : BaseGeometricModel() {


    var a = 0.0
    var n = 0
    var r = 0.0
    var r1 = 0.0

    var area = ""
    var circumference = ""
    var centerD = ""
    var interiorD = ""
    override fun clear() {
        n = 0
        a = 0.0
        r1 = 0.0
        r = 0.0
    }

    override fun check(): Boolean {
        val list = arrayOf( a, r1, r)
        var nonZeroCount = 0
        for (i in list.indices) {
            if (list[i] > 0) {
                nonZeroCount++
            }
        }
        return n > 0 && nonZeroCount == 1
    }

    override fun calc(): Boolean {
        return try {
            // The central angle is 360/n, for example 60 for n=6. Half of it sits in the right
            // triangle of r1, r and a/2 used below.
            val centerAngle = scaleDegrees(360.0 / n)
            if (a > 0) {
                // r1 = a / (2·sin(half angle)). For n=6 and a=1 this gives r1=1 and r=cos30≈0.866.
                r1 = scale(a / (2 * sin((centerAngle / 2).toRad())))
                r = scale(r1 * cos((centerAngle / 2).toRad()))
            } else if (r1 > 0) {
                a = scale(r1 * 2 * sin((centerAngle / 2).toRad()))
                r = scale(r1 * cos((centerAngle / 2).toRad()))
            } else if (r > 0) {
                r1 = scale(r / cos((centerAngle / 2).toRad()))
                a = scale(r1 * 2 * sin((centerAngle / 2).toRad()))
            }

            // The area is n triangles, each with two sides r1 and the central angle between them:
            // n·½·r1²·sin(center).
            area = scaleStr(r1 * r1 * sin((centerAngle).toRad()) * n / 2)

            circumference = scaleStr(a * n)
            centerD = scaleStr(centerAngle, 2)
            // The interior angle is 180 minus the central angle, so n=6 gives 120.
            interiorD = scaleStr(180 - centerAngle, 2)


            true
        }catch (e : Exception){
            false
        }
    }
}
