/*
 * Solves a sphere from whichever one of r, area or volume is positive, writes the other two back
 * rounded to four places, and fills the string fields for display. check() needs exactly one
 * positive field, so after calc() fills all three, clear() must run before a new single value is
 * set.
 */
package com.draletro.drawcm.entity

import kotlin.math.cbrt
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 球
 */
class SphereModel:BaseGeometricModel() {

    var r = 0.0
    /**
     * 表面积
     */
    var area = 0.0
    /**
     * 体积
     */
    var volume = 0.0


    var rS = ""
    /**
     * 表面积
     */
    var areaS = ""
    /**
     * 体积
     */
    var volumeS = ""

    /**
     * 表面积计算：S=4πR²
     * 体积计算：V=4/3πR³
     */
    override fun calc(): Boolean {
        try {
            if(r > 0){
                // r is halved before use, so it acts as the diameter: r = 2 gives area 4π →
                // 12.5664 and volume 4π/3 → 4.1888.
                area = ScaleUtils.scale(4 * Math.PI * (r/2).pow(2))
                volume = ScaleUtils.scale((4 * Math.PI / 3) * (r/2).pow(3))
            }else if(area > 0){
                r = ScaleUtils.scale(2 * sqrt(area/(4 * Math.PI)))
                volume = ScaleUtils.scale((4 * Math.PI / 3) * (r/2).pow(3))
            }else if(volume > 0){
                r = ScaleUtils.scale(2 * cbrt(volume/(4 * Math.PI / 3)))
                area = ScaleUtils.scale(4 * Math.PI * (r/2).pow(2))
            }

            rS = ScaleUtils.scaleStr(r)
            areaS = ScaleUtils.scaleStr(area)
            volumeS = ScaleUtils.scaleStr(volume)
            return true
        }catch (exception:Exception){

        }
      return false
    }

    override fun check(): Boolean {
        val array = arrayOf(r, area, volume)
        var checkNum = 0
        array.forEach {
            if(it > 0)checkNum++
        }
        return checkNum == 1
    }

    override fun clear() {
        r = 0.0
        area = 0.0
        volume = 0.0
    }
}
