/*
 * Reads four numeric fields (et_x1, et_y1, et_x2, et_y2) into a DistanceModel and, when calc()
 * succeeds, shows its d string in tv_d. readInputs clears and refills the shared model, then
 * returns check(). calculate scrolls to the result area and writes the value. Unlike the other
 * activities above, init calls neither setTitleTextViews nor initUnitView.
 */
package draw.dkqoir.qiao.activity.geometric

import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.DistanceModel

class DistanceActivity : BaseGeometricActivity() {

    private val distanceModel = DistanceModel()

    override fun getLayoutId(): Int {
        return 2131427398
    }

    override fun calculate(): Boolean {
        if (distanceModel.calc()) {
            findViewById<ScrollView>(R.id.sl_geometric).scrollTo(0, findViewById<TextView>(R.id.tv_result).y.toInt())
            findViewById<TextView>(R.id.tv_d).text = distanceModel.d
            return true
        }
        return false
    }

    override fun readInputs(): Boolean {
        distanceModel.clear()
        val x1 = findViewById<EditText>(R.id.et_x1).text.toString()
        // Blank or unparseable text gives 0.0, so an empty form still hands four zeros to check()
        // to judge.
        distanceModel.x1 = if (x1.isEmpty()) "0".toDouble() else x1.toDoubleOrNull() ?: 0.0
        val y1 = findViewById<EditText>(R.id.et_y1).text.toString()
        distanceModel.y1 = if (y1.isEmpty()) "0".toDouble() else y1.toDoubleOrNull() ?: 0.0
        val x2 = findViewById<EditText>(R.id.et_x2).text.toString()
        distanceModel.x2 = if (x2.isEmpty()) "0".toDouble() else x2.toDoubleOrNull() ?: 0.0
        val y2 = findViewById<EditText>(R.id.et_y2).text.toString()
        distanceModel.y2 = if (y2.isEmpty()) "0".toDouble() else y2.toDoubleOrNull() ?: 0.0
        return distanceModel.check()
    }

    override fun init() {
        initTopBar("两点之间的距离")
        setEditTexts(
            findViewById<EditText>(R.id.et_x1),
            findViewById<EditText>(R.id.et_y1),
            findViewById<EditText>(R.id.et_x2),
            findViewById<EditText>(R.id.et_y2)
        )
        // tv_d is the one result view, the same view that calculate fills.
        setResultTextViews(findViewById<TextView>(R.id.tv_d))
        initBackButton()
        initClearButton()
    }

}
