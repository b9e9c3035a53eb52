/*
 * Solves a triangle from three known values, with at least one of them a side, and then derives
 * its area, perimeter, inradius and circumradius as strings. The sides are a, b and c, and the
 * angles dA, dB and dY are in degrees. A value counts as known only when it is above zero. check
 * should run first: it passes only when exactly three values are positive and at least one of them
 * is a side. calc then calls calcAll, which fills in the other three values using the law of
 * cosines, the law of sines or the 180-degree angle sum, and computes the derived results from a,
 * b and dY. clear zeroes the six inputs.
 */
package com.draletro.drawcm.entity

import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class TriangleModel : BaseGeometricModel() {

    /**
     * Side lengths, where zero means unknown. check and every case in calcAll test only for values
     * above zero.
     */
    var a = 0.0
    var b = 0.0
    var c = 0.0

    /**
     * dA, dB and dY are the angles opposite a, b and c, and every law-of-sines step pairs them
     * that way. dY is the angle between a and b.
     */
    var dA = 0.0//度数
    var dB = 0.0
    var dY = 0.0

    /**
     * The four results are set only by calc, and clear leaves them unchanged.
     */
    var area = ""//面积
    var circumference = ""//周长 peri
    var internalCircleR = ""//内切半径
    var outerCircleR = ""//外接半径

//    重点的计算内容是三角形的边边角这三个基础属性，其中角请注意单位是角度值
//    剩余的东西全是他们的衍生属性，这点请了解

    override fun calc(): Boolean {
        try {
            calcAll()

            // Area is one half of a*b*sin(dY), using the angle between a and b. For sides 3, 4 and
            // 5, dY is 90 and the area is 6.
            val halfPeri = a * 0.5 * b * sin(Math.toRadians(dY))
            area = halfPeri.scaleStr()
            val peri = a + b + c
            circumference = peri.scaleStr()
            // The inradius is the area divided by half the perimeter. For 3, 4 and 5 this gives
            // 2*6/12 = 1.
            val r = 2 * halfPeri / peri
            internalCircleR = r.scaleStr()
            // The circumradius is abc/(4*area). For 3, 4 and 5 this gives 60/24 = 2.5.
            val R = a * b * c / (4 * halfPeri)
            outerCircleR = R.scaleStr()
            return true
        } catch (e: Exception) {
        }
        // This is reached only when something inside the try block throws.
        return false
    }

    private fun calcAll() {
        // Branches are tried in order and only the first match runs. If more than three values are
        // positive, the earliest matching case wins and recomputes some of the given values.
        when {
            // With all three sides known, each angle comes from the law of cosines. For 3, 4 and
            // 5, dA = acos(32/40) = 36.87 and dB = acos(18/30) = 53.13.
            a > 0 && b > 0 && c > 0 -> {
                //已知 三边abc (返回三个角度数ABC)
                //c^2 = a^2 + b^2 - 2abcosC ---- C = acos[(a^2 + b^2 - c^2) / 2ab]
                dA = Math.toDegrees(
                    acos(
                        (b.pow(2.0) + c.pow(2.0) - a.pow(2.0)) /
                                (2.0 * b * c)
                    )
                ).scaleDegrees()
                dB =
                    Math.toDegrees(
                        acos(
                            (a.pow(2.0) + c.pow(2.0) - b.pow(2.0)) /
                                    (2.0 * a * c)
                        )
                    ).scaleDegrees()
                // The last angle comes from the angle sum, so 3, 4 and 5 give 180 - 36.87 - 53.13
                // = 90.
                dY = 180 - dA - dB
            }
            // The law of sines gives sin dB = b*sin dA/a. asin yields at most 90 degrees, so dB
            // comes out acute. A ratio above 1 makes asin return NaN rather than throw.
            a > 0 && b > 0 && dA > 0 -> {
                //已知 两边ab和一角A (返回另一边c另外两角BC)
                //a / sinA = b / sinB = c / sinC
                dB = Math.toDegrees(
                    asin(
                        b /
                                (a / sin(
                                    Math.toRadians(
                                        dA
                                    )
                                ))
                    )
                ).scaleDegrees()
                // Once dY, the angle between a and b, is known, c follows from the law of cosines.
                dY = (180 - dA - dB).scaleDegrees()
                //余弦定理
                c =
                    sqrt(
                        a.pow(2.0) + b.pow(2.0) -
                                2.0 * a * b * cos(Math.toRadians(dY))
                    ).scale()
            }
            // This mirrors the previous case with a and b swapped: the law of sines gives dA from
            // dB.
            a > 0 && b > 0 && dB > 0 -> {

                dA = Math.toDegrees(
                    asin(
                        a /
                                (b / sin(
                                    Math.toRadians(
                                        dB
                                    )
                                ))
                    )
                ).scaleDegrees()
                dY = (180 - dA - dB).scaleDegrees()
                //余弦定理
                c =
                    sqrt(
                        a.pow(2.0) + b.pow(2.0) -
                                2.0 * a * b * cos(Math.toRadians(dY))
                    ).scale()
            }
            // The angle lies between a and b, so c comes first from the law of cosines and the law
            // of cosines can then use it again for dA.
            a > 0 && b > 0 && dY > 0 -> {
                //已知 两边ab夹一角C (返回另一边c另外两角AB)
                //c^2 = a^2 + b^2 - 2abcosC
                c =
                    sqrt(
                        a.pow(2.0) + b.pow(2.0) -
                                2.0 * a * b * cos(
                            Math.toRadians(
                                dY
                            )
                        )
                    ).scale()
                //a^2 = b^2 + c^2 - 2bccosA
                dA = Math.toDegrees(
                    acos(
                        (b.pow(2.0) + c.pow(2.0) - a.pow(2.0)) /
                                (2.0 * b * c)
                    )
                ).scaleDegrees()
                // dB is what remains of 180 after dA and the given dY.
                dB = (180 - dA - dY).scaleDegrees()
            }
            // The law of sines gives dY from c and dA. dB follows from the angle sum, and b comes
            // from the law of cosines, because dB lies between a and c.
            a > 0 && c > 0 && dA > 0 -> {
                dY = Math.toDegrees(
                    asin(
                        c /
                                (a / sin(
                                    Math.toRadians(
                                        dA
                                    )
                                ))
                    )
                ).scaleDegrees()
                dB = (180 - dA - dY).scaleDegrees()
                //余弦定理
                b =
                    sqrt(
                        a.pow(2.0) + c.pow(2.0) -
                                2.0 * a * c * cos(Math.toRadians(dB))
                    ).scale()
            }
            // dB lies between a and c, so b comes straight from the law of cosines. Once b is
            // known, the law of cosines gives dA as well.
            a > 0 && c > 0 && dB > 0 -> {
                //余弦定理
                b =
                    sqrt(
                        a.pow(2.0) + c.pow(2.0) -
                                2.0 * a * c * cos(Math.toRadians(dB))
                    ).scale()
                dA = Math.toDegrees(acos((b.pow(2.0) + c.pow(2.0) - a.pow(2.0)) / (2.0 * b * c))).scaleDegrees()
                dY = (180 - dA - dB).scaleDegrees()
            }
            a > 0 && c > 0 && dY > 0 -> {
                // asin gives dA by the law of sines, and also stores it in dA. The same expression
                // then subtracts it and dY from 180 to give dB.
                dB = (180 - Math.toDegrees(
                    asin(
                        a /
                                (c / sin(
                                    Math.toRadians(
                                        dY
                                    )
                                ))
                    )
                ).scaleDegrees().also {
                    dA = it
                } - dY).scaleDegrees()
                //余弦定理
                b =
                    sqrt(
                        a.pow(2.0) + c.pow(2.0) -
                                2.0 * a * c * cos(Math.toRadians(dB))
                    ).scale()
            }
            // dA lies between b and c, so a comes first from the law of cosines and then feeds the
            // acos for dB.
            b > 0 && c > 0 && dA > 0 -> {
                a =
                    sqrt(
                        b.pow(2.0) + c.pow(2.0) -
                                2.0 * b * c * cos(Math.toRadians(dA))
                    ).scale()
                dB = Math.toDegrees(
                    acos(
                        (a.pow(2.0) + c.pow(2.0) - b.pow(2.0)) /
                                (2.0 * a * c)
                    )
                ).scaleDegrees()
                dY = (180 - dA - dB).scaleDegrees()
            }
            // The law of sines gives dY from c, b and dB, the angle sum gives dA, and a comes from
            // the law of cosines.
            b > 0 && c > 0 && dB > 0 -> {
                dY = Math.toDegrees(
                    asin(
                        c /
                                (b / sin(
                                    Math.toRadians(
                                        dB
                                    )
                                ))
                    )
                ).scaleDegrees()
                dA = (180 - dB - dY).scaleDegrees()
                //余弦定理
                a =
                    sqrt(
                        b.pow(2.0) + c.pow(2.0) -
                                2.0 * b * c * cos(Math.toRadians(dA))
                    ).scale()
            }
            // The law of sines gives dB from b, c and dY, the angle sum gives dA, and a comes from
            // the law of cosines.
            b > 0 && c > 0 && dY > 0 -> {
                dB = Math.toDegrees(
                    asin(
                        b /
                                (c / sin(
                                    Math.toRadians(
                                        dY
                                    )
                                ))
                    )
                ).scaleDegrees()
                dA = (180 - dB - dY).scaleDegrees()
                //余弦定理
                a =
                    sqrt(
                        b.pow(2.0) + c.pow(2.0) -
                                2.0 * b * c * cos(Math.toRadians(dA))
                    ).scale()

            }
            // With one side and two angles known, the angle sum gives the third angle. Each other
            // side is then a/sin(dA) times the sine of its opposite angle. For a=3, dA=36.87 and
            // dB=53.13, dY is 90 and the ratio is 5, so b=4 and c=5.
            a > 0 && dA > 0 && dB > 0 -> {
                dY = (180 - dA - dB).scaleDegrees()
                //a/sinA=b/sinB=c/sinC
                b =
                    (a / sin(Math.toRadians(dA)) * sin(Math.toRadians(dB))).scale()
                c =
                    (a / sin(Math.toRadians(dA)) * sin(Math.toRadians(dY))).scale()
            }
            // This case works like the one above, but the missing angle is dB.
            a > 0 && dA > 0 && dY > 0 -> {
                dB = (180 - dA - dY).scaleDegrees()
                b =
                    (a / sin(Math.toRadians(dA)) * sin(Math.toRadians(dB))).scale()
                c =
                    (a / sin(Math.toRadians(dA)) * sin(Math.toRadians(dY))).scale()
            }
            // Here dA is missing, so it must come from the angle sum before a/sin(dA) can be
            // formed.
            a > 0 && dB > 0 && dY > 0 -> {
                dA = (180 - dB - dY).scaleDegrees()
                //a/sinA=b/sinB=c/sinC
                b =
                    (a / sin(Math.toRadians(dA)) * sin(Math.toRadians(dB))).scale()
                c =
                    (a / sin(Math.toRadians(dA)) * sin(Math.toRadians(dY))).scale()
            }
            // The common ratio here is b/sin(dB).
            b > 0 && dA > 0 && dB > 0 -> {
                dY = (180 - dA - dB).scaleDegrees()
                //a/sinA=b/sinB=c/sinC
                a =
                    (b / sin(Math.toRadians(dB)) * sin(Math.toRadians(dA))).scale()
                c =
                    (b / sin(Math.toRadians(dB)) * sin(Math.toRadians(dY))).scale()
            }
            // The missing dB is found first, because the ratio depends on it.
            b > 0 && dA > 0 && dY > 0 -> {
                dB = (180 - dA - dY).scaleDegrees()
                //a/sinA=b/sinB=c/sinC
                a =
                    (b / sin(Math.toRadians(dB)) * sin(Math.toRadians(dA))).scale()
                c =
                    (b / sin(Math.toRadians(dB)) * sin(Math.toRadians(dY))).scale()
            }
            // Only the missing dA comes from the angle sum, and the ratio still uses the given b
            // and dB.
            b > 0 && dB > 0 && dY > 0 -> {
                dA = (180 - dB - dY).scaleDegrees()
                //a/sinA=b/sinB=c/sinC
                a =
                    (b / sin(Math.toRadians(dB)) * sin(Math.toRadians(dA))).scale()
                c =
                    (b / sin(Math.toRadians(dB)) * sin(Math.toRadians(dY))).scale()
            }
            // The common ratio here is c/sin(dY).
            c > 0 && dA > 0 && dB > 0 -> {
                dY = (180 - dA - dB).scaleDegrees()
                //a/sinA=b/sinB=c/sinC
                a =
                    (c / sin(Math.toRadians(dY)) * sin(Math.toRadians(dA))).scale()
                b =
                    (c / sin(Math.toRadians(dY)) * sin(Math.toRadians(dB))).scale()
            }
            // dB comes from the angle sum, and the ratio uses the given c and dY.
            c > 0 && dA > 0 && dY > 0 -> {
                dB = (180 - dA - dY).scaleDegrees()
                //a/sinA=b/sinB=c/sinC
                a =
                    (c / sin(Math.toRadians(dY)) * sin(Math.toRadians(dA))).scale()
                b =
                    (c / sin(Math.toRadians(dY)) * sin(Math.toRadians(dB))).scale()
            }
            // dA comes from the angle sum, and a and b come from the ratio c/sin(dY).
            c > 0 && dB > 0 && dY > 0 -> {
                dA = (180 - dB - dY).scaleDegrees()
                //a/sinA=b/sinB=c/sinC
                a =
                    (c / sin(Math.toRadians(dY)) * sin(Math.toRadians(dA))).scale()
                b =
                    (c / sin(Math.toRadians(dY)) * sin(Math.toRadians(dB))).scale()
            }
        }
    }

    override fun check(): Boolean {
        // n counts the positive sides first and then adds the positive angles.
        var n = 0

        listOf(a, b, c).forEach {
            if (it > 0) n++
        }

        // Three angles alone fix the shape but not the size, so the check fails when no side is
        // positive.
        if (n == 0) {
            //边都没
            return false
        }

        listOf(dA, dB, dY).forEach {
            if (it > 0) n++
        }
        // The total must be exactly three. For example, a=3, b=4 and dY=90 give n=3 and pass,
        // while three sides plus one angle give 4 and fail.
        return n == 3
    }

    /**
     * Only the six inputs are reset. area and the other result strings keep their values until
     * calc runs again.
     */
    override fun clear() {
        a = 0.0
        b = 0.0
        c = 0.0
        dA = 0.0
        dB = 0.0
        dY = 0.0
    }
}
