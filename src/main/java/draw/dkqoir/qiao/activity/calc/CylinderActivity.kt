/*
 * Computes a cylinder's two area values and its volume from a radius and a height, then shows them
 * on a result panel. Both entries pass through ScaleUtils.transformM with their unit labels into
 * one CylinderModel, whose check() and calc() gate the output. ll1 holds the inputs and ll2 the
 * results. The same two buttons either clear/compute or go back/save, depending on which panel is
 * showing, and saving writes the displayed lines into a TxjsModel.
 */
package draw.dkqoir.qiao.activity.calc

import android.annotation.SuppressLint
import android.view.View
import android.widget.Toast
import common.ui.widget.util.ClickFeedback
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.data.ResultSource
import draw.dkqoir.qiao.entity.CylinderModel
import draw.dkqoir.qiao.entity.ScaleUtils
import draw.dkqoir.qiao.entity.TxjsModel
import kotlinx.android.synthetic.main.activity_calc_cylinder.*

@SuppressLint("SetTextI18n")
class CylinderActivity : BaseCalcActivity() {

    override fun getLayoutId() = R.layout.activity_calc_cylinder

    private val model = CylinderModel()

    private fun isInputValid(): Boolean {
        model.clear()

        et_input_value1.text.toString().let {
            if (it.toDoubleOrNull() != null) {
                model.r = ScaleUtils.transformM(qtv_input_unit1.text.toString(), it.toDouble())
            }
        }
        et_input_value2.text.toString().let {
            if (it.toDoubleOrNull() != null) {
                model.h = ScaleUtils.transformM(qtv_input_unit2.text.toString(), it.toDouble())
            }
        }

        return model.check()
    }

    private fun clearFields() {
        et_input_value1.setText("")
        et_input_value2.setText("")
        tv_out1.text = ""
        tv_out2.text = ""
        tv_out3.text = ""
    }

    private fun initUnitViews() {
        this.bindUnitViews(qtv_input_unit1, qtv_input_unit2)
    }

    // The outputs are filled only when both check() and calc() succeed. Toggling both panels swaps
    // input for results only while exactly one is visible.
    override fun showCalcResult() {
        super.showCalcResult()
        calcBT.post {
            ClickFeedback.perform(calcBT)
            if (isInputValid()) {
                if (model.calc()) {
                    tv_out1.text = model.area1
                    tv_out2.text = model.area2
                    tv_out3.text = model.volume

                    // switch between the two panels
                    ll2.visibility = if (ll2.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    ll1.visibility = if (ll1.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    clearFun.setImageResource(R.mipmap.ic_calc_laststep)
                    calcBT.setImageResource(R.mipmap.ic_calc_save)
                } else {
                    showTip(top_container, "计算失败")
                }

            } else {
                showTip(top_container, "请输入半径和高")
            }

        }
    }

    override fun init() {
        super.init()
        initUnitViews()
        // Pressing this in result mode is a back step that keeps the inputs; a second press on the
        // input panel clears them.
        clearFun.setOnClickListener {
            if (ll2.visibility == View.VISIBLE) {
                ll2.visibility = if (ll2.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                ll1.visibility = if (ll1.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                clearFun.setImageResource(R.mipmap.ic_calc_clear)
                calcBT.setImageResource(R.mipmap.ic_calc)
            } else {
                clearFields()
            }
        }
        calcBT.setOnClickListener {
            if (ll2.visibility == View.VISIBLE)
                saveResult()
            else showYZM()
        }
    }

    // The three lines are each a label followed by its output view, separated by newlines. The
    // record's data field comes from ResultSource.getData().
    fun saveResult(){
        TxjsModel().let {
            it.data = ResultSource.getData()
            it.title = "圆柱计算结果"
            it.result =(tv_result1.text).toString() + tv_out1.text + "\n" + tv_result2.text + tv_out2.text + "\n" + tv_result3.text + tv_out3.text
            it.save()
        }
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
    }

}
