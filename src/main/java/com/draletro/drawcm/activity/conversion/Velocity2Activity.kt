/*
 * Converts a speed typed into any of seven fields into the others, using metres per second as the
 * common unit. onInputChanged divides by the typed unit's factor, fillVelocities multiplies the
 * result by every factor, and fillEditTexts writes the results to every field except the edited
 * one.
 */
package com.draletro.drawcm.activity.conversion

import android.widget.EditText
import com.draletro.drawcm.R.id
import draw.dkqoir.qiao.R

class Velocity2Activity : UnitConversionActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_conversion_velocity
    }

    override fun init() {
        setupTopBar("速度")
        // This order must match the slot indexes used in fillVelocities.
        val views: Array<EditText> = arrayOf(
            findViewById(id.et_ms)!!,
            findViewById(id.et_kms)!!,
            findViewById(id.et_kmh)!!,
            findViewById(id.et_c)!!,
            findViewById(id.et_mach)!!,
            findViewById(id.et_mileh)!!,
            findViewById(id.et_ins)!!,
        )
        mEditTexts = views
        attachTextWatchers()
    }

    private fun fillVelocities(metersPerSecond: Double) {
        // Zero clears the other fields, and empty or unparseable input also arrives here as zero.
        if (metersPerSecond == 0.0) {
            fillEditTexts(arrayOf(""))
        } else {
            val converted = arrayOf(
                "",
                "",
                "",
                "",
                "",
                "",
                ""
            )
            converted[0] = formatNumber(metersPerSecond)
            converted[1] = formatNumber(metersPerSecond * 0.001)
            converted[2] = formatNumber(metersPerSecond * 3.6)
            // Tiny factors send results through formatNumber's widening-scale path, e.g. 10 m/s
            // gives 3.3356e-8, which shows as 0.00000003 because the scale stops at the first
            // nonzero digit.
            converted[3] = formatNumber(metersPerSecond * 3.3356e-9)
            converted[4] = formatNumber(metersPerSecond * 0.0029386)
            converted[5] = formatNumber(metersPerSecond * 2.236936)
            converted[6] = formatNumber(metersPerSecond * 39.370079)
            fillEditTexts(converted)
        }
    }

    override fun onInputChanged(editText: EditText, value: Double) {
        if (editText == findViewById<EditText>(id.et_ms)) {
            fillVelocities(value)
        } else if (editText == findViewById<EditText>(id.et_kms)) {
            // Each branch divides by the factor fillVelocities multiplies by, e.g. 36 in et_kmh
            // gives 10 m/s, which shows as 0.01 in et_kms and 22.36936 in et_mileh.
            fillVelocities(value / 0.001)
        } else if (editText == findViewById<EditText>(id.et_kmh)) {
            fillVelocities(value / 3.6)
        } else if (editText == findViewById<EditText>(id.et_c)) {
            fillVelocities(value / 3.3356e-9)
        } else if (editText == findViewById<EditText>(id.et_mach)) {
            fillVelocities(value / 0.0029386)
        } else if (editText == findViewById<EditText>(id.et_mileh)) {
            fillVelocities(value / 2.236936)
        } else if (editText == findViewById<EditText>(id.et_ins)) {
            fillVelocities(value / 39.370079)
        }
    }
}
