/*
 * Runs a rhombus calculator screen: a side length and an angle are read from the inputs, converted
 * through ScaleUtils into a DiamondModel, then checked and calculated, and the area, circumference
 * and two diagonals are shown in the output views. Two panels, ll1 and ll2, are swapped so that
 * ll2 being visible marks result mode. The clear and calc buttons read that state, so the same two
 * buttons mean "clear" and "calculate" in input mode but "back" and "save" in result mode. Saving
 * turns the displayed labels and values into a TxjsModel record.
 */
package draw.dkqoir.qiao.activity.calc

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import common.ui.util.feedback.ClickFeedback
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.data.ResultSource
import draw.dkqoir.qiao.entity.DiamondModel
import draw.dkqoir.qiao.entity.ScaleUtils
import draw.dkqoir.qiao.entity.TxjsModel

@SuppressLint("SetTextI18n")
class DiamondActivity : BaseCalcActivity() {

    /**
     * One model instance is reused for every calculation, so loadInputs must clear it before
     * filling it again.
     */
    private val model = DiamondModel()


    override fun getLayoutId(): Int = R.layout.activity_calc_diamond

    /** 要输入的参数 边 角度*/

    private fun loadInputs(): Boolean {

        // Clearing first keeps a side or angle from an earlier run from leaking into this one when
        // a field is now blank.
        model.clear()

        run {
            val t = findViewById<EditText>(R.id.et_input_value1).text.toString()

            // A blank side field is not rejected here and is left for model.check() to judge, but
            // text that does not parse, such as "1.2.3", makes the whole load fail at once.
            if (t.isNotEmpty()) {

                val h = t.toDoubleOrNull() ?: return false
                model.a =
                        ScaleUtils.transformM(findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit1).text.toString(), h)

            }

        }

        run {
            val d1 = findViewById<EditText>(R.id.et_input_value2).text.toString()
            val d2 = findViewById<EditText>(R.id.et_input_value2_1).text.toString()
            val d3 = findViewById<EditText>(R.id.et_input_value2_2).text.toString()
            val d4 = findViewById<EditText>(R.id.et_input_value2_3).text.toString()


            // Unlike the side, each angle part falls back to 0.0 when blank or unparsable. For
            // example, "30" with the other three fields blank passes 30.0, 0.0, 0.0, 0.0 to
            // transformDegree.
            val t1 = if (d1.isNotEmpty()) {
                d1.toDoubleOrNull() ?: 0.0
            } else {
                0.0
            }
            val t2 = if (d2.isNotEmpty()) {
                d2.toDoubleOrNull() ?: 0.0
            } else {
                0.0
            }
            val t3 = if (d3.isNotEmpty()) {
                d3.toDoubleOrNull() ?: 0.0
            } else {
                0.0
            }
            val t4 = if (d4.isNotEmpty()) {
                d4.toDoubleOrNull() ?: 0.0
            } else {

                0.0
            }

            // The current text of the unit label selects how the four parts are combined into
            // model.d.
            model.d = ScaleUtils.transformDegree(findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit2).text.toString(), t1, t2, t3, t4)
        }

        // Whether the inputs are usable is decided only by the model's check().
        return model.check()
    }

    /**
     * Only the values are wiped; unit labels and panel visibility stay as they are.
     */
    private fun resetInputs() {
        findViewById<EditText>(R.id.et_input_value1).setText("")
        findViewById<EditText>(R.id.et_input_value2).setText("")
        findViewById<EditText>(R.id.et_input_value2_1).setText("")
        findViewById<EditText>(R.id.et_input_value2_2).setText("")
        findViewById<EditText>(R.id.et_input_value2_3).setText("")
        findViewById<TextView>(R.id.tv_out1).text = ""
        findViewById<TextView>(R.id.tv_out2).text = ""
        findViewById<TextView>(R.id.tv_out3).text = ""
        findViewById<TextView>(R.id.tv_out4).text = ""
    }

    private fun setupUnitToggle() {

        // Only the side unit goes through the shared selector, because changing the angle unit
        // also has to reach the angle field and the three extra angle rows.
        initUnitSelectors(arrayOf(findViewById(R.id.qtv_input_unit1)))

        findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit2).setOnClickListener {

            selectDegreeUnit(findViewById(R.id.qtv_input_unit2), findViewById(R.id.et_input_value2),
                    findViewById(R.id.ll_input2_1),
                    findViewById(R.id.ll_input2_2),
                    findViewById(R.id.ll_input2_3))
        }

    }

    override fun updateResults() {
        super.updateResults()

        // The work is posted to the calc button's queue, so it runs on the UI thread after the
        // current event finishes.
        findViewById<QMUIAlphaImageButton>(R.id.qib_calc).post {

            ClickFeedback.perform(findViewById<QMUIAlphaImageButton>(R.id.qib_calc))
            // On bad input or a failed calculation, the panels and icons stay unchanged and only a
            // tip is shown.
            if (loadInputs()) {

                if (model.calc()) {
                    findViewById<TextView>(R.id.tv_out1).text = model.area
                    findViewById<TextView>(R.id.tv_out2).text = model.circumference
                    findViewById<TextView>(R.id.tv_out3).text = model.diagonalD
                    findViewById<TextView>(R.id.tv_out4).text = model.diagonalF


                    // 切换输入面板和结果面板
                    findViewById<LinearLayout>(R.id.ll2).let {
                        // Flipping both panels swaps input for results as long as exactly one of
                        // them was visible.
                        it.visibility =
                                if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    }
                    findViewById<LinearLayout>(R.id.ll1).let {
                        it.visibility =
                                if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    }
                    // The new icons mark the buttons' result-mode roles: clear now steps back and
                    // calc now saves.
                    findViewById<QMUIAlphaImageButton>(R.id.qib_clear).setImageResource(R.mipmap.ic_calc_laststep)
                    findViewById<QMUIAlphaImageButton>(R.id.qib_calc).setImageResource(R.mipmap.ic_calc_save)

                } else {
                    showTip(findViewById<QMUITopBarLayout>(R.id.topBar), "计算失败")
                }

            } else {

                showTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请输入边和角")
            }


        }


    }

    override fun init() {
        super.init()


        setupUnitToggle()

        findViewById<QMUIAlphaImageButton>(R.id.qib_clear).setOnClickListener {
            // In result mode this acts as a back step: it restores the input panel and the
            // original icons but keeps the typed values, so a second press in input mode is needed
            // to clear them.
            if (findViewById<LinearLayout>(R.id.ll2).let {
                        it.visibility == View.VISIBLE
                    }) {

                findViewById<LinearLayout>(R.id.ll2).let {
                    it.visibility =
                            if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.ll1).let {
                    it.visibility =
                            if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }

                findViewById<QMUIAlphaImageButton>(R.id.qib_clear)
                        .setImageResource(R.mipmap.ic_calc_clear)
                findViewById<QMUIAlphaImageButton>(R.id.qib_calc).setImageResource(R.mipmap.ic_calc)
            } else {
                resetInputs()
            }


        }

        // The same button calculates in input mode and saves in result mode.
        findViewById<QMUIAlphaImageButton>(R.id.qib_calc).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll2).let {
                        it.visibility == View.VISIBLE
                    }) {

                saveResult()
            } else {
                startCalc()
            }

        }


    }

    /**
     * The record is built from the label and value views as displayed, so it holds whatever text
     * they show. The four lines are joined by newlines, with no trailing one.
     */
    fun saveResult() {

        val data = TxjsModel()

        data.data = ResultSource.get()
        data.title = "菱形计算结果"
        data.result =
                buildString {
                    append(findViewById<TextView>(R.id.tv_result1).text)
                    append(findViewById<TextView>(R.id.tv_out1).text)
                    append('\n')
                    append(findViewById<TextView>(R.id.tv_result2).text)
                    append(findViewById<TextView>(R.id.tv_out2).text)
                    append('\n')
                    append(findViewById<TextView>(R.id.tv_result3).text)
                    append(findViewById<TextView>(R.id.tv_out3).text)
                    append('\n')
                    append(findViewById<TextView>(R.id.tv_result4).text)
                    append(findViewById<TextView>(R.id.tv_out4).text)
                }
        // The record is persisted only after its data, title and result have all been set.
        data.save()

    }

}
