/*
 * Keeps twenty-one mass fields in step. When one field changes, its number is turned into
 * kilograms, and every field is then refilled from that kilogram value. onInputChanged divides by
 * the unit's factor and showConversions multiplies by the same factor, so the edited field is
 * rewritten too. For that reason the two tables must carry the same factors in the same order.
 * init passes the fields to setEditTexts and then calls attachTextWatchers.
 */
package com.draletro.drawcm.activity.conversion

import android.view.View
import android.widget.EditText
import com.draletro.drawcm.R

class Mass2Activity : UnitConversionActivity() {
    
    /**
     * Cache of looked-up views keyed by resource id, filled by getView. It is public and mutable,
     * so entries written from elsewhere are returned as they are.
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
     * Zero takes the early exit and passes a one-entry array holding an empty string instead of
     * twenty-one formatted zeros. Otherwise each entry is kilograms times a fixed factor, and
     * entry i must line up with the i-th field in init. For example, 0.5 kg gives 500 g and 0.5 ×
     * 2.2046226 = 1.1023113 lb.
     */
    private fun showConversions(value: Double) {
        if (value == 0.0) {
            fillEditTexts(arrayOf(""))
            return
        }
        
        fillEditTexts(arrayOf(
            formatNumber(value),                 // kg
            formatNumber(value * 1000),          // g
            formatNumber(value * 1000000),          // mg
            formatNumber(value * 1000000000),          // ug
            formatNumber(value * 0.001),        // t
            formatNumber(value * 0.01),         // q
            formatNumber(value * 2.2046226),        // lb
            formatNumber(value * 35.2739619),    // oz
            formatNumber(value * 5000),    // ct
            formatNumber(value * 15432.3583529),    // gr
            formatNumber(value * 0.0009842),    // lt
            formatNumber(value * 0.0011023),    // st
            formatNumber(value * 0.0196841),   // yd
            formatNumber(value * 0.0220462),   // md
            formatNumber(value * 0.157473),     // st(英)
            formatNumber(value * 564.3833912),  // dr
            formatNumber(value * 0.02),       // 担
            formatNumber(value * 2),          // 斤
            formatNumber(value * 20),         // 两
            formatNumber(value * 200),        // 钱
            formatNumber(value * 2000)         // 分
        ))
    }
    
    override fun init() {
        setupTopBar("重量")

        // The order here decides which result each field receives. A missing id makes getView
        // return null, and the cast to EditText then throws, so the layout must hold every id
        // listed.
        val editTexts = arrayOf(
            getView(R.id.et_kg) as EditText,
            getView(R.id.et_g) as EditText,
            getView(R.id.et_mg) as EditText,
            getView(R.id.et_ug) as EditText,
            getView(R.id.et_t) as EditText,
            getView(R.id.et_q) as EditText,
            getView(R.id.et_lb) as EditText,
            getView(R.id.et_oz) as EditText,
            getView(R.id.et_ct) as EditText,
            getView(R.id.et_gr) as EditText,
            getView(R.id.et_lt) as EditText,
            getView(R.id.et_st) as EditText,
            getView(R.id.et_yd) as EditText,
            getView(R.id.et_md) as EditText,
            getView(R.id.et_st1) as EditText,
            getView(R.id.et_dr) as EditText,
            getView(R.id.et_dan) as EditText,
            getView(R.id.et_jin) as EditText,
            getView(R.id.et_liang) as EditText,
            getView(R.id.et_qian) as EditText,
            getView(R.id.et_fen) as EditText
        )

        setEditTexts(editTexts)
        attachTextWatchers()
    }

    /**
     * Each branch compares the edited field with the cached view and converts its value back to
     * kilograms by dividing by the factor showConversions uses; 500 in the gram field becomes 0.5
     * kg. A field that matches no branch changes nothing.
     */
    override fun onInputChanged(editText: EditText, value: Double) {
        when (editText) {
            getView(R.id.et_kg) -> showConversions(value) // kg
            getView(R.id.et_g) -> showConversions(value / 1000) // g
            getView(R.id.et_mg) -> showConversions(value / 1000000) // mg
            getView(R.id.et_ug) -> showConversions(value / 1000000000) // ug
            getView(R.id.et_t) -> showConversions(value / 0.001) // t
            getView(R.id.et_q) -> showConversions(value / 0.01) // q
            getView(R.id.et_lb) -> showConversions(value / 2.2046226) // lb
            getView(R.id.et_oz) -> showConversions(value / 35.2739619) // oz
            getView(R.id.et_ct) -> showConversions(value / 5000) // ct
            getView(R.id.et_gr) -> showConversions(value / 15432.3583529) // gr
            getView(R.id.et_lt) -> showConversions(value / 0.0009842) // lt
            getView(R.id.et_st) -> showConversions(value / 0.0011023) // st
            getView(R.id.et_yd) -> showConversions(value / 0.0196841) // yd
            getView(R.id.et_md) -> showConversions(value / 0.0220462) // md
            getView(R.id.et_st1) -> showConversions(value / 0.157473) // st(英)
            getView(R.id.et_dr) -> showConversions(value / 564.3833912) // dr
            getView(R.id.et_dan) -> showConversions(value / 0.02) // 担
            getView(R.id.et_jin) -> showConversions(value / 2) // 斤
            getView(R.id.et_liang) -> showConversions(value / 20) // 两
            getView(R.id.et_qian) -> showConversions(value / 200) // 钱
            getView(R.id.et_fen) -> showConversions(value / 2000) // 分
        }
    }

    override fun getLayoutId(): Int {
        return draw.dkqoir.qiao.R.layout.activity_conversion_mass
    }
}
