/*
 * Converts an angle among eight fields through a base value in the first field's unit.
 * onValueChanged scales the edited value to that base, and showConversions derives every field's
 * text from it, in mEditTexts order.
 */
package draw.dkqoir.qiao.activity.conversion

import android.widget.EditText
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_angle.*
import kotlin.math.PI

class AngleActivity : BaseConversionActivity() {
    override fun init() {
        setupTopBar("角度")
        mEditTexts =
            arrayOf(et_o, et_yz, et_zj, et_gon, et_fen, et_miao, et_rad, et_mrad)
        watchInputs()
    }

    override fun getLayoutId() = R.layout.activity_angle

    /**
     * @param valueO 基准单位数值
     */
    private fun showConversions(valueO: Double) {
        // Zero, empty or unparsable input clears the other fields.
        if (valueO == 0.0) {
            showResults(arrayOf(""))
        } else {
            showResults(
                arrayOf(
                    formatNumber(valueO),
                    formatNumber(valueO / 360),
                    formatNumber(valueO / 90),
                    formatNumber(valueO / 90 * 100),
                    formatNumber(valueO * 60),
                    formatNumber(valueO * 3600),
                    formatNumber((valueO * PI) / 180),
                    formatNumber((valueO * PI) / 180 * 1000)
                )
            )
        }
    }

    override fun onValueChanged(editText: EditText, value: Double) {
        when (editText) {
            et_o -> showConversions(value)
            et_yz -> showConversions(value * 360)
            et_zj -> showConversions(value * 90)
            et_gon -> showConversions(value / 100 * 90)
            et_fen -> showConversions(value / 60)
            et_miao -> showConversions(value / 3600)
            // A radian value goes back through 180/π, so π gives 180 base units. The last slot
            // then shows 180 × π / 180 × 1000, which formats as 3141.5926536.
            et_rad -> showConversions(value * 180 / PI)
            et_mrad -> showConversions(value / 1000 * 180 / PI)
        }
    }
}
