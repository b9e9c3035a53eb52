/*
 * Computes the area of an arbitrary quadrilateral from one of two input sets, chosen with the
 * rg_type radio group. Changing the choice records it in the model's type and shows only that
 * set's fields. collectInput parses the fields for the current type into the model and returns
 * model.check(). calculate then runs model.calc() and writes the area to tv_s.
 */
package com.draletro.drawcm.activity.geometric

import android.view.View
import android.widget.RadioGroup
import com.draletro.drawcm.entity.ArbitraryQuadrilateralModel
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_geometric_arbitrary_quadrilateral.*

class ArbitraryQuadrilateral1Activity : GeometricBaseActivity() {
    // Shared state between the two steps: collectInput refills it from the fields, and calculate
    // reads model.area after model.calc() succeeds.
    private val model = ArbitraryQuadrilateralModel()

    override fun getLayoutId(): Int = R.layout.activity_geometric_arbitrary_quadrilateral

    // Type 1 reads d1, h1 and h2; type 2 reads d1, d2 and et_1h. The type-1 branch hides its
    // unused views with INVISIBLE, so they keep their space. The type-2 branch uses GONE, so the
    // h1 and h2 rows collapse.
    private fun onTypeChanged(group: RadioGroup, checkedId: Int) {
        if (R.id.rb_type1 == checkedId) {
            model.type = 1
            tv_unit_d2.visibility = View.INVISIBLE
            et_d2.visibility = View.INVISIBLE
            tv_unit_1h.visibility = View.INVISIBLE
            et_1h.visibility = View.INVISIBLE
            tv_unit_h1.visibility = View.VISIBLE
            et_h1.visibility = View.VISIBLE
            tv_unit_h2.visibility = View.VISIBLE
            et_h2.visibility = View.VISIBLE
        } else {
            model.type = 2
            tv_unit_d2.visibility = View.VISIBLE
            et_d2.visibility = View.VISIBLE
            tv_unit_1h.visibility = View.VISIBLE
            et_1h.visibility = View.VISIBLE
            tv_unit_h1.visibility = View.GONE
            et_h1.visibility = View.GONE
            tv_unit_h2.visibility = View.GONE
            et_h2.visibility = View.GONE
        }
    }

    override fun init() {
        setupTopBar("任意四边形")
        rg_type.setOnCheckedChangeListener { group, checkedId ->
            onTypeChanged(group, checkedId)
        }

        setTitleTextViews(tv_unit_d1, tv_unit_d2, tv_unit_1h, tv_unit_h1, tv_unit_h2, tv_unit_s)
        setEditTexts(et_d1, et_d2, et_1h, et_h1, et_h2)
        setResultTextViews(tv_s)
        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    override fun calculate(): Boolean {
        if (model.calc()) {
            sl_geometric.scrollTo(0, tv_result.y.toInt())
            tv_s.text = model.area
            return true
        }
        return false
    }

    override fun collectInput(): Boolean {
        // Cleared first so that values entered under the other type do not linger. An empty field
        // counts as 0, and et_1h is stored in model.d.
        model.clear()
        model.apply {
            d1 = et_d1.text.toString().ifEmpty { "0" }.toDouble()
            if (type == 1) {
                h1 = et_h1.text.toString().ifEmpty { "0" }.toDouble()
                h2 = et_h2.text.toString().ifEmpty { "0" }.toDouble()
            } else {
                d2 = et_d2.text.toString().ifEmpty { "0" }.toDouble()
                d = et_1h.text.toString().ifEmpty { "0" }.toDouble()
            }
        }
        return model.check()
    }
}
