/*
 * Converts a speed from any of seven fields to metres per second and refills all seven fields from
 * that value. Each input is divided by the same factor that fillResults multiplies by for that
 * unit, so a factor changed in one place must change in the other.
 */
package draw.dkqoir.qiao.activity.conversion

import android.widget.EditText
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_conversion_velocity.*

/**
 * 速度单位转换
 */
class VelocityActivity : BaseConversionActivity() {

    override fun getLayoutId(): Int = R.layout.activity_conversion_velocity

    override fun init() {
        setupTopBar("速度")

        setEditTexts(
            et_ms,
            et_kms,
            et_kmh,
            et_c,
            et_mach,
            et_mileh,
            et_ins
        )
        watchInputs()
    }

    override fun onValueChanged(editText: EditText, value: Double) {
        when (editText) {
            et_ms -> fillResults(value)
            et_kms -> fillResults(value / 0.001)
            // For example, 36 in et_kmh gives 10 m/s, which fillResults turns into 0.01 km/s and
            // 22.36936 mile/h.
            et_kmh -> fillResults(value / 3.6)
            et_c -> fillResults(value / 3.3356e-9)
            et_mach -> fillResults(value / 0.0029386)
            et_mileh -> fillResults(value / 2.236936)
            et_ins -> fillResults(value / 39.370079)
        }
    }

    /**
     * 填充计算结果
     */
    private fun fillResults(s: Double) {
        // Exactly 0.0 m/s clears the fields. The arguments below follow the order of the fields
        // passed to setEditTexts.
        if (s == 0.0) {
            showResults("")
        } else {
            showResults(
                formatNumber(s),           //ms
                formatNumber(s * 0.001),   //km/s
                formatNumber(s * 3.6),     //km/h
                formatNumber(s * 3.3356e-9),    //c
                formatNumber(s * 0.0029386),   //mach
                formatNumber(s * 2.236936),    //mile/h
                formatNumber(s * 39.370079)    //in/s
            )
        }
    }

}
