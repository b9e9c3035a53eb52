/*
 * A screen for a right-triangle calculator that has two modes, and the visibility of the ll2 panel
 * decides which mode is active. Input mode reads the text fields into a shared RightTriangleModel,
 * asks it to check and calculate, then fills the output views and switches to result mode. In
 * result mode, the same two buttons either go back to input mode or save the shown results as a
 * TxjsModel record. The button handlers read ll2's visibility on every tap, so showResult and the
 * clear button's back branch must keep ll2 and ll1 toggled together.
 */
package draw.dkqoir.qiao.activity.calc

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.widget.util.ClickFeedback
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ViewIds
import draw.dkqoir.qiao.data.ResultSource
import draw.dkqoir.qiao.entity.RightTriangleModel
import draw.dkqoir.qiao.entity.ScaleUtils
import draw.dkqoir.qiao.entity.TxjsModel

@SuppressLint("SetTextI18n")
class RightTriangleActivity : BaseCalcActivity()
{
    /**
     * This one model instance is reused across calculations and is reset by collectInputs before
     * each read, so values from an earlier run do not carry over.
     */
    private val model = RightTriangleModel()

    override fun init()
    {
        super.init()
        setupUnitViews()

        findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear).setOnClickListener {
            // When ll2 is visible, the screen is in result mode and this button acts as a back
            // step; otherwise it clears the inputs.
            if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE)
            {
                // Inside this branch ll2 is known to be VISIBLE, so the ternary always sets it to
                // GONE, and ll1 is flipped to match.
                findViewById<LinearLayout>(ViewIds.ll2).visibility =
                        if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                findViewById<LinearLayoutCompat>(ViewIds.ll1).visibility =
                        if (findViewById<LinearLayoutCompat>(ViewIds.ll1).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                // Restores the input-mode icons that showResult replaced, so the buttons look like
                // clear and calculate again.
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear).setImageResource(R.mipmap.ic_calc_clear)
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).setImageResource(R.mipmap.ic_calc)
            } else
            {
                clearInputs()
            }
        }

        findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).setOnClickListener {
            ClickFeedback.perform(findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc))
            // The calculate button also acts as save while the result panel is shown, because
            // showResult swaps its icon to the save image.
            if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE)
            {
                saveResult()
            } else
            {
                if (collectInputs())
                {
                    showResult()
                } else
                {
                    // Shown when model.check() rejects the collected inputs.
                    showTip(findViewById<QMUITopBarLayout>(ViewIds.topbar), "请输入任意两个数值进行计算")
                }
            }
        }

    }

    /**
     * 验证输入
     */
    private fun collectInputs(): Boolean
    {
        // Reset first, so a field that is left empty or fails to parse keeps whatever value
        // clear() gives, instead of a value from the previous calculation.
        model.clear()

        findViewById<EditText>(ViewIds.et_input_value1).run {
            val bStr = text.toString()
            // A field is copied into the model only when its whole text parses as a Double. For
            // example, "3.5" is used, while "" or "3,5" is skipped.
            if (bStr.toDoubleOrNull() != null)
            {
                val bUnit = this@RightTriangleActivity.findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit1).text.toString()
                // The typed number and the label of the unit chosen next to it are both passed to
                // ScaleUtils.transformM, and its result is what gets stored.
                model.b = ScaleUtils.transformM(bUnit, bStr.toDouble())
            }
        }

        findViewById<EditText>(ViewIds.et_input_value2).run {
            val aStr = text.toString()
            if (aStr.toDoubleOrNull() != null)
            {
                val aUnit = this@RightTriangleActivity.findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit2).text.toString()
                model.a = ScaleUtils.transformM(aUnit, aStr.toDouble())
            }
        }
        findViewById<EditText>(ViewIds.et_input_value3).run {
            val cStr = text.toString()
            if (cStr.toDoubleOrNull() != null)
            {
                val cUnit = this@RightTriangleActivity.findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit3).text.toString()
                model.c = ScaleUtils.transformM(cUnit, cStr.toDouble())
            }
        }
        // These four fields differ from the ones above: DA is always assigned. Blank or
        // unparseable parts count as 0.0, so entering only "30" in the first field passes 30, 0,
        // 0, 0.
        val volumeStr = findViewById<EditText>(ViewIds.et_input_value4).text.toString()
        val minuteStr = findViewById<EditText>(ViewIds.et_input_value4_1).text.toString()
        val secondStr = findViewById<EditText>(ViewIds.et_input_value4_2).text.toString()
        val secondDecimalStr = findViewById<EditText>(ViewIds.et_input_value4_3).text.toString()

        val volume = volumeStr.toDoubleOrNull() ?: 0.0
        val minute = minuteStr.toDoubleOrNull() ?: 0.0
        val second = secondStr.toDoubleOrNull() ?: 0.0
        val secondDecimal = secondDecimalStr.toDoubleOrNull() ?: 0.0

        // The current unit label decides how transformDegree combines the four parts. The minute
        // and second fields can be hidden by selectDegreeUnit, but their text is still read here.
        model.DA = ScaleUtils.transformDegree(findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit4).text.toString(), volume, minute, second, secondDecimal)

        // The result of model.check() alone decides whether showResult runs or the tip is shown.
        return model.check()
    }

    /**
     * 点击清除数据
     */
    private fun clearInputs()
    {
        findViewById<EditText>(ViewIds.et_input_value1).setText("")
        findViewById<EditText>(ViewIds.et_input_value2).setText("")
        findViewById<EditText>(ViewIds.et_input_value3).setText("")
        findViewById<EditText>(ViewIds.et_input_value4).setText("")
        findViewById<EditText>(ViewIds.et_input_value4_1).setText("")
        findViewById<EditText>(ViewIds.et_input_value4_2).setText("")
        findViewById<EditText>(ViewIds.et_input_value4_3).setText("")
        findViewById<TextView>(ViewIds.tv_out1).text = ""
        findViewById<TextView>(ViewIds.tv_out2).text = ""
        findViewById<TextView>(ViewIds.tv_out3).text = ""
        findViewById<TextView>(ViewIds.tv_out4).text = ""
        findViewById<TextView>(ViewIds.tv_out5).text = ""
    }

    /**
     * The three length fields share the generic unit picker. The fourth unit view gets its own
     * handler, which is also given the extra minute and second rows so it can show or hide them.
     */
    private fun setupUnitViews()
    {
        setupUnitSelectViews(findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit1), findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit2), findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit3))
        findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit4).setOnClickListener {
            selectDegreeUnit(findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit4), findViewById<EditText>(ViewIds.et_input_value4), findViewById<LinearLayout>(ViewIds.ll_input4_1), findViewById<LinearLayout>(ViewIds.ll_input4_2), findViewById<LinearLayout>(ViewIds.ll_input4_3))
        }

    }

    /**
     * 计算
     */
    private fun showResult()
    {
        // The outputs are filled in only if model.calc() returns true. On failure, the screen
        // stays in input mode and only a tip is shown.
        if (model.calc())
        {
            findViewById<TextView>(ViewIds.tv_out1).text = model.area
            findViewById<TextView>(ViewIds.tv_out2).text = model.circumference
            findViewById<TextView>(ViewIds.tv_out3).text = model.internalCircleR
            findViewById<TextView>(ViewIds.tv_out4).text = model.outerCircleR
            findViewById<TextView>(ViewIds.tv_out5).text = model.h

            // The inputs are rewritten with the values the model now holds, through
            // ScaleUtils.scaleStr. This includes values the model may have filled in that the user
            // did not type.
            findViewById<EditText>(ViewIds.et_input_value1).setText(ScaleUtils.scaleStr(model.b))
            findViewById<EditText>(ViewIds.et_input_value2).setText(ScaleUtils.scaleStr(model.a))
            findViewById<EditText>(ViewIds.et_input_value3).setText(ScaleUtils.scaleStr(model.c))
            findViewById<EditText>(ViewIds.et_input_value4).setText(ScaleUtils.scaleStr(model.DA))

            // The unit labels are reset to the first entry of each list, so that they match the
            // values just written back. A later recalculation reads these labels again when
            // converting the fields.
            findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit1).text = ScaleUtils.unitM[0]
            findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit2).text = ScaleUtils.unitM[0]
            findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit3).text = ScaleUtils.unitM[0]
            findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit4).text = ScaleUtils.unitDegree[0]

            // DA is written back as a single number in the main field, so the extra minute and
            // second rows are hidden.
            findViewById<EditText>(ViewIds.et_input_value4).visibility = View.VISIBLE

            findViewById<LinearLayout>(ViewIds.ll_input4_1).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.ll_input4_2).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.ll_input4_3).visibility = View.GONE
            // Entering result mode: ll2 is flipped, from GONE to VISIBLE in the usual case, and
            // ll1 is flipped as well. This is the state the button handlers test.
            findViewById<LinearLayout>(ViewIds.ll2).visibility =
                    if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE) View.GONE else View.VISIBLE
            findViewById<LinearLayoutCompat>(ViewIds.ll1).visibility =
                    if (findViewById<LinearLayoutCompat>(ViewIds.ll1).visibility == View.VISIBLE) View.GONE else View.VISIBLE
            // The changed icons mark the new button roles: back step for the clear button and save
            // for the calculate button.
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear).setImageResource(R.mipmap.ic_calc_laststep)
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).setImageResource(R.mipmap.ic_calc_save)
        } else
        {
            showTip(findViewById<QMUITopBarLayout>(ViewIds.topbar), "计算失败")
        }
    }

    /**
     * This is reached only from the calculate button while the result panel is visible, so the
     * output views hold the last successful calculation.
     */
    fun saveResult()
    {

        val txjsModel = TxjsModel()
        // The record's data comes from ResultSource.fetch() at save time, not from the model.
        txjsModel.data = ResultSource.fetch()
        txjsModel.title = "直角三角形计算结果"
        // Builds five lines, each being a result label's text followed by the matching output
        // text, joined with newlines and with no trailing newline.
        txjsModel.result =
                "${findViewById<TextView>(ViewIds.tv_result1).text}${findViewById<TextView>(ViewIds.tv_out1).text}\n" +
                        "${findViewById<TextView>(ViewIds.tv_result2).text}${findViewById<TextView>(ViewIds.tv_out2).text}\n" +
                        "${findViewById<TextView>(ViewIds.tv_result3).text}${findViewById<TextView>(ViewIds.tv_out3).text}\n" +
                        "${findViewById<TextView>(ViewIds.tv_result4).text}${findViewById<TextView>(ViewIds.tv_out4).text}\n" +
                        "${findViewById<TextView>(ViewIds.tv_result5).text}${findViewById<TextView>(ViewIds.tv_out5).text}"
        // The toast is shown right after save() returns; its outcome is not checked.
        txjsModel.save()

        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).apply {
            show()
        }
    }

    /**
     * Supplies the layout that BaseCalcActivity inflates. All the ViewIds lookups above need views
     * from this layout.
     */
    override fun getLayoutId(): Int = R.layout.activity_calc_right_triangle
}
