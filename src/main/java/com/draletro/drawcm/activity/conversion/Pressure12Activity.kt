/*
 * Keeps fourteen pressure fields in step, with pascals as the base. onInputChanged divides an edit
 * by its unit's factor to get pascals, and showConversions multiplies that by every factor to
 * rewrite all fields, the edited one included. The field order in init, the entry order in
 * showConversions and the factors in both methods must stay aligned.
 */
package com.draletro.drawcm.activity.conversion

import android.view.View
import android.widget.EditText
import com.draletro.drawcm.R

class Pressure12Activity : UnitConversionActivity() {
    
    /**
     * Views already found by getView, keyed by resource id.
     */
    val views: MutableMap<Int, View> = mutableMapOf()
    
    // Looks a view up once and caches it; missing views are not cached
    fun getView(id: Int): View? {
        var view = views[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                views[id] = view
            }
        }
        return view
    }
    
    /**
     * Zero leaves early with a one-entry empty-string array. hPa and mbar share the factor 0.01,
     * so those two fields always show the same number.
     */
    private fun showConversions(value: Double) {
        if (value == 0.0) {
            fillEditTexts(arrayOf(""))
            return
        }
        
        fillEditTexts(arrayOf(
            formatNumber(value),                 // pa
            formatNumber(value * 0.001),         // kpa
            formatNumber(value * 0.01),       // hpa
            formatNumber(value * 0.0000098692),     // atm
            formatNumber(value * 0.0075006),      // mmHg
            formatNumber(value * 0.0002953),      // inhg
            formatNumber(value * 0.00001),        // bar
            formatNumber(value * 0.01),     // mbar
            formatNumber(value * 0.0208854),      // psf
            formatNumber(value * 0.000145),     // psi
            formatNumber(value * 0.101972),       // hmsz
            formatNumber(value * 0.0000102),       // kgf/cm²
            formatNumber(value * 0.1019716),      // kgf/m²
            formatNumber(value * 0.000001)         // mpa
        ))
    }
    
    override fun init() {
        setupTopBar("压力")

        // The i-th field here receives the i-th entry from showConversions. An id absent from the
        // layout makes getView return null and the cast throw.
        val editTexts = arrayOf(
            getView(R.id.et_pa) as EditText,
            getView(R.id.et_kpa) as EditText,
            getView(R.id.et_hpa) as EditText,
            getView(R.id.et_atm) as EditText,
            getView(R.id.et_mmHg) as EditText,
            getView(R.id.et_inhg) as EditText,
            getView(R.id.et_bar) as EditText,
            getView(R.id.et_mbar) as EditText,
            getView(R.id.et_psf) as EditText,
            getView(R.id.et_psi) as EditText,
            getView(R.id.et_hmsz) as EditText,
            getView(R.id.et_kgfcm2) as EditText,
            getView(R.id.et_kgfm2) as EditText,
            getView(R.id.et_mpa) as EditText
        )

        setEditTexts(editTexts)
        attachTextWatchers()
    }

    /**
     * Worked example: 1 in the bar field gives 1 / 0.00001 = 100000 Pa. That fills kPa with 100,
     * mbar with 1000 and psi with 100000 × 0.000145 = 14.5. An unmatched field leaves everything
     * unchanged.
     */
    override fun onInputChanged(editText: EditText, value: Double) {
        when (editText) {
            getView(R.id.et_pa) -> showConversions(value)  // pa
            getView(R.id.et_kpa) -> showConversions(value / 0.001)  // kpa
            getView(R.id.et_hpa) -> showConversions(value / 0.01)  // hpa
            getView(R.id.et_atm) -> showConversions(value / 0.0000098692)  // atm
            getView(R.id.et_mmHg) -> showConversions(value / 0.0075006)  // mmHg
            getView(R.id.et_inhg) -> showConversions(value / 0.0002953)  // inhg
            getView(R.id.et_bar) -> showConversions(value / 0.00001)  // bar
            getView(R.id.et_mbar) -> showConversions(value / 0.01)  // mbar
            getView(R.id.et_psf) -> showConversions(value / 0.0208854)  // psf
            getView(R.id.et_psi) -> showConversions(value / 0.000145)  // psi
            getView(R.id.et_hmsz) -> showConversions(value / 0.101972)  // hmsz
            getView(R.id.et_kgfcm2) -> showConversions(value / 0.0000102)  // kgf/cm²
            getView(R.id.et_kgfm2) -> showConversions(value / 0.1019716)  // kgf/m²
            getView(R.id.et_mpa) -> showConversions(value / 0.000001)  // mpa
        }
    }

    override fun getLayoutId(): Int {
        return draw.dkqoir.qiao.R.layout.activity_conversion_pressure
    }
}
