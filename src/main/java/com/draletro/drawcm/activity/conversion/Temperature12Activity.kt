package com.draletro.drawcm.activity.conversion

import android.widget.EditText
import com.draletro.drawcm.R.id
import draw.dkqoir.qiao.R

class Temperature12Activity : UnitConversionActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_conversion_temperature
    }

    override fun init() {
        setupTopBar("温度")
        val views: Array<EditText> = arrayOf(
            findViewById(id.et_k)!!,
            findViewById(id.et_c)!!,
            findViewById(id.et_f)!!,
            findViewById(id.et_r)!!,
            findViewById(id.et_re)!!,
        )
        mEditTexts = views
        attachTextWatchers()
    }

    /**
     * Every input is converted to the et_k value first. Exactly 0 (from a field with no number
     * in it) clears the other fields instead of showing results.
     */
    private fun fillTemperatures(kelvin: Double) {
        if (kelvin == 0.0) {
            fillEditTexts(arrayOf(""))
        } else {
            val converted = arrayOf(
                "",
                "",
                "",
                "",
                ""
            )
            // Indices follow the mEditTexts order, e.g. 373.15 gives 100, 212, 671.67 and 80.
            converted[0] = formatNumber(kelvin)
            converted[1] = formatNumber(kelvin - 273.15)
            converted[2] = formatNumber((kelvin - 273.15) * 1.8 + 32)
            converted[3] = formatNumber(kelvin * 1.8)
            converted[4] = formatNumber((kelvin - 273.15) * 0.8)
            fillEditTexts(converted)
        }
    }

    override fun onInputChanged(editText: EditText, value: Double) {
        val noNumber = editText.text.toString().toDoubleOrNull() == null
        if (editText == findViewById<EditText>(id.et_k)) {
            fillTemperatures(value)
        } else if (editText == findViewById<EditText>(id.et_c)) {
            // A field with no number (empty, or "-" alone) is passed on as 0, not 273.15, so it
            // clears the other fields. The et_f and et_re branches do the same.
            fillTemperatures(if (noNumber) value else value + 273.15)
        } else if (editText == findViewById<EditText>(id.et_f)) {
            fillTemperatures(if (noNumber) value else (value - 32) / 1.8 + 273.15)
        } else if (editText == findViewById<EditText>(id.et_r)) {
            // There is no offset here, so 0 maps straight to 0.
            fillTemperatures(value / 1.8)
        } else if (editText == findViewById<EditText>(id.et_re)) {
            fillTemperatures(if (noNumber) value else value / 0.8 + 273.15)
        }
    }
}
