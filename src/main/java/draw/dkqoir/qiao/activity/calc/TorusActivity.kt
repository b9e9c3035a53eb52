/*
 * Takes two radius values with selectable units, converts each through ScaleUtils.transformM and
 * passes them to a shared TorusModel that produces area and volume text. The screen toggles
 * between an input panel (ll1) and a result panel (ll2), and btn_calc and btn_clear change meaning
 * depending on which one is visible. In result mode, calc saves a TxjsModel record and clear
 * returns to the inputs. readInputs must run before calc, because it resets and refills the model.
 */
package draw.dkqoir.qiao.activity.calc

import android.annotation.SuppressLint
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.isVisible

import common.helper.view.util.ClickFeedback

import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.ScaleUtils
import draw.dkqoir.qiao.entity.TorusModel
import draw.dkqoir.qiao.entity.TxjsModel
import draw.dkqoir.qiao.util.ResultSource

import kotlinx.android.synthetic.main.activity_calc_torus.*

@SuppressLint("SetTextI18n")
class TorusActivity : BaseCalcActivity() {

    private val torusModel = TorusModel()

    // Clears the model first, so a blank or non-numeric field leaves that radius unset instead of
    // keeping the previous value; for example "abc" gives null and r1 stays cleared. Validity is
    // then decided only by check().
    private fun readInputs(): Boolean {
        torusModel.clear()
        val r1 = et_input_value1.text.toString()
        val v1 = r1.toDoubleOrNull()
        if (v1 != null) {
            torusModel.r1 = ScaleUtils.transformM(qtv_input_unit1.text.toString(), v1)
        }
        val r2 = et_input_value2.text.toString()
        val v2 = r2.toDoubleOrNull()
        if (v2 != null) {
            torusModel.r2 = ScaleUtils.transformM(qtv_input_unit2.text.toString(), v2)
        }
        return torusModel.check()
    }

    private fun clearInputs() {
        et_input_value1.setText("")
        et_input_value2.setText("")
        tv_out1.text = ""
        tv_out2.text = ""
    }

    private fun initUnitViews() {
        val unitViews = arrayOf<TextView>(qtv_input_unit1, qtv_input_unit2)
        setupUnitSelectors(unitViews)
    }

    // Runs one calculation pass on whatever the fields hold once layout is done, showing a tip
    // when the inputs fail check() or calc() fails.
    override fun onContentReady() {
        super.onContentReady()
        // Posted, so this runs after the button is laid out.
        btn_calc.post {
            ClickFeedback.perform(btn_calc)
            if (readInputs()) {
                if (torusModel.calc()) {
                    tv_out1.text = torusModel.area
                    tv_out2.text = torusModel.volume
                    // Switch from the input panel to the result panel
                    ll2.isVisible = !ll2.isVisible
                    ll1.isVisible = !ll1.isVisible
                    btn_clear.setImageResource(R.mipmap.ic_calc_laststep)
                    btn_calc.setImageResource(R.mipmap.ic_calc_save)
                } else {
                    showTip(top_bar, "计算失败")
                }
            } else {
                showTip(top_bar, "请输入半径和截面半径")
            }
        }
    }

    override fun init() {
        super.init()

        initUnitViews()

        btn_clear.setOnClickListener {
            // In result mode this button steps back to the inputs and keeps the entered values;
            // otherwise it empties them.
            if (ll2.isVisible) {
                ll2.isVisible = !ll2.isVisible
                ll1.isVisible = !ll1.isVisible
                btn_clear.setImageResource(R.mipmap.ic_calc_clear)
                btn_calc.setImageResource(R.mipmap.ic_calc)
            } else {
                clearInputs()
            }
        }
        btn_calc.setOnClickListener {
            if (ll2.isVisible) saveResult() else startCalc()
        }
    }

    fun saveResult() {
        val module = TxjsModel()
        module.data = ResultSource.getData()
        // Each label is joined to its output, one pair per line.
        module.result = tv_result1.text.toString() + tv_out1.text.toString() + "\n" + tv_result2.text.toString() + tv_out2.text.toString()
        module.title = "圆环体计算结果"
        module.save()
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
    }

    override fun getLayoutId(): Int = R.layout.activity_calc_torus
}
