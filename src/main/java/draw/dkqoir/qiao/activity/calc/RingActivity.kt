/*
 * Drives a ring calculator screen that switches between an input panel (ll1) and a result panel
 * (ll2). Both buttons change meaning with the visible panel: in the input view they clear fields
 * or call calculate(), and in the result view they go back to input or save. showResult reads the
 * text fields into one shared RingModel, converting units through ScaleUtils. On success it fills
 * four outputs and swaps the panels and icons. saveResult turns the shown labels and outputs into
 * a TxjsModel record.
 */
package draw.dkqoir.qiao.activity.calc

import android.annotation.SuppressLint
import android.view.View
import android.widget.Toast
import app.common.ui.util.ClickFeedback
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.data.ResultSource
import draw.dkqoir.qiao.entity.RingModel
import draw.dkqoir.qiao.entity.ScaleUtils
import draw.dkqoir.qiao.entity.TxjsModel
import kotlinx.android.synthetic.main.activity_calc_ring.*

@SuppressLint("SetTextI18n")
class RingActivity : BaseCalcActivity() {

    // One model is reused for every calculation, and readInputs clears it before each read.
    private val model = RingModel()

    override fun getLayoutId(): Int {
        return R.layout.activity_calc_ring
    }

    override fun init() {
        super.init()
        setupUnitSelectors()
        f_calc_clear.setOnClickListener {
            // A visible ll2 means results are showing, so this branch returns to input; both lines
            // are flips, so here ll2 becomes GONE and ll1 VISIBLE.
            if (ll2.visibility == View.VISIBLE) {
                ll2.visibility = if (ll2.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                ll1.visibility = if (ll1.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                f_calc_clear.setImageResource(R.mipmap.ic_calc_clear)
                f_calc_result.setImageResource(R.mipmap.ic_calc)
            } else {
                clearInputs()
            }
        }
        f_calc_result.setOnClickListener {
            // Uses the same visibility test as the clear button, so this button saves only while
            // results are shown.
            if (ll2.visibility == View.VISIBLE) {
                saveResult()
            } else {
                calculate()
            }
        }
    }

    private fun setupUnitSelectors() {
        // radius
        setupLengthUnits(qtv_input_unit1, qtv_input_unit2)
        // degree
        qtv_input_unit3.setOnClickListener {
            chooseDegreeUnit(qtv_input_unit3, et_input_value3, ll_input3_1, ll_input3_2, ll_input3_3)
        }
    }

    override fun showResult() {
        super.showResult()
        // The work is queued on the UI thread to run after the super call returns, not inside it.
        f_calc_result.post {
            ClickFeedback.attach(f_calc_result)
            if (readInputs()) {
                // Reached only when check passes; a false calc shows a failure tip and leaves
                // panels and icons unchanged.
                if (model.calc()) {
                    tv_out1.text = model.area
                    tv_out2.text = model.circumference
                    tv_out3.text = model.l1
                    tv_out4.text = model.l
                    ll2.visibility = if (ll2.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    ll1.visibility = if (ll1.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    f_calc_clear.setImageResource(R.mipmap.ic_calc_laststep)
                    f_calc_result.setImageResource(R.mipmap.ic_calc_save)
                } else {
                    showTip(content_topbar, "计算失败")
                }
            } else {
                showTip(content_topbar, "输入值不能为空")
            }
        }
    }

    // 保存计算结果
    fun saveResult() {
        val notation = TxjsModel().apply {
            data = ResultSource.getData()
            this.title = "圆环计算结果"
            // Builds four lines, each one a label's text followed directly by its output value.
            this.result = "${tv_result1.text}${tv_out1.text}\n${tv_result2.text}${tv_out2.text}\n${tv_result3.text}${tv_out3.text}\n${tv_result4.text}${tv_out4.text}"
        }
        notation.save()
        val toast = Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT)
        toast.show()
    }

    private fun readInputs(): Boolean {
        model.clear()
        val radius = et_input_value1.text.toString()
        if (radius.toDoubleOrNull() != null) {
            model.r1 = ScaleUtils.transformM(qtv_input_unit1.text.toString(), radius.toDouble())
        }
        val per = et_input_value2.text.toString()
        if (per.toDoubleOrNull() != null) {
            model.r = ScaleUtils.transformM(qtv_input_unit2.text.toString(), per.toDouble())
        }
        val sf = et_input_value3.text.toString()
        val sm = et_input_value3_1.text.toString()
        val ss = et_input_value3_2.text.toString()
        val sx = et_input_value3_3.text.toString()

        // Any blank degree part counts as 0.0, so entering only 30 gives transformDegree(unit,
        // 30.0, 0.0, 0.0, 0.0).
        model.a = ScaleUtils.transformDegree(qtv_input_unit3.text.toString(), sf.toDoubleOrNull() ?: 0.0, sm.toDoubleOrNull() ?: 0.0, ss.toDoubleOrNull() ?: 0.0, sx.toDoubleOrNull() ?: 0.0)

        return model.check()
    }

    // Empties the input and output fields only; the model, panel visibility and icons are left as
    // they are.
    private fun clearInputs() {
        et_input_value1.setText("")
        et_input_value2.setText("")
        et_input_value3.setText("")
        et_input_value3_1.setText("")
        et_input_value3_2.setText("")
        et_input_value3_3.setText("")

        tv_out1.text = ""
        tv_out2.text = ""
        tv_out3.text = ""
        tv_out4.text = ""

    }


}
