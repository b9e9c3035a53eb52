/*
 * Collects two numbers for a CylinderModel, validates them and, when calculation succeeds, shows
 * two area strings and a volume string. readInputs resets and refills the shared model and returns
 * check(), and calculate then runs calc() on whatever values were last stored there. init
 * registers unit labels, inputs and result views with the base activity, then sets up the unit,
 * back and clear controls.
 */
package draw.dkqoir.qiao.activity.geometric

import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.CylinderModel

class CylinderActivity : BaseGeometricActivity() {

    private val cylinderModel = CylinderModel()

    override fun getLayoutId(): Int {
        return 2131427395
    }

    override fun calculate(): Boolean {
        if (cylinderModel.calc()) {
            // Scrolling to tv_result's y and overwriting the result text happen only when calc()
            // succeeds; otherwise no view changes.
            findViewById<ScrollView>(R.id.sl_geometric).scrollTo(0, findViewById<TextView>(R.id.tv_result).y.toInt())
            findViewById<TextView>(R.id.tv_s).text = cylinderModel.area1
            findViewById<TextView>(R.id.tv_s1).text = cylinderModel.area2
            findViewById<TextView>(R.id.tv_v).text = cylinderModel.volume
            return true
        }
        return false
    }

    override fun readInputs(): Boolean {
        cylinderModel.clear()
        val r = findViewById<EditText>(R.id.et_r).text.toString()
        cylinderModel.r = if (r.isEmpty()) "0".toDouble() else r.toDoubleOrNull() ?: 0.0
        val h = findViewById<EditText>(R.id.et_h).text.toString()
        cylinderModel.h = if (h.isEmpty()) "0".toDouble() else h.toDoubleOrNull() ?: 0.0
        return cylinderModel.check()
    }

    override fun init() {
        initTopBar("圆柱")
        setTitleTextViews(
            findViewById<TextView>(R.id.tv_unit_r),
            findViewById<TextView>(R.id.tv_unit_h),
            findViewById<TextView>(R.id.tv_unit_s),
            findViewById<TextView>(R.id.tv_unit_s1),
            findViewById<TextView>(R.id.tv_unit_v)
        )
        setEditTexts(findViewById<EditText>(R.id.et_r), findViewById<EditText>(R.id.et_h))
        setResultTextViews(
            findViewById<TextView>(R.id.tv_s),
            findViewById<TextView>(R.id.tv_s1),
            findViewById<TextView>(R.id.tv_v)
        )
        initUnitView()
        initBackButton()
        initClearButton()
    }

}
