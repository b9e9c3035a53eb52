/*
 * Converts an angle typed into any of eight fields into all eight units, using degrees as the base
 * value. onInputChanged maps the edited field to degrees, and convertAndShow fills an eight-slot
 * array in the same order as the fields handed to setEditTexts.
 */
package com.draletro.drawcm.activity.conversion

import android.view.View
import android.widget.EditText
import com.draletro.drawcm.R.id
import draw.dkqoir.qiao.R

class Angle2Activity : UnitConversionActivity() {
    private val viewCache = mutableMapOf<Int, View>()

    override fun init() {
        setupTopBar("角度")

        val editTexts = arrayOf(
            findCachedView(id.et_o) as EditText,
            findCachedView(id.et_yz) as EditText,
            findCachedView(id.et_zj) as EditText,
            findCachedView(id.et_gon) as EditText,
            findCachedView(id.et_fen) as EditText,
            findCachedView(id.et_miao) as EditText,
            findCachedView(id.et_rad) as EditText,
            findCachedView(id.et_mrad) as EditText
        )
        setEditTexts(editTexts)
        attachTextWatchers()
    }

    /**
     * Each branch turns its unit into degrees; e.g. 1 rad gives 180 / π ≈ 57.2958°, and 100 gon
     * gives 100 / 100 * 90 = 90°.
     */
    override fun onInputChanged(changedEditText: EditText, value: Double) {
        when (changedEditText) {
            // Fields are matched against the same View objects cached during init.
            findCachedView(id.et_o) -> convertAndShow(value)
            findCachedView(id.et_yz) -> convertAndShow(value * 360)
            findCachedView(id.et_zj) -> convertAndShow(value * 90)
            findCachedView(id.et_gon) -> convertAndShow(value / 100 * 90)
            findCachedView(id.et_fen) -> convertAndShow(value / 60)
            findCachedView(id.et_miao) -> convertAndShow(value / 3600)
            findCachedView(id.et_rad) -> convertAndShow(value * 180 / Math.PI)
            findCachedView(id.et_mrad) -> convertAndShow(value / 1000 * 180 / Math.PI)
        }
    }

    private fun convertAndShow(value: Double) {
        // A zero input clears the fields instead of showing zeros.
        if (value == 0.0) {
            fillEditTexts(arrayOf(""))
            return
        }
        // Array(8) matches the eight fields; from 57.2958°, slot 4 becomes about 3437.75 arcmin
        // and slot 6 returns to 1 rad.
        val results = Array(8) { "" }
        results[0] = formatNumber(value)                  //以度为单位
        results[1] = formatNumber(value / 360)            //以圆周为单位
        results[2] = formatNumber(value / 90)             //以直角为单位(ZJ)
        results[3] = formatNumber(value / 90 * 100)                    //以百分度为单位(gon)
        results[4] = formatNumber(value * 60)             //以角分为单位(arcmin)
        results[5] = formatNumber(value * 3600)           //以角秒为单位(arcsec)
        results[6] = formatNumber(value * Math.PI / 180)  //以弧度为单位(RAD)
        results[7] = formatNumber(value * Math.PI / 180 * 1000)  //以毫弧度为单位(MRAD)
        fillEditTexts(results)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_conversion_angle
    }
    
    private fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
