/*
 * Trapezoid calculator screen with a radio toggle between two result layouts: readInputs loads a,
 * b and h into the shared model, calculate fills the result views from it, and the rg_type
 * listener decides which of those views are visible.
 */
package draw.dkqoir.qiao.activity.geometric

import android.view.View
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.TrapezoidModel
import kotlinx.android.synthetic.main.activity_trapezoid.*

class TrapezoidActivity : BaseGeometricActivity() {

    private val model = TrapezoidModel()
    override fun calculate(): Boolean {
        return if (model.calc()) {
            sl_geometric.scrollTo(0, tv_result.y.toInt())
            tv_s.text = model.area
            tv_l.text = model.l
            // The same area string goes to both tv_s and tv_s1, so whichever layout is visible
            // shows it.
            tv_s1.text = model.area
            true
        } else {
            // On failure each view returned by getResultTextViews() is blanked, so values from an
            // earlier run do not stay on screen.
            for (textView in getResultTextViews()) {
                textView.text = ""
            }
            false
        }
    }

    override fun readInputs(): Boolean {
        model.clear()
        model.a = et_a.text.toString().ifEmpty { "0" }.toDoubleOrNull() ?: 0.0
        model.b = et_b.text.toString().ifEmpty { "0" }.toDoubleOrNull() ?: 0.0
        model.h = et_h.text.toString().ifEmpty { "0" }.toDoubleOrNull() ?: 0.0
        return model.check()
    }

    override fun init() {
        initTopBar("梯形")

        rg_type.setOnCheckedChangeListener { _ , checkedId ->
             if (checkedId == R.id.rb_s) {
                 tv_unit_s.visibility = View.VISIBLE
                 tv_s.visibility = View.VISIBLE

                 tv_unit_l.visibility = View.GONE
                 tv_l.visibility = View.GONE
                 tv_unit_s1.visibility = View.GONE
                 tv_s1.visibility = View.GONE
             } else {
                 tv_unit_s.visibility = View.GONE
                 tv_s.visibility = View.GONE

                 tv_unit_l.visibility = View.VISIBLE
                 tv_l.visibility = View.VISIBLE
                 tv_unit_s1.visibility = View.VISIBLE
                 tv_s1.visibility = View.VISIBLE
             }
        }

        setTitleTextViews(tv_unit_a,tv_unit_b, tv_unit_h, tv_unit_s, tv_unit_l, tv_unit_s1)
        setEditTexts(et_a, et_b, et_h)
        setResultTextViews(tv_s, tv_l, tv_s1)
        initUnitView()

        initBackButton()
        initClearButton()
    }

    override fun getLayoutId(): Int = R.layout.activity_trapezoid
}
