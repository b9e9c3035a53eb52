/*
 * Computes a trapezoid-body volume from five length fields and switches the screen between an
 * input panel (ll1) and a result panel (ll2). readInputs resets calcModel and copies each
 * parseable field into the model, after passing it with its unit label through
 * ScaleUtils.transformM. check then decides whether calc runs, and getVolume fills tv_out1.
 * Whether ll2 is visible is the only mode state: while it is shown, the calc button saves and the
 * clear button goes back to input; otherwise they compute and wipe the fields.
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
import draw.dkqoir.qiao.entity.ScaleUtils
import draw.dkqoir.qiao.entity.TrapezoidBodyModel
import draw.dkqoir.qiao.entity.TxjsModel
import lib.common.view.util.ClickFeedback

/**
 * 梯形体体积计算
 */
@SuppressLint("SetTextI18n")
class TrapezoidBodyActivity : BaseCalcActivity() {

    /**
     * One model is reused for every calculation, so readInputs clears it first and values from an
     * earlier run cannot carry into the next one.
     */
    private val calcModel = TrapezoidBodyModel()
    override fun getLayoutId() = R.layout.activity_calc_trapezoid_body

    /**
     * Returns the model's check result. A field that does not parse as a Double (empty, "abc") is
     * skipped, so its setter is never called and check sees that value as missing. "2.5" is passed
     * on, and "1e3" becomes 1000.0.
     */
    private fun readInputs(): Boolean {
        calcModel.clear()
        val n1_h_a = findViewById<EditText>(ViewIds.et_input_value1).text.toString()
        if (n1_h_a.toDoubleOrNull() != null) {
            val _h_unit = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit1).text.toString()
            // The unit label is read at the moment of calculation, so a unit changed after typing
            // still applies to the number.
            calcModel.setA(ScaleUtils.transformM(_h_unit, n1_h_a.toDouble()))
        }
        val n2_h_a1 = findViewById<EditText>(ViewIds.et_input_value2).text.toString()
        if (n2_h_a1.toDoubleOrNull() != null) {
            val _h_unit = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit2).text.toString()
            calcModel.setA1(ScaleUtils.transformM(_h_unit, n2_h_a1.toDouble()))
        }
        val n3_h_b = findViewById<EditText>(ViewIds.et_input_value3).text.toString()
        if (n3_h_b.toDoubleOrNull() != null) {
            val _h_unit = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit3).text.toString()
            calcModel.setB(ScaleUtils.transformM(_h_unit, n3_h_b.toDouble()))
        }
        val n4_h_b1 = findViewById<EditText>(ViewIds.et_input_value4).text.toString()
        if (n4_h_b1.toDoubleOrNull() != null) {
            val _h_unit = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit4).text.toString()
            calcModel.setB1(ScaleUtils.transformM(_h_unit, n4_h_b1.toDouble()))
        }
        val n5_h_h = findViewById<EditText>(ViewIds.et_input_value5).text.toString()
        if (n5_h_h.toDoubleOrNull() != null) {
            val _h_unit = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit5).text.toString()
            calcModel.setH(ScaleUtils.transformM(_h_unit, n5_h_h.toDouble()))
        }
        // A false result makes the caller show the empty-input message instead of calculating.
        return calcModel.check()
    }

    /**
     * Resets the five inputs and the volume text but leaves panel visibility and button icons as
     * they are; init only calls it while the input panel is active.
     */
    private fun clearFields() {
        findViewById<EditText>(ViewIds.et_input_value1).setText("")
        findViewById<EditText>(ViewIds.et_input_value2).setText("")
        findViewById<EditText>(ViewIds.et_input_value3).setText("")
        findViewById<EditText>(ViewIds.et_input_value4).setText("")
        findViewById<EditText>(ViewIds.et_input_value5).setText("")
        findViewById<TextView>(ViewIds.tv_out1).text = ""
    }

    private fun setupUnitViews() {
        // Listed in the same order as readInputs pairs them, so unit view n goes with
        // et_input_value n.
        val unitViews = arrayOf<TextView>(
            findViewById(ViewIds.qtv_input_unit1),
            findViewById(ViewIds.qtv_input_unit2),
            findViewById(ViewIds.qtv_input_unit3),
            findViewById(ViewIds.qtv_input_unit4),
            findViewById(ViewIds.qtv_input_unit5)
        )
        bindUnitViews(unitViews)
    }



    override fun afterInit() {
        super.afterInit()

        // Posted, so this runs after the button is laid out.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).post {
            // The posted block runs once after afterInit and works on whatever the fields hold at
            // that point. It plays the click feedback, then reads the inputs, calculates and, on
            // success, shows the result panel.
            ClickFeedback.perform(findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc))
            if (!readInputs()) {
                showMessage(findViewById<QMUITopBarLayout>(ViewIds.top_bar), "输入值不能为空")
            } else if (calcModel.calc()) {
                // The volume text is set only when calc returns true; on false, tv_out1 keeps its
                // old text and the failure message is shown.
                findViewById<TextView>(ViewIds.tv_out1).text = calcModel.getVolume()
                // ll2 and ll1 are flipped together so that one panel stays visible as long as they
                // start in opposite states; from the input panel this reveals the result.
                findViewById<LinearLayout>(ViewIds.ll2).visibility =
                    if (findViewById<LinearLayout>(ViewIds.ll2).visibility != View.VISIBLE) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                findViewById<LinearLayout>(ViewIds.ll1).visibility =
                    if (findViewById<LinearLayout>(ViewIds.ll1).visibility == View.VISIBLE) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                // The icons change to back and save, matching what the listeners in init do while
                // ll2 is visible.
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear)
                    .setImageResource(R.mipmap.ic_calc_laststep)
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc)
                    .setImageResource(R.mipmap.ic_calc_save)
            } else {
                showMessage(findViewById<QMUITopBarLayout>(ViewIds.top_bar), "计算失败")
            }
        }
    }

    /**
     * The click listeners read ll2 visibility at click time instead of keeping a separate mode
     * flag.
     */
    override fun init() {
        super.init()
        setupUnitViews()

        findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear).setOnClickListener {
            // In result mode, the toggle expressions below always resolve to ll2 GONE and ll1
            // VISIBLE. The original icons return, and the typed values stay in place for editing.
            if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE) {
                findViewById<LinearLayout>(ViewIds.ll2).visibility =
                    if (findViewById<LinearLayout>(ViewIds.ll2).visibility != View.VISIBLE) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                findViewById<LinearLayout>(ViewIds.ll1).visibility =
                    if (findViewById<LinearLayout>(ViewIds.ll1).visibility == View.VISIBLE) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear)
                    .setImageResource(R.mipmap.ic_calc_clear)
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc)
                    .setImageResource(R.mipmap.ic_calc)
            } else {
                // In input mode the same button wipes the fields instead.
                clearFields()
            }
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).setOnClickListener {
            if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE) {
                saveResult()
            } else {
                runCalc()
            }
        }
    }

    /**
     * Builds one string from the tv_result1 label followed by the displayed volume, stores it in a
     * new TxjsModel and confirms with a toast. Nothing is recalculated, so the saved text is
     * exactly what is on screen.
     */
    fun saveResult() {
        val model = TxjsModel()
        model.data = ResultSource.newData()
        model.title = "梯形体计算结果"
        model.result = "${findViewById<TextView>(ViewIds.tv_result1).text}${findViewById<TextView>(ViewIds.tv_out1).text}"
        model.save()
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
    }
}
