/*
 * Solves a right circular cone from exactly two of radius, height and slant length, and fills in
 * the third by Pythagoras. It then formats lateral area, total surface area and volume. Once calc
 * has filled the third value, check fails until clear runs.
 */
package com.draletro.drawcm.entity

import kotlin.math.pow
import kotlin.math.sqrt

/*正圆锥*/
class CircularConeModel : BaseGeometricModel() {
    // r=底面半径,h=高,l=圆锥母线长
    var r = 0.0
    var h = 0.0
    var l = 0.0

    // 侧面积,表面积,体积
    var area1 = ""
    var area2 = ""
    var volume = ""

    private fun calcAll() {
        if (r > 0 && h > 0) { //已知底圆半径和高，求圆母线
            l = ScaleUtils.scale(sqrt(r.pow(2) + h.pow(2)))
        } else if (r > 0 && l > 0) { //已知圆锥母线及底面半径，求高
            h = ScaleUtils.scale(sqrt(l.pow(2) - r.pow(2)))
        } else if (h > 0 && l > 0) { //已知圆锥母线和高，求底面半径
            r = ScaleUtils.scale(sqrt(l.pow(2) - h.pow(2)))
        }
    }

    override fun calc() = try {
        calcAll()

        //侧面积=pi*r*sqrt(r^2+h^2)
        val area1 = Math.PI * r * sqrt(r.pow(2) + h.pow(2))
        this.area1 = ScaleUtils.scaleStr(area1)
        //表面积=pi*r*sqrt(r^2+h^2)+pi*r^2;
        val area2 = Math.PI * r * sqrt(r.pow(2) + h.pow(2)) + Math.PI * r.pow(2)
        this.area2 = ScaleUtils.scaleStr(area2)
        // 体积=pi*r^2*h/3;
        val volume = Math.PI * r.pow(2) * h / 3
        this.volume = ScaleUtils.scaleStr(volume)
        true
    } catch (e: Exception) {
        false
    }

    override fun check() = listOf(r, h, l).count { it > 0 } == 2

    override fun clear() {
        r = 0.0
        h = 0.0
        l = 0.0
    }
}
