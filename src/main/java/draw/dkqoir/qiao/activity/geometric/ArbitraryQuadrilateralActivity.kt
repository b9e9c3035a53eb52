/*
 * Computes a quadrilateral's area in one of two input modes, and ArbitraryQuadrilateralModel does
 * the math. Mode 1 uses d1, h1 and h2; mode 2 uses d1, d2 and the et_1h value. The radio group
 * sets model.type and shows the matching fields. readInputs clears the model, fills only the
 * current mode's values and returns model.check(). calculate runs model.calc() and shows
 * model.area in tv_s. init passes the labels, inputs and result view to BaseGeometricActivity,
 * which sets up the unit, back and clear buttons.
 */
package draw.dkqoir.qiao.activity.geometric

import android.view.View
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.ArbitraryQuadrilateralModel
import kotlinx.android.synthetic.main.activity_arbitrary_quadrilateral.*

class ArbitraryQuadrilateralActivity : BaseGeometricActivity() {

    override fun init() {

        initTopBar("任意四边形")

        // Mode 1 hides the unused fields with INVISIBLE, which keeps their space. Mode 2 uses
        // GONE, which removes that space from the layout.
        rg_type.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_d) {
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


        setTitleTextViews(tv_unit_d1, tv_unit_d2, tv_unit_1h, tv_unit_h1, tv_unit_h2, tv_unit_s)

        setEditTexts(et_d1, et_d2, et_1h, et_h1, et_h2)

        setResultTextViews(tv_s)

        initUnitView()
        initBackButton()
        initClearButton()
    }

    private val model = ArbitraryQuadrilateralModel()

    // When calc() fails, nothing is shown or scrolled and false is returned.
    override fun calculate(): Boolean {
        var ok = false
        if (model.calc()) {

            // The scroll view jumps to the result section's vertical offset so the area is in
            // view.
            sl_geometric.scrollTo(0, tv_result.y.toInt())

            tv_s.text = model.area
            ok = true
        }
        return ok
    }

    override fun readInputs(): Boolean {
        model.clear()
        // An empty field or text that isn't a number counts as 0.
        model.d1 = if (et_d1.text.toString().isEmpty()) "0".toDouble() else et_d1.text.toString().toDoubleOrNull() ?: 0.0

        // Only the current mode's fields are read, so values left in hidden inputs never reach the
        // model after clear().
        if (model.type == 1) {
            model.h1 = if (et_h1.text.toString().isEmpty()) "0".toDouble() else et_h1.text.toString().toDoubleOrNull() ?: 0.0
            model.h2 = if (et_h2.text.toString().isEmpty()) "0".toDouble() else et_h2.text.toString().toDoubleOrNull() ?: 0.0

        } else {
            model.d2 = if (et_d2.text.toString().isEmpty()) "0".toDouble() else et_d2.text.toString().toDoubleOrNull() ?: 0.0
            // The et_1h field fills model.d, not a field named after it.
            model.d = if (et_1h.text.toString().isEmpty()) "0".toDouble() else et_1h.text.toString().toDoubleOrNull() ?: 0.0
        }

        // The caller gets check()'s verdict on the values just read.
        return model.check()

    }

    override fun getLayoutId(): Int {

        return R.layout.activity_arbitrary_quadrilateral
    }
}
