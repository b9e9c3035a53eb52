/*
 * Drives a screen that works out the area of a quadrilateral in one of two input modes and can
 * save the shown result. A radio group sets the model's type and shows the matching input panel.
 * Pressing calculate reads the visible fields into the shared model, converts them with the unit
 * labels, checks and computes it, and then swaps the input panel ll1 for the result panel ll2.
 * While ll2 is showing, the clear button goes back to the input and the calc button saves the
 * result. Otherwise they clear the fields and open the steps.
 */
package draw.dkqoir.qiao.activity.calc

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ViewIds
import draw.dkqoir.qiao.data.ResultSource
import draw.dkqoir.qiao.entity.ArbitraryQuadrilateralModel
import draw.dkqoir.qiao.entity.ScaleUtils
import draw.dkqoir.qiao.entity.TxjsModel
import ui.util.view.helper.ClickFeedback

@SuppressLint("SetTextI18n")
class ArbitraryQuadrilateralActivity : BaseCalcActivity() {

    /**
     * The single model shared by the radio listener, which sets type, and by readInputs and
     * calcAndShow, which fill and compute it. Its state therefore lasts between presses, and
     * readInputs must clear it first.
     */
    private val model = ArbitraryQuadrilateralModel()

    override fun getLayoutId(): Int {
        return R.layout.activity_calc_arbitrary_quadrilateral
    }

    private fun readInputs(): Boolean {
        model.clear()
        when (model.type) {
            // Type 1 reads fields 1 to 3 into d1, h1 and h2. Any other type value falls to the
            // else branch.
            1 -> {
                val mEditText1 = findViewById<EditText>(ViewIds.et_input_value1)
                val mValue1 = mEditText1.text.toString()
                if (mValue1.isNotEmpty()) {
                    var mUnit: AppCompatTextView = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit1)
                    // Each length is passed through transformM together with the text of its unit
                    // label, so the same number gives different values under different units.
                    model.d1 = ScaleUtils.transformM(mUnit.text.toString(), mValue1.toDouble())
                }
                val mEditText2 = findViewById<EditText>(ViewIds.et_input_value2)
                val mValue2 = mEditText2.text.toString()
                if (mValue2.isNotEmpty()) {
                    var mUnit: AppCompatTextView = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit2)
                    model.h1 = ScaleUtils.transformM(mUnit.text.toString(), mValue2.toDouble())
                }
                val mEditText3 = findViewById<EditText>(ViewIds.et_input_value3)
                val mValue3 = mEditText3.text.toString()
                if (mValue3.isNotEmpty()) {
                    var mUnit: AppCompatTextView = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit3)
                    model.h2 = ScaleUtils.transformM(mUnit.text.toString(), mValue3.toDouble())
                }
            }
            else -> {
                val mRd1 = findViewById<EditText>(ViewIds.et_input_value4)
                val mRd1Text = mRd1.text.toString()
                if (mRd1Text.isNotEmpty()) {
                    var mUnit: AppCompatTextView = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit4)
                    model.d1 = ScaleUtils.transformM(mUnit.text.toString(), mRd1Text.toDouble())
                }
                val mRd2 = findViewById<EditText>(ViewIds.et_input_value5)
                val mRd2Text = mRd2.text.toString()
                if (mRd2Text.isNotEmpty()) {
                    var mUnit: AppCompatTextView = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit5)
                    model.d2 = ScaleUtils.transformM(mUnit.text.toString(), mRd2Text.toDouble())
                }
                val mRd3 = findViewById<EditText>(ViewIds.et_input_value6)
                val mRd4 = findViewById<EditText>(ViewIds.et_input_value6_1)
                val mRd5 = findViewById<EditText>(ViewIds.et_input_value6_2)
                val mRd6 = findViewById<EditText>(ViewIds.et_input_value6_3)
                val mRd3Text = mRd3.text.toString()
                val mRd4Text = mRd4.text.toString()
                val mRd5Text = mRd5.text.toString()
                val mRd6Text = mRd6.text.toString()
                // Angle parts that are left empty count as 0.0, so d is always assigned here, even
                // when every part is blank. For example, 30 in the degree field and blanks
                // elsewhere gives transformDegree(unit, 30.0, 0.0, 0.0, 0.0).
                var degree = 0.0
                var mins = 0.0
                var secs = 0.0
                var ms = 0.0
                if (mRd3Text.isNotEmpty()) degree = mRd3Text.toDouble()
                if (mRd4Text.isNotEmpty()) mins = mRd4Text.toDouble()
                if (mRd5Text.isNotEmpty()) secs = mRd5Text.toDouble()
                if (mRd6Text.isNotEmpty()) ms = mRd6Text.toDouble()
                var mUnit: AppCompatTextView = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit6)
                model.d = ScaleUtils.transformDegree(mUnit.text.toString(), degree, mins, secs, ms)
            }
        }
        return model.check()
    }

    /**
     * Empties every input field of both modes and the area output. It leaves the model's type and
     * the unit labels as they are.
     */
    private fun clearFields() {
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
    }

    private fun bindListeners() {
        findViewById<RadioGroup>(ViewIds.rg_calc_type).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_calc_type1 -> {
                    model.type = 1
                    findViewById<LinearLayout>(ViewIds.ll_type_input1).visibility = View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.ll_type_input2).visibility = View.GONE
                }
                R.id.rb_calc_type2 -> {
                    model.type = 2
                    findViewById<LinearLayout>(ViewIds.ll_type_input1).visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.ll_type_input2).visibility = View.VISIBLE
                }
            }
        }
        // Only the five length units go to bindUnitViews. The angle unit gets its own listener
        // below, because changing it also changes which angle fields are used.
        val views = arrayOf<TextView>(
            findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit1),
            findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit2),
            findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit3),
            findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit4),
            findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit5))
        bindUnitViews(views)
        // The angle unit switches between a single value field and the degree/minute/second fields
        findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit6).setOnClickListener {
            with(this) {
                applyInput6(findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit6),
                    findViewById<EditText>(ViewIds.et_input_value6),
                    findViewById<LinearLayout>(ViewIds.ll_input6_1),
                    findViewById<LinearLayout>(ViewIds.ll_input6_2),
                    findViewById<LinearLayout>(ViewIds.ll_input6_3))
            }
        }
    }

    /**
     * The work is posted to the calc button's message queue and runs after the current event
     * finishes.
     */
    override fun calcAndShow() {
        super.calcAndShow()
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).post {
            ClickFeedback.apply(findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc))
            // A NumberFormatException is turned into false here, so non-numeric input leads to the
            // same tip as empty input.
            if (try { readInputs() } catch (e: NumberFormatException) { false }) {
                // The result panel is shown only when calc() succeeds. A failed calc() keeps the
                // input visible and shows a failure tip.
                if (model.calc()) {
                    findViewById<TextView>(ViewIds.tv_out1).text = model.getArea()
                    // Swap the input panel for the result panel
                    findViewById<LinearLayout>(ViewIds.ll2).visibility =
                        if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    // Each panel's visibility is flipped rather than set. This gives the intended
                    // swap only if ll1 is visible and ll2 is gone beforehand, which the clear
                    // button's back action restores.
                    findViewById<LinearLayout>(ViewIds.ll1).visibility =
                        if (findViewById<LinearLayout>(ViewIds.ll1).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    // The icon changes reflect the new meaning of the two buttons while the result
                    // is shown.
                    findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear).setImageResource(R.mipmap.ic_calc_laststep)
                    findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).setImageResource(R.mipmap.ic_calc_save)
                } else showTip(findViewById<QMUITopBarLayout>(ViewIds.topbar), "计算失败")
            } else showTip(findViewById<QMUITopBarLayout>(ViewIds.topbar), "输入值不能为空")
        }
    }

    override fun init() {
        super.init()
        bindListeners()
        // The visibility of ll2 is the only record of whether the screen is in result mode. Both
        // button handlers branch on it.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear).setOnClickListener {
            // While the result is shown this button goes back to the input, otherwise it clears the fields
            if (findViewById<LinearLayout>(ViewIds.ll2).visibility
                == View.VISIBLE) {
                // This applies the same flip as calcAndShow in reverse and puts back the original
                // icons, so the next calculation starts from the same layout.
                findViewById<LinearLayout>(ViewIds.ll2).visibility =
                    if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                findViewById<LinearLayout>(ViewIds.ll1).visibility =
                    if (findViewById<LinearLayout>(ViewIds.ll1).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear).setImageResource(R.mipmap.ic_calc_clear)
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).setImageResource(R.mipmap.ic_calc)
            } else clearFields()
        }
        // In input mode, a press opens the steps instead of calculating directly.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).setOnClickListener {
            if (findViewById<LinearLayout>(ViewIds.ll2).visibility
                == View.VISIBLE) {
                saveResult()
            } else openSteps()
        }
    }

    /**
     * Saves a record whose title is fixed and whose data comes from ResultSource.getData(). The
     * toast is shown right after save() returns.
     */
    fun saveResult() {
        // This local model shadows the activity's calculation model and is used only for the saved
        // record.
        val model = TxjsModel()
        model.data = ResultSource.getData()
        model.title = "任意四边形计算结果"
        // The stored result joins the label text of tv_result1 directly to the computed area in
        // tv_out1, with nothing between them.
        model.result = findViewById<TextView>(ViewIds.tv_result1).text.toString() + findViewById<TextView>(ViewIds.tv_out1).text.toString()
        model.save()
        val mToast = Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT)
        mToast.show()
    }
}
