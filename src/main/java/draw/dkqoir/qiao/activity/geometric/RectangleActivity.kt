/*
 * Rectangle calculator screen with sides a and b as its only inputs. readInputs parses them into a
 * shared RectangleModel and returns its check() result, and calculate runs calc() on that same
 * model and fills five result views.
 */
package draw.dkqoir.qiao.activity.geometric

import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.RectangleModel
import kotlinx.android.synthetic.main.activity_geometric_rectangle.*

class RectangleActivity : BaseGeometricActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_geometric_rectangle
    }

    private val model = RectangleModel()

    override fun init() {
        setPageTitle("长方形")
        setUnitViews(
            tv_unit_a, tv_unit_b, tv_unit_s, tv_unit_p,
            tv_unit_q, tv_unit_1a, tv_unit_1b
        )
        setInputViews(et_a, et_b)
        setResultViews(tv_s, tv_p, tv_q, tv_1a, tv_1b)
        updateUnits(); setupInputs(); setupResults()
    }

    override fun readInputs(): Boolean {
        model.apply {
            clear()
            // Blank or non-numeric text becomes 0.0, which leaves check() to decide whether the
            // pair is usable.
            a = et_a.text.toString().run { if (isEmpty()) "0" else this }.toDoubleOrNull() ?: 0.0
            b = et_b.text.toString().run { if (isEmpty()) "0" else this }.toDoubleOrNull() ?: 0.0
            return check()
        }
    }

    override fun calculate(): Boolean {
        model.apply {
            return if (calc()) {
                sl_geometric.scrollTo(0, tv_result.y.toInt())
                tv_s.text = area
                tv_p.text = circumference
                tv_q.text = diagonal
                // dA and dB are converted with toString(), while the other results are assigned to
                // the views as they are.
                tv_1a.text = dA.toString()
                tv_1b.text = dB.toString()
                true
            } else
                false
        }
    }
}
