/*
 * Computes a quadrilateral's area as a string. Type 1 uses d1 with h1 + h2; any other type uses
 * diagonals d1 and d2 with the angle d in degrees. check validates only the chosen type's inputs,
 * and clear leaves type and area untouched.
 */
package com.draletro.drawcm.entity

import kotlin.math.sin

class ArbitraryQuadrilateralModel : BaseGeometricModel() {
    /*1=梯形，2=四边形，默认为1*/
    var type = 1
    var d1 = 0.0
    var d2 = 0.0
    var d = 0.0

    var h1 = 0.0
    var h2 = 0.0

    var area = ""

    override fun calc() = try {
        //梯形计算
        area = if (type == 1) {
            val area = d1 * (h1 + h2) / 2
            ScaleUtils.scaleStr(area)
        } else {
            // Example: d1 = 4, d2 = 6, d = 30 gives 4·6·0.5/2 = 6.
            val area = d1 * d2 * sin(Math.toRadians(d)) / 2
            ScaleUtils.scaleStr(area)

        }
        true
    } catch (e: Exception) {
        false
    }

    override fun check() = if (type == 1) {
        d1 > 0 && h1 > 0 && h2 > 0
    } else {
        d1 > 0 && d2 > 0 && d > 0
    }

    override fun clear() {
        d1 = 0.0
        d2 = 0.0
        h1 = 0.0
        h2 = 0.0
        d = 0.0
    }
}
