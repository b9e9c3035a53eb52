/*
 * Computes a sector of a ring bounded by radii r1 and r and an angle a in degrees. Its outputs are
 * area, perimeter and both arc lengths, and r1 must exceed r for a positive area.
 */
package com.draletro.drawcm.entity

import com.draletro.drawcm.entity.ScaleUtils.scaleStr

import kotlin.math.PI
import kotlin.math.pow

class RingModel : BaseGeometricModel() {
    var a = 0.0  //角度
    var r1 = 0.0
    var r = 0.0

    var area = ""
    var circumference = ""
    var l1 = ""
    var l = ""
    override fun clear() {
        r1 = 0.0
        r = 0.0
        a = 0.0
    }

    override fun check(): Boolean {
        return r1 > 0 && r > 0 && a > 0
    }

    override fun calc(): Boolean {
        return try {
            // The area is π(r1²−r²) scaled by a/360, so a=360 gives the full ring.
            area = scaleStr((r1.pow(2) - r.pow(2)) * PI / 360 * a)
            // The perimeter is the two arcs plus the two straight radial edges, each of length
            // r1−r.
            circumference =
                scaleStr(
                    ((r1 + r) * (2 * PI) / 360 * a)
                            + ((r1 - r) * 2)
                    )
            // l1 is the arc on radius r1 and l is the arc on radius r.
            l1 = scaleStr((r1 * (2 * PI) / 360 * a))
            l = scaleStr((r * (2 * PI) / 360 * a))
            true
        } catch (e: Exception){
            false
        }

    }
}
