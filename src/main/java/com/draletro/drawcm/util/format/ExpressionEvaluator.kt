/*
 * Parses by recursive descent, one method per precedence level. expression handles + and -, and
 * term handles ×, ÷ and implicit products. unary takes signs, power takes ^, postfix takes ! and
 * %, and primary takes numbers, π, e, brackets and functions. Running out of input or meeting an
 * unknown symbol throws Incomplete, giving ["nan", "true"]. A finished parse with an infinite or
 * NaN value gives ["nan", "false"].
 */
package com.draletro.drawcm.util.format

import java.math.BigDecimal
import java.math.MathContext

/**
 * Evaluates the calculator's input ("•" and "/" for × and ÷, π, e, !, %, ^, functions as the keys insert them:
 * sin…atanh, ln(), lg(), log(x,base), sqrt(), cbrt(), root(x,n), rand()). Returns [value or "nan", "true" when the
 * input is not yet a complete expression]; a number next to π, e, a function or "(" multiplies.
 */
object ExpressionEvaluator {

    private class Incomplete : Exception()

    fun evaluate(expr: String, degreeMode: Boolean): Array<String> = try {
        val p = Parser(expr.replace(" ", ""), degreeMode)
        val v = p.expression()
        /**
         * Leftover input such as the ")" in "3)" makes the whole input incomplete.
         */
        if (p.pos < p.s.length) throw Incomplete()
        arrayOf(format(v), "false")
    } catch (e: Incomplete) {
        arrayOf("nan", "true")
    }

    private fun format(v: Double): String {
        if (v.isNaN() || v.isInfinite()) return "nan"
        if (v == 0.0) return "0"
        // Twelve significant digits hide binary noise: 0.1+0.2 = 0.30000000000000004 shows as
        // "0.3".
        val d = BigDecimal(v).round(MathContext(12)).stripTrailingZeros()
        val a = Math.abs(v)
        // Very large or tiny results keep scientific form, so 1e13 gives "1E+13".
        return if (a >= 1e12 || a < 1e-9) d.toString() else d.toPlainString()
    }

    private class Parser(val s: String, val degree: Boolean) {
        var pos = 0

        /**
         * The NUL sentinel marks the end of the input, which primary reports as Incomplete.
         */
        fun peek() = if (pos < s.length) s[pos] else '\u0000'

        fun eat(c: Char) = if (peek() == c) { pos++; true } else false

        fun expression(): Double {
            var v = term()
            while (true) v = when {
                eat('+') -> v + term()
                eat('-') -> v - term()
                else -> return v
            }
        }

        fun term(): Double {
            var v = unary()
            while (true) v = when {
                eat('•') || eat('×') || eat('*') -> v * unary()
                eat('/') || eat('÷') -> v / unary()
                // With no operator, a following number, letter, π or "(" multiplies at power
                // level. So "2π" is 2×π, "2(3)" is 6, and "2sin(30)" works.
                peek().isLetterOrDigit() || peek() == '.' || peek() == 'π' || peek() == '(' -> v * power()
                else -> return v
            }
        }

        fun unary(): Double = when {
            // The sign is applied after power, so -2^2 is -4.
            eat('-') -> -unary()
            eat('+') -> unary()
            else -> power()
        }

        fun power(): Double {
            val base = postfix()
            // The exponent is parsed by unary, so ^ is right-associative: 2^3^2 = 512, and 2^-1 =
            // 0.5.
            return if (eat('^')) Math.pow(base, unary()) else base
        }

        fun postfix(): Double {
            var v = primary()
            while (true) v = when {
                eat('!') -> factorial(v)
                // "50%" is 0.5, and "200%%" is 0.02.
                eat('%') -> v / 100
                else -> return v
            }
        }

        fun primary(): Double {
            val c = peek()
            return when {
                c == '\u0000' -> throw Incomplete()
                eat('(') -> expression().also { if (!eat(')')) throw Incomplete() }
                eat('π') -> Math.PI
                // "e" is taken as Euler's number before any name is read.
                eat('e') -> Math.E
                c.isDigit() || c == '.' -> number()
                c.isLetter() -> function()
                else -> throw Incomplete()
            }
        }

        fun number(): Double {
            val start = pos
            // Digits and dots are taken together; "1.2.3" fails to parse and counts as incomplete.
            while (peek().isDigit() || peek() == '.') pos++
            return s.substring(start, pos).toDoubleOrNull() ?: throw Incomplete()
        }

        fun function(): Double {
            val start = pos
            while (peek().isLetter()) pos++
            val name = s.substring(start, pos)
            if (!eat('(')) throw Incomplete()
            val args = arrayListOf<Double>()
            if (!eat(')')) {
                do args.add(expression()) while (eat(','))
                if (!eat(')')) throw Incomplete()
            }
            val x = args.getOrNull(0)
            // rand takes no argument, log and root take two, all others one. "sin(1,2)" is
            // incomplete, as is an unknown name in the else branch.
            if (args.size != (if (name == "rand") 0 else if (name == "log" || name == "root") 2 else 1)) throw Incomplete()
            // Degree mode scales the inputs of sin, cos and tan and the outputs of asin, acos and
            // atan. Hyperbolic functions are unaffected.
            val toRad = if (degree) Math.PI / 180 else 1.0
            return when (name) {
                "sin" -> snap(Math.sin(x!! * toRad))
                "cos" -> snap(Math.cos(x!! * toRad))
                "tan" -> snap(Math.sin(x!! * toRad)) / snap(Math.cos(x * toRad))
                "asin" -> Math.asin(x!!) / toRad
                "acos" -> Math.acos(x!!) / toRad
                "atan" -> Math.atan(x!!) / toRad
                "sinh" -> Math.sinh(x!!)
                "cosh" -> Math.cosh(x!!)
                "tanh" -> Math.tanh(x!!)
                "asinh" -> Math.log(x!! + Math.sqrt(x * x + 1))
                "acosh" -> Math.log(x!! + Math.sqrt(x * x - 1))
                "atanh" -> 0.5 * Math.log((1 + x!!) / (1 - x))
                "ln" -> Math.log(x!!)
                "lg" -> Math.log10(x!!)
                "log" -> Math.log(x!!) / Math.log(args[1])
                "sqrt" -> Math.sqrt(x!!)
                "cbrt" -> Math.cbrt(x!!)
                "root" -> root(x!!, args[1])
                "rand" -> Math.random()
                else -> throw Incomplete()
            }
        }

        /**
         * Removes rounding residue: sin of 180° is about 1.2e-16 and becomes 0.
         */
        fun snap(v: Double) = if (Math.abs(v) < 1e-15) 0.0 else v

        fun root(x: Double, n: Double): Double =
            if (x < 0 && n % 2 == 1.0) -Math.pow(-x, 1 / n) else Math.pow(x, 1 / n)

        fun factorial(n: Double): Double {
            // Negative or fractional input shows "nan".
            if (n < 0 || n != Math.floor(n)) return Double.NaN
            var r = 1.0
            // The product overflows to Infinity by 171 (170! ≈ 7.26e306), so capping the loop
            // there shows "nan" for 200! without extra work.
            for (i in 2..Math.min(n, 171.0).toInt()) r *= i
            return r
        }
    }
}
