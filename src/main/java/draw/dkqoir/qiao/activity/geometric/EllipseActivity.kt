/*
 * Reads two inputs into an EllipseModel and, once calc() succeeds, shows its area, circumference
 * and focal length strings. readInputs clears and refills the shared model and returns check().
 * calculate reads the results from the model after scrolling to tv_result. init hands five unit
 * labels, two inputs and three result views to the base activity.
 */
package draw.dkqoir.qiao.activity.geometric

import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.EllipseModel

class EllipseActivity : BaseGeometricActivity() {

    private val ellipseModel = EllipseModel()

    override fun getLayoutId(): Int {
        return 2131427399
    }

    override fun calculate(): Boolean {
        if (ellipseModel.calc()) {
            findViewById<ScrollView>(R.id.sl_geometric).scrollTo(0, findViewById<TextView>(R.id.tv_result).y.toInt())
            findViewById<TextView>(R.id.tv_s).text = ellipseModel.area
            findViewById<TextView>(R.id.tv_p).text = ellipseModel.circumference
            findViewById<TextView>(R.id.tv_f).text = ellipseModel.focalLength
            return true
        }
        return false
    }

    override fun readInputs(): Boolean {
        ellipseModel.clear()
        val a = findViewById<EditText>(R.id.et_a).text.toString()
        ellipseModel.a = if (a.isEmpty()) "0".toDouble() else a.toDoubleOrNull() ?: 0.0
        val b = findViewById<EditText>(R.id.et_b).text.toString()
        ellipseModel.b = if (b.isEmpty()) "0".toDouble() else b.toDoubleOrNull() ?: 0.0
        return ellipseModel.check()
    }

    override fun init() {
        initTopBar("椭圆")
        setTitleTextViews(
            findViewById<TextView>(R.id.tv_unit_a),
            findViewById<TextView>(R.id.tv_unit_b),
            findViewById<TextView>(R.id.tv_unit_s),
            findViewById<TextView>(R.id.tv_unit_p),
            findViewById<TextView>(R.id.tv_unit_f)
        )
        setEditTexts(findViewById<EditText>(R.id.et_a), findViewById<EditText>(R.id.et_b))
        setResultTextViews(
            findViewById<TextView>(R.id.tv_s),
            findViewById<TextView>(R.id.tv_p),
            findViewById<TextView>(R.id.tv_f)
        )
        // Unit, back and clear setup run after all view registrations, in the same order as the
        // other activities above. DistanceActivity is the exception, since it skips initUnitView.
        initUnitView()
        initBackButton()
        initClearButton()
    }

}
