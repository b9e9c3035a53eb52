/*
 * Runs a circle calculator screen: the user types a diameter, area or circumference with a chosen
 * unit, and each value that parses is converted and loaded into a CircularModel, which checks and
 * computes the rest. The input panel ll1 and the result panel ll2 are swapped by toggling their
 * visibility. The clear and calculate buttons change role depending on which panel shows: clear
 * becomes back, and calculate becomes save. The single model is shared state and is rebuilt from
 * the fields on every calculation.
 */
package draw.dkqoir.qiao.activity.calc

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ViewIds
import draw.dkqoir.qiao.data.ResultSource
import draw.dkqoir.qiao.entity.CircularModel
import draw.dkqoir.qiao.entity.TxjsModel
import draw.dkqoir.qiao.entity.scaleStr
import draw.dkqoir.qiao.entity.transformM
import draw.dkqoir.qiao.entity.transformSquareM
import draw.dkqoir.qiao.entity.unitM
import draw.dkqoir.qiao.entity.unitSquareM
import g.j.a.p.g

@SuppressLint("SetTextI18n")
class CircularActivity : BaseCalcActivity() {

    /**
     * One instance is reused across calculations; readInputs clears it first, so no value from an
     * earlier run carries over.
     */
    private val model = CircularModel()

    // Fills the model from every non-empty input, converted to base units
    private fun readInputs(): Boolean {
        model.clear()
        val t1 = findViewById<EditText>(ViewIds.et_input_value1).text.toString()
        // Text that does not parse as a Double, such as an empty field or "abc", is skipped, and
        // the model field keeps whatever clear() left.
        if (t1.toDoubleOrNull() != null)
            model.d = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit1).text
                    .toString().transformM(t1.toDouble())
        val t2 = findViewById<EditText>(ViewIds.et_input_value2).text.toString()
        if (t2.toDoubleOrNull() != null)
            model.area = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit2).text
                    .toString().transformSquareM(t2.toDouble())
        val t3 = findViewById<EditText>(ViewIds.et_input_value3).text.toString()
        if (t3.toDoubleOrNull() != null)
            model.circumference = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit3).text
                    .toString().transformM(t3.toDouble())
        // A false result makes showResults show the input prompt tip instead of calculating.
        return model.check()
    }

    private fun clearFields() {
        findViewById<EditText>(ViewIds.et_input_value1).setText("")
        findViewById<EditText>(ViewIds.et_input_value2).setText("")
        findViewById<EditText>(ViewIds.et_input_value3).setText("")
        findViewById<TextView>(ViewIds.tv_out1).text = ""
        findViewById<TextView>(ViewIds.tv_out2).text = ""
        findViewById<TextView>(ViewIds.tv_out3).text = ""
    }

    private fun initUnitViews() {
        // Diameter and circumference share the length-unit handling. The area field uses
        // transformSquareM, so it gets its own picker, opened with argument 1.
        initLengthUnits(arrayOf<TextView>(
                findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit1)
                , findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit3)))
        findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit2).setOnClickListener {
            showUnitPicker(findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit2), 1)
        }
    }

    override fun showResults() {
        super.showResults()
        // The work is posted to btn_calc's message queue, so it runs on the UI thread after
        // super.showResults has returned.
        findViewById<QMUIAlphaImageButton>(ViewIds.btn_calc).post {
            g.a(findViewById<QMUIAlphaImageButton>(ViewIds.btn_calc))
            if (readInputs()) {
                if (model.calc()) {
                    findViewById<TextView>(ViewIds.tv_out1).text = model.dS
                    findViewById<TextView>(ViewIds.tv_out2).text = model.areaS
                    findViewById<TextView>(ViewIds.tv_out3).text = model.circumferenceS
                    // The inputs are rewritten with the model's computed values. The unit labels
                    // below are set to the first entries of unitM and unitSquareM, so each value
                    // is shown with that label.
                    findViewById<EditText>(ViewIds.et_input_value1).setText(model.d.scaleStr())
                    findViewById<EditText>(ViewIds.et_input_value2).setText(model.area.scaleStr())
                    findViewById<EditText>(ViewIds.et_input_value3).setText(model.circumference.scaleStr())
                    findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit1).text = unitM[0]
                    findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit2).text = unitSquareM[0]
                    findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit3).text = unitM[0]
                    // Swap the visible panel between input and result
                    findViewById<LinearLayout>(ViewIds.ll2).apply {
                        // Toggling rather than setting works only while exactly one of ll1 and ll2
                        // is visible; then the two toggles swap the panels.
                        visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    }
                    findViewById<LinearLayout>(ViewIds.ll1).apply {
                        visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    }
                    // These icons mark the new button roles, which the listeners in init choose by
                    // checking ll2's visibility.
                    findViewById<QMUIAlphaImageButton>(ViewIds.btn_clear).setImageResource(R.mipmap.ic_calc_laststep)
                    findViewById<QMUIAlphaImageButton>(ViewIds.btn_calc).setImageResource(R.mipmap.ic_calc_save)
                } else {
                    showTip(findViewById<QMUITopBarLayout>(ViewIds.topbar), "\u8ba1\u7b97\u5931\u8d25")
                }
            } else {
                showTip(findViewById<QMUITopBarLayout>(ViewIds.topbar), "\u8bf7\u8f93\u5165\u4efb\u610f\u4e00\u4e2a\u6570\u503c\u8fdb\u884c\u8ba1\u7b97")
            }
        }
    }

    override fun init() {
        super.init()
        initUnitViews()
        findViewById<QMUIAlphaImageButton>(ViewIds.btn_clear).setOnClickListener {
            // On the result panel this button goes back to input, otherwise it clears it
            if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE) {
                findViewById<LinearLayout>(ViewIds.ll2).apply {
                    visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
                findViewById<LinearLayout>(ViewIds.ll1).apply {
                    visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
                // Restores the input-mode icons set in place of those chosen in showResults.
                findViewById<QMUIAlphaImageButton>(ViewIds.btn_clear).setImageResource(R.mipmap.ic_calc_clear)
                findViewById<QMUIAlphaImageButton>(ViewIds.btn_calc).setImageResource(R.mipmap.ic_calc)
            } else {
                clearFields()
            }
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.btn_calc).setOnClickListener {
            if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE) {
                // Saving is reachable only while the result panel is visible, so the tv_out views
                // hold the last successful calculation.
                saveResult()
            } else {
                onEmptyInput()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_calc_circular
    }


    fun saveResult() {
        val save = TxjsModel()
        save.data = ResultSource.getData()
        save.title = "\u5706\u5f62\u8ba1\u7b97\u7ed3\u679c"
        // Builds three lines, each a label from tv_resultN followed by its value from tv_outN,
        // joined by '\n' with no trailing newline.
        save.result = buildString {
            append(findViewById<TextView>(ViewIds.tv_result1).text)
            append(findViewById<TextView>(ViewIds.tv_out1).text)
                    .append('\n')
            append(findViewById<TextView>(ViewIds.tv_result2).text)
            append(findViewById<TextView>(ViewIds.tv_out2).text)
                    .append('\n')
            append(findViewById<TextView>(ViewIds.tv_result3).text)
            append(findViewById<TextView>(ViewIds.tv_out3).text)
        }
        save.save()
        Toast.makeText(this, "\u4fdd\u5b58\u6210\u529f", Toast.LENGTH_SHORT).show()
    }
}
