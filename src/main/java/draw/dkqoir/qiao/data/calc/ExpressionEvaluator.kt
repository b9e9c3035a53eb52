package draw.dkqoir.qiao.data.calc

import java.math.BigDecimal
import java.math.MathContext

/**
 * The function board's evaluator, for the keypad's input and the plotted formulas: numbers, + - * / ^, % (hundredths),
 * brackets, π, e, √, sin cos tan cot asin acos atan (radians), ln, log (base 10); a number before π, e, √, a function
 * or "(" multiplies. evaluate gives [value, "true"] or [error message, "false"].
 */
object ExpressionEvaluator {

    /** Keeps no state between evaluations, so there is nothing to reset. */
    fun clear() {
    }

    fun evaluate(exp: String): Array<String> = try {
        val v = value(exp)
        if (v.isNaN() || v.isInfinite()) arrayOf("无效运算", "false") else arrayOf(format(v), "true")
    } catch (e: IllegalArgumentException) {
        arrayOf("表达式错误", "false")
    }

    /** The value of exp; throws IllegalArgumentException when exp cannot be read. */
    fun value(exp: String): Double {
        val p = Parser(exp.replace(" ", ""))
        val v = p.expression()
        require(p.pos == p.s.length)
        return v
    }

    private fun format(v: Double): String =
        if (v == 0.0) "0" else BigDecimal(v).round(MathContext(12)).stripTrailingZeros().toPlainString()

    private class Parser(val s: String) {
        var pos = 0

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
                eat('*') || eat('×') -> v * unary()
                eat('/') || eat('÷') -> v / unary()
                peek().isLetterOrDigit() || peek() in "π√(." -> v * power()
                else -> return v
            }
        }

        fun unary(): Double = when {
            eat('-') -> -unary()
            eat('+') -> unary()
            else -> power()
        }

        fun power(): Double {
            val base = postfix()
            return if (eat('^')) Math.pow(base, unary()) else base
        }

        fun postfix(): Double {
            var v = primary()
            while (eat('%')) v /= 100
            return v
        }

        fun primary(): Double = when {
            eat('(') -> expression().also { require(eat(')')) }
            eat('π') -> Math.PI
            eat('√') -> Math.sqrt(power())
            peek().isDigit() || peek() == '.' -> number()
            peek().isLetter() -> function()
            else -> throw IllegalArgumentException()
        }

        fun number(): Double {
            val start = pos
            while (peek().isDigit() || peek() == '.') pos++
            // Double.toString writes small and large values as 1.0E-4
            if (eat('E')) {
                if (!eat('-')) eat('+')
                while (peek().isDigit()) pos++
            }
            return s.substring(start, pos).toDoubleOrNull() ?: throw IllegalArgumentException()
        }

        fun function(): Double {
            val start = pos
            while (peek().isLetter()) pos++
            val name = s.substring(start, pos)
            if (name == "e") return Math.E
            require(eat('('))
            val x = expression()
            require(eat(')'))
            return when (name) {
                "sin" -> Math.sin(x)
                "cos" -> Math.cos(x)
                "tan" -> Math.tan(x)
                "cot" -> 1 / Math.tan(x)
                "asin" -> Math.asin(x)
                "acos" -> Math.acos(x)
                "atan" -> Math.atan(x)
                "ln" -> Math.log(x)
                "log" -> Math.log10(x)
                else -> throw IllegalArgumentException()
            }
        }
    }
}
