/*
 * Runs a pyramid calculator screen with two modes. Mode 1 reads base area and height; mode 2 reads
 * the number of base sides, side length and height. The radio group sets model.type and shows the
 * matching input and output panels. On calculate, the fields are copied into one shared model,
 * model.calc() runs, the outputs are written, and the ll1/ll2 panels swap. The visibility of ll2
 * is the state that decides what both buttons do: while results show, clear acts as back and calc
 * acts as save.
 */
package draw.dkqoir.qiao.activity.calc

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ViewIds
import draw.dkqoir.qiao.data.ResultSource
import draw.dkqoir.qiao.entity.PyramidModel
import draw.dkqoir.qiao.entity.ScaleUtils
import draw.dkqoir.qiao.entity.TxjsModel

import ui.common.view.util.ClickFeedback

@SuppressLint("SetTextI18n")
class PyramidActivity : BaseCalcActivity() {
    /**
     * One model instance is reused for every calculation, so each run has to reset it before
     * reading the fields.
     */
    private val model = PyramidModel()
    override fun getLayoutId(): Int {
        return R.layout.activity_calc_pyramid
    }

    /**
     * Copies only the fields of the current mode into the model and returns model.check().
     * isInputValid relies on this, so this call must come before model.calc().
     */
    private fun fillModelAndCheck(): Boolean {
        // clear() runs before any field is read, and the branch below picks its inputs by
        // model.type as it stands after that call.
        model.clear()
        if (model.type == 1) {
            findViewById<EditText>(ViewIds.et_input_value1).text.toString().apply {
                // An empty or non-numeric entry such as "abc" gives null here, so that model
                // property keeps whatever clear() left, and check() decides whether that is
                // acceptable.
                if (this.toDoubleOrNull() != null) {
                    model.bottomArea = ScaleUtils.transformSquareM(
                        findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit1).text.toString(),
                        this.toDouble()
                    )
                }
            }
            findViewById<EditText>(ViewIds.et_input_value2).text.toString().apply {
                if (this.toDoubleOrNull() != null) {
                    model.h = ScaleUtils.transformM(
                        findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit2).text.toString(),
                        this.toDouble()
                    )
                }
            }
        } else {
            findViewById<EditText>(ViewIds.et_input_value3).text.toString().apply {
                if (this.isNotEmpty()) {
                    model.bottomN = this.toInt()
                }
            }
            findViewById<EditText>(ViewIds.et_input_value4).text.toString().apply {
                if (this.toDoubleOrNull() != null) {
                    model.bottomA = ScaleUtils.transformM(
                        findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit4).text.toString(),
                        this.toDouble()
                    )
                }
            }
            findViewById<EditText>(ViewIds.et_input_value5).text.toString().apply {
                if (this.toDoubleOrNull() != null) {
                    model.h = ScaleUtils.transformM(
                        findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit5).text.toString(),
                        this.toDouble()
                    )
                }
            }
        }
        // The only success signal is check(); a failed parse above is not reported separately.
        return model.check()
    }

    /**
     * Empties the inputs of both modes and all seven outputs, but leaves the model, the mode and
     * the panel visibility as they are.
     */
    private fun clearFields() {
        findViewById<EditText>(ViewIds.et_input_value1).setText("")
        findViewById<EditText>(ViewIds.et_input_value2).setText("")
        findViewById<EditText>(ViewIds.et_input_value3).setText("")
        findViewById<EditText>(ViewIds.et_input_value4).setText("")
        findViewById<EditText>(ViewIds.et_input_value5).setText("")

        findViewById<TextView>(ViewIds.tv_out1).text = ""
        findViewById<TextView>(ViewIds.tv_out2).text = ""
        findViewById<TextView>(ViewIds.tv_out3).text = ""
        findViewById<TextView>(ViewIds.tv_out4).text = ""
        findViewById<TextView>(ViewIds.tv_out5).text = ""
        findViewById<TextView>(ViewIds.tv_out6).text = ""
        findViewById<TextView>(ViewIds.tv_out7).text = ""
    }

    private fun initListeners() {
        // Only the two known radio ids change anything; the mode is stored on the model, so the
        // next fill reads the matching fields.
        findViewById<RadioGroup>(ViewIds.rg_calc_type).setOnCheckedChangeListener { group, i ->
            when (i) {
                R.id.rb_calc_type1 -> {
                    model.type = 1
                    findViewById<LinearLayout>(ViewIds.ll_type_input1).visibility = View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.ll_type_input2).visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.ll_type_out1).visibility = View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.ll_type_out2).visibility = View.GONE
                }
                R.id.rb_calc_type2 -> {
                    model.type = 2
                    findViewById<LinearLayout>(ViewIds.ll_type_input1).visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.ll_type_input2).visibility = View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.ll_type_out1).visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.ll_type_out2).visibility = View.VISIBLE
                }
            }
        }

        //底面积单位转换
        findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit1).setOnClickListener {
            // The base-area unit label gets its own picker call with the argument 1, separate from
            // the length units.
            showUnitPicker(findViewById(ViewIds.qtv_input_unit1), 1)
        }
        // The three length-unit labels are wired through bindUnitPickers instead of individual
        // listeners.
        bindUnitPickers(
            findViewById(ViewIds.qtv_input_unit2),
            findViewById(ViewIds.qtv_input_unit4),
            findViewById(ViewIds.qtv_input_unit5)
        )
    }

    /**
     * Posting to the calc button defers the work to that view's message queue. Every failure path
     * only shows a tip and leaves the panels and icons unchanged.
     */
    override fun showResult() {
        super.showResult()
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).post {
            ClickFeedback.play(findViewById(ViewIds.qib_calc))
            // isInputValid also fills the model, so it must run before calc() for calc() to see
            // the current input.
            if (isInputValid()) {
                if (model.calc()) {
                    // Mode 1 writes only tv_out1; mode 2 writes tv_out2 through tv_out7, each from
                    // a model property.
                    if (model.type == 1) {
                        findViewById<TextView>(ViewIds.tv_out1).text = model.volume
                    } else {
                        findViewById<TextView>(ViewIds.tv_out2).text = model.sideH
                        findViewById<TextView>(ViewIds.tv_out3).text = model.l
                        findViewById<TextView>(ViewIds.tv_out4).text = model.sideArea
                        findViewById<TextView>(ViewIds.tv_out5).text = model.bottomAreaS
                        findViewById<TextView>(ViewIds.tv_out6).text = model.area
                        findViewById<TextView>(ViewIds.tv_out7).text = model.volume
                    }
                    // These lines flip the visibility instead of setting it, so they work only
                    // while ll1 and ll2 are in opposite states. After a successful run ll2 becomes
                    // visible, and init's handlers read that as "results shown".
                    findViewById<LinearLayout>(ViewIds.ll2).visibility =
                        if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.ll1).visibility =
                        if (findViewById<LinearLayout>(ViewIds.ll1).visibility == View.VISIBLE) View.GONE else View.VISIBLE


                    // The new icons match the buttons' new roles in that state: back for clear,
                    // and save for calc.
                    findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear).setImageResource(R.mipmap.ic_calc_laststep)
                    findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).setImageResource(R.mipmap.ic_calc_save)
                }else{
                    showTip(
                        findViewById(ViewIds.topbar),
                        "计算失败"
                    )
                }
            } else {
                showTip(
                    findViewById(ViewIds.topbar),
                    "输入值不能为空"
                )
            }

        }
    }

    override fun init() {
        super.init()
        initListeners()
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear).setOnClickListener {
            // With results showing, clear acts as a back step. It hides ll2, shows ll1 again and
            // restores the icons, but keeps the entered values and outputs.
            if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE) {
                // Inside this branch ll2 is visible, so this toggle always hides it.
                findViewById<LinearLayout>(ViewIds.ll2).visibility =
                    if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                findViewById<LinearLayout>(ViewIds.ll1).visibility =
                    if (findViewById<LinearLayout>(ViewIds.ll1).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear).setImageResource(R.mipmap.ic_calc_clear)
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).setImageResource(R.mipmap.ic_calc)
            } else {
                // With no results showing, clear wipes the fields instead.
                clearFields()
            }
        }

        findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).setOnClickListener {
            // The same ll2 check chooses between saving the shown results and starting a new
            // calculation.
            if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE) {
                saveResult()
            } else {
                startCalc()
            }
        }
    }

    /**
     * Builds a TxjsModel record from ResultSource.currentData(), a result text and a fixed title,
     * and saves it. The result text is made from the label and value TextViews of the current
     * mode.
     */
    fun saveResult() {
        TxjsModel().apply {
            data = ResultSource.currentData()
            if (model.type == 1) {
                result =
                    findViewById<TextView>(ViewIds.tv_result1).text.toString() +
                            findViewById<TextView>(ViewIds.tv_out1).text.toString()
                save()
            } else {
                // Each of the six label/value pairs is joined and ends with a newline. For
                // example, label text L and value V become "LV\n", so the saved text has one line
                // per output.
                result = findViewById<TextView>(ViewIds.tv_result2).text.toString() +
                        findViewById<TextView>(ViewIds.tv_out2).text.toString() + "\n" +
                        findViewById<TextView>(ViewIds.tv_result3).text.toString() +
                        findViewById<TextView>(ViewIds.tv_out3).text.toString() + "\n" +
                        findViewById<TextView>(ViewIds.tv_result4).text.toString() +
                        findViewById<TextView>(ViewIds.tv_out4).text.toString() + "\n" +
                        findViewById<TextView>(ViewIds.tv_result5).text.toString() +
                        findViewById<TextView>(ViewIds.tv_out5).text.toString() + "\n" +
                        findViewById<TextView>(ViewIds.tv_result6).text.toString() +
                        findViewById<TextView>(ViewIds.tv_out6).text.toString() + "\n" +
                        findViewById<TextView>(ViewIds.tv_result7).text.toString() +
                        findViewById<TextView>(ViewIds.tv_out7).text.toString() + "\n"
            }
            title = "棱锥计算结果"
            save()
        }
        // The toast is shown after the save calls without checking any return value.
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
    }

    /**
     * This has a side effect: it refills the model from the fields, not only checks them.
     */
    private fun isInputValid(): Boolean {
        return fillModelAndCheck()
    }

}
