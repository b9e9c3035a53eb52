/*
 * Checks the geometry calculator screens by typing known values, pressing calculate and reading
 * the result views. Results are rounded to at most four decimals. Reset clears inputs and outputs
 * alike. Invalid or wrongly counted inputs produce a toast hint instead of results. press() waits
 * before each tap, because the buttons have a debounce that uses the real clock.
 */
package com.draletro.drawcm.activity.geometric

import android.app.Activity
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.draletro.drawcm.TestBackend
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GeometricCalculatorTest {

    private lateinit var screen: Activity

    @Before
    fun setUp() {
        TestBackend.use()
    }

    private fun open(cls: Class<out Activity>) {
        screen = Robolectric.buildActivity(cls).setup().get()
    }

    /**
     * Each pair is an EditText id and the text to put in it; fields that are not listed keep
     * whatever they already hold.
     */
    private fun type(vararg inputs: Pair<Int, String>) = inputs.forEach { (id, v) -> screen.findViewById<EditText>(id)!!.setText(v) }

    // the calc/reset buttons ignore taps within 200 ms (wall clock) of the last one
    private fun press(id: Int = R.id.qib_calc) {
        Thread.sleep(210)
        screen.findViewById<android.view.View>(id)!!.performClick()
    }

    private fun text(id: Int) = screen.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun cylinderResultsUnitsAndReset() {
        open(Cylinder1Activity::class.java)
        press()
        // With no inputs at all, calculate shows the hint toast and fills in no results.
        assertEquals("请下列数值进行计算！", ShadowToast.getTextOfLatestToast())
        type(R.id.et_r to "2", R.id.et_h to "3")
        press()
        // 2πrh, 2πrh + 2πr², πr²h
        assertEquals(listOf("37.6991", "62.8319", "37.6991"), listOf(text(R.id.tv_s), text(R.id.tv_s1), text(R.id.tv_v)))
        // Tapping the cm unit changes only the labels, which then read in cm, cm² and cm³.
        screen.findViewById<TextView>(R.id.tv_cm)!!.performClick()
        assertEquals(listOf("底面半径r(cm)", "侧面积(cm²)", "体积(cm³)"), listOf(text(R.id.tv_unit_r), text(R.id.tv_unit_s), text(R.id.tv_unit_v)))
        press(R.id.qib_reset)
        assertEquals(listOf("", "", ""), listOf(text(R.id.et_r), text(R.id.tv_s), text(R.id.tv_v)))
        // a lone decimal point is no number: the hint again, no crash
        ShadowToast.reset()
        type(R.id.et_r to ".", R.id.et_h to "3")
        press()
        assertEquals("请下列数值进行计算！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun triangleSolvesFromTwoSidesAndAngleOrOneSideAndTwoAngles() {
        open(Triangle1Activity::class.java)
        type(R.id.et_a to "3", R.id.et_b to "4", R.id.et_1y to "90")
        press()
        // A 3-4 right triangle has c = 5 and acute angles atan(3/4) ≈ 36.87° and 53.13°.
        assertEquals(listOf("5", "36.87", "53.13"), listOf(text(R.id.et_c), text(R.id.et_1a), text(R.id.et_1b)))
        // Perimeter 3 + 4 + 5 = 12 and area 3·4/2 = 6. Inradius is area divided by semi-perimeter,
        // 6/6 = 1, and circumradius is half the hypotenuse, 2.5.
        assertEquals(listOf("12", "6", "1", "2.5"), listOf(text(R.id.tv_p), text(R.id.tv_s), text(R.id.tv_r), text(R.id.tv_r1)))
        // the angle between the two sides gives an obtuse opposite angle
        press(R.id.qib_reset)
        type(R.id.et_a to "7", R.id.et_b to "2", R.id.et_1y to "30")
        press()
        // By the law of cosines, c² = 49 + 4 − 28·cos30° ≈ 28.751, so c ≈ 5.362; the angle
        // opposite the 7 comes out obtuse at 139.25°, and the remaining angle is 180 − 30 − 139.25
        // = 10.75°.
        assertEquals(listOf("5.362", "139.25", "10.75"), listOf(text(R.id.et_c), text(R.id.et_1a), text(R.id.et_1b)))

        press(R.id.qib_reset)
        type(R.id.et_a to "2", R.id.et_1a to "30", R.id.et_1b to "60")
        press()
        // With angles 30° and 60°, the third angle is 90°. Then c = 2 / sin30° = 4 and b =
        // 4·sin60° ≈ 3.4641.
        assertEquals(listOf("3.4641", "4", "90"), listOf(text(R.id.et_b), text(R.id.et_c), text(R.id.et_1y)))
        // four known values are refused with the screen's hint
        press()
        assertEquals("请输入任意三个数值进行计算", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun regularPolygonFromCircumradius() {
        open(RegularPolygon1Activity::class.java)
        type(R.id.et_n to "6", R.id.et_r to "2")
        press()
        // A regular hexagon's side equals its circumradius, 2, and its apothem is 2·cos30° ≈
        // 1.7321.
        assertEquals(listOf("2", "1.7321"), listOf(text(R.id.et_a), text(R.id.et_r1)))
        // Area is (3√3/2)·2² ≈ 10.3923 and perimeter is 6·2 = 12. The central angle is 360/6 = 60°
        // and the interior angle is 120°.
        assertEquals(listOf("10.3923", "12", "60", "120"), listOf(text(R.id.tv_s), text(R.id.tv_p), text(R.id.tv_1h), text(R.id.tv_1a)))
    }

    @Test
    fun circularArcFindsRadiusFromArcAndChord() {
        open(CircularArc1Activity::class.java)
        // Arc length 15.708 is about 5π and chord 14.1421 is about 10√2, which fits r = 10 and a
        // 90° central angle.
        type(R.id.et_l to "15.708", R.id.et_c to "14.1421")
        press()
        assertEquals(10.0, text(R.id.et_r).toDouble(), 0.001)
        assertEquals(90.0, text(R.id.et_1h).toDouble(), 0.01)
        // sector πr²·90/360 and segment
        assertEquals(78.54, text(R.id.tv_s).toDouble(), 0.01)
        // The segment is the sector minus the triangle: 78.54 − 10·10/2 = 28.54.
        assertEquals(28.54, text(R.id.tv_s1).toDouble(), 0.01)
        // a height above the radius is an arc of more than 180 degrees
        press(R.id.qib_reset)
        type(R.id.et_r to "10", R.id.et_h to "15")
        press()
        // The chord sits at distance h − r = 5 on the far side of the centre. So cos(θ/2) = −5/10,
        // θ/2 = 120°, and θ = 240°.
        assertEquals(240.0, text(R.id.et_1h).toDouble(), 0.01)
    }

    @Test
    fun pyramidRegularBaseType() {
        open(Pyramid1Activity::class.java)
        // Choosing rb_type2 switches to the input set for a regular base: number of sides, side
        // length and height.
        screen.findViewById<RadioButton>(R.id.rb_type2)!!.performClick()
        type(R.id.et_n to "4", R.id.et_a to "2", R.id.et_h1 to "1")
        press()
        // For n = 4, a = 2, h = 1: the base apothem is 1, so the slant height is √(1 + 1) ≈ 1.4142
        // and the lateral edge is √(1 + 2) ≈ 1.7321. The lateral area is 4·2·1.4142/2 ≈ 5.6569,
        // the base is 4, the total is 9.6569, and the volume is 4·1/3 ≈ 1.3333.
        assertEquals(listOf("1.4142", "1.7321", "5.6569", "4", "9.6569", "1.3333"),
            listOf(R.id.tv_h2, R.id.tv_l, R.id.tv_s1, R.id.tv_s2, R.id.tv_s3, R.id.tv_v1).map(::text))
    }

    @Test
    fun sphereFromItsDiameter() {
        open(Sphere1Activity::class.java)
        type(R.id.et_d to "10")
        press()
        // 4πR², 4/3πR³ with R = 5
        assertEquals(listOf("314.1593", "523.5988"), listOf(text(R.id.tv_s1), text(R.id.tv_v1)))
    }
}
