/*
 * Runs an ellipse calculator screen with two semi-axis inputs and three outputs. showResults reads
 * both fields into the shared EllipseModel and runs its calculation. On success it fills the
 * output views, hides the input panel ll1, shows the result panel ll2 and swaps the two button
 * icons. Which panel is visible is the only mode state, and both click handlers branch on ll2's
 * visibility. In result mode the calculate button saves and the clear button goes back; otherwise
 * they calculate and clear.
 */
package draw.dkqoir.qiao.activity.calc

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.data.ResultSource
import draw.dkqoir.qiao.entity.EllipseModel
import draw.dkqoir.qiao.entity.ScaleUtils
import draw.dkqoir.qiao.entity.TxjsModel

import g.j.a.p.g

@SuppressLint("SetTextI18n")
class EllipseActivity : BaseCalcActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_calc_ellipse
    }

    /**
     * Holds the semi-axes and computed results between readInputs and calc; it is cleared at the
     * start of every read, so values from an earlier run never carry into a new one.
     */
    private val model = EllipseModel()


    /**
     * Returns false at once when a non-empty field does not parse as a number. An empty field is
     * skipped and stays cleared, so only model.check() decides whether a missing axis is accepted.
     */
    private fun readInputs(): Boolean {
        model.clear()
        val tInber = findViewById<EditText>(R.id.et_input_value1)
        val tText = tInber.text.toString()
        if (tText.isNotEmpty()) {
            val tUnit = findViewById<TextView>(R.id.qtv_input_unit1)
            // The parsed number is converted using the text of the unit label beside the field.
            model.a = ScaleUtils.transformM(tUnit.text.toString(), tText.toDoubleOrNull() ?: return false)
        }

        val uInber = findViewById<EditText>(R.id.et_input_value2)
        val uText = uInber.text.toString()
        if (uText.isNotEmpty()) {
            val uUnit = findViewById<TextView>(R.id.qtv_input_unit2)
            model.b = ScaleUtils.transformM(uUnit.text.toString(), uText.toDoubleOrNull() ?: return false)
        }
        return model.check()
    }

    private fun clearInputs() {
        findViewById<EditText>(R.id.et_input_value1).setText("")
        findViewById<EditText>(R.id.et_input_value2).setText("")

        findViewById<TextView>(R.id.tv_out1).text = ""
        findViewById<TextView>(R.id.tv_out2).text = ""
        findViewById<TextView>(R.id.tv_out3).text = ""

    }

    private fun initUnitViews() {
        // One slot per unit label, in the same order as the two inputs.
        val views = arrayOfNulls<TextView>(2)
        views[0] = findViewById(R.id.qtv_input_unit1)
        views[1] = findViewById(R.id.qtv_input_unit2)
        bindUnits(views)
    }

    override fun showResults() {
        super.showResults()
        // Posting to the button runs the block later on the UI thread instead of inside this call.
        findViewById<View>(R.id.ib_calc).post {
            g.a(findViewById<QMUIAlphaImageButton>(R.id.ib_calc))
            if (readInputs()) {
                if (model.calc()) {
                    findViewById<TextView>(R.id.tv_out1).text = model.area
                    findViewById<TextView>(R.id.tv_out2).text = model.circumference
                    findViewById<TextView>(R.id.tv_out3).text = model.focalLength

                    // swap the input panel and the result panel
                    findViewById<LinearLayout>(R.id.ll2).run {
                        // Inside run the receiver is the LinearLayout itself, and
                        // View.findViewById matches its own id, so this toggles ll2's visibility.
                        findViewById<View>(R.id.ll2).visibility =
                            if (findViewById<View>(R.id.ll2).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    }

                    findViewById<LinearLayout>(R.id.ll1).run {
                        findViewById<View>(R.id.ll1).visibility =
                            if (findViewById<View>(R.id.ll1).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    }
                    // The new icons mark the buttons as going back and saving while results are
                    // shown.
                    findViewById<QMUIAlphaImageButton>(R.id.ib_clear).setImageResource(R.mipmap.ic_calc_laststep)
                    findViewById<QMUIAlphaImageButton>(R.id.ib_calc).setImageResource(R.mipmap.ic_calc_save)
                } else {
                    showTip(findViewById(R.id.topbar), "计算失败")
                }
            } else {
                showTip(findViewById(R.id.topbar), "请输入长半轴和短半轴")
            }
        }
    }

    override fun init() {
        super.init()
        initUnitViews()
        findViewById<QMUIAlphaImageButton>(R.id.ib_clear).setOnClickListener {

            // A visible ll2 means results are on screen. The tap then restores the input panel and
            // the original icons but keeps the typed values.
            if (findViewById<View>(R.id.ll2).visibility == View.VISIBLE) {

                // swap the result panel back to the input panel
                findViewById<LinearLayout>(R.id.ll2).run {
                    findViewById<View>(R.id.ll2).visibility =
                        if (findViewById<View>(R.id.ll2).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }

                findViewById<LinearLayout>(R.id.ll1).run {
                    findViewById<View>(R.id.ll1).visibility =
                        if (findViewById<View>(R.id.ll1).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }

                findViewById<QMUIAlphaImageButton>(R.id.ib_clear).setImageResource(R.mipmap.ic_calc_clear)
                findViewById<QMUIAlphaImageButton>(R.id.ib_calc).setImageResource(R.mipmap.ic_calc)
            } else {
                clearInputs()
            }
        }

        findViewById<QMUIAlphaImageButton>(R.id.ib_calc).setOnClickListener {
            // This uses the same mode test as the clear button.
            if (findViewById<View>(R.id.ll2).visibility == View.VISIBLE) {
                saveResult()
            } else {
                calculate()
            }
        }
    }

    fun saveResult() {
        val txjsModel = TxjsModel()
        txjsModel.data = ResultSource.getData()
        txjsModel.title = "椭圆计算结果"
        // Joins each output's label and value, one pair per line: label1value1, newline,
        // label2value2, newline, label3value3.
        txjsModel.result =
            findViewById<TextView>(R.id.tv_result1).text.toString() + findViewById<TextView>(
                R.id.tv_out1
            ).text.toString() + '\n' + findViewById<TextView>(R.id.tv_result2).text.toString() + findViewById<TextView>(
                R.id.tv_out2
            ).text.toString() + '\n' + findViewById<TextView>(R.id.tv_result3).text.toString() + findViewById<TextView>(
                R.id.tv_out3
            ).text.toString()
        txjsModel.save()
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
    }
}
