/*
 * Slanted-cut cylinder calculator: registers six unit labels, three inputs and three result views
 * with the base screen, reads r, h1 and h2 into a ChamferCylinderModel, and after the model's
 * check and calc succeed shows two areas and the volume. The base click listener calls readInputs
 * before calculate, so calc works on freshly read values.
 */
package draw.dkqoir.qiao.activity.geometric

import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.ChamferCylinderModel

class ChamferCylinderActivity : BaseGeometricActivity() {
    /**
     * One model instance is reused across calculations; readInputs clears it before refilling.
     */
    private val model = ChamferCylinderModel()
    override fun init() {
        initTopBar("斜切圆柱体")
        // Includes the result-row labels so their unit suffixes follow unit changes too.
        mTitleTextViews = arrayOf(
            findViewById(R.id.tv_unit_r),
            findViewById(R.id.tv_unit_h1),
            findViewById(R.id.tv_unit_h2),
            findViewById(R.id.tv_unit_s),
            findViewById(R.id.tv_unit_s1),
            findViewById(R.id.tv_unit_v)
        )
        mEditTexts = arrayOf(
            findViewById(R.id.et_r),
            findViewById(R.id.et_h1),
            findViewById(R.id.et_h2)
        )
        mResultTextViews = arrayOf(
            findViewById(R.id.tv_s),
            findViewById(R.id.tv_s1),
            findViewById(R.id.tv_v)
        )
        initUnitView()
        initCalc()
        initClearButton()
    }

    override fun layoutId(): Int = R.layout.activity_chamfer_cylinder

    override fun getEmptyInputHint(): String {
        return "请输入任意三个数值进行计算！"
    }

    override fun calculate(): Boolean {
        return if (model.calc()) {
            // Scrolls to the result header's y position so the output is visible after tapping
            // calculate.
            findViewById<ScrollView>(R.id.sl_geometric).also { sl ->
                sl.scrollTo(0, findViewById<TextView>(R.id.tv_result).y.toInt())
                findViewById<TextView>(R.id.tv_s).text = model.area1
                findViewById<TextView>(R.id.tv_s1).text = model.area2
                findViewById<TextView>(R.id.tv_v).text = model.volume
            }
            true
        } else {
            false
        }
    }


    override fun readInputs(): Boolean {
        model.clear()
        findViewById<EditText>(R.id.et_r).text.toString().let {
            if (it.isEmpty()) "0" else it
        }.let { it.toDoubleOrNull() ?: 0.0 }.also {
            model.r = it
        }
        findViewById<EditText>(R.id.et_h1).text.toString().let {
            if (it.isEmpty()) "0" else it
        }.let { it.toDoubleOrNull() ?: 0.0 }.also {
            model.h1 = it
        }
        findViewById<EditText>(R.id.et_h2).text.toString().let {
            if (it.isEmpty()) "0" else it
        }.let { it.toDoubleOrNull() ?: 0.0 }.also {
            model.h2 = it
        }
        // A false return makes the base show getEmptyInputHint instead of calculating.
        return model.check()
    }
}
