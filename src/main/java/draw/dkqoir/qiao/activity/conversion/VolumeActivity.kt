/*
 * Converts a volume entered in any of nineteen fields to cubic metres and rewrites all nineteen
 * from that figure. init hands the fields to setEditTexts in the same order as the arguments that
 * fillResults passes to showResults. They are grouped as metric cubes, litre units, cubic imperial
 * units, gallons, then microlitres and ounces. onValueChanged divides the input by the
 * per-cubic-metre factor of its unit, and fillResults multiplies by the same factors. Each factor
 * therefore appears twice, and both copies must stay equal.
 */
package draw.dkqoir.qiao.activity.conversion

import android.widget.EditText
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_conversion_volume.*

/**
 * 体积单位转换
 */
class VolumeActivity : BaseConversionActivity() {

    override fun getLayoutId(): Int = R.layout.activity_conversion_volume

    override fun init() {
        setupTopBar("体积")
        // The position of each field here matches the position of its value in the showResults
        // call in fillResults.
        setEditTexts(
            et_m3,
            et_km3,
            et_dm3,
            et_cm3,
            et_mm3,

            et_l,
            et_dl,
            et_ml,
            et_cl,
            et_hl,

            et_cuft,
            et_cuin,
            et_cuyd,
            et_muft,

            et_ukgal,
            et_usgal,

            et_ul,
            et_ukoz,
            et_usoz
        )
        watchInputs()
    }

    override fun onValueChanged(editText: EditText, value: Double) {
        when (editText) {
            et_m3 -> fillResults(value)
            // Dividing by 0.000000001 is the same as multiplying by 1e9, since one cubic kilometre
            // holds 1e9 cubic metres.
            et_km3 -> fillResults(value / 0.000000001)
            et_dm3 -> fillResults(value / 1000)
            et_cm3 -> fillResults(value / 1000000)
            et_mm3 -> fillResults(value / 1000000000)
            // For example, 1 in et_l gives 0.001 m³, which fillResults turns into 1 dm³, 1000 cm³
            // and 0.2641720524 US gal.
            et_l -> fillResults(value / 1000)
            et_dl -> fillResults(value / 10000)
            et_ml -> fillResults(value / 1000000)
            et_cl -> fillResults(value / 100000)
            et_hl -> fillResults(value / 10)
            et_cuft -> fillResults(value / 35.3147248)
            et_cuin -> fillResults(value / 61023.8445022)
            et_cuyd -> fillResults(value / 1.3079528)
            et_muft -> fillResults(value / 0.0008107)
            et_ukgal -> fillResults(value / 219.9691573)
            et_usgal -> fillResults(value / 264.1720524)
            et_ul -> fillResults(value / 1000000000)
            et_ukoz -> fillResults(value / 35198.873636)
            et_usoz -> fillResults(value / 33818.0588434)

        }
    }

    /**
     * 填充计算结果
     */
    private fun fillResults(s: Double) {
        // Exactly 0.0 m³ blanks every field instead of writing zeros.
        if (s == 0.0) {
            showResults("")
        } else {
            showResults(
                formatNumber(s),               //m3
                formatNumber(s * 0.000000001),   //km³
                formatNumber(s * 1000),   //dm³
                formatNumber(s * 1000000),   //cm³
                formatNumber(s * 1000000000),    //mm³

                formatNumber(s * 1000),     //L
                formatNumber(s * 10000),     //dL
                formatNumber(s * 1000000),     //mL
                formatNumber(s * 100000),     //cL
                formatNumber(s * 10),     //hL

                formatNumber(s * 35.3147248),     //cu ft
                formatNumber(s * 61023.8445022),     //cu in
                formatNumber(s * 1.3079528),     //cu yd
                formatNumber(s * 0.0008107),     //mu ft

                formatNumber(s * 219.9691573),     //UK gal
                formatNumber(s * 264.1720524),     //US gal

                formatNumber(s * 1000000000),   //uL
                formatNumber(s * 35198.873636),   //UK oz
                formatNumber(s * 33818.0588434)   //US oz

            )
        }
    }

}
