/*
 * Cuboid calculator screen: it wires the three edge inputs and the diagonal, surface and volume
 * outputs into GeometricBaseActivity's hooks. collectInput parses a, b and c into a single
 * CuboidModel and returns the model's check. calculate then runs calc on that same model and, on
 * success, shows its strings.
 */
package com.draletro.drawcm.activity.geometric

import com.draletro.drawcm.entity.CuboidModel
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_geometric_cuboid.*

/**
 * 长方体
 */
class Cuboid1Activity : GeometricBaseActivity() {
    private val model = CuboidModel()

    override fun getLayoutId(): Int = R.layout.activity_geometric_cuboid
    override fun init() {
        setupTopBar("长方体")
        setTitleTextViews(tv_unit_a, tv_unit_b, tv_unit_c, tv_unit_d, tv_unit_s, tv_unit_v)
        setEditTexts(et_a, et_b, et_c)
        setResultTextViews(tv_d, tv_s, tv_v)
        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    override fun collectInput(): Boolean {
        model.clear()
        model.a = et_a.text.toString().let { if (it.isEmpty()) "0" else it }.toDouble()
        model.b = et_b.text.toString().let { if (it.isEmpty()) "0" else it }.toDouble()
        model.c = et_c.text.toString().let { if (it.isEmpty()) "0" else it }.toDouble()
        return model.check()
    }

    override fun calculate(): Boolean {
        if (model.calc()) {
            sl_geometric.scrollTo(0, tv_result.y.toInt())
            tv_d.text = model.diagonal
            tv_s.text = model.area
            tv_v.text = model.volume
            return true
        }
        return false
    }
}
