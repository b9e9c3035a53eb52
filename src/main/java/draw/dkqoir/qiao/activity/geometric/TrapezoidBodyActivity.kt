/*
 * Trapezoid-body volume screen: readInputs clears the shared model and loads the five dimensions
 * a, a1, b, b1 and h, and calculate writes the model's volume string to tv_v only when calc()
 * succeeds, returning false otherwise.
 */
package draw.dkqoir.qiao.activity.geometric

import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.TrapezoidBodyModel
import kotlinx.android.synthetic.main.activity_trapezoid_body.*

class TrapezoidBodyActivity : BaseGeometricActivity() {

    private val model = TrapezoidBodyModel()

    override fun calculate(): Boolean {
        return if (model.calc()) {
            sl_geometric.scrollTo(0, tv_result.y.toInt())

            tv_v.text = model.volume
            true
        } else {
            false
        }
    }

    override fun readInputs(): Boolean {
        // clear() runs before the five assignments; a blank field reads as "0" and unparsable text
        // as 0.0, so check() always sees numbers.
        model.clear()
        model.a = et_a.text.toString().ifEmpty { "0" }.toDoubleOrNull() ?: 0.0
        model.a1 = et_a1.text.toString().ifEmpty { "0" }.toDoubleOrNull() ?: 0.0
        model.b = et_b.text.toString().ifEmpty { "0" }.toDoubleOrNull() ?: 0.0
        model.b1 = et_b1.text.toString().ifEmpty { "0" }.toDoubleOrNull() ?: 0.0
        model.h = et_h.text.toString().ifEmpty { "0" }.toDoubleOrNull() ?: 0.0
        return model.check()
    }

    override fun init() {
        initTopBar("梯形体")

        setTitleTextViews(tv_unit_a, tv_unit_a1, tv_unit_b, tv_unit_b1, tv_unit_h, tv_unit_v)
        setEditTexts(et_a, et_a1, et_b, et_b1, et_h)
        // Only tv_v is registered as a result view, matching the single value calculate sets.
        setResultTextViews(tv_v)
        initUnitView()

        initBackButton()
        initClearButton()
    }

    override fun getLayoutId(): Int = R.layout.activity_trapezoid_body
}
