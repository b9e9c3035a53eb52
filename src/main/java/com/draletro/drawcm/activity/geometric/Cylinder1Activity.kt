/*
 * Cylinder calculator screen: the radius and height inputs feed one CylinderModel, and area1,
 * area2 and volume come back as display strings. collectInput refills the model from the fields
 * and returns its check. calculate sees only the values set by the latest collectInput.
 */
package com.draletro.drawcm.activity.geometric

import com.draletro.drawcm.entity.CylinderModel
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_geometric_cylinder.*

/**
 * 圆柱
 */
class Cylinder1Activity : GeometricBaseActivity() {
    private val model = CylinderModel()

    override fun getLayoutId(): Int = R.layout.activity_geometric_cylinder
    override fun init() {
        setupTopBar("圆柱")
        setTitleTextViews(tv_unit_r, tv_unit_h, tv_unit_s, tv_unit_s1, tv_unit_v)
        setEditTexts(et_r, et_h)
        setResultTextViews(tv_s, tv_s1, tv_v)
        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    override fun collectInput(): Boolean {
        model.clear()
        model.r = et_r.text.toString().let { if (it.isEmpty()) "0" else it }.toDouble()
        model.h = et_h.text.toString().let { if (it.isEmpty()) "0" else it }.toDouble()
        return model.check()
    }

    override fun calculate(): Boolean {
        if (model.calc()) {
            // Scrolls to the result view's y, truncated to Int (812.6 becomes 812), before the
            // texts are filled. A failed calc leaves the views and the scroll position unchanged.
            sl_geometric.scrollTo(0, tv_result.y.toInt())
            tv_s.text = model.area1
            tv_s1.text = model.area2
            tv_v.text = model.volume
            return true
        }
        return false
    }
}
