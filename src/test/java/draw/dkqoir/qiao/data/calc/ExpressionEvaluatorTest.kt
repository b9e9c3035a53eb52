/*
 * Checks that ExpressionEvaluator.evaluate returns the display text paired with "true" or "false",
 * giving 表达式错误 for malformed input and 无效运算 for undefined results. Also checks that
 * ExpressionWithVars evaluates a formula at negative and tiny x.
 */
package draw.dkqoir.qiao.data.calc

import draw.dkqoir.qiao.view.ploatboard.ExpressionWithVars
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ExpressionEvaluatorTest {

    @Test
    fun valuesAndErrors() {
        assertArrayEquals(arrayOf("14", "true"), ExpressionEvaluator.evaluate("2+3*4"))
        assertArrayEquals(arrayOf("3", "true"), ExpressionEvaluator.evaluate("√4+ln(e)"))
        // A number written before a function multiplies it: 2 · sin(π/2) = 2.
        assertArrayEquals(arrayOf("2", "true"), ExpressionEvaluator.evaluate("2sin(π/2)"))
        assertArrayEquals(arrayOf("0.5", "true"), ExpressionEvaluator.evaluate("50%"))
        assertArrayEquals(arrayOf("表达式错误", "false"), ExpressionEvaluator.evaluate("2+"))
        assertArrayEquals(arrayOf("表达式错误", "false"), ExpressionEvaluator.evaluate("log()"))
        // A whole equation with "y =" and an unmatched bracket counts as malformed and is not
        // evaluated.
        assertArrayEquals(arrayOf("表达式错误", "false"), ExpressionEvaluator.evaluate("y = 2 * x + 1)"))
        assertArrayEquals(arrayOf("无效运算", "false"), ExpressionEvaluator.evaluate("1/0"))
        assertArrayEquals(arrayOf("无效运算", "false"), ExpressionEvaluator.evaluate("log(0-1)"))
    }

    @Test
    fun plottedFormulaTakesNegativeX() {
        assertEquals(9.0, ExpressionWithVars("x^2", "x").evalf(-3.0), 1e-9)
        // 1.0E-4 × 10000 + 1 = 2.
        assertEquals(2.0, ExpressionWithVars("x*10000+1", "x").evalf(1.0E-4), 1e-9)
        assertTrue(ExpressionWithVars("ln(x)", "x").evalf(-1.0).isNaN())
    }
}
