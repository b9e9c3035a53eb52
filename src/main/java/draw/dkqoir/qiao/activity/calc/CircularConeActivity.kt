/*
 * Drives a circular cone calculator screen: three numeric inputs, each with a unit selector, are
 * read into a CircularConeModel, which checks them and computes two areas and a volume. The calc
 * button computes or, once results are showing, saves them. The clear button either wipes the
 * inputs or steps back from the result view. ll1 and ll2 have their visibility flipped together,
 * and whether ll2 is visible is the one state both button handlers read to pick their action.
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
import draw.dkqoir.qiao.entity.CircularConeModel
import draw.dkqoir.qiao.entity.ScaleUtils
import draw.dkqoir.qiao.entity.TxjsModel
import g.j.a.p.g_2

@SuppressLint("SetTextI18n")
/**
 * 圆锥形计算activity
 */
class CircularConeActivity : BaseCalcActivity() {
    /**
     * Shared by readInputsAndCheck and restoreResults and reused across runs, so it is cleared
     * before each read.
     */
    private val model = CircularConeModel()
    override fun getLayoutId() = R.layout.activity_calc_circular_cone
    /**
     * Each field that parses as a double is converted with ScaleUtils.transformM, using the unit
     * label beside it, and stored on the model. Text that does not parse, including an empty
     * field, leaves that value as clear() set it. For example, r=2, h empty and l=5 set only r and
     * l. Returns the model's own check result.
     */
    private fun readInputsAndCheck(): Boolean {
        // Clearing first stops a value from an earlier run from surviving when its field is now
        // empty.
        model.clear()
        findViewById<EditText>(ViewIds.et_input_value1).text.toString().let {
            if (it.toDoubleOrNull() != null) model.r = ScaleUtils.transformM(
                findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit1).text.toString(),
                it.toDouble()
            )
        }
        findViewById<EditText>(ViewIds.et_input_value2).text.toString().let {
            if (it.toDoubleOrNull() != null) model.h =
                ScaleUtils.transformM(
                    findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit2).text.toString(),
                    it.toDouble()
                )
        }
        findViewById<EditText>(ViewIds.et_input_value3).text.toString().let {
            if (it.toDoubleOrNull() != null) model.l =
                ScaleUtils.transformM(
                    findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit3).text.toString(),
                    it.toDouble()
                )
        }
        return model.check()
    }

    /**
     * Empties the three inputs and the three output texts; the unit labels keep their current
     * text.
     */
    private fun clearFields() {
        findViewById<EditText>(ViewIds.et_input_value1).apply { setText("") }
        findViewById<EditText>(ViewIds.et_input_value2).apply { setText("") }
        findViewById<EditText>(ViewIds.et_input_value3).apply { setText("") }
        findViewById<TextView>(ViewIds.tv_out1).setText("")
        findViewById<TextView>(ViewIds.tv_out2).setText("")
        findViewById<TextView>(ViewIds.tv_out3).setText("")
    }

    /**
     * Passes the three unit labels to the base class in input order, matching value fields 1 to 3.
     */
    private fun initUnitViews() {
        initUnitSelectors(
            arrayOf<TextView>(
                findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit1),
                findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit2),
                findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit3)
            )
        )

    }

    override fun restoreResults() {
        super.restoreResults()
        // Posted to the calc button, so the work runs later on that view's message queue rather
        // than inside this call.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).post {
            g_2.a(findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc))
            if (readInputsAndCheck())
                if (model.calc()) {
                    findViewById<TextView>(ViewIds.tv_out1).text = model.area1
                    findViewById<TextView>(ViewIds.tv_out2).text = model.area2
                    findViewById<TextView>(ViewIds.tv_out3).text = model.volume
                    // Writes the model values back into the inputs and sets every unit label to
                    // unitM[0], so both the shown numbers and their labels now come from the
                    // model's stored values rather than the units the user chose.
                    findViewById<EditText>(ViewIds.et_input_value1).apply {
                        setText(model.r.toString())
                    }
                    findViewById<EditText>(ViewIds.et_input_value2).setText(model.h.toString())
                    findViewById<EditText>(ViewIds.et_input_value3).setText(
                        model.l.toString()
                    )
                    findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit1).text =
                        ScaleUtils.unitM[0]
                    findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit2).text =
                        ScaleUtils.unitM[0]
                    findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit3).text =
                        ScaleUtils.unitM[0]
                    // Flipping ll2 and ll1 together switches from the input view to the result
                    // view, and the icons set below mark the result view.
                    findViewById<LinearLayout>(ViewIds.ll2).run {
                        visibility = if (visibility == View.VISIBLE) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    }
                    findViewById<LinearLayout>(ViewIds.ll1).run {
                        visibility = if (visibility == View.VISIBLE) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    }
                    findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear).setImageResource(R.mipmap.ic_calc_laststep)
                    findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).setImageResource(R.mipmap.ic_calc_save)
                } else {
                    showTip(
                        findViewById<QMUITopBarLayout>(ViewIds.topbar),
                        "计算失败"
                    )
                }
            else {
                // Shown whenever readInputsAndCheck returns false.
                showTip(
                    findViewById<QMUITopBarLayout>(ViewIds.topbar),
                    "请输入任意两个数值进行计算"
                )
            }

        }
    }

    override fun init() {
        super.init()

        initUnitViews()
        // While results are visible this acts as a back step: ll2 becomes GONE, ll1 flips and the
        // icons return to clear and calc. Otherwise it only clears the fields.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear).setOnClickListener {
            val resultLayout = findViewById<LinearLayout>(ViewIds.ll2)
            //计算结果
            if (resultLayout.visibility == View.VISIBLE) {
                resultLayout.visibility = if (resultLayout.visibility == View.VISIBLE) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                findViewById<LinearLayout>(ViewIds.ll1).run {
                    //录入扩展
                    visibility = if (visibility == View.VISIBLE) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear).setImageResource(R.mipmap.ic_calc_clear)
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).setImageResource(R.mipmap.ic_calc)
            } else {
                clearFields()
            }
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).setOnClickListener {
            // The visibility of ll2 decides the mode: results showing means save, otherwise
            // calculate.
            findViewById<LinearLayout>(ViewIds.ll2).run {
                if (visibility == View.VISIBLE) {
                    saveResult()
                } else {
                    startCalc()
                }

            }
        }
    }

    /**
     * Stores the displayed results as a TxjsModel record; this local model shadows the cone model
     * field.
     */
    fun saveResult() {
        val model = TxjsModel()
        model.data = ResultSource.get()
        model.title = "圆锥形计算结果"
        // Each line is a result label followed by its value, and the lines are joined by newlines.
        // For example, label text "Area:" and output "12.5" give "Area:12.5" as the first line.
        model.result =
            findViewById<TextView>(ViewIds.tv_result1).text.toString() + findViewById<TextView>(ViewIds.tv_out1).text.toString() + "\n" + findViewById<TextView>(
                ViewIds.tv_result2
            ).text.toString() + findViewById<TextView>(ViewIds.tv_out2).text.toString() + "\n" + findViewById<TextView>(
                ViewIds.tv_result3
            ).text.toString() + findViewById<TextView>(ViewIds.tv_out3).text.toString()
        model.save()
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
    }
}
