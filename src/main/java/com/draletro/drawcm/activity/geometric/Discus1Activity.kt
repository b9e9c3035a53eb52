/*
 * Spherical frustum calculator screen: two radii and a height go into a DiscusModel, and only the
 * volume is shown. collectInput fills and checks the model, and calculate reuses that same model.
 * When calc fails, calculate returns false without touching tv_v or the scroll position.
 */
package com.draletro.drawcm.activity.geometric

import com.draletro.drawcm.entity.DiscusModel
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_geometric_discus.*

/**
 * 球台
 */
class Discus1Activity : GeometricBaseActivity() {
    private val model = DiscusModel()

    override fun getLayoutId(): Int = R.layout.activity_geometric_discus
    override fun init() {
        setupTopBar("球台")
        setTitleTextViews(tv_unit_r1, tv_unit_r2, tv_unit_h, tv_unit_v)
        setEditTexts(et_r1, et_r2, et_h)
        // Only one result view is registered, matching the single volume output.
        setResultTextViews(tv_v)
        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    override fun collectInput(): Boolean {
        model.clear()
        model.r1 = et_r1.text.toString().let { if (it.isEmpty()) "0" else it }.toDouble()
        model.r2 = et_r2.text.toString().let { if (it.isEmpty()) "0" else it }.toDouble()
        model.h = et_h.text.toString().let { if (it.isEmpty()) "0" else it }.toDouble()
        return model.check()
    }

    override fun calculate(): Boolean {
        if (model.calc()) {
            sl_geometric.scrollTo(0, tv_result.y.toInt())
            tv_v.text = model.volume
            return true
        }
        return false
    }
}
