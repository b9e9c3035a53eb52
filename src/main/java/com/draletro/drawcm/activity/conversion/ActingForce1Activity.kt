/*
 * Converts a force typed into any of eight fields into all eight units, with newtons as the common
 * base. The base class is given the fields in a fixed order, and onInputChanged turns the edited
 * value into newtons before convertAndShow writes every field back from it in that same order.
 */
package com.draletro.drawcm.activity.conversion

import android.view.View
import android.widget.EditText
import com.draletro.drawcm.R.id
import draw.dkqoir.qiao.R

class ActingForce1Activity : UnitConversionActivity() {
    private val viewCache = mutableMapOf<Int, View>()

    override fun init() {
        setupTopBar("作用力")

        // The order here must match the order of the strings built in convertAndShow, since
        // results are paired with fields by position.
        val editTexts = arrayOf(
            findCachedView(id.et_n) as EditText,
            findCachedView(id.et_kn) as EditText,
            findCachedView(id.et_kgf) as EditText,
            findCachedView(id.et_gf) as EditText,
            findCachedView(id.et_tf) as EditText,
            findCachedView(id.et_bl) as EditText,
            findCachedView(id.et_kip) as EditText,
            findCachedView(id.et_dyn) as EditText
        )
        setEditTexts(editTexts)
        attachTextWatchers()
    }
    
    private fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    /**
     * Divides by each unit's per-newton factor to get newtons; e.g. 2 kN gives 2 / 0.001 = 2000 N,
     * which is shown again as 203.9432 kgf.
     */
    override fun onInputChanged(changedEditText: EditText, value: Double) {
        when (changedEditText) {
            findCachedView(id.et_n) -> convertAndShow(value)
            findCachedView(id.et_kn) -> convertAndShow(value / 0.001)          //千牛顿(kN)
            findCachedView(id.et_kgf) -> convertAndShow(value / 0.1019716)     //千克力(kgf)
            findCachedView(id.et_gf) -> convertAndShow(value /  101.971621)     //克力(gf)
            findCachedView(id.et_tf) -> convertAndShow(value / 0.000102)        //吨力(tf)
            findCachedView(id.et_bl) -> convertAndShow(value / 0.2248089)       // 磅力量 lbf
            findCachedView(id.et_kip) -> convertAndShow(value / 0.0002248)      //千磅力(重量单位)kipf
            findCachedView(id.et_dyn) -> convertAndShow(value / 100000)         //达因(dyn)
        }
    }
    
    private fun convertAndShow(value: Double) {
        // Zero clears the fields with a single empty string rather than writing eight zero values.
        if (value == 0.0) {
            fillEditTexts(arrayOf(""))
            return
        }
        fillEditTexts(arrayOf(
            formatNumber(value),
            formatNumber(value * 0.001),         //千牛顿(kN)
            formatNumber(value * 0.1019716),     //千克力(kgf)
            formatNumber(value * 101.971621),     //克力(gf)
            formatNumber(value * 0.000102),          //吨力(tf)
            formatNumber(value * 0.2248089),         // 磅力量(lbf)
            formatNumber(value * 0.0002248),         //千磅力(重量单位)(kipf)
            formatNumber(value * 100000)        //达因(dyn)
        ))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_conversion_acting_force
    }
}
