/*
 * Torus calculator screen: readInputs clears the shared model and loads two radii into it, and
 * calculate shows the model's area and volume strings only when calc() succeeds.
 */
package draw.dkqoir.qiao.activity.geometric

import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.TorusModel
import kotlinx.android.synthetic.main.activity_torus.*

class TorusActivity : BaseGeometricActivity() {

    private val model = TorusModel()

    override fun calculate(): Boolean {
        return if (model.calc()) {
            // Scroll by the result label's y offset so the results come into view.
            sl_geometric.scrollTo(0, tv_result.y.toInt())

            tv_s.text = model.area
            tv_v.text = model.volume
            true
        } else {
            false
        }
    }

    override fun readInputs(): Boolean {
        model.clear()
        // Field et_r feeds r1 and et_r1 feeds r2; blank or unparsable text becomes 0.0.
        model.r1 = et_r.text.toString().ifEmpty { "0" }.toDoubleOrNull() ?: 0.0
        model.r2 = et_r1.text.toString().ifEmpty { "0" }.toDoubleOrNull() ?: 0.0
        return model.check()
    }

    override fun init() {
        initTopBar("圆环体")

        setTitleTextViews(tv_unit_r, tv_unit_r1, tv_unit_v, tv_unit_s)
        setEditTexts(et_r, et_r1)
        setResultTextViews(tv_v, tv_s)
        initUnitView()

        initBackButton()
        initClearButton()
    }

    override fun getLayoutId(): Int = R.layout.activity_torus
}
