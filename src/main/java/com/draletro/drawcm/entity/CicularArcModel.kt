/*
 * Solves a circular arc from two known measures among radius, arc length, central angle in
 * degrees, chord and height. It then derives sector and segment area and perimeter. calcAll writes
 * the unknowns back into the same fields. Because solved fields stay positive, check then counts
 * more than two, so clear must run before a new pair is entered.
 */
package com.draletro.drawcm.entity

import kotlin.math.absoluteValue
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class CicularArcModel : BaseGeometricModel() {
    var c = 0.0
    var r = 0.0
    var d = 0.0//角度
    var h = 0.0
    var l = 0.0

    var area1 = ""
    var circumference1 = ""
    var area2 = ""
    var circumference2 = ""

    /**
     * Branches are tried in this order and the first pair with both values positive wins. For
     * example, r = 10 and d = 60 take the second branch and give l ≈ 10.47, c = 10 and h ≈ 1.34.
     */
    private fun calcAll() {
        //角度 = l * 180 / (pi*r)
        if (r > 0 && l > 0) { //使用半径和弧长计算角度、弦长和弓高
            d = ScaleUtils.scaleDegrees((l * 180) / (Math.PI * r))
            c = ScaleUtils.scale(2 * r * sin(Math.toRadians(d / 2)))
            h = ScaleUtils.scale(r - (r * cos(Math.toRadians(d / 2))))
        } else if (r > 0 && d > 0) { //使用角度和半径计算弧长、弦长和弓高
            l = ScaleUtils.scale((d * Math.PI * r) / 180)
            c = ScaleUtils.scale(2 * r * sin(Math.toRadians(d / 2)))
            h = ScaleUtils.scale(r - (r * cos(Math.toRadians(d / 2))))
        } else if (r > 0 && c > 0) { //计算角度、弧长和弓高
            d = ScaleUtils.scaleDegrees(Math.toDegrees(asin(c / (2 * r))) * 2)
            l = ScaleUtils.scale((d * Math.PI * r) / 180)
            h = ScaleUtils.scale(r - (r * cos(Math.toRadians(d / 2))))
        } else if (r > 0 && h > 0) { //计算弦长、角度和弧长
            // Needs h ≤ 2r. Using acos, arcs beyond 180 follow when h > r.
            c = ScaleUtils.scale(sqrt(2 * r * h - h.pow(2)) * 2)
            d = ScaleUtils.scaleDegrees(Math.toDegrees(acos((r - h) / r)) * 2)
            l = ScaleUtils.scale((d * Math.PI * r) / 180)
        } else if (l > 0 && d > 0) { //使用弧长和角度计算半径
            r = ScaleUtils.scale(l * 180 / (d * Math.PI))
            c = ScaleUtils.scale(2 * r * sin(Math.toRadians(d / 2)))
            h = ScaleUtils.scale(r - (r * cos(Math.toRadians(d / 2))))
        } else if (l > 0 && c > 0) { //使用弦长和弧长计算半径
            useLCCalcR()
            d = ScaleUtils.scaleDegrees((l * 180) / (Math.PI * r))
            h = ScaleUtils.scale(r - (r * cos(Math.toRadians(d / 2))))
        } else if (l > 0 && h > 0) { //使用弧长和弓高计算半径
            useLHCalcR()
            d = ScaleUtils.scaleDegrees((l * 180) / (Math.PI * r))
            c = ScaleUtils.scale(2 * r * sin(Math.toRadians(d / 2)))
        } else if (d > 0 && c > 0) { //利用角度和弦长计算半径
            r = ScaleUtils.scale(((c / 2) / sin(Math.toRadians(d / 2))))
            l = ScaleUtils.scale((d * Math.PI * r) / 180)
            h = ScaleUtils.scale(r - (r * cos(Math.toRadians(d / 2))))
        } else if (d > 0 && h > 0) { //使用角度和弓高计算半径
            // This equals h / (1 − cos(d/2)), since dividing h·(cos + 1) by 1 − cos² cancels one
            // (1 + cos) factor.
            r = ScaleUtils.scale((h * cos(Math.toRadians(d / 2)) + h) / (1 - cos(Math.toRadians(d / 2)).pow(2)))
            l = ScaleUtils.scale((d * Math.PI * r) / 180)
            c = ScaleUtils.scale(2 * r * sin(Math.toRadians(d / 2)))
        } else if (c > 0 && h > 0) { //使用弦长和弓高计算半径
            // From the right triangle of half-chord, r − h and r: c = 10 and h = 1.34 give r ≈
            // 10.0.
            r = ScaleUtils.scale((h.pow(2) + (c / 2).pow(2)) / (2 * h))
            d = ScaleUtils.scaleDegrees(Math.toDegrees(acos((r - h) / r)) * 2)
            l = ScaleUtils.scale((d * Math.PI * r) / 180)
        }
    }

    /*利用弧长和弦长计算r*/
    private fun useLCCalcR() {
        // The starting value comes from the small-angle series l − c ≈ l³/(24r²), which needs l
        // greater than c to be real.
        var r1 = (l.pow(3) / (48 * (l / 2 - c / 2))).pow(0.5)
        var r2 = 0.0

        // Newton-style updates run until two successive radii differ by at most 0.00001. Since r2
        // starts at 0, any positive guess runs the loop at least once.
        while ((r1 - r2).absoluteValue > 0.00001) {
            val d = c - 2 * r1 * sin(l / (2 * r1))
            val v = c - (l * cos(l / (2 * r1)))
            r2 = r1
            r1 *= (1 + d / v)
        }

        r = ScaleUtils.scale(r1)
    }

    /*利用弧长和弓高计算r*/
    private fun useLHCalcR() {
        // The starting value comes from h ≈ l²/(8r), treating the chord as roughly the arc length
        // for shallow arcs.
        var r1 = l.pow(2) / (8 * h)
        var r2 = 0.0
        while ((r1 - r2).absoluteValue > 0.00001) {
            val d = r1 * cos(l / (2 * r1)) - r1 + h
            val v = l / 2 * sin(l / (2 * r1)) - h
            r2 = r1
            r1 *= (1 - d / v)
        }
        r = ScaleUtils.scale(r1)
    }

    override fun calc() = try {
        calcAll()

        // 面积 = d * pi*r^2/360
        val area1 = d * Math.PI * r.pow(2) / 360
        this.area1 = ScaleUtils.scaleStr(area1)
        // 周长 = l + 2*r
        val circumference1 = l + 2 * r
        this.circumference1 = ScaleUtils.scaleStr(circumference1)

        // 面积 = 0.5 * (l * r - c * (r - h))
        val area2 = 0.5 * (l * r - c * (r - h))
        this.area2 = ScaleUtils.scaleStr(area2)
        // 周长 = l + c
        val circumference2 = l + c
        this.circumference2 = ScaleUtils.scaleStr(circumference2)
        true
    } catch (e: Exception) {
        false
    }

    override fun check() = listOf(r, l, d, c, h).count { it > 0 } == 2

    override fun clear() {
        r = 0.0
        l = 0.0
        d = 0.0
        c = 0.0
        h = 0.0
    }
}
