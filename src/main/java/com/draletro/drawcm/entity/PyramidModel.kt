/*
 * Computes a pyramid's volume. When type is not 1, it also computes slant height, lateral edge,
 * lateral and total area from a regular base of bottomN sides of length bottomA and height h. With
 * type 1 the caller supplies bottomArea directly and only volume is produced.
 */
package com.draletro.drawcm.entity

import com.draletro.drawcm.entity.ScaleUtils.scaleStr

import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.math.tan

class PyramidModel : BaseGeometricModel() {
    var bottomArea = 0.0
    var type = 1
    var bottomN = 0
    var bottomA = 0.0
    var h = 0.0

    var volume = ""
    var sideH = ""
    var l = ""
    var sideArea = ""
    var bottomAreaS = ""
    var area = ""
    /**
     * type is not reset, so the chosen mode survives clear().
     */
    override fun clear() {
        bottomArea = 0.0
        h = 0.0
        bottomN = 0
        bottomA = 0.0
    }

    override fun check(): Boolean {
        return if (type == 1) {
            bottomArea > 0 && h > 0
        } else {
            bottomN > 0 && bottomA > 0 && h > 0
        }
    }

    override fun calc(): Boolean {
        return try {
            if (type != 1) {
                // The slant height is sqrt(h² + apothem²), with apothem = bottomA /
                // (2·tan(180/n)). For a square with bottomA=2 and h=√3, the apothem is 1 and the
                // slant height is 2.
                val sideHeight = sqrt((h.pow(2) + (bottomA / (tan((180.0 / bottomN).toRad()) * 2)).pow(2)))
                sideH = scaleStr(sideHeight)
                // The lateral edge is the hypotenuse of half a base side and the slant height.
                l = scaleStr(sqrt((bottomA / 2).pow(2) + sideHeight.pow(2), ))
                val s = bottomN * bottomA / 2 * sideHeight
                sideArea = scaleStr(s)
                // This overwrites bottomArea, so the volume line below uses the computed base
                // area.
                bottomArea = bottomN * bottomA * bottomA / (4 * tan((180.0 / bottomN).toRad()))
                bottomAreaS = scaleStr(bottomArea)
                area = scaleStr(s + bottomArea)
            }

            volume = scaleStr(bottomArea * h / 3)
            true
        } catch (e: Exception) {
            false
        }

    }
}
