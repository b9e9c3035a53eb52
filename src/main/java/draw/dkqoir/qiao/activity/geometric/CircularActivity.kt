/*
 * Circle calculator: the three inputs feed d, area and circumference of a CircularModel, and after
 * check and calc succeed the three result views show the model's ds, areaS and circumferenceS
 * strings. Like the other geometric screens, it relies on the base listener calling readInputs and
 * then calculate.
 */
package draw.dkqoir.qiao.activity.geometric

import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.CircularModel

class CircularActivity : BaseGeometricActivity() {
    /**
     * Reused for every tap; clear() at the start of readInputs drops values from the previous run.
     */
    private val model = CircularModel()
    override fun init() {
        initTopBar("圆形")
        mTitleTextViews = arrayOf(
            findViewById(R.id.tv_unit_r),
            findViewById(R.id.tv_unit_s),
            findViewById(R.id.tv_unit_p),
            findViewById(R.id.tv_unit_r1),
            findViewById(R.id.tv_unit_s1),
            findViewById(R.id.tv_unit_p1)
        )
        // This order matters only to the clear and unit-rewrite loops; readInputs looks the fields
        // up by id.
        mEditTexts = arrayOf(
            findViewById(R.id.et_r),
            findViewById(R.id.et_s),
            findViewById(R.id.et_p)
        )
        mResultTextViews = arrayOf(
            findViewById(R.id.tv_r1),
            findViewById(R.id.tv_s1),
            findViewById(R.id.tv_p1)
        )
        initUnitView()
        initCalc()
        initClearButton()
    }

    override fun layoutId(): Int = R.layout.activity_circular

    override fun getEmptyInputHint(): String {
        return "请输入任意一个数值进行计算"
    }

    override fun calculate(): Boolean {
        return if (model.calc()) {
            // Brings the result section into view before writing the three result strings.
            findViewById<ScrollView>(R.id.sl_geometric).also { sl ->
                sl.scrollTo(0, findViewById<TextView>(R.id.tv_result).y.toInt())
                findViewById<TextView>(R.id.tv_r1).text = model.ds
                findViewById<TextView>(R.id.tv_s1).text = model.areaS
                findViewById<TextView>(R.id.tv_p1).text = model.circumferenceS
            }
            true
        } else {
            false
        }
    }


    override fun readInputs(): Boolean {
        model.clear()
        // The field with id et_r is stored as model.d; empty or non-numeric text becomes 0.0, so a
        // blank field cannot be told apart from an entered 0.
        findViewById<EditText>(R.id.et_r).text.toString().let {
            if (it.isEmpty()) "0" else it
        }.let { it.toDoubleOrNull() ?: 0.0 }.also {
            model.d = it
        }
        findViewById<EditText>(R.id.et_s).text.toString().let {
            if (it.isEmpty()) "0" else it
        }.let { it.toDoubleOrNull() ?: 0.0 }.also {
            model.area = it
        }
        findViewById<EditText>(R.id.et_p).text.toString().let {
            if (it.isEmpty()) "0" else it
        }.let { it.toDoubleOrNull() ?: 0.0 }.also {
            model.circumference = it
        }
        // model.check decides validity from the three values; false leads the base to show the
        // hint.
        return model.check()
    }
}
