/*
 * Converts an area typed into any of eighteen fields, covering metric, imperial and Chinese units,
 * into all the others, using square metres as the base. init hands the fields to the base class in
 * a fixed order and attaches its watchers. onInputChanged converts the edited value to square
 * metres, and convertAndShow writes eighteen formatted strings back in that same order.
 */
package com.draletro.drawcm.activity.conversion

import android.view.View
import android.widget.EditText
import com.draletro.drawcm.R.id
import draw.dkqoir.qiao.R

class Area12Activity : UnitConversionActivity() {
    /**
     * Per-instance cache of views by id, shared by init and every onInputChanged call.
     */
    private val viewCache = mutableMapOf<Int, View>()


    override fun init() {
        setupTopBar("面积")

        // The position of each field here is the index convertAndShow writes to, so adding a unit
        // needs a new field here, a new branch below and a new slot at the same index.
        val editTexts = arrayOf(
            findCachedView(id.et_m2) as EditText,
            findCachedView(id.et_km2) as EditText,
            findCachedView(id.et_ha) as EditText,
            findCachedView(id.et_are) as EditText,
            findCachedView(id.et_dm2) as EditText,
            findCachedView(id.et_cm2) as EditText,
            findCachedView(id.et_mm2) as EditText,
            findCachedView(id.et_acre) as EditText,
            findCachedView(id.et_sqmi) as EditText,
            findCachedView(id.et_sqyd) as EditText,
            findCachedView(id.et_sqft) as EditText,
            findCachedView(id.et_sqin) as EditText,
            findCachedView(id.et_sqrd) as EditText,
            findCachedView(id.et_qing) as EditText,
            findCachedView(id.et_mu) as EditText,
            findCachedView(id.et_fen) as EditText,
            findCachedView(id.et_chi2) as EditText,
            findCachedView(id.et_cun2) as EditText
        )
        setEditTexts(editTexts)
        attachTextWatchers()
    }

    /**
     * Metric units multiply or divide by powers of ten; the rest divide by how many of that unit
     * make one square metre, e.g. 1 mu gives 1 / 0.0015 ≈ 666.67 m².
     */
    override fun onInputChanged(changedEditText: EditText, value: Double) {
        // Branches compare the edited field with the cached views; a field matching none leaves
        // the others unchanged.
        when (changedEditText) {
            findCachedView(id.et_m2) -> convertAndShow(value)
            findCachedView(id.et_km2) -> convertAndShow(value * 1_000_000)
            findCachedView(id.et_ha) -> convertAndShow(value * 10_000)
            findCachedView(id.et_are) -> convertAndShow(value * 100)
            findCachedView(id.et_dm2) -> convertAndShow(value / 100 )
            findCachedView(id.et_cm2) -> convertAndShow(value / 10_000)
            findCachedView(id.et_mm2) -> convertAndShow(value / 1_000_000)
            findCachedView(id.et_acre) -> convertAndShow(value / 0.0002471)   //英亩 (ac/A)
            findCachedView(id.et_sqmi) -> convertAndShow(value / 3.861e-7)     //平方英里（sq mi）
            findCachedView(id.et_sqyd) -> convertAndShow(value / 1.19599)     //平方码 (yard²)（yd² / 码²）
            findCachedView(id.et_sqft) -> convertAndShow(value / 10.7639104)//平方英尺（ft²）
            findCachedView(id.et_sqin) -> convertAndShow(value / 1550.0031)  //平方英寸（in²）
            findCachedView(id.et_sqrd) -> convertAndShow(value / 0.0395369)  //平方竿（lug /lug s）
            findCachedView(id.et_qing) -> convertAndShow(value / 1.5e-5)// 顷（qǐng）
            findCachedView(id.et_mu) -> convertAndShow(value /  0.0015)       //市亩（mou/mou）
            findCachedView(id.et_fen) -> convertAndShow(value /  0.015)     //市分（fēn / 分）
            findCachedView(id.et_chi2) -> convertAndShow(value / 9)    //平方尺（chǐ/尺）
            findCachedView(id.et_cun2) -> convertAndShow(value / 900)   //平方寸（cùn/寸）

        }
    }

    private fun convertAndShow(value: Double) {
        // Zero clears the fields with one empty string and skips building the eighteen results.
        if (value == 0.0) {
            fillEditTexts(arrayOf(""))
            return
        }
        // There are eighteen slots, one per field, and they use the same factors onInputChanged
        // divides by, so a value converts back to itself up to rounding; e.g. 666.67 m² shows 1 in
        // slot 14 and about 7175.94 in slot 10.
        val results = Array(18) { "" }
        results[0] = formatNumber(value)                  //平方米/平方米（sq m/m²）
        results[1] = formatNumber(value / 1_000_000)       //平方公里（sq km/km²）
        results[2] = formatNumber(value / 10_000)          //公顷（ha/ha）
        results[3] = formatNumber(value / 100)             //公亩（are/a）
        results[4] = formatNumber(value * 100)            //平方分米（sq dm/dm²）
        results[5] = formatNumber(value * 10_000)          // 平方厘米（sq cm/cm²）
        results[6] = formatNumber(value * 1_000_000)        //平方毫米（sq mm/mm2）
        results[7] = formatNumber(value * 0.0002471)         //英亩
        results[8] = formatNumber(value * 3.861e-7)    //平方英里（sq mi）
        results[9] = formatNumber(value *  1.19599)       //平方码 (yard²)（yd² / 码²）
        results[10] = formatNumber(value * 10.7639104)  //平方英尺（ft² / ft²）
        results[11] = formatNumber(value * 1550.0031)     //平方英寸（in²）
        results[12] = formatNumber(value * 0.0395369)     //平方竿（lug /lugs）
        results[13] = formatNumber(value * 1.5e-5) //顷（qǐng）
        results[14] = formatNumber(value * 0.0015)         //市亩（mou/mou）
        results[15] = formatNumber(value *  0.015 )        //市分（fēn / 分）
        results[16] = formatNumber(value * 9)       //平方尺（chǐ/尺）
        results[17] = formatNumber(value * 900)      //平方寸（cùn/寸）
        fillEditTexts(results)
    }

    /**
     * This layout must contain all eighteen et_ ids used above.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_conversion_area
    }
    
    private fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
