/*
 * Computes a wedge volume from four length fields and swaps between an input panel (ll1) and a
 * result panel (ll2). readInputs clears calcModel and passes each field that parses as a Double,
 * converted with its unit label by ScaleUtils.transformM, to the matching setter. check gates
 * calc, and getVolume supplies the text for tv_out1. The visibility of ll2 decides what both
 * buttons do: in result mode calc saves and clear steps back, otherwise calc computes and clear
 * empties the inputs.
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
import draw.dkqoir.qiao.entity.TxjsModel
import draw.dkqoir.qiao.entity.WedgeModel
import lib.common.view.util.ClickFeedback

/**
 * 楔体体积计算
 */
@SuppressLint("SetTextI18n")
class WedgeActivity : BaseCalcActivity() {

    /**
     * A single model serves every run; it is cleared at the start of readInputs so stale values
     * from a previous calculation are dropped.
     */
    private val calcModel = WedgeModel()
    override fun getLayoutId() = R.layout.activity_calc_wedge

    private fun readInputs(): Boolean {
        calcModel.clear()
        val n1_h_a = findViewById<EditText>(ViewIds.et_input_value1).text.toString()
        if (n1_h_a.toDoubleOrNull() != null) {
            // The current unit label text is used, so switching units after typing still changes
            // the converted value.
            val _h_unit = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit1).text.toString()
            calcModel.setA(ScaleUtils.transformM(_h_unit, n1_h_a.toDouble()))
        }
        val n2_h_b = findViewById<EditText>(ViewIds.et_input_value2).text.toString()
        if (n2_h_b.toDoubleOrNull() != null) {
            val _h_unit = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit2).text.toString()
            calcModel.setB(ScaleUtils.transformM(_h_unit, n2_h_b.toDouble()))
        }
        val n3_h_c = findViewById<EditText>(ViewIds.et_input_value3).text.toString()
        if (n3_h_c.toDoubleOrNull() != null) {
            val _h_unit = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit3).text.toString()
            calcModel.setC(ScaleUtils.transformM(_h_unit, n3_h_c.toDouble()))
        }
        val n4_h_h = findViewById<EditText>(ViewIds.et_input_value4).text.toString()
        if (n4_h_h.toDoubleOrNull() != null) {
            val _h_unit = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit4).text.toString()
            calcModel.setH(ScaleUtils.transformM(_h_unit, n4_h_h.toDouble()))
        }
        // When this is false the caller reports empty input and does not call calc.
        return calcModel.check()
    }

    /**
     * Clears the four inputs and the shown volume only; the panels and icons stay unchanged.
     */
    private fun clearFields() {
        findViewById<EditText>(ViewIds.et_input_value1).setText("")
        findViewById<EditText>(ViewIds.et_input_value2).setText("")
        findViewById<EditText>(ViewIds.et_input_value3).setText("")
        findViewById<EditText>(ViewIds.et_input_value4).setText("")
        findViewById<TextView>(ViewIds.tv_out1).text = ""
    }

    private fun setupUnitViews() {
        // The order matches the fields, unit1 to unit4, as readInputs reads them.
        val unitViews = arrayOf<TextView>(
            findViewById(ViewIds.qtv_input_unit1),
            findViewById(ViewIds.qtv_input_unit2),
            findViewById(ViewIds.qtv_input_unit3),
            findViewById(ViewIds.qtv_input_unit4)
        )
        bindUnitViews(unitViews)
    }



    override fun afterInit() {
        super.afterInit()

        // Posted, so this runs after the button is laid out.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).post {
            // Runs once after layout, using the current field contents: click feedback first, then
            // the read and calc path used for a normal calculation.
            ClickFeedback.perform(findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc))
            if (!readInputs()) {
                showMessage(findViewById<QMUITopBarLayout>(ViewIds.top_bar), "输入值不能为空")
            } else if (calcModel.calc()) {
                // This is reached only when both check and calc succeed; a calc failure keeps the
                // previous output text.
                findViewById<TextView>(ViewIds.tv_out1).text = calcModel.getVolume()
                // Flipping both layouts keeps exactly one visible, provided they begin opposite;
                // coming from input, this shows the result.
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
                // These icons signal that the buttons now mean back and save, in line with the ll2
                // checks in init.
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear)
                    .setImageResource(R.mipmap.ic_calc_laststep)
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc)
                    .setImageResource(R.mipmap.ic_calc_save)
            } else {
                showMessage(findViewById<QMUITopBarLayout>(ViewIds.top_bar), "计算失败")
            }
        }
    }

    override fun init() {
        super.init()
        setupUnitViews()

        // The mode is read from ll2 on each click.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear).setOnClickListener {
            // In this branch ll2 is visible, so the toggles always yield ll2 GONE and ll1 VISIBLE
            // and the default icons return; inputs are kept.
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
                // Outside result mode this button resets the form.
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
     * Concatenates the tv_result1 label with the displayed volume into one result string, saves it
     * as a new TxjsModel and shows a toast; the stored text is whatever is currently displayed.
     */
    fun saveResult() {
        val model = TxjsModel()
        model.data = ResultSource.newData()
        model.title = "楔体计算结果"
        model.result = "${findViewById<TextView>(ViewIds.tv_result1).text}${findViewById<TextView>(ViewIds.tv_out1).text}"
        model.save()
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
    }
}
