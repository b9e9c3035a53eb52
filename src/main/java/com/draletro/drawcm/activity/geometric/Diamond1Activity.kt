/*
 * Rhombus calculator screen: side a and the second input fill a DiamondModel, which yields the
 * area, perimeter and both diagonals as strings. calculate reads only what the model holds, so its
 * output reflects the values from the latest collectInput.
 */
package com.draletro.drawcm.activity.geometric

import com.draletro.drawcm.entity.DiamondModel
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_geometric_diamond.*

/**
 * 菱形
 */
class Diamond1Activity : GeometricBaseActivity() {
    private val model = DiamondModel()

    override fun getLayoutId(): Int = R.layout.activity_geometric_diamond
    override fun init() {
        setupTopBar("菱形")
        setTitleTextViews(tv_unit_a, tv_unit_1h, tv_unit_s, tv_unit_p, tv_unit_d, tv_unit_f)
        setEditTexts(et_a, et_1h)
        setResultTextViews(tv_s, tv_p, tv_d, tv_f)
        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    override fun collectInput(): Boolean {
        model.clear()
        // Blank fields become 0 before parsing, so check sees 0 rather than an exception;
        // non-numeric text still throws.
        model.a = et_a.text.toString().let { if (it.isEmpty()) "0" else it }.toDouble()
        // The et_1h text is stored in model.d.
        model.d = et_1h.text.toString().let { if (it.isEmpty()) "0" else it }.toDouble()
        return model.check()
    }

    override fun calculate(): Boolean {
        if (model.calc()) {
            sl_geometric.scrollTo(0, tv_result.y.toInt())
            tv_s.text = model.area
            tv_p.text = model.circumference
            tv_d.text = model.diagonalD
            tv_f.text = model.diagonalF
            return true
        }
        return false
    }
}
