/*
 * Parallelogram calculator screen. init registers the unit, input and result views with the base
 * activity. readInputs parses six edit fields into one shared ParallelogramModel and returns its
 * check() result. calculate then runs calc() on that same model, so it depends on the values
 * readInputs just assigned, and on success it fills both input and result views.
 */
package draw.dkqoir.qiao.activity.geometric

import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.ParallelogramModel
import draw.dkqoir.qiao.entity.ScaleUtils
import kotlinx.android.synthetic.main.activity_geometric_parallelogram.*

class ParallelogramActivity : BaseGeometricActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_geometric_parallelogram
    }

    private val model = ParallelogramModel()

    override fun init() {
        setPageTitle("平行四边形")
        setUnitViews(
            tv_unit_a, tv_unit_b, tv_unit_h, tv_unit_d1, tv_unit_d2,
            tv_unit_1a, tv_unit_s, tv_unit_p, tv_unit_1b, tv_unit_1h
        )
        setInputViews(et_a, et_b, et_h, et_d1, et_d2, et_1a)
        setResultViews(tv_s, tv_p, tv_1b, tv_1h)
        updateUnits(); setupInputs(); setupResults()
    }

    override fun readInputs(): Boolean {
        model.apply {
            clear()
            // An empty field becomes "0", and text that is not a number also ends up as 0.0, so
            // check() sees a blank entry and a bad entry the same way.
            a = et_a.text.toString().run { if (isEmpty()) "0" else this }.toDoubleOrNull() ?: 0.0
            b = et_b.text.toString().run { if (isEmpty()) "0" else this }.toDoubleOrNull() ?: 0.0
            h = et_h.text.toString().run { if (isEmpty()) "0" else this }.toDoubleOrNull() ?: 0.0
            d1 = et_d1.text.toString().run { if (isEmpty()) "0" else this }.toDoubleOrNull() ?: 0.0
            d2 = et_d2.text.toString().run { if (isEmpty()) "0" else this }.toDoubleOrNull() ?: 0.0
            dA = et_1a.text.toString().run { if (isEmpty()) "0" else this }.toDoubleOrNull() ?: 0.0
            return check()
        }
    }

    override fun calculate(): Boolean {
        model.apply {
            return if (calc()) {
                // h, d1, d2 and the angle are written back into their inputs so that values
                // derived by calc() become visible, while a and b stay as typed; the angle is
                // formatted with 2 as the extra scale argument.
                et_h.setText(ScaleUtils.scaleStr(h))
                et_d1.setText(ScaleUtils.scaleStr(d1))
                et_d2.setText(ScaleUtils.scaleStr(d2))
                et_1a.setText(ScaleUtils.scaleStr(dA, 2))
                sl_geometric.scrollTo(0, tv_result.y.toInt())
                tv_s.text = area
                tv_p.text = circumference
                tv_1b.text = dB
                tv_1h.text = dS
                true
            } else
                false
        }
    }

    override fun getEmptyInputHint(): String {
        return "请输入边a、边b和其他任意一个数值进行计算"
    }
}
