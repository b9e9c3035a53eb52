/*
 * Converts a length typed into any of twenty-five fields into every other unit. onInputChanged
 * turns the edited value into metres, the unit of et_m, and displayConversions multiplies metres
 * by each unit's per-metre factor, then writes all fields through fillEditTexts in the order set
 * in init. Metric, astronomical, imperial and Chinese units all share this single metre base, so
 * adding a unit takes one branch in each method and a matching position in both field lists.
 */
package com.draletro.drawcm.activity.conversion

import android.view.View
import android.widget.EditText
import com.draletro.drawcm.R

class Length2Activity : UnitConversionActivity() {

    private val viewCache = mutableMapOf<Int, View>()

    private fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    override fun getLayoutId() = draw.dkqoir.qiao.R.layout.activity_conversion_length

    override fun init() {
        setupTopBar("长度")
        // The field order here is the order of values in displayConversions below. et_li and
        // et_li1 are distinct fields, with per-metre factors of 0.002 and 3000.
        setEditTexts(
            findCachedView(R.id.et_m) as EditText, // 米
            findCachedView(R.id.et_km) as EditText, // 千米
            findCachedView(R.id.et_dm) as EditText, // 分米
            findCachedView(R.id.et_cm) as EditText, // 厘米
            findCachedView(R.id.et_mm) as EditText, // 毫米
            findCachedView(R.id.et_um) as EditText, // 微米
            findCachedView(R.id.et_nm) as EditText, // 纳米
            findCachedView(R.id.et_pm) as EditText, // 皮米
            findCachedView(R.id.et_ly) as EditText, // 光年
            findCachedView(R.id.et_au) as EditText, // 天文单位
            findCachedView(R.id.et_in) as EditText, // 英寸
            findCachedView(R.id.et_ft) as EditText, // 英尺
            findCachedView(R.id.et_yd) as EditText, // 码
            findCachedView(R.id.et_mi) as EditText, // 英里
            findCachedView(R.id.et_nmi) as EditText, // 海里
            findCachedView(R.id.et_fm) as EditText, // 英寻
            findCachedView(R.id.et_fur) as EditText, // 浪
            findCachedView(R.id.et_mil) as EditText, // 密尔
            findCachedView(R.id.et_li) as EditText, // 里
            findCachedView(R.id.et_zhang) as EditText, // 丈
            findCachedView(R.id.et_chi) as EditText, // 尺
            findCachedView(R.id.et_cun) as EditText, // 寸
            findCachedView(R.id.et_fen) as EditText, // 分
            findCachedView(R.id.et_li1) as EditText, // 厘
            findCachedView(R.id.et_hao) as EditText, // 毫
        )
        attachTextWatchers()
    }

    /**
     * Each branch applies the inverse of the factor that displayConversions uses. For example, 1
     * in et_ft gives 1 / 3.2808399 ≈ 0.3048 m, which is shown as about 30.48 in cm and about 12 in
     * inches.
     */
    override fun onInputChanged(editText: EditText, value: Double) {
        when (editText) {
            findCachedView(R.id.et_m) as EditText? -> displayConversions(value)
            findCachedView(R.id.et_km) as EditText? -> displayConversions(value * 1000) // 千米
            findCachedView(R.id.et_dm) as EditText? -> displayConversions(value / 10) // 分米
            findCachedView(R.id.et_cm) as EditText? -> displayConversions(value / 100) // 厘米
            findCachedView(R.id.et_mm) as EditText? -> displayConversions(value / 1000) // 毫米
            findCachedView(R.id.et_um) as EditText? -> displayConversions(value / 1e6) // 微米
            findCachedView(R.id.et_nm) as EditText? -> displayConversions(value / 1e9) // 纳米
            findCachedView(R.id.et_pm) as EditText? -> displayConversions(value / 1e12) // 皮米
            // The light year factor is metres per unit, so this branch multiplies. The
            // astronomical unit below stores units per metre and so divides: 1 AU gives 1 /
            // 6.6846e-12 ≈ 1.496e11 m.
            findCachedView(R.id.et_ly) as EditText? -> displayConversions(value * 9460730472580800.0) // 光年
            findCachedView(R.id.et_au) as EditText? -> displayConversions(value / 6.6846e-12) // 天文单位
            findCachedView(R.id.et_in) as EditText? -> displayConversions(value / 39.3700787) // 英寸
            findCachedView(R.id.et_ft) as EditText? -> displayConversions(value / 3.2808399) // 英尺
            findCachedView(R.id.et_yd) as EditText? -> displayConversions(value / 1.0936133) // 码
            findCachedView(R.id.et_mi) as EditText? -> displayConversions(value / 0.0006214) // 英里
            findCachedView(R.id.et_nmi) as EditText? -> displayConversions(value / 0.00054) // 海里
            findCachedView(R.id.et_fm) as EditText? -> displayConversions(value / 0.5468066) // 英寻
            findCachedView(R.id.et_fur) as EditText? -> displayConversions(value / 0.004971) // 浪
            findCachedView(R.id.et_mil) as EditText? -> displayConversions(value / 39370.0787402) // 密尔
            findCachedView(R.id.et_li) as EditText? -> displayConversions(value / 0.002) // 里
            findCachedView(R.id.et_zhang) as EditText? -> displayConversions(value / 0.3) // 丈
            // These Chinese units use 3 尺 per metre, and each smaller unit is ten times the
            // previous one, so 1 in et_cun gives 1 / 30 ≈ 0.0333 m.
            findCachedView(R.id.et_chi) as EditText? -> displayConversions(value / 3) // 尺
            findCachedView(R.id.et_cun) as EditText? -> displayConversions(value / 30) // 寸
            findCachedView(R.id.et_fen) as EditText? -> displayConversions(value / 300) // 分
            findCachedView(R.id.et_li1) as EditText? -> displayConversions(value / 3000) // 厘
            findCachedView(R.id.et_hao) as EditText? -> displayConversions(value / 30000) // 毫
        }
    }

    private fun displayConversions(value: Double) {
        // An exact zero clears the fields with one empty string rather than twenty-five values.
        // Any field entered as 0 ends up here, because 0 multiplied or divided by a factor stays
        // 0.
        if (value == 0.0) {
            fillEditTexts("")
        } else {
            // The wide spread of factors yields very large and very small magnitudes: 1 m writes
            // 1e12 in pm and about 1.057e-16 in light years, all passed through formatNumber.
            fillEditTexts(
                formatNumber(value),
                formatNumber(value / 1000), // km
                formatNumber(value * 10), // dm
                formatNumber(value * 100), // cm
                formatNumber(value * 1000), // mm
                formatNumber(value * 1e6), // µm
                formatNumber(value * 1e9), // nm
                formatNumber(value * 1e12), // pm
                formatNumber(value / 9460730472580800.0), // light year
                formatNumber(value * 6.6846e-12), // AU
                formatNumber(value * 39.3700787), // inches
                formatNumber(value * 3.2808399), // feet
                formatNumber(value * 1.0936133), // yards
                formatNumber(value * 0.0006214), // miles
                formatNumber(value * 0.00054), // nautical miles
                formatNumber(value * 0.5468066), // fathoms
                formatNumber(value * 0.004971), // furlongs
                formatNumber(value * 39370.0787402), // mils
                formatNumber(value * 0.002), // 华里
                formatNumber(value * 0.3), // 丈
                formatNumber(value * 3), // 尺
                formatNumber(value * 30), // 寸
                formatNumber(value * 300), // 分
                formatNumber(value * 3000), // 厘
                formatNumber(value * 30000), // 毫
            )
        }
    }
}
