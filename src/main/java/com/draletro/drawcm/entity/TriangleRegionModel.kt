/*
 * Computes the area of a triangle from its three vertex coordinates with the shoelace formula and
 * stores it as a string. check requires all six coordinates to be above zero, and clear zeroes
 * them.
 */
package com.draletro.drawcm.entity

import kotlin.math.abs

class TriangleRegionModel : BaseGeometricModel() {

    var x1 = 0.0
    var y1 = 0.0
    var x2 = 0.0
    var y2 = 0.0
    var x3 = 0.0
    var y3 = 0.0

    var area = ""

    override fun calc(): Boolean {
        try {
            area =
                (abs(x1 * (y2 - y3) + x2 * (y3 - y1) + x3 * (y1 - y2)) / 2).scaleStr()
            return true
        } catch (e: Exception) {
        }
        return false
    }

    override fun check(): Boolean {
        return x1 > 0 &&
                y1 > 0 &&
                x2 > 0 &&
                y2 > 0 &&
                x3 > 0 &&
                y3 > 0

    }

    override fun clear() {
        x1 = 0.0
        y1 = 0.0
        x2 = 0.0
        y2 = 0.0
        x3 = 0.0
        y3 = 0.0
    }
}
