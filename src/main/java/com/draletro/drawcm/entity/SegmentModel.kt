/*
 * Computes a spherical segment's surface area and volume from r and h as display strings; callers
 * run check() for positive inputs before calc(), which returns false if the arithmetic throws.
 */
package com.draletro.drawcm.entity

import kotlin.math.pow

/**
 * 球缺
 */
class SegmentModel:BaseGeometricModel() {

    var h = 0.0
    var r = 0.0

    /**
     * 表面积
     */
    var area = ""

    /**
     * 体积
     */
    var volume = ""



    /**
     *Lab/A :=PI * (R*R+H*H) ;表面积
     * Lab/V :=PI * H * (3*R*R + H*H)/6 ;体积
     */
    override fun calc(): Boolean {
        try {
            // Example r = 1, h = 1: area 2π gives "6.2832", volume π·4/6 gives "2.0944".
            area = ScaleUtils.scaleStr(Math.PI * (r.pow(2) + h.pow(2)))
            volume = ScaleUtils.scaleStr(Math.PI * h * (3 * r.pow(2) + h.pow(2))/6)
            return true
        }catch (exception:Exception){

        }
      return false
    }

    override fun check(): Boolean {
        return r > 0.0 && h > 0.0
    }

    override fun clear() {
        r = 0.0
        h = 0.0
    }

}
