/*
 * Wedge calculator that reads a, b, c and h into a WedgeModel and shows its volume in one result
 * view. Five title labels are registered so that a unit change rewrites their parenthesized units
 * along with the four input hints. Clicks go through the shared base flow of debounce, input check
 * and calculate.
 */
package com.draletro.drawcm.activity.geometric

import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.draletro.drawcm.R.id
import com.draletro.drawcm.entity.WedgeModel
import draw.dkqoir.qiao.R

class Wedge1Activity : GeometricBaseActivity() {

    private val model = WedgeModel()
    private val viewCache = mutableMapOf<Int, View?>()

    override fun getLayoutId(): Int = R.layout.activity_geometric_wedge

    /**
     * The title array includes tv_unit_v, so the volume label follows unit changes together with
     * the four input labels.
     */
    override fun init() {
        setupTopBar("楔体")
        mTitleTextViews = arrayOf(
            findCachedView(id.tv_unit_a) as TextView,
            findCachedView(id.tv_unit_b) as TextView,
            findCachedView(id.tv_unit_c) as TextView,
            findCachedView(id.tv_unit_h) as TextView,
            findCachedView(id.tv_unit_v) as TextView
        )
        mEditTexts = arrayOf(
            findCachedView(id.et_a) as EditText,
            findCachedView(id.et_b) as EditText,
            findCachedView(id.et_c) as EditText,
            findCachedView(id.et_h) as EditText
        )
        mResultTextViews = arrayOf(
            findCachedView(id.tv_v) as TextView
        )
        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    private fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) }
    }

    /**
     * Each blank field becomes 0.0, and whether those values are acceptable is left to
     * model.check.
     */
    override fun collectInput(): Boolean {
        model.clear()
        model.a = findCachedView(id.et_a).let { (it as EditText).text.toString().ifEmpty { "0" }.toDouble() }
        model.b = findCachedView(id.et_b).let { (it as EditText).text.toString().ifEmpty { "0" }.toDouble() }
        model.c = findCachedView(id.et_c).let { (it as EditText).text.toString().ifEmpty { "0" }.toDouble() }
        model.h = findCachedView(id.et_h).let { (it as EditText).text.toString().ifEmpty { "0" }.toDouble() }
        return model.check()
    }

    /**
     * Only tv_v is filled, and the inputs stay as typed. A false result leads the base class to
     * clear tv_v and show the failure toast.
     */
    override fun calculate(): Boolean {
        if (model.calc()) {
            (findCachedView(id.sl_geometric) as ScrollView).scrollTo(0, (findCachedView(id.tv_result) as TextView).y.toInt())
            findCachedView(id.tv_v).let { (it as TextView).text = model.volume }
            return true
        }
        return false
    }
}
