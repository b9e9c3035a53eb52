/*
 * Converts a time typed into any of nine fields into all the others, using seconds as the common
 * unit. onInputChanged turns each edit into seconds, fillTimes expands that into every unit, and
 * the base class's fillEditTexts writes the results to every field except the edited one.
 */
package com.draletro.drawcm.activity.conversion

import android.widget.EditText
import com.draletro.drawcm.R.id
import draw.dkqoir.qiao.R

class Time12Activity : UnitConversionActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_conversion_time
    }

    override fun init() {
        setupTopBar("时间")
        // This order fixes the slots of fillTimes: slot 0 is tv_s, 1 et_yr, 2 et_week, then et_d,
        // et_h, et_min, et_ms, et_us and et_ns.
        val views: Array<EditText> = arrayOf(
            findViewById(id.tv_s)!!,
            findViewById(id.et_yr)!!,
            findViewById(id.et_week)!!,
            findViewById(id.et_d)!!,
            findViewById(id.et_h)!!,
            findViewById(id.et_min)!!,
            findViewById(id.et_ms)!!,
            findViewById(id.et_us)!!,
            findViewById(id.et_ns)!!,
        )
        mEditTexts = views
        attachTextWatchers()
    }

    private fun fillTimes(seconds: Double) {
        // Zero clears every other field instead of showing zeros, and empty or unparseable input
        // also arrives here as zero.
        if (seconds == 0.0) {
            fillEditTexts(arrayOf(""))
        } else {
            val converted = arrayOf(
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
            )
            converted[0] = formatNumber(seconds)
            converted[2] = formatNumber(seconds / 604800)
            // A year is taken as 365 days (31536000 seconds); the slots are filled out of order,
            // but each index still lands on its own field.
            converted[1] = formatNumber(seconds / 31536000)
            converted[3] = formatNumber(seconds / 86400)
            converted[4] = formatNumber(seconds / 3600)
            converted[5] = formatNumber(seconds / 60)
            converted[6] = formatNumber(seconds * 1000)
            converted[7] = formatNumber(seconds * 1000000)
            converted[8] = formatNumber(seconds * 1000000000)
            fillEditTexts(converted)
        }
    }

    override fun onInputChanged(editText: EditText, value: Double) {
        if (editText == findViewById<EditText>(id.tv_s)) {
            fillTimes(value)
        } else if (editText == findViewById<EditText>(id.et_yr)) {
            // Each branch multiplies or divides by the same factor fillTimes uses, e.g. 2 in et_h
            // becomes 7200 s, which shows as 120 in et_min and 0.0833333 in et_d.
            fillTimes(value * 31536000)
        } else if (editText == findViewById<EditText>(id.et_week)) {
            fillTimes(value * 604800)
        } else if (editText == findViewById<EditText>(id.et_d)) {
            fillTimes(value * 86400)
        } else if (editText == findViewById<EditText>(id.et_h)) {
            fillTimes(value * 3600)
        } else if (editText == findViewById<EditText>(id.et_min)) {
            fillTimes(value * 60)
        } else if (editText == findViewById<EditText>(id.et_ms)) {
            fillTimes(value / 1000)
        } else if (editText == findViewById<EditText>(id.et_us)) {
            fillTimes(value / 1000000)
        } else if (editText == findViewById<EditText>(id.et_ns)) {
            fillTimes(value / 1000000000)
        }
    }
}
