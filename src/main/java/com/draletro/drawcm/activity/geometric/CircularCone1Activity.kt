/*
 * Cone screen in which radius, height and slant-height fields feed one reused CircularConeModel.
 * When calc succeeds, the three fields are rewritten from the model, and two areas plus the volume
 * are shown.
 */
package com.draletro.drawcm.activity.geometric

import com.draletro.drawcm.entity.CircularConeModel
import com.draletro.drawcm.entity.ScaleUtils
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_geometric_circular_cone.*

class CircularCone1Activity : GeometricBaseActivity() {

    private val model: CircularConeModel = CircularConeModel()

    override fun collectInput(): Boolean {
        model.clear()

        val r = et_r.text.toString()
        // Blank fields are stored as 0.0. For example, r = "5" with h and l blank gives r 5.0, h
        // 0.0 and l 0.0 for check to judge.
        model.r = if (r.isNotEmpty()) r.toDouble() else 0.0

        val h = et_h.text.toString()
        model.h = if (h.isNotEmpty()) h.toDouble() else 0.0

        val l = et_l.text.toString()
        model.l = if (l.isNotEmpty()) l.toDouble() else 0.0

        return model.check()
    }

    override fun init() {
        setupTopBar("圆锥")

        setTitleTextViews(arrayOf(tv_unit_r, tv_unit_h, tv_unit_l, tv_unit_s, tv_unit_s1, tv_unit_v))

        setResultTextViews(arrayOf(tv_s, tv_s1, tv_v))

        setEditTexts(arrayOf(et_r, et_h, et_l))

        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_geometric_circular_cone
    }

    override fun getInputHint(): String {
        return "请输入任意两个数值进行计算"
    }

    override fun calculate(): Boolean {
        if (model.calc()) {
            // The inputs are refreshed from the model before the results are set, so fields and
            // results reflect the same model state.
            et_r.setText(ScaleUtils.scaleStr(model.r))
            et_h.setText(ScaleUtils.scaleStr(model.h))
            et_l.setText(ScaleUtils.scaleStr(model.l))

            sl_geometric.scrollTo(0, tv_result.y.toInt())

            tv_s.text = model.area1
            tv_s1.text = model.area2
            tv_v.text = model.volume
            return true
        }

        // On failure nothing is rewritten or scrolled.
        return false
    }
}
