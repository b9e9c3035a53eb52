/*
 * Reads a rectangle's two side lengths, each with its unit label, into one shared RectangleModel,
 * runs its calculation and shows five results, then can save them as a text record. The calc
 * button works in two stages: with ll2 hidden it reads the inputs and shows the results, swapping
 * ll1 and ll2 and both button icons; with ll2 shown it reads the inputs again and saves. The clear
 * button either leaves the result panel and restores the icons, or empties all fields. The model
 * is cleared before each read, so no value carries over from an earlier press.
 */
package draw.dkqoir.qiao.activity.calc

import android.annotation.SuppressLint
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.isVisible

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.data.ResultSource
import draw.dkqoir.qiao.entity.RectangleModel
import draw.dkqoir.qiao.entity.ScaleUtils
import draw.dkqoir.qiao.entity.TxjsModel

import g.j.a.p.g

@SuppressLint("SetTextI18n")
class RectangleActivity : BaseCalcActivity() {

    private val model = RectangleModel()

    /**
     * Returns false as soon as a non-empty field does not parse as a double, so "3" and "abc" fail
     * before check() runs. An empty field leaves that side unset after clear(), and model.check()
     * then decides whether the inputs are enough.
     */
    private fun readInputs(): Boolean {
        model.clear()
        val input1: String = findViewById<EditText>(R.id.et_input_value1).text.toString()
        if (input1.isNotEmpty()) {
            model.a = ScaleUtils.transformM(
                findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit1).text.toString(),
                input1.toDoubleOrNull() ?: return false
            )
        }
        val input2: String = findViewById<EditText>(R.id.et_input_value2).text.toString()
        if (input2.isNotEmpty()) {
            model.b = ScaleUtils.transformM(
                findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit2).text.toString(),
                input2.toDoubleOrNull() ?: return false
            )
        }
        return model.check()

    }

    /**
     * Empties the two input fields as well as the five outputs. The model is not reset here;
     * readInputs resets it on the next press.
     */
    private fun clearOutputs() {
        findViewById<EditText>(R.id.et_input_value1).setText("")
        findViewById<EditText>(R.id.et_input_value2).setText("")
        listOf(R.id.tv_out1, R.id.tv_out2, R.id.tv_out3, R.id.tv_out4, R.id.tv_out5).forEach {
            findViewById<TextView>(it).text = ""
        }
    }

    private fun setupUnitViews() {
        initUnitViews(
            arrayOf<TextView>(
                findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit1),
                findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit2)
            )
        )
    }

    /**
     * 计算结果并显示到界面
     */
    private fun showResult() {
        if (model.calc()) {
            findViewById<TextView>(R.id.tv_out1).text = model.area
            findViewById<TextView>(R.id.tv_out2).text = model.circumference
            findViewById<TextView>(R.id.tv_out3).text = model.diagonal
            findViewById<TextView>(R.id.tv_out4).text = ScaleUtils.scaleDegreesS(model.da)
            findViewById<TextView>(R.id.tv_out5).text = ScaleUtils.scaleDegreesS(model.db)

            // These lines toggle the panels rather than set them. They rely on ll2 being hidden
            // when this runs, which holds because the calc listener calls showResult only in that
            // state.
            findViewById<LinearLayout>(R.id.ll2).isVisible = findViewById<LinearLayout>(R.id.ll2).isVisible.not()
            findViewById<LinearLayout>(R.id.ll1).isVisible = findViewById<LinearLayout>(R.id.ll1).isVisible.not()

            // The new icons show that, while ll2 is visible, the clear button goes back and the
            // calc button saves.
            findViewById<QMUIAlphaImageButton>(R.id.qib_clear).setImageResource(R.mipmap.ic_calc_laststep)
            findViewById<QMUIAlphaImageButton>(R.id.qib_calc).setImageResource(R.mipmap.ic_calc_save)
        } else {
            showTip(findViewById<QMUITopBarLayout>(R.id.topBar), "计算失败")
        }
    }

    override fun init() {
        super.init()
        setupUnitViews()
        findViewById<QMUIAlphaImageButton>(R.id.qib_clear).setOnClickListener {
            // ll2 being visible means results are on screen. A press then returns to the input
            // panel and keeps the typed values; otherwise it wipes them.
            when {
                findViewById<LinearLayout>(R.id.ll2).isVisible -> {
                    findViewById<LinearLayout>(R.id.ll2).isVisible = false
                    findViewById<LinearLayout>(R.id.ll1).isVisible = findViewById<LinearLayout>(R.id.ll1).isVisible.not()

                    findViewById<QMUIAlphaImageButton>(R.id.qib_clear).setImageResource(R.mipmap.ic_calc_clear)
                    findViewById<QMUIAlphaImageButton>(R.id.qib_calc).setImageResource(R.mipmap.ic_calc)
                }
                else -> clearOutputs()
            }
        }

        findViewById<QMUIAlphaImageButton>(R.id.qib_calc).setOnClickListener {
            g.a(findViewById<QMUIAlphaImageButton>(R.id.qib_calc))
            if (readInputs()) {
                // Inputs are validated again before saving, so an edited field that no longer
                // parses blocks the save. The saved text still comes from the output views, not
                // from the model.
                if (findViewById<LinearLayout>(R.id.ll2).isVisible) {
                    saveResult()
                } else
                    showResult()
            } else {
                showTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请输入长和宽")
            }
        }

    }

    override fun getLayoutId() = R.layout.activity_calc_rectangle

    /**
     * Joins each label view tv_resultN with its value view tv_outN, one pair per line across five
     * lines. It records whatever the screen shows, and the toast appears once save() returns.
     */
    fun saveResult() {
        TxjsModel().apply {
            data = ResultSource.currentData()
            title = "长方形计算结果"
            result = findViewById<TextView>(R.id.tv_result1).text.toString() +
                    findViewById<TextView>(R.id.tv_out1).text.toString() + "\n" +
                    findViewById<TextView>(R.id.tv_result2).text.toString() +
                    findViewById<TextView>(R.id.tv_out2).text.toString() + "\n" +
                    findViewById<TextView>(R.id.tv_result3).text.toString() +
                    findViewById<TextView>(R.id.tv_out3).text.toString() + "\n" +
                    findViewById<TextView>(R.id.tv_result4).text.toString() +
                    findViewById<TextView>(R.id.tv_out4).text.toString() + "\n" +
                    findViewById<TextView>(R.id.tv_result5).text.toString() +
                    findViewById<TextView>(R.id.tv_out5).text.toString()

            save()
        }.also { Toast.makeText(this@RectangleActivity, "保存成功", Toast.LENGTH_SHORT).show() }

    }

}
