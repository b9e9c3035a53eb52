/*
 * Keeps ten power fields in step, with watts as the base. onInputChanged divides the edited value
 * by its unit's factor to get watts, and showConversions multiplies the watts by each factor to
 * refill every field, including the edited one. The factors in both methods and the field order in
 * init must agree entry by entry.
 */
package com.draletro.drawcm.activity.conversion

import android.view.View
import android.widget.EditText
import com.draletro.drawcm.R

class Power12Activity : UnitConversionActivity() {
    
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
     * Zero short-circuits to a one-entry empty-string array. The last two entries reuse the watt
     * value with no factor, so W, j/s and N*m/s always show the same number.
     */
    private fun showConversions(value: Double) {
        if (value == 0.0) {
            fillEditTexts(arrayOf(""))
            return
        }
        
        fillEditTexts(arrayOf(
            formatNumber(value),                 // W
            formatNumber(value * 0.001),         // kW
            formatNumber(value * 0.001341),       // hp
            formatNumber(value * 0.0013596),      // ps
            formatNumber(value * 0.1019716),      // kgm/s
            formatNumber(value * 0.000239),     // kcal/s
            formatNumber(value * 0.0009478),      // btu/s
            formatNumber(value * 0.7375621),      // ft·lb/s
            formatNumber(value),                        // j/s
            formatNumber(value)                        // N*m/s
        ))
    }
    
    override fun init() {
        setupTopBar("功率")
        
        // Each position in this array must match the entry order in showConversions. A missing id
        // makes the cast throw.
        val editTexts = arrayOf(
            getView(R.id.et_w) as EditText,
            getView(R.id.et_kw) as EditText,
            getView(R.id.et_hp) as EditText,
            getView(R.id.et_ps) as EditText,
            getView(R.id.et_kgms) as EditText,
            getView(R.id.et_kcals) as EditText,
            getView(R.id.et_btus) as EditText,
            getView(R.id.et_ftlbs) as EditText,
            getView(R.id.et_js) as EditText,
            getView(R.id.et_Nms) as EditText
        )
        
        setEditTexts(editTexts)
        attachTextWatchers()
    }
    
    /**
     * Worked example: 1 in the hp field gives 1 / 0.001341 ≈ 745.71 W, which then shows as about
     * 0.7457 kW. The W, j/s and N*m/s branches pass the value straight through.
     */
    override fun onInputChanged(editText: EditText, value: Double) {
        when (editText) {
            getView(R.id.et_w) -> showConversions(value)  // W
            getView(R.id.et_kw) -> showConversions(value / 0.001)  // kW
            getView(R.id.et_hp) -> showConversions(value / 0.001341)  // hp
            getView(R.id.et_ps) -> showConversions(value / 0.0013596)  // ps
            getView(R.id.et_kgms) -> showConversions(value / 0.1019716)  // kgm/s
            getView(R.id.et_kcals) -> showConversions(value / 0.000239)  // kcal/s
            getView(R.id.et_btus) -> showConversions(value / 0.0009478)  // btu/s
            getView(R.id.et_ftlbs) -> showConversions(value / 0.7375621)  // ft·lb/s
            getView(R.id.et_js) -> showConversions(value)  // j/s
            getView(R.id.et_Nms) -> showConversions(value)  // N*m/s
        }
    }
    
    override fun getLayoutId(): Int {
        return draw.dkqoir.qiao.R.layout.activity_conversion_power
    }
}
