/*
 * Computes a cylinder of radius r cut by a slanted plane with side heights h1 and h2. It gives
 * lateral area, total area and volume as strings, and check needs all three inputs positive.
 */
package com.draletro.drawcm.entity

import kotlin.math.pow
import kotlin.math.sqrt

/*倒角圆柱*/
class ChamferCylinderModel : BaseGeometricModel() {
    var r = 0.0
    var h1 = 0.0
    var h2 = 0.0

    var area1 = ""
    var area2 = ""
    var volume = ""

    override fun calc() = try {
        val area1 = Math.PI * r * (h1 + h2)
        this.area1 = ScaleUtils.scaleStr(area1)

        // The last term is the elliptical cut face, with semi-axes r and sqrt(r² + ((h1 −
        // h2)/2)²).
        val area2 = Math.PI * r * (h1 + h2) + Math.PI * r.pow(2) + Math.PI * r * sqrt(r.pow(2) + (h1 - h2).pow(2) / 4)
        this.area2 = ScaleUtils.scaleStr(area2)

        val volume = Math.PI * r.pow(2) * (h1 + h2) / 2
        this.volume = ScaleUtils.scaleStr(volume)
        true
    } catch (e: Exception) {
        false
    }

    override fun check() = r > 0 && h1 > 0 && h2 > 0

    override fun clear() {
        r =0.0
        h1 =0.0
        h2 =0.0
    }
}
