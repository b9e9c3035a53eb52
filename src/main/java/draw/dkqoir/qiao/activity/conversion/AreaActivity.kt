/*
 * Converts an area among eighteen fields through a base value in the first field's unit. Each
 * field's factor appears twice: onValueChanged divides or multiplies by it to reach the base, and
 * showConversions applies the inverse to fill every slot. The output array must list the factors
 * in exactly the order of mEditTexts, because showResults pairs them by index.
 */
package draw.dkqoir.qiao.activity.conversion

import android.widget.EditText
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_area.*

class AreaActivity : BaseConversionActivity() {
    override fun init() {
        setupTopBar("面积")
        // This order fixes the index each result is written to. Adding a unit means inserting its
        // field and both of its factors at the same position.
        mEditTexts =
            arrayOf(
                et_m2,
                et_km2,
                et_ha,
                et_are,
                et_dm2,
                et_cm2,
                et_mm2,
                et_acre,
                et_sqmi,
                et_sqyd,
                et_sqft,
                et_sqin,
                et_sqrd,
                et_qing,
                et_mu,
                et_fen,
                et_chi2,
                et_cun2
            )
        watchInputs()
    }

    override fun getLayoutId() = R.layout.activity_area

    /**
     * @param valueM2 基准单位数值
     */
    private fun showConversions(valueM2: Double) {
        // A zero base blanks every other field. It comes from an empty field, unparsable text or a
        // literal 0.
        if (valueM2 == 0.0) {
            showResults(arrayOf(""))
        } else {
            // Two of the results share one source line. The factors 0.000015, 0.0015 and 0.015
            // fill the et_qing, et_mu and et_fen slots, the 14th to 16th.
            showResults(
                arrayOf(
                    formatNumber(valueM2),
                    formatNumber(valueM2 / 1000000),
                    formatNumber(valueM2 / 10000),
                    formatNumber(valueM2 / 100),
                    formatNumber(valueM2 * 100),
                    formatNumber(valueM2 * 10000),
                    formatNumber(valueM2 * 1000000),
                    formatNumber(valueM2 * 0.0002471),
                    formatNumber(valueM2 * 0.0000003861),
                    formatNumber(valueM2 * 1.19599),
                    formatNumber(valueM2 * 10.7639104),
                    formatNumber(valueM2 * 1550.0031),
                    formatNumber(valueM2 * 0.0395369),
                    formatNumber(valueM2 * 0.000015), formatNumber(valueM2 * 0.0015),//亩
                    formatNumber(valueM2 * 0.015),//分
                    formatNumber(valueM2 * 9),
                    formatNumber(valueM2 * 900)
                )
            )
        }
    }

    override fun onValueChanged(editText: EditText, value: Double) {
        when (editText) {
            et_m2 -> showConversions(value)
            et_km2 -> showConversions(value * 1000000)
            et_ha -> showConversions(value * 10000)
            et_are -> showConversions(value * 100)
            et_dm2 -> showConversions(value / 100)
            et_cm2 -> showConversions(value / 10000)
            et_mm2 -> showConversions(value / 1000000)
            et_acre -> showConversions(value / 0.0002471)
            et_sqmi -> showConversions(value / 0.0000003861)
            et_sqyd -> showConversions(value / 1.19599)
            et_sqft -> showConversions(value / 10.7639104)
            et_sqin -> showConversions(value / 1550.0031)
            et_sqrd -> showConversions(value / 0.0395369)
            et_qing -> showConversions(value / 0.000015)
            // Typing 1 gives 1 / 0.0015 ≈ 666.6667 base units. The et_mu slot then shows that
            // value times 0.0015, which rounds back to 1.
            et_mu -> showConversions(value / 0.0015)
            et_fen -> showConversions(value / 0.015)
            et_chi2 -> showConversions(value / 9)
            et_cun2 -> showConversions(value / 900)
        }
    }
}
