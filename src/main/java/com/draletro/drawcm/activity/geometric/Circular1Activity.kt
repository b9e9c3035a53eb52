/*
 * Circle screen that reads three text fields into one reused CircularModel, lets the model check
 * and calculate, then shows the model's formatted strings in three result views. calculate works
 * only on the values that collectInput last stored in the model.
 */
package com.draletro.drawcm.activity.geometric

import com.draletro.drawcm.entity.CircularModel
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_geometric_circular.*

class Circular1Activity : GeometricBaseActivity() {

    private val model = CircularModel()

    override fun collectInput(): Boolean {
        model.clear()

        val r = et_r.text.toString()
        // A blank field is stored as 0.0. The text of the et_r field goes into model.d as it
        // stands.
        model.d = if (r.isNotEmpty()) r.toDouble() else 0.0

        val s = et_s.text.toString()
        model.area = if (s.isNotEmpty()) s.toDouble() else 0.0

        val p = et_p.text.toString()
        model.circumference = if (p.isNotEmpty()) p.toDouble() else 0.0

        // The model's own check result is what this screen reports as valid or not.
        return model.check()
    }

    override fun init() {
        setupTopBar("圆形")

        setTitleTextViews(arrayOf(tv_unit_r, tv_unit_s, tv_unit_p, tv_unit_r1, tv_unit_s1, tv_unit_p1))

        setEditTexts(arrayOf(et_r, et_s, et_p))

        setResultTextViews(arrayOf(tv_r1, tv_s1, tv_p1))

        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_geometric_circular
    }

    override fun getInputHint(): String {
        return "请输入任意一个数值进行计算"
    }

    override fun calculate(): Boolean {
        if (model.calc()) {
            // Scrolls to the result label's y position, cut to whole pixels by toInt, before the
            // results are written.
            sl_geometric.scrollTo(0, tv_result.y.toInt())

            tv_r1.text = model.dS
            tv_s1.text = model.areaS
            tv_p1.text = model.circumferenceS
            return true
        }

        return false
    }
}
