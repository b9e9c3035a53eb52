/*
 * Half-up rounding via BigDecimal: four places for lengths, two for angles, or trimmed strings for
 * display; the Double extensions forward here or to JDK angle conversion.
 */
package com.draletro.drawcm.entity

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 四舍五入
 */
object ScaleUtils {
    @JvmStatic
    fun scale(value:Double):Double{
        val bigDecimal:BigDecimal = BigDecimal(value)
        val result = bigDecimal.setScale(4,BigDecimal.ROUND_HALF_UP)
        return result.toDouble()
    }

    /**
     * 角度的四舍五入
     */
    @JvmStatic
    fun scaleDegrees(value:Double):Double{
        // The exact binary value is rounded, so 2.675 (really 2.67499…) gives 2.67; NaN or
        // infinity throws NumberFormatException.
        val bigDecimal:BigDecimal = BigDecimal(value)
        val result = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP)
        return result.toDouble()
    }

    /**
     * 四舍五入为字符串，去掉末尾的0
     */
    @JvmStatic
    fun scaleStr(value:Double,precision:Int=4):String{
        val bigDecimal:BigDecimal = BigDecimal(value)
        // toPlainString keeps stripped results plain: 100.0 gives "100", not "1E+2", and 1.5 gives
        // "1.5".
        val result = bigDecimal.setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros()
        return result.toPlainString()
    }

}

fun Double.scale() = ScaleUtils.scale(this)
fun Double.scaleDegrees() = ScaleUtils.scaleDegrees(this)
fun Double.scaleStr() = ScaleUtils.scaleStr(this)
fun Double.toRad() = Math.toRadians(this)
fun Double.toDeg() = Math.toDegrees(this)
