/*
 * Keeps eight data-size fields in step, with bytes as the base. Byte multiples step by powers of
 * 1024, and a byte counts as 8 bits. onInputChanged turns the edited value into bytes and
 * showConversions refills every field from it, so each factor appears once as a divisor and once
 * as a multiplier.
 */
package com.draletro.drawcm.activity.conversion

import android.view.View
import android.widget.EditText
import com.draletro.drawcm.R

class Storage2Activity : UnitConversionActivity() {
    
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
     * Zero exits with a one-entry empty-string array. Divisors beyond Int range are written as
     * Double literals, and the EB divisor is the Double nearest 2^60.
     */
    private fun showConversions(value: Double) {
        if (value == 0.0) {
            fillEditTexts(arrayOf(""))
            return
        }
        
        fillEditTexts(arrayOf(
            formatNumber(value),                 // B
            formatNumber(value * 8),         // bit
            formatNumber(value / 1024),         // KB
            formatNumber(value / 1048576),      // MB
            formatNumber(value / 1073741824),   // GB
            formatNumber(value / 1099511627776.0), // TB
            formatNumber(value / 1125899906842624.0), // PB
            formatNumber(value / 1.152921504606847E18)  // EB
        ))
    }
    
    override fun init() {
        setupTopBar("数据存储")
        
        // The array order must match the entry order in showConversions. A missing id throws at
        // the cast.
        val editTexts = arrayOf(
            getView(R.id.et_b) as EditText,
            getView(R.id.et_bit) as EditText,
            getView(R.id.et_kb) as EditText,
            getView(R.id.et_mb) as EditText,
            getView(R.id.et_gb) as EditText,
            getView(R.id.et_tb) as EditText,
            getView(R.id.et_pb) as EditText,
            getView(R.id.et_eb) as EditText
        )
        
        setEditTexts(editTexts)
        attachTextWatchers()
    }
    
    /**
     * The bit branch divides by 8 and the multiple-unit branches multiply. For example, 12288 in
     * the bit field gives 1536 B, which then shows as 1.5 KB.
     */
    override fun onInputChanged(editText: EditText, value: Double) {
        when (editText) {
            getView(R.id.et_b) -> showConversions(value)  // B
            getView(R.id.et_bit) -> showConversions(value / 8)  // bit
            getView(R.id.et_kb) -> showConversions(value * 1024)  // KB
            getView(R.id.et_mb) -> showConversions(value * 1048576)  // MB
            getView(R.id.et_gb) -> showConversions(value * 1073741824.0)  // GB
            getView(R.id.et_tb) -> showConversions(value * 1099511627776.0)  // TB
            getView(R.id.et_pb) -> showConversions(value * 1125899906842624.0)  // PB
            getView(R.id.et_eb) -> showConversions(value * 1.152921504606847E18)  // EB
        }
    }
    
    override fun getLayoutId(): Int {
        return draw.dkqoir.qiao.R.layout.activity_conversion_storage
    }
}
