/*
 * Models a circle from exactly one positive input: diameter, area or circumference. check()
 * accepts the model only when a single field is positive. calc() derives the other two values from
 * it and fills the string fields for display. clear() zeroes only the numeric inputs, not the
 * strings.
 */
package com.draletro.drawcm.entity

class CircularModel : BaseGeometricModel() {
    /**
     * 直径
     */
    var d = 0.0

    /**
     * 面积
     */
    var area = 0.0

    /**
     * 周长
     */
    var circumference = 0.0
    var dS = ""
    var areaS = ""
    var circumferenceS = ""
    /**
     * Uses the first positive value in the order diameter, area, circumference. Any exception is
     * swallowed and calc returns false, and fields already written keep their new values.
     */
    override fun calc(): Boolean {
        var b = false
        try {
            if (d > 0) {
                area = ScaleUtils.scale(Math.PI * Math.pow(d / 2, 2.0))
                circumference = ScaleUtils.scale(Math.PI * d)
            } else if (area > 0) {
                // Inverts area = π(d/2)², so d = 2·sqrt(area/π); an area of π gives a diameter of
                // 2.
                d = ScaleUtils.scale(2 * Math.sqrt(area / Math.PI))
                circumference = ScaleUtils.scale(Math.PI * d)
            } else if (circumference > 0) {
                d = ScaleUtils.scale(circumference / Math.PI)
                area = ScaleUtils.scale(Math.PI * Math.pow(d / 2, 2.0))
            }
            // Runs even when no input is positive, in which case it formats the existing values
            // unchanged.
            dS = ScaleUtils.scaleStr(d)
            areaS = ScaleUtils.scaleStr(area)
            circumferenceS = ScaleUtils.scaleStr(circumference)
            b = true
        } catch (e: Exception) {
        }
        return b
    }

    /**
     * Input such as d=2 with area=3 fails because two fields are positive; all zeros also fail.
     */
    override fun check(): Boolean {
        // 输入框直径，面积，周长, 只能填写一项
        val list = arrayOf(d, area, circumference)
        var a = 0
        for (i in list.indices) {
            a += if (list[i] > 0) 1 else 0
        }
        return a == 1
    }

    override fun clear() {
        d = 0.0
        area = 0.0
        circumference = 0.0
    }
}
