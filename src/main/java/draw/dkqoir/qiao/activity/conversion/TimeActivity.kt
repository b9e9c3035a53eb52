/*
 * Converts a duration entered in any of nine units to seconds and then rewrites every unit from
 * that seconds value. init registers the fields in the order fillResults later passes values to
 * showResults, and onValueChanged picks the factor by which field was edited. A field not listed
 * in the when updates nothing.
 */
package draw.dkqoir.qiao.activity.conversion

import android.widget.EditText
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_conversion_time.*

/**
 * 时间单位转换
 */
class TimeActivity : BaseConversionActivity() {

    override fun getLayoutId(): Int = R.layout.activity_conversion_time

    override fun init() {
        setupTopBar("时间")
        setEditTexts(
            tv_s,
            et_yr,
            et_week,
            et_d,
            et_h,
            et_min,
            et_ms,
            et_us,
            et_ns
        )
        watchInputs()
    }

    override fun onValueChanged(editText: EditText, value: Double) {
        when (editText) {
            tv_s -> fillResults(value)
            // A year is taken as 365 days, or 31,536,000 s; the bracketed products are Int and fit
            // without overflow before the multiplication with the Double value.
            et_yr -> fillResults(value * (3600 * 24 * 365))
            et_week -> fillResults(value * (3600 * 24 * 7))
            et_d -> fillResults(value * (3600 * 24))
            et_h -> fillResults(value * 3600)
            et_min -> fillResults(value * 60)
            et_ms -> fillResults(value / 1000)
            et_us -> fillResults(value / 1000000)
            et_ns -> fillResults(value / 1000000000)
        }
    }

    private fun fillResults(s: Double) {
        // A seconds value of exactly 0.0 blanks all fields. For example, 2 in et_h gives 7200 s,
        // which becomes 120 min and 7,200,000 ms.
        if (s == 0.0) {
            showResults("")
        } else {
            showResults(
                formatNumber(s),
                formatNumber(s / (3600 * 24 * 365)),
                formatNumber(s / (3600 * 24 * 7)),
                formatNumber(s / (3600 * 24)),
                formatNumber(s / 3600),
                formatNumber(s / 60),
                formatNumber(s * 1000),
                formatNumber(s * 1000000),
                formatNumber(s * 1000000000)
            )
        }
    }

}
