/*
 * Circular-arc screen that parses five inputs into one reused CicularArcModel. After a successful
 * calc it rewrites every input field from the model and fills four result views. Both blank text
 * and text that does not parse become 0.0, so an entry such as "." counts as an empty field.
 */
package com.draletro.drawcm.activity.geometric

import com.draletro.drawcm.entity.CicularArcModel
import com.draletro.drawcm.entity.ScaleUtils
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_geometric_circular_arc.*

class CircularArc1Activity : GeometricBaseActivity() {

    private val model = CicularArcModel()

    override fun collectInput(): Boolean {
        model.clear()

        val r = et_r.text.toString()
        model.r = r.toDoubleOrNull() ?: 0.0

        val l = et_l.text.toString()
        model.l = l.toDoubleOrNull() ?: 0.0

        val d = et_1h.text.toString()
        model.d = d.toDoubleOrNull() ?: 0.0

        val c = et_c.text.toString()
        model.c = c.toDoubleOrNull() ?: 0.0

        val h = et_h.text.toString()
        model.h = h.toDoubleOrNull() ?: 0.0

        return model.check()
    }

    override fun init() {
        setupTopBar("圆弧")

        setTitleTextViews(arrayOf(tv_unit_r, tv_unit_l, tv_unit_1h, tv_unit_c, tv_unit_h, tv_unit_s, tv_unit_p, tv_unit_s1, tv_unit_p1))

        setEditTexts(arrayOf(et_r, et_l, et_1h, et_c, et_h))

        setResultTextViews(arrayOf(tv_s, tv_p, tv_s1, tv_p1))

        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_geometric_circular_arc
    }

    override fun getInputHint(): String {
        return "请输入任意两个数值进行计算"
    }

    override fun calculate(): Boolean {
        if (model.calc()) {
            // All five fields are written back, so a field the user left blank then shows the
            // value the model holds after calc.
            et_r.setText(ScaleUtils.scaleStr(model.r))
            et_l.setText(ScaleUtils.scaleStr(model.l))
            // Only et_1h passes an explicit 2 as the second argument to scaleStr. The other fields
            // use the one-argument call.
            et_1h.setText(ScaleUtils.scaleStr(model.d, 2))
            et_c.setText(ScaleUtils.scaleStr(model.c))
            et_h.setText(ScaleUtils.scaleStr(model.h))

            sl_geometric.scrollTo(0, tv_result.y.toInt())
            tv_s.text = model.area1
            tv_p.text = model.circumference1
            tv_s1.text = model.area2
            // Two area and two circumference strings are shown, taken from separate model
            // properties.
            tv_p1.text = model.circumference2

            return true
        }

        return false
    }
}
