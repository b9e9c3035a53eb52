/*
 * Computes a cube's space diagonal, surface area and volume from the edge a. check() requires a >
 * 0 before calc() runs.
 */
package com.draletro.drawcm.entity

/**
 * 立方体(正方体)模型, 边长a, 求对角线、表面积、体积
 */
class CubeModel : BaseGeometricModel() {
    /**
     * 边长
     */
    var a = 0.0
    var diagonal = ""
    var area = ""
    var volume = ""
    override fun calc(): Boolean {
        var b = false
        try {
            // For a=2: diagonal sqrt(12)≈3.464, area 24, volume 8.
            diagonal = ScaleUtils.scaleStr(Math.sqrt(3 * Math.pow(a, 2.0)))
            area = ScaleUtils.scaleStr(6 * Math.pow(a, 2.0))
            volume = ScaleUtils.scaleStr(Math.pow(a, 3.0))
            b = true
        } catch (e: Exception) {
        }
        return b
    }

    override fun check(): Boolean {
        return a > 0
    }

    override fun clear() {
        a = 0.0
    }
}
