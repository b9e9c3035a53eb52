/*
 * Truncated-cone screen that reads two radii and a height into one reused
 * CircularTruncatedConeModel. A successful calc fills four result views, among them a slant-height
 * string in tv_l. The typed inputs are left as they are, and only the result views change.
 */
package com.draletro.drawcm.activity.geometric

import com.draletro.drawcm.entity.CircularTruncatedConeModel
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_geometric_circular_truncated_cone.*

class CircularTruncatedCone1Activity : GeometricBaseActivity() {

    private val model: CircularTruncatedConeModel = CircularTruncatedConeModel()

    override fun collectInput(): Boolean {
        // The same model instance is reused each time this runs, so it is cleared before the new
        // inputs are written.
        model.clear()

        val r = et_r.text.toString()
        model.r = if (r.isNotEmpty()) r.toDouble() else 0.0

        val r1 = et_r1.text.toString()
        model.r1 = if (r1.isNotEmpty()) r1.toDouble() else 0.0

        val h = et_h.text.toString()
        model.h = if (h.isNotEmpty()) h.toDouble() else 0.0

        return model.check()
    }

    override fun init() {
        setupTopBar("圆台")

        setTitleTextViews(arrayOf(tv_unit_r, tv_unit_r1, tv_unit_h, tv_unit_l, tv_unit_s, tv_unit_s1, tv_unit_v))

        setEditTexts(arrayOf(et_r, et_r1, et_h))

        setResultTextViews(arrayOf(tv_l, tv_s, tv_s1, tv_v))

        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_geometric_circular_truncated_cone
    }

    override fun calculate(): Boolean {
        if (model.calc()) {
            sl_geometric.scrollTo(0, tv_result.y.toInt())
            // l comes from the model as an output here, not as an input field.
            tv_l.text = model.l
            tv_s.text = model.area1
            tv_s1.text = model.area2
            tv_v.text = model.volume
            return true
        }

        return false
    }
}
