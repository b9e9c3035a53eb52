package com.draletro.drawcm.activity.conversion

import android.view.View
import android.widget.EditText
import com.draletro.drawcm.R

/**
 * Converts fuel-consumption units with the 升/公里 figure as the base value; 公里/升 and 英里/加仑 are
 * its inverse.
 */
class Oil2Activity : UnitConversionActivity() {
    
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
    
    private fun showConversions(value: Double) {
        if (value == 0.0 || value.isInfinite()) {
            fillEditTexts(arrayOf(""))
            return
        }
        
        // Each entry is the base value times a fixed factor, or a factor over it for the inverse
        // units. Index i must match the i-th field in init and the matching onInputChanged branch.
        fillEditTexts(arrayOf(
            formatNumber(1 / value),             // 公里/升
            formatNumber(value * 100),            // 升/100公里
            formatNumber(value * 0.001),            // 升/米
            formatNumber(value * 35.40061899346471),           // 英制加仑/100英里
            formatNumber(value * 42.51437),           // 美制加仑/100英里
            formatNumber(2.824809 / value),           // 英里/英制加仑
            formatNumber(2.352145 / value)          // 英里/美制加仑
        ))
    }
    
    override fun init() {
        setupTopBar("油耗")
        
        val editTexts = arrayOf(
            getView(R.id.et_kml) as EditText,
            getView(R.id.et_l100km) as EditText,
            getView(R.id.et_lm) as EditText,
            getView(R.id.et_ukgal100mi) as EditText,
            getView(R.id.et_usgal100mi) as EditText,
            getView(R.id.et_miukgal) as EditText,
            getView(R.id.et_miusgal) as EditText
        )

        setEditTexts(editTexts)
        attachTextWatchers()
    }

    override fun onInputChanged(editText: EditText, value: Double) {
        // Dividing by the same factor showConversions applies makes the edited field get its own
        // value back. Example: 50 in 升/100公里 becomes 0.5 base, then 0.5 × 100 = 50.
        when (editText) {
            getView(R.id.et_kml) -> showConversions(1 / value) // 公里/升
            getView(R.id.et_l100km) -> showConversions(value / 100) // 升/100公里
            getView(R.id.et_lm) -> showConversions(value / 0.001) // 升/米
            getView(R.id.et_ukgal100mi) -> showConversions(value / 35.40061899346471) // 英制加仑/100英里
            getView(R.id.et_usgal100mi) -> showConversions(value / 42.51437) // 美制加仑/100英里
            getView(R.id.et_miukgal) -> showConversions(2.824809 / value) // 英里/英制加仑
            getView(R.id.et_miusgal) -> showConversions(2.352145 / value) // 英里/美制加仑
        }
    }
    
    override fun getLayoutId(): Int {
        return draw.dkqoir.qiao.R.layout.activity_conversion_oil
    }
}
