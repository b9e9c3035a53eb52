/*
 * Drives a DiamondModel from two inputs and, when calc() succeeds, fills four result views with
 * its area, circumference and two diagonal strings. The model instance is shared: readInputs
 * clears and refills it and returns check(), and calculate reads the results back from it. init
 * passes six unit labels, two inputs and four result views to the base activity before wiring the
 * unit, back and clear controls.
 */
package draw.dkqoir.qiao.activity.geometric

import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.DiamondModel

class DiamondActivity : BaseGeometricActivity() {

    private val diamondModel = DiamondModel()

    override fun getLayoutId(): Int {
        return 2131427396
    }

    override fun calculate(): Boolean {
        if (diamondModel.calc()) {
            // Scrolls the ScrollView to tv_result's y, truncated to an Int, before writing the
            // text. When calc() returns false, no view changes.
            findViewById<ScrollView>(R.id.sl_geometric).scrollTo(0, findViewById<TextView>(R.id.tv_result).y.toInt())
            findViewById<TextView>(R.id.tv_s).text = diamondModel.area
            findViewById<TextView>(R.id.tv_p).text = diamondModel.circumference
            findViewById<TextView>(R.id.tv_d).text = diamondModel.diagonalD
            findViewById<TextView>(R.id.tv_f).text = diamondModel.diagonalF
            return true
        }
        return false
    }

    override fun readInputs(): Boolean {
        diamondModel.clear()
        val a = findViewById<EditText>(R.id.et_a).text.toString()
        diamondModel.a = if (a.isEmpty()) "0".toDouble() else a.toDoubleOrNull() ?: 0.0
        // Text from et_1h is stored in the model's d property, which is distinct from diagonalD,
        // the value tv_d displays.
        val d = findViewById<EditText>(R.id.et_1h).text.toString()
        diamondModel.d = if (d.isEmpty()) "0".toDouble() else d.toDoubleOrNull() ?: 0.0
        return diamondModel.check()
    }

    override fun init() {
        initTopBar("菱形")
        setTitleTextViews(
            findViewById<TextView>(R.id.tv_unit_a),
            findViewById<TextView>(R.id.tv_unit_1h),
            findViewById<TextView>(R.id.tv_unit_s),
            findViewById<TextView>(R.id.tv_unit_p),
            findViewById<TextView>(R.id.tv_unit_d),
            findViewById<TextView>(R.id.tv_unit_f)
        )
        setEditTexts(findViewById<EditText>(R.id.et_a), findViewById<EditText>(R.id.et_1h))
        setResultTextViews(
            findViewById<TextView>(R.id.tv_s),
            findViewById<TextView>(R.id.tv_p),
            findViewById<TextView>(R.id.tv_d),
            findViewById<TextView>(R.id.tv_f)
        )
        initUnitView()
        initBackButton()
        initClearButton()
    }

}
