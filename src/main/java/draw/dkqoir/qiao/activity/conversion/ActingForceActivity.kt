/*
 * Converts a force typed into any of eight fields into the other seven, through one base value in
 * the first field's unit. onValueChanged divides the input by the edited field's factor to reach
 * the base. showConversions multiplies the base back out by the same factors, listed in the order
 * of mEditTexts.
 */
package draw.dkqoir.qiao.activity.conversion

import android.widget.EditText
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_acting_force.*

class ActingForceActivity : BaseConversionActivity() {
    override fun init() {
        setupTopBar("作用力")
        mEditTexts = arrayOf(et_n, et_kn, et_kgf, et_gf, et_tf, et_bl, et_kip, et_dyn)
        watchInputs()
    }

    override fun getLayoutId() = R.layout.activity_acting_force

    /**
     * @param valueN 基准单位数值
     */
    private fun showConversions(valueN: Double) {
        // A zero, empty or unparsable input clears every other field instead of filling them with
        // zeros.
        if (valueN == 0.0) {
            showResults(arrayOf(""))
        } else {
            showResults(
                arrayOf(
                    formatNumber(valueN),
                    formatNumber(valueN * 0.001),
                    formatNumber(valueN * 0.1019716),
                    formatNumber(valueN * 101.971621),
                    formatNumber(valueN * 0.000102),
                    formatNumber(valueN * 0.2248089),
                    formatNumber(valueN * 0.0002248),
                    formatNumber(valueN * 100000)
                )
            )
        }
    }

    override fun onValueChanged(editText: EditText, value: Double) {
        when (editText) {
            et_n -> showConversions(value)
            // Typing 2 here gives 2 / 0.001 = 2000 base units, and this field's own slot shows
            // 2000 × 0.001 = 2 again.
            et_kn -> showConversions(value / 0.001)
            et_kgf -> showConversions(value / 0.1019716)
            et_gf -> showConversions(value / 101.971621)
            et_tf -> showConversions(value / 0.000102)
            et_bl -> showConversions(value / 0.2248089)
            et_kip -> showConversions(value / 0.0002248)
            et_dyn -> showConversions(value / 100000)
        }
    }
}
