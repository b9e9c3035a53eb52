/*
 * Feeds three numeric inputs into a DiscusModel and, on a successful calc(), shows a single volume
 * string. readInputs clears the shared model, parses each field with blank or malformed text
 * mapped to 0.0, and returns check(). calculate then uses those stored values. init registers four
 * unit labels, three inputs and one result view with the base activity.
 */
package draw.dkqoir.qiao.activity.geometric

import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.DiscusModel

class DiscusActivity : BaseGeometricActivity() {

    private val discusModel = DiscusModel()

    override fun getLayoutId(): Int {
        return 2131427397
    }

    override fun calculate(): Boolean {
        if (discusModel.calc()) {
            findViewById<ScrollView>(R.id.sl_geometric).scrollTo(0, findViewById<TextView>(R.id.tv_result).y.toInt())
            findViewById<TextView>(R.id.tv_v).text = discusModel.volume
            return true
        }
        return false
    }

    override fun readInputs(): Boolean {
        discusModel.clear()
        val r1 = findViewById<EditText>(R.id.et_r1).text.toString()
        // Each of the three fields is parsed independently, so one bad entry such as "x" turns
        // only that value into 0.0 while the others keep their numbers.
        discusModel.r1 = if (r1.isEmpty()) "0".toDouble() else r1.toDoubleOrNull() ?: 0.0
        val r2 = findViewById<EditText>(R.id.et_r2).text.toString()
        discusModel.r2 = if (r2.isEmpty()) "0".toDouble() else r2.toDoubleOrNull() ?: 0.0
        val h = findViewById<EditText>(R.id.et_h).text.toString()
        discusModel.h = if (h.isEmpty()) "0".toDouble() else h.toDoubleOrNull() ?: 0.0
        return discusModel.check()
    }

    override fun init() {
        initTopBar("球台")
        setTitleTextViews(
            findViewById<TextView>(R.id.tv_unit_r1),
            findViewById<TextView>(R.id.tv_unit_r2),
            findViewById<TextView>(R.id.tv_unit_h),
            findViewById<TextView>(R.id.tv_unit_v)
        )
        setEditTexts(
            findViewById<EditText>(R.id.et_r1),
            findViewById<EditText>(R.id.et_r2),
            findViewById<EditText>(R.id.et_h)
        )
        // Only tv_v is registered as a result view, matching the single value that calculate
        // writes.
        setResultTextViews(
            findViewById<TextView>(R.id.tv_v)
        )
        initUnitView()
        initBackButton()
        initClearButton()
    }

}
