/*
 * Checks the unit-conversion screens. Typing into one field fills every other field of the same
 * quantity. Emptying a field clears the others. Results are shown in plain decimal notation with
 * trailing zeros removed. Each screen is opened fresh through open(), and fields are read back as
 * strings.
 */
package com.draletro.drawcm.activity.conversion

import android.app.Activity
import android.widget.EditText
import com.draletro.drawcm.TestBackend
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnitConversionTest {

    private lateinit var screen: Activity

    @Before
    fun setUp() {
        TestBackend.use()
    }

    private fun open(cls: Class<out Activity>) {
        screen = Robolectric.buildActivity(cls).setup().get()
    }

    /**
     * Throws at once if the id is not on the current screen, instead of letting a null reach the
     * assertions.
     */
    private fun field(id: Int) = screen.findViewById<EditText>(id)!!

    private fun type(id: Int, v: String) = field(id).setText(v)

    private fun read(vararg ids: Int) = ids.map { field(it).text.toString() }

    @Test
    fun lengthFillsEveryUnitFromTheTypedOne() {
        open(Length2Activity::class.java)
        type(R.id.et_ft, "1")
        // 1 ft = 0.3048 m = 30.48 cm = 12 in; with 3 chi to the metre, 0.3048 × 3 = 0.9144 chi.
        assertEquals(listOf("0.3048", "30.48", "12", "1", "0.9144"), read(R.id.et_m, R.id.et_cm, R.id.et_in, R.id.et_ft, R.id.et_chi))
        // Clearing the km field is enough to empty the other fields, even though ft was the field
        // that was typed last.
        type(R.id.et_km, "")
        assertEquals(listOf("", ""), read(R.id.et_m, R.id.et_ft))
    }

    @Test
    fun temperatureScalesKeepTheirOffsets() {
        open(Temperature12Activity::class.java)
        type(R.id.et_c, "100")
        // 100 °C gives 100 + 273.15 = 373.15 K and 100 × 9/5 + 32 = 212 °F. Rankine is 373.15 ×
        // 9/5 = 671.67, and Réaumur is 100 × 4/5 = 80.
        assertEquals(listOf("373.15", "212", "671.67", "80"), read(R.id.et_k, R.id.et_f, R.id.et_r, R.id.et_re))
        type(R.id.et_f, "50")
        // Converting back from Fahrenheit: (50 − 32) × 5/9 = 10 °C, which is 283.15 K.
        assertEquals(listOf("10", "283.15"), read(R.id.et_c, R.id.et_k))
        // a round negative result stays in plain notation
        type(R.id.et_c, "-40")
        // −40 is the point where the Celsius and Fahrenheit scales meet.
        assertEquals("-40", read(R.id.et_f).single())
        // 0 °C is water's freezing point, not absolute zero; an emptied field clears the others
        type(R.id.et_c, "0")
        assertEquals(listOf("273.15", "32"), read(R.id.et_k, R.id.et_f))
        type(R.id.et_c, "")
        assertEquals("", read(R.id.et_k).single())
    }

    @Test
    fun massInFenAndTinyAreasKeepTheirDigits() {
        open(Mass2Activity::class.java)
        // 1 分 is half a gram
        type(R.id.et_kg, "1")
        assertEquals("2000", read(R.id.et_fen).single())
        type(R.id.et_fen, "2000")
        assertEquals("1", read(R.id.et_kg).single())
        // 1 mm² is 3.86e-13 square miles, not 0
        open(Area12Activity::class.java)
        type(R.id.et_mm2, "1")
        // About 3.86e-13 shows as 0.0000000000004, so the screen rounds to 13 decimal places
        // instead of dropping the value to 0.
        assertEquals("0.0000000000004", read(R.id.et_sqmi).single())
    }

    @Test
    fun fuelEconomyIsTheInverseOfConsumption() {
        open(Oil2Activity::class.java)
        type(R.id.et_l100km, "5")
        // Starting from 5 L/100 km: 100 / 5 = 20 km/L, and 5 / 100000 = 0.00005 L per metre. For
        // US gallons, 235.2145 / 5 = 47.0429 mi/gal; for imperial gallons, 282.4809 / 5 = 56.49618
        // mi/gal.
        assertEquals(listOf("20", "0.00005", "47.0429", "56.49618"), read(R.id.et_kml, R.id.et_lm, R.id.et_miusgal, R.id.et_miukgal))
        type(R.id.et_kml, "10")
        // Starting from 10 km/L: 100 / 10 = 10 L/100 km, and 235.2145 / 10 = 23.52145 mi/US gal.
        assertEquals(listOf("10", "23.52145"), read(R.id.et_l100km, R.id.et_miusgal))
    }
}
