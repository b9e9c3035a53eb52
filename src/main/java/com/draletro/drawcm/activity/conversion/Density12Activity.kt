/*
 * Converts density between six units. onInputChanged scales the edited field's value to the unit
 * of the kg/m³ field, then displayConversions multiplies that base value by each unit's factor and
 * writes every field through fillEditTexts. The order of fields given to setEditTexts is the order
 * in which displayConversions writes its values.
 */
package com.draletro.drawcm.activity.conversion

import android.view.View
import android.widget.EditText
import com.draletro.drawcm.R

class Density12Activity : UnitConversionActivity() {
    private val viewCache = mutableMapOf<Int, View>()

    private fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    override fun getLayoutId() = draw.dkqoir.qiao.R.layout.activity_conversion_density

    override fun init() {
        setupTopBar("密度")
        setEditTexts(
            findCachedView(R.id.et_kgm3) as EditText, // 千克每立方米
            findCachedView(R.id.et_kgcm3) as EditText, // 千克每立方厘米
            findCachedView(R.id.et_kgdm3) as EditText, // 千克每立方分米
            findCachedView(R.id.et_gcm3) as EditText, // 克每立方厘米
            findCachedView(R.id.et_gdm3) as EditText, // 克每立方分米
            findCachedView(R.id.et_gm3) as EditText, // 克每立方米
        )
        attachTextWatchers()
    }

    /**
     * Each branch divides by the same factor that displayConversions multiplies by, so the edited
     * field gets its own value back. For example, 2 in et_kgdm3 gives 2 / 0.001 = 2000, and 2000 *
     * 0.001 = 2.
     */
    override fun onInputChanged(editText: EditText, value: Double) {
        when (editText) {
            findCachedView(R.id.et_kgm3) as EditText? -> displayConversions(value)
            findCachedView(R.id.et_kgcm3) as EditText? -> displayConversions(value / 0.000001) // 千克每立方厘米
            findCachedView(R.id.et_kgdm3) as EditText? -> displayConversions(value / 0.001) // 千克每立方分米
            findCachedView(R.id.et_gcm3) as EditText? -> displayConversions(value / 0.001) // 克每立方厘米
            findCachedView(R.id.et_gdm3) as EditText? -> displayConversions(value) // 克每立方分米
            findCachedView(R.id.et_gm3) as EditText? -> displayConversions(value / 1000) // 克每立方米
        }
    }

    private fun displayConversions(value: Double) {
        // An exact zero from any field (0 divided by a factor stays 0) passes one empty string
        // instead of six values.
        if (value == 0.0) {
            fillEditTexts(
                ""
            )
        } else {
            fillEditTexts(
                formatNumber(value),
                formatNumber(value * 0.000001), // kgcm3
                formatNumber(value * 0.001), // kgdm3
                formatNumber(value * 0.001), // gcm3
                formatNumber(value), // gdm3
                formatNumber(value * 1000) // gm3
            )
        }
    }
}
