/*
 * Computes a cuboid's diagonal, area and volume from three edge entries and shows them on a second
 * panel. Each entry is parsed and converted with ScaleUtils.transformM, using the unit label
 * beside it, into the shared CuboidModel, which validates and calculates. Panels ll1 (input) and
 * ll2 (results) alternate, and whether ll2 is visible decides what both buttons do. On the input
 * panel clearFun empties everything and calcBT calls showYZM; on the results panel clearFun goes
 * back and calcBT stores the shown text as a TxjsModel record.
 */
package draw.dkqoir.qiao.activity.calc

import android.annotation.SuppressLint
import android.view.View
import android.widget.Toast
import common.ui.widget.util.ClickFeedback
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.data.ResultSource
import draw.dkqoir.qiao.entity.CuboidModel
import draw.dkqoir.qiao.entity.ScaleUtils
import draw.dkqoir.qiao.entity.TxjsModel
import kotlinx.android.synthetic.main.activity_calc_cuboid.*

@SuppressLint("SetTextI18n")
class CuboidActivity : BaseCalcActivity() {

    override fun getLayoutId() = R.layout.activity_calc_cuboid

    private val model = CuboidModel()

    // Resets the model first so values from an earlier run cannot leak in. A blank or non-numeric
    // field is skipped and keeps whatever clear() set, so model.check() alone decides whether the
    // three edges are usable.
    private fun isInputValid(): Boolean {
            model.clear()

            et_input_value1.text.toString().let {
                if (it.toDoubleOrNull() != null) {
                    model.a = ScaleUtils.transformM(qtv_input_unit1.text.toString(), it.toDouble())
                }
            }
            et_input_value2.text.toString().let {
                if (it.toDoubleOrNull() != null) {
                    model.b = ScaleUtils.transformM(qtv_input_unit2.text.toString(), it.toDouble())
                }
            }
            et_input_value3.text.toString().let {
                if (it.toDoubleOrNull() != null) {
                    model.c = ScaleUtils.transformM(qtv_input_unit3.text.toString(), it.toDouble())
                }
            }
            return model.check()
    }

    private fun clearFields() {
        et_input_value1.setText("")
        et_input_value2.setText("")
        et_input_value3.setText("")
        tv_out1.text = ""
        tv_out2.text = ""
        tv_out3.text = ""
    }

    private fun initUnitViews() {
        this.bindUnitViews(qtv_input_unit1, qtv_input_unit2, qtv_input_unit3)
    }

    // The work is posted to calcBT's message queue, so it runs after super.showCalcResult()
    // returns. On success ll1 and ll2 are each flipped, which relies on exactly one of them being
    // visible. The icon swap marks the buttons' new roles of going back and saving.
    override fun showCalcResult() {
        super.showCalcResult()
        calcBT.post {
            ClickFeedback.perform(calcBT)
            if (isInputValid()) {
                if (model.calc()) {
                    tv_out1.text = model.diagonal
                    tv_out2.text = model.area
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
                showTip(top_container, "请输入长宽高")
            }

        }
    }

    override fun init() {
        super.init()
        initUnitViews()
        // While results are shown this only returns to the input panel, leaving the typed edges in
        // place; the fields and outputs are wiped only from the input panel.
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

    // The saved text is built from the screen, not the model: each line is a label view followed
    // by its output, for example tv_result1 then tv_out1, joined by newlines.
    fun saveResult(){
        TxjsModel().let {
            it.data = ResultSource.getData()
            it.title = "长方体计算结果"
            it.result = (tv_result1.text).toString() + tv_out1.text + "\n" + tv_result2.text + tv_out2.text + "\n" + tv_result3.text + tv_out3.text
            it.save()
        }
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
    }

}
