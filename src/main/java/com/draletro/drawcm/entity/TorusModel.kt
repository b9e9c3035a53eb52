/*
 * Computes a torus's surface area and volume as display strings from two radii, after check()
 * confirms both positive.
 */
package com.draletro.drawcm.entity

import kotlin.math.pow

/**
 * 圆环
 */
class TorusModel:BaseGeometricModel() {

    var r1 = 0.0
    var r2 = 0.0
    /**
     * 表面积
     */
    var area = ""

    /**
     * 体积
     * PI * PI * 2 * r1 * (r2*r2)
     */
    var volume = ""
    override fun calc(): Boolean {
        try {
            area = ScaleUtils.scaleStr(4 * Math.PI.pow(2) * r1 * r2)

            // r2 enters squared, so it plays the tube radius: r1 = 2, r2 = 1 gives "39.4784", and
            // area "78.9568".
            volume = ScaleUtils.scaleStr(Math.PI.pow(2) * 2 * r1 * r2.pow(2))
            return true
        }catch (exception:Exception){

        }

        return false
    }

    override fun check(): Boolean {
        return r1 > 0.0 && r2 > 0.0
    }

    override fun clear() {
        r1 = 0.0
        r2 = 0.0
    }

}
