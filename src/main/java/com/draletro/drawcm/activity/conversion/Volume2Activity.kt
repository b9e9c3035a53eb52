/*
 * Converts a volume typed into any of nineteen fields into all the others, using cubic metres as
 * the common unit. onInputChanged divides the typed value by that field's factor, and fillVolumes
 * multiplies the result by every factor into slots ordered like the views array. fillEditTexts
 * then writes every slot except the edited field.
 */
package com.draletro.drawcm.activity.conversion

import android.widget.EditText
import com.draletro.drawcm.R.id
import draw.dkqoir.qiao.R

class Volume2Activity : UnitConversionActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_conversion_volume
    }

    override fun init() {
        setupTopBar("体积")
        // Slot indexes in fillVolumes follow this order, so inserting or moving a field means
        // renumbering every converted[] assignment.
        val views: Array<EditText> = arrayOf(
            findViewById(id.et_m3)!!,
            findViewById(id.et_km3)!!,
            findViewById(id.et_dm3)!!,
            findViewById(id.et_cm3)!!,
            findViewById(id.et_mm3)!!,
            findViewById(id.et_l)!!,
            findViewById(id.et_dl)!!,
            findViewById(id.et_ml)!!,
            findViewById(id.et_cl)!!,
            findViewById(id.et_hl)!!,
            findViewById(id.et_cuft)!!,
            findViewById(id.et_cuin)!!,
            findViewById(id.et_cuyd)!!,
            findViewById(id.et_muft)!!,
            findViewById(id.et_ukgal)!!,
            findViewById(id.et_usgal)!!,
            findViewById(id.et_ul)!!,
            findViewById(id.et_ukoz)!!,
            findViewById(id.et_usoz)!!,
        )
        mEditTexts = views
        attachTextWatchers()
    }

    private fun fillVolumes(cubicMeters: Double) {
        // Zero clears the other fields instead of filling them with zeros, and empty or
        // unparseable input also arrives here as zero.
        if (cubicMeters == 0.0) {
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
                "",
                "",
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
            // The assignments run out of index order, but each index still matches its field, e.g.
            // 5 is et_l and 2 is et_dm3, which share the factor 1000, as do 3 and 7 (et_cm3,
            // et_ml) and 4 and 16 (et_mm3, et_ul).
            converted[0] = formatNumber(cubicMeters)
            converted[5] = formatNumber(cubicMeters * 1000)
            // For ordinary inputs this result falls below seven decimals, e.g. 1 in et_l gives
            // 0.001 m3 and 1e-12 here, which formatNumber widens to twelve places as
            // 0.000000000001.
            converted[1] = formatNumber(cubicMeters * 1e-9)
            converted[6] = formatNumber(cubicMeters * 10000)
            converted[2] = formatNumber(cubicMeters * 1000)
            converted[7] = formatNumber(cubicMeters * 1000000)
            converted[3] = formatNumber(cubicMeters * 1000000)
            converted[8] = formatNumber(cubicMeters * 100000)
            converted[4] = formatNumber(cubicMeters * 1000000000)
            converted[9] = formatNumber(cubicMeters * 10)
            converted[10] = formatNumber(cubicMeters * 35.3147248)
            converted[13] = formatNumber(cubicMeters * 0.0008107)
            converted[15] = formatNumber(cubicMeters * 264.1720524)
            converted[18] = formatNumber(cubicMeters * 33818.0588434)
            converted[14] = formatNumber(cubicMeters * 219.9691573)
            converted[11] = formatNumber(cubicMeters * 61023.8445022)
            converted[16] = formatNumber(cubicMeters * 1000000000)
            converted[17] = formatNumber(cubicMeters * 35198.873636)
            converted[12] = formatNumber(cubicMeters * 1.3079528)
            fillEditTexts(converted)
        }
    }

    /**
     * Every branch inverts its slot's factor in fillVolumes, e.g. 1 in et_l becomes 0.001 m3,
     * which fills et_cm3 with 1000 and et_usgal with 0.2641721 after rounding to seven decimals.
     */
    override fun onInputChanged(editText: EditText, value: Double) {
        if (editText == findViewById<EditText>(id.et_m3)) {
            fillVolumes(value)
        } else if (editText == findViewById<EditText>(id.et_km3)) {
            fillVolumes(value / 1e-9)
        } else if (editText == findViewById<EditText>(id.et_dm3)) {
            fillVolumes(value / 1000)
        } else if (editText == findViewById<EditText>(id.et_cm3)) {
            fillVolumes(value / 1000000)
        } else if (editText == findViewById<EditText>(id.et_mm3)) {
            fillVolumes(value / 1000000000)
        } else if (editText == findViewById<EditText>(id.et_l)) {
            fillVolumes(value / 1000)
        } else if (editText == findViewById<EditText>(id.et_dl)) {
            fillVolumes(value / 10000)
        } else if (editText == findViewById<EditText>(id.et_ml)) {
            fillVolumes(value / 1000000)
        } else if (editText == findViewById<EditText>(id.et_cl)) {
            fillVolumes(value / 100000)
        } else if (editText == findViewById<EditText>(id.et_hl)) {
            fillVolumes(value / 10)
        } else if (editText == findViewById<EditText>(id.et_cuft)) {
            // Dividing by the factor gives cubic metres, e.g. 35.3147248 typed here gives 1 m3.
            fillVolumes(value / 35.3147248)
        } else if (editText == findViewById<EditText>(id.et_cuin)) {
            fillVolumes(value / 61023.8445022)
        } else if (editText == findViewById<EditText>(id.et_cuyd)) {
            fillVolumes(value / 1.3079528)
        } else if (editText == findViewById<EditText>(id.et_muft)) {
            // Written as 8.107e-4 here but as 0.0008107 in fillVolumes; both literals are the same
            // double.
            fillVolumes(value / 8.107e-4)
        } else if (editText == findViewById<EditText>(id.et_ukgal)) {
            fillVolumes(value / 219.9691573)
        } else if (editText == findViewById<EditText>(id.et_usgal)) {
            fillVolumes(value / 264.1720524)
        } else if (editText == findViewById<EditText>(id.et_ul)) {
            fillVolumes(value / 1000000000)
        } else if (editText == findViewById<EditText>(id.et_ukoz)) {
            fillVolumes(value / 35198.873636)
        } else if (editText == findViewById<EditText>(id.et_usoz)) {
            fillVolumes(value / 33818.0588434)
        }
    }
}
