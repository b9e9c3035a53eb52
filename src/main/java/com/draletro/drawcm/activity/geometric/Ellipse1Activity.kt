/*
 * Ellipse calculator screen: the inputs a and b fill an EllipseModel, which supplies area,
 * perimeter and focal-length strings. Parsing here never throws, because blank or unparseable text
 * becomes 0.0 and is left for model.check to accept or reject.
 */
package com.draletro.drawcm.activity.geometric

import com.draletro.drawcm.entity.EllipseModel
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_geometric_ellipse.*

/**
 * 椭圆
 */
class Ellipse1Activity : GeometricBaseActivity() {
    private val model = EllipseModel()

    override fun getLayoutId(): Int = R.layout.activity_geometric_ellipse
    override fun init() {
        setupTopBar("椭圆")
        setTitleTextViews(tv_unit_a, tv_unit_b, tv_unit_s, tv_unit_p, tv_unit_f)
        setEditTexts(et_a, et_b)
        setResultTextViews(tv_s, tv_p, tv_f)
        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    override fun collectInput(): Boolean {
        model.clear()
        model.a = et_a.text.toString().let { if (it.isEmpty()) "0" else it }.toDoubleOrNull() ?: 0.0
        model.b = et_b.text.toString().let { if (it.isEmpty()) "0" else it }.toDoubleOrNull() ?: 0.0
        return model.check()
    }

    override fun calculate(): Boolean {
        if (model.calc()) {
            // Scrolls to the result area first, then fills the three outputs. On a failed calc
            // nothing changes and false is returned.
            sl_geometric.scrollTo(0, tv_result.y.toInt())
            tv_s.text = model.area
            tv_p.text = model.circumference
            tv_f.text = model.focalLength
            return true
        }
        return false
    }
}
