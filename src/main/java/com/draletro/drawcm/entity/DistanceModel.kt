/*
 * Computes the Euclidean distance between (x1,y1) and (x2,y2) and stores it as a string.
 */
package com.draletro.drawcm.entity

/**
 * 坐标系(两点的距离)模型, 第一点为(x1,y1), 第二点为(x2,y2), 求距离d
 */
class DistanceModel : BaseGeometricModel() {
    var x1 = 0.0
    var x2 = 0.0
    var y1 = 0.0
    var y2 = 0.0
    var d = ""
    override fun calc(): Boolean {
        var b = false
        try {
            // For (1,1) and (4,5): sqrt(9+16) = 5.
            d = ScaleUtils.scaleStr(Math.sqrt(Math.pow(x2 - x1, 2.0) + Math.pow(y2 - y1, 2.0)))
            b = true
        } catch (e: Exception) {
        }
        return b
    }

    /**
     * Accepts only points whose four coordinates are all strictly positive.
     */
    override fun check(): Boolean {
        return x1 > 0 && y1 > 0 && x2 > 0 && y2 > 0
    }

    override fun clear() {
        x1 = 0.0
        y1 = 0.0
        x2 = 0.0
        y2 = 0.0
    }
}
