/*
 * Converts a temperature typed into any of five fields to kelvin, then refills all five fields
 * from that kelvin value. init registers the fields and starts watching them, onValueChanged maps
 * the edited field to kelvin, and fillResults derives every other scale from kelvin.
 */
package draw.dkqoir.qiao.activity.conversion

import android.widget.EditText
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_conversion_temperature.*

/**
 * 温度单位转换
 */
class TemperatureActivity : BaseConversionActivity() {

    override fun getLayoutId(): Int = R.layout.activity_conversion_temperature

    override fun init() {
        setupTopBar("温度")
        setEditTexts(
            et_k,
            et_c,
            et_f,
            et_r,
            et_re
        )
        watchInputs()
    }

    override fun onValueChanged(editText: EditText, value: Double) {
        // When the field's text doesn't parse as a number, value goes through without the scale's
        // offset of 273.15 being added.
        val noNumber = editText.text.toString().toDoubleOrNull() == null
        when (editText) {
            et_k -> fillResults(value)
            et_c -> fillResults(if (noNumber) value else value + 273.15)
            et_f -> fillResults(if (noNumber) value else (value - 32) / 1.8 + 273.15)
            et_r -> fillResults(value / 1.8)
            et_re -> fillResults(if (noNumber) value else value / 0.8 + 273.15)
        }
    }

    private fun fillResults(kelvin: Double) {
        // An exact kelvin of 0.0 clears the fields through showResults("") instead of writing
        // numbers.
        if (kelvin == 0.0) {
            showResults("")
        } else {
            // For example, 100 in et_c gives 373.15 K, then celsius 100, 212 from celsius × 1.8 +
            // 32, 671.67 from kelvin × 1.8 and 80 from celsius × 0.8.
            val celsius = kelvin - 273.15
            showResults(
                formatNumber(kelvin),
                formatNumber(celsius),
                formatNumber(celsius * 1.8 + 32),
                formatNumber(kelvin * 1.8),
                formatNumber(celsius * 0.8)
            )
        }
    }
}
