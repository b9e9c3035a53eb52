package com.draletro.drawcm.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.entity.CalculatorRecord
import com.draletro.drawcm.util.format.ExpressionEvaluator
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CalculatorTest {
    @Before
    fun setUp() {
        TestBackend.use()
    }

    @Test
    fun keysShowTheResultAndEqualsSavesIt() {
        val activity = Robolectric.buildActivity(Calculator12Activity::class.java).setup().get()
        fun press(vararg ids: Int) = ids.forEach {
            activity.findViewById<View>(it).performClick()
            repeat(20) { Thread.sleep(5); ShadowLooper.idleMainLooper() }
        }
        val result = activity.findViewById<TextView>(R.id.tv_content)
        press(R.id.iv_2, R.id.iv_multiply, R.id.iv_3, R.id.iv_add, R.id.iv_4)
        assertEquals("2×3+4", activity.findViewById<TextView>(R.id.et_content).text.toString())
        assertEquals("10", result.text.toString())
        press(R.id.iv_divide, R.id.iv_0)
        assertEquals("", result.text.toString())
        press(R.id.iv_del, R.id.iv_8, R.id.iv_equal)
        assertEquals("2×3+4÷8=6.5", LitePal.findAll(CalculatorRecord::class.java).last().content)
        assertEquals("", activity.findViewById<TextView>(R.id.et_content).text.toString())
        // ± puts a sign before the expression and takes it off again
        press(R.id.iv_1, R.id.iv_2, R.id.iv_subtract, R.id.iv_5, R.id.iv_negative)
        assertEquals("-12-5", activity.findViewById<TextView>(R.id.et_content).text.toString())
        press(R.id.iv_negative)
        assertEquals("12-5", activity.findViewById<TextView>(R.id.et_content).text.toString())
        // an operator typed at the start of "12-5-" goes in before it
        val input = activity.findViewById<EditText>(R.id.et_content)
        press(R.id.iv_subtract)
        input.setSelection(0)
        press(R.id.iv_multiply)
        assertEquals("×12-5-", input.text.toString())
        // keys typed while a result is still being worked out are evaluated afterwards
        input.setText("")
        listOf(R.id.iv_2, R.id.iv_add, R.id.iv_3).forEach { activity.findViewById<View>(it).performClick() }
        repeat(20) { Thread.sleep(5); ShadowLooper.idleMainLooper() }
        assertEquals("5", result.text.toString())
    }

    @Test
    fun evaluatorKeepsPrecedenceFunctionsAnglesAndErrors() {
        fun ev(e: String, degrees: Boolean = true) = ExpressionEvaluator.evaluate(e, degrees).toList()
        // precedence: powers bind tighter than the sign and group to the right, × and ÷ from left to right
        listOf("2+3•4" to "14", "(2+3)•4" to "20", "-2^2" to "-4", "2^3^2" to "512", "6/2•3" to "9", "2(3+4)" to "14", "0.1+0.2" to "0.3")
            .forEach { (e, v) -> assertEquals(e, listOf(v, "false"), ev(e)) }
        // functions and constants
        listOf("ln(e)" to "1", "lg(1000)" to "3", "log(8,2)" to "3", "sqrt(16)" to "4", "cbrt(27)" to "3", "root(-8,3)" to "-2",
            "50%" to "0.5", "2π" to "6.28318530718", "acosh(1)" to "0", "tanh(0)" to "0")
            .forEach { (e, v) -> assertEquals(e, v, ev(e)[0]) }
        // degree and radian mode
        assertEquals("0.5", ev("sin(30)")[0])
        assertEquals("-0.988031624093", ev("sin(30)", false)[0])
        assertEquals("90", ev("asin(1)")[0])
        assertEquals("-1", ev("cos(π)", false)[0])
        assertEquals("0", ev("cos(90)")[0])
        // factorial binds before powers and sums
        listOf("5!" to "120", "0!" to "1", "3!+1" to "7", "2^3!" to "64").forEach { (e, v) -> assertEquals(e, v, ev(e)[0]) }
        // incomplete input is flagged and has no value
        listOf("3+", "sin(", "sqrt()", "log(,2)", "(2+3", "", "3)").forEach { assertEquals(it, listOf("nan", "true"), ev(it)) }
        // complete but undefined: division by zero, roots of negatives, bad factorials, tan 90°
        listOf("1/0", "0/0", "sqrt(-1)", "(-1)!", "2.5!", "tan(90)", "ln(0)").forEach { assertEquals(it, listOf("nan", "false"), ev(it)) }
    }
}
