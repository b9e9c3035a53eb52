/*
 * Runs a parallelogram calculator screen. On calculate, the entered lengths and the angle are
 * converted by their selected units and loaded into one reused ParallelogramModel, which validates
 * them and computes the results. The results are then written to four output views. After a
 * successful run, panels ll1 and ll2 swap visibility and the clear and calc buttons change icons.
 * Both button handlers branch on whether ll2 is visible: the clear button either swaps back or
 * empties the inputs, and the calc button either saves the shown results or calculates.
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
import draw.dkqoir.qiao.entity.ParallelogramModel
import draw.dkqoir.qiao.entity.ScaleUtils
import draw.dkqoir.qiao.entity.TxjsModel

import common.ui.view.util.ClickFeedback

@SuppressLint("SetTextI18n")
class ParallelogramActivity : BaseCalcActivity() {

    /**
     * One model instance lives as long as the activity. readInputs clears it before filling it, so
     * values from an earlier run do not carry into the next.
     */
    private val mModel = ParallelogramModel()

    override fun getLayoutId() = R.layout.activity_calc_parallelogram

    /** Copies the entered values, converted by their selected units, into the model. */
    private fun readInputs(): Boolean {
        // Only fields that parse are assigned after this reset. A length left blank keeps whatever
        // clear() leaves, and check() later decides whether enough values were given.
        mModel.clear()

        var value = findViewById<EditText>(ViewIds.et_input_value1).text.toString()
        if (value.toDoubleOrNull() != null) {
            val unit = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit1).text.toString()
            mModel.a = ScaleUtils.transformM(unit, value.toDouble())
        }

        value = findViewById<EditText>(ViewIds.et_input_value2).text.toString()
        if (value.toDoubleOrNull() != null) {
            val unit = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit2).text.toString()
            mModel.b = ScaleUtils.transformM(unit, value.toDouble())
        }

        value = findViewById<EditText>(ViewIds.et_input_value3).text.toString()
        if (value.toDoubleOrNull() != null) {
            val unit = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit3).text.toString()
            mModel.h = ScaleUtils.transformM(unit, value.toDouble())
        }

        value = findViewById<EditText>(ViewIds.et_input_value4).text.toString()
        if (value.toDoubleOrNull() != null) {
            val unit = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit4).text.toString()
            mModel.d1 = ScaleUtils.transformM(unit, value.toDouble())
        }

        value = findViewById<EditText>(ViewIds.et_input_value5).text.toString()
        if (value.toDoubleOrNull() != null) {
            val unit = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit5).text.toString()
            mModel.d2 = ScaleUtils.transformM(unit, value.toDouble())
        }

        // The four angle fields are read in this fixed order. Which of them are visible depends on
        // the degree unit picker set up in initUnitViews.
        val degree1 = findViewById<EditText>(ViewIds.et_input_value6).text.toString()
        val degree2 = findViewById<EditText>(ViewIds.et_input_value6_1).text.toString()
        val minute1 = findViewById<EditText>(ViewIds.et_input_value6_2).text.toString()
        val minute2 = findViewById<EditText>(ViewIds.et_input_value6_3).text.toString()

        // Unlike the lengths, a missing or non-numeric angle part becomes 0.0, so dA is always
        // assigned, even when every angle field is empty.
        val d1Degree = degree1.toDoubleOrNull() ?: 0.0
        val d1Minute = degree2.toDoubleOrNull() ?: 0.0
        val d2Degree = minute1.toDoubleOrNull() ?: 0.0
        val d2Minute = minute2.toDoubleOrNull() ?: 0.0

        val unit = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit6).text.toString()
        // All four numbers go to transformDegree together with the selected unit label. That
        // method decides which of them count for that unit.
        mModel.dA = ScaleUtils.transformDegree(unit, d1Degree, d1Minute, d2Degree, d2Minute)

        // showResult requires this to be true before calling calc(). When it is false, the user
        // sees the tip "Enter side a, side b and any one other value to calculate".
        return mModel.check()
    }

    /**
     * This resets only text. Unit labels, the angle field layout and the ll1/ll2 visibility are
     * left as they are.
     */
    private fun clearInputs() {
        findViewById<EditText>(ViewIds.et_input_value1).setText("")
        findViewById<EditText>(ViewIds.et_input_value2).setText("")
        findViewById<EditText>(ViewIds.et_input_value3).setText("")
        findViewById<EditText>(ViewIds.et_input_value4).setText("")
        findViewById<EditText>(ViewIds.et_input_value5).setText("")
        findViewById<EditText>(ViewIds.et_input_value6).setText("")
        findViewById<EditText>(ViewIds.et_input_value6_1).setText("")
        findViewById<EditText>(ViewIds.et_input_value6_2).setText("")
        findViewById<EditText>(ViewIds.et_input_value6_3).setText("")
        findViewById<TextView>(ViewIds.tv_out1).text = ""
        findViewById<TextView>(ViewIds.tv_out2).text = ""
        findViewById<TextView>(ViewIds.tv_out3).text = ""
        findViewById<TextView>(ViewIds.tv_out4).text = ""
    }

    /**
     * The five length unit labels share one picker setup. The angle unit label gets its own
     * picker, which receives the single angle field and the three extra angle rows so it can
     * switch between them.
     */
    private fun initUnitViews() {
        val unit1 = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit1)
        val unit2 = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit2)
        val unit3 = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit3)
        val unit4 = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit4)
        val unit5 = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit5)
        val unitViews = arrayOf<TextView>(unit1, unit2, unit3, unit4, unit5)
        setupUnitPickers(unitViews)
        val degreeUnit = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit6)
        degreeUnit.setOnClickListener { showDegreeUnitPicker(degreeUnit, findViewById<EditText>(ViewIds.et_input_value6), findViewById<LinearLayout>(ViewIds.ll_input6_1), findViewById<LinearLayout>(ViewIds.ll_input6_2), findViewById<LinearLayout>(ViewIds.ll_input6_3)) }
    }

    override fun showResult() {
        super.showResult()
        // The work is posted to the calc button's queue, so it runs on the UI thread after
        // super.showResult() and any pending UI work.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).post {
            ClickFeedback.perform(findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc))
            if (readInputs()) {
                // calc() runs only on input that passed check(). A false result shows the
                // "calculation failed" tip instead of writing outputs.
                if (mModel.calc()) {
                    findViewById<TextView>(ViewIds.tv_out1).text = mModel.area
                    findViewById<TextView>(ViewIds.tv_out2).text = mModel.circumference
                    findViewById<TextView>(ViewIds.tv_out3).text = mModel.dB
                    findViewById<TextView>(ViewIds.tv_out4).text = mModel.dS

                    // h, d1, d2 and dA are rewritten from the model, which holds them converted by
                    // ScaleUtils. The unit labels below are therefore reset to the first entry of
                    // unitM and unitDegree to match those numbers. Sides a and b keep the user's
                    // own text and unit.
                    findViewById<EditText>(ViewIds.et_input_value3).setText(ScaleUtils.scaleStr(mModel.h))
                    findViewById<EditText>(ViewIds.et_input_value4).setText(ScaleUtils.scaleStr(mModel.d1))
                    findViewById<EditText>(ViewIds.et_input_value5).setText(ScaleUtils.scaleStr(mModel.d2))
                    findViewById<EditText>(ViewIds.et_input_value6).setText(ScaleUtils.scaleStr(mModel.dA))

                    val unitM = ScaleUtils.unitM
                    findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit3).text = unitM[0]
                    findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit4).text = unitM[0]
                    findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit5).text = unitM[0]
                    findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit6).text = ScaleUtils.unitDegree[0]
                    // This restores the single-field angle layout, so the angle picker and
                    // readInputs see the same state as for a fresh single-value entry.
                    findViewById<EditText>(ViewIds.et_input_value6).visibility = View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.ll_input6_1).visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.ll_input6_2).visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.ll_input6_3).visibility = View.GONE

                    // Each panel's visibility is flipped from its current state, not set to a
                    // fixed value. ll1 and ll2 must therefore start in opposite states to stay
                    // swapped.
                    findViewById<LinearLayout>(ViewIds.ll2).visibility = if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.ll1).visibility = if (findViewById<LinearLayout>(ViewIds.ll1).visibility == View.VISIBLE) View.GONE else View.VISIBLE

                    // The icons mark the new mode, but the handlers in init decide by ll2's
                    // visibility, not by the icon.
                    findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear).setImageResource(R.mipmap.ic_calc_laststep)
                    findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).setImageResource(R.mipmap.ic_calc_save)
                } else {
                    showTipOn(findViewById<QMUITopBarLayout>(ViewIds.topbar), "计算失败")
                }
            } else {
                showTipOn(findViewById<QMUITopBarLayout>(ViewIds.topbar), "输入边a、边b和其他任意一个数值进行计算")
            }
        }
    }

    override fun init() {
        super.init()
        initUnitViews()
        // While ll2 is visible, this swaps the panels back and restores the original icons,
        // keeping all inputs for another run. Otherwise it empties the fields through clearInputs.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear).setOnClickListener {
            if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE) {
                findViewById<LinearLayout>(ViewIds.ll2).visibility = if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                findViewById<LinearLayout>(ViewIds.ll1).visibility = if (findViewById<LinearLayout>(ViewIds.ll1).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear).setImageResource(R.mipmap.ic_calc_clear)
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).setImageResource(R.mipmap.ic_calc)
            } else {
                clearInputs()
            }
        }

        // While ll2 is visible, a press saves the shown results. Otherwise it starts a new
        // calculation through the base class calc().
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).setOnClickListener {
            if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE) {
                saveResult()
            } else {
                calc()
            }
        }
    }

    /**
     * Builds a TxjsModel from ResultSource.getData() and a fixed title meaning "parallelogram
     * calculation result", then saves it. The result text is four lines, each made of a row's
     * label text followed by its output text. Saving happens regardless of output content, so
     * empty outputs are stored as bare labels.
     */
    fun saveResult() {
        val model = TxjsModel()
        model.data = ResultSource.getData()
        model.title = "平行四边形计算结果"
        model.result = findViewById<TextView>(ViewIds.tv_result1).text.toString() + findViewById<TextView>(ViewIds.tv_out1).text.toString() + '\n' +
                findViewById<TextView>(ViewIds.tv_result2).text.toString() + findViewById<TextView>(ViewIds.tv_out2).text.toString() + '\n' +
                findViewById<TextView>(ViewIds.tv_result3).text.toString() + findViewById<TextView>(ViewIds.tv_out3).text.toString() + '\n' +
                findViewById<TextView>(ViewIds.tv_result4).text.toString() + findViewById<TextView>(ViewIds.tv_out4).text.toString()
        model.save()
        // The toast message means "saved successfully" and is shown right after model.save()
        // returns.
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
    }

}
