/*
 * Sphere calculator screen. It reads up to three numeric fields with unit labels into one shared
 * SphereModel, and if the model accepts and computes them, it fills the three outputs, writes the
 * model values back into the fields and swaps to the result panel. The visibility of ll2 is the
 * screen's mode flag: the clear and calc buttons read it to decide whether to go back or clear,
 * and whether to save or show a hint. Their icons are switched at the same points so they match
 * the mode.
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

import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ViewIds
import draw.dkqoir.qiao.data.ResultSource
import draw.dkqoir.qiao.entity.ScaleUtils
import draw.dkqoir.qiao.entity.SphereModel
import draw.dkqoir.qiao.entity.TxjsModel

import app.common.view.util.ClickFeedback

@SuppressLint("SetTextI18n")
class SphereActivity : BaseCalcActivity() {
    /**
     * Single model instance reused for every calculation; readInputsAndCheck clears it before
     * refilling, so it carries nothing between runs.
     */
    private val model = SphereModel()

    override fun getLayoutId(): Int = R.layout.activity_calc_sphere

    /**
     * Each field is set on the model only when its text parses as a double, so a blank or
     * non-numeric field such as "abc" is skipped rather than set to zero. The result is whatever
     * model.check() decides about the fields that were set.
     */
    private fun readInputsAndCheck(): Boolean {
        // Clearing first matters: without it, a field emptied since the last run would keep its
        // old value in the model.
        model.clear()
        var etstr = findViewById<EditText>(ViewIds.et_input_value1).text.toString()
        if (etstr.toDoubleOrNull() != null) {
            val unit = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit1).text.toString()
            model.r = ScaleUtils.transformM(unit, etstr.toDouble())
        }
        etstr = findViewById<EditText>(ViewIds.et_input_value2).text.toString()
        if (etstr.toDoubleOrNull() != null) {
            val unit = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit2).text.toString()
            model.area = ScaleUtils.transformSquareM(unit, etstr.toDouble())
        }
        etstr = findViewById<EditText>(ViewIds.et_input_value3).text.toString()
        if (etstr.toDoubleOrNull() != null) {
            val unit = findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit3).text.toString()
            model.volume = ScaleUtils.transformCubeM(unit, etstr.toDouble())
        }
        return model.check()
    }

    /**
     * Empties the three inputs and the three outputs but leaves the unit labels as they are.
     */
    private fun clearFields() {
        findViewById<EditText>(ViewIds.et_input_value1).setText("")
        findViewById<EditText>(ViewIds.et_input_value2).setText("")
        findViewById<EditText>(ViewIds.et_input_value3).setText("")
        findViewById<TextView>(ViewIds.tv_out1).text = ""
        findViewById<TextView>(ViewIds.tv_out2).text = ""
        findViewById<TextView>(ViewIds.tv_out3).text = ""
    }

    /**
     * The second and third labels pass 1 and 2 to showUnitPicker and the first passes none. This
     * lines up with fields read through transformSquareM and transformCubeM versus transformM.
     */
    private fun setUnitListeners() {
        findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit1).setOnClickListener {
            showUnitPicker(findViewById(ViewIds.qtv_input_unit1))
        }
        findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit2).setOnClickListener {
            showUnitPicker(findViewById(ViewIds.qtv_input_unit2), 1)
        }
        findViewById<QMUIAlphaTextView>(ViewIds.qtv_input_unit3).setOnClickListener {
            showUnitPicker(findViewById(ViewIds.qtv_input_unit3), 2)
        }
    }

    /**
     * The work runs in a runnable posted to the calc button, so it executes on the main thread
     * after super.calculate() and the current message finish. Input errors and calculation
     * failures each show their own message on the top bar without changing panels.
     */
    override fun calculate() {
        super.calculate()
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).post {
            ClickFeedback.play(findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc))
            if (readInputsAndCheck()) {
                if (model.calc()) {
                    findViewById<TextView>(ViewIds.tv_out1).text = model.rS
                    findViewById<TextView>(ViewIds.tv_out2).text = model.areaS
                    findViewById<TextView>(ViewIds.tv_out3).text = model.volumeS

                    // The fields are overwritten with the model's stored values rather than the
                    // typed text, which may include values the model computed from the others.
                    findViewById<EditText>(ViewIds.et_input_value1).setText(ScaleUtils.scaleStr(model.r))
                    findViewById<EditText>(ViewIds.et_input_value2).setText(ScaleUtils.scaleStr(model.area))
                    findViewById<EditText>(ViewIds.et_input_value3).setText(ScaleUtils.scaleStr(model.volume))

                    // Reset to the first entry of each unit list alongside the echoed values, so
                    // the labels no longer show the units picked before conversion.
                    findViewById<TextView>(ViewIds.qtv_input_unit1).text = ScaleUtils.unitM[0]
                    findViewById<TextView>(ViewIds.qtv_input_unit2).text = ScaleUtils.unitSquareM[0]
                    findViewById<TextView>(ViewIds.qtv_input_unit3).text = ScaleUtils.unitCubeM[0]

                    // Swap the input panel and the result panel
                    findViewById<LinearLayout>(ViewIds.ll2).visibility =
                            if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE)
                                View.GONE
                            else
                                View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.ll1).visibility =
                            if (findViewById<LinearLayout>(ViewIds.ll1).visibility == View.VISIBLE)
                                View.GONE
                            else
                                View.VISIBLE

                    // Icons are swapped to match the result-panel role of both buttons, which the
                    // init listeners branch on.
                    findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear)
                        .setImageResource(R.mipmap.ic_calc_laststep)
                    findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc)
                        .setImageResource(R.mipmap.ic_calc_save)
                } else {
                    showMessage(findViewById(ViewIds.topbar), "计算失败")
                }
            } else {
                showMessage(findViewById(ViewIds.topbar), "请输入任意一个数值进行计算")
            }
        }
    }

    override fun init() {
        super.init()
        setUnitListeners()
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear).setOnClickListener {
            // On the result panel this goes back to the inputs, otherwise it clears them
            if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE) {
                // This branch only runs while ll2 is visible, so the toggle always hides ll2 and
                // flips ll1.
                findViewById<LinearLayout>(ViewIds.ll2).visibility =
                        if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE)
                            View.GONE
                        else
                            View.VISIBLE
                findViewById<LinearLayout>(ViewIds.ll1).visibility =
                        if (findViewById<LinearLayout>(ViewIds.ll1).visibility == View.VISIBLE)
                            View.GONE
                        else
                            View.VISIBLE

                // Restores the input-mode icons changed at the end of a successful calculation.
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_clear)
                    .setImageResource(R.mipmap.ic_calc_clear)
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc)
                    .setImageResource(R.mipmap.ic_calc)
            } else {
                clearFields()
            }
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_calc).setOnClickListener {
            // Same mode test as the clear button: saving is only reachable while the result panel
            // is shown.
            if (findViewById<LinearLayout>(ViewIds.ll2).visibility == View.VISIBLE) {
                saveResult()
            } else {
                showHint()
            }
        }
    }

    /**
     * Builds one text of three lines, each joining a result label with its output value, and saves
     * it in a TxjsModel under a fixed title. Its data field is loaded from ResultSource first.
     */
    fun saveResult() {
        var txjsModel: TxjsModel = TxjsModel()
        txjsModel.data = ResultSource.load()
        val text = findViewById<TextView>(ViewIds.tv_result1).text.toString() +
                findViewById<TextView>(ViewIds.tv_out1).text.toString() + '\n' +
                findViewById<TextView>(ViewIds.tv_result2).text.toString() +
                findViewById<TextView>(ViewIds.tv_out2).text.toString() + '\n' +
                findViewById<TextView>(ViewIds.tv_result3).text.toString() +
                findViewById<TextView>(ViewIds.tv_out3).text.toString()
        txjsModel.result = text
        txjsModel.title = "球体计算结果"
        txjsModel.save()
        // A short confirmation toast follows the save call; nothing here checks whether save
        // succeeded.
        val toast: Toast = Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT)
        toast.show()
    }
}
