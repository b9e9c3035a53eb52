/*
 * Runs a circular-arc calculator. The user enters values for radius, arc length, angle, chord and
 * height; isInputReady converts each filled field with ScaleUtils and stores it in one shared
 * CicularArcModel. The calculation runs in the block that afterViewsReady posts: model.calc fills
 * the four output views, and the ll1 and ll2 panels swap. The visibility of ll2 controls both
 * buttons. While ll2 shows, clear returns to the inputs and calc saves the result; otherwise clear
 * wipes the fields and calc calls openInputPanel.
 */
package draw.dkqoir.qiao.activity.calc

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import android.widget.Toast
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.data.ResultSource
import draw.dkqoir.qiao.entity.CicularArcModel
import draw.dkqoir.qiao.entity.ScaleUtils
import draw.dkqoir.qiao.entity.TxjsModel
import g.j.a.p.g_2
import kotlinx.android.synthetic.main.activity_calc_circular_arc.*

@SuppressLint("SetTextI18n")
class CircularArcActivity : BaseCalcActivity() {
    // The activity reuses this one instance for every calculation, so isInputReady clears it
    // before reading the fields.
    private val model = CicularArcModel()

    override fun init() {
        super.init()
        initUnitClick()
        calc_circular_clear.setOnClickListener {
            // A visible ll2 means the results are showing. Both toggles then hide ll2 and show
            // ll1, and the original icons come back without erasing any input.
            if (ll2.visibility == View.VISIBLE) {
                ll2.visibility = if (ll2.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                ll1.visibility = if (ll1.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                calc_circular_clear.setImageResource(R.mipmap.ic_calc_clear)
                calc.setImageResource(R.mipmap.ic_calc)
            } else {
                resetFields()
            }
        }
        calc.setOnClickListener {
            if (ll2.visibility == View.VISIBLE) {
                save()
            } else {
                openInputPanel()
            }
        }
    }

    override fun afterViewsReady() {
        super.afterViewsReady()
        // Posting the work to calc delays it until that view has been laid out.
        calc.post {
            g_2.a(calc)
            if (isInputReady()) {
                val result = model.calc()
                if (result) {
                    tv_out1.text = model.area1
                    tv_out2.text = model.circumference1
                    tv_out3.text = model.area2
                    tv_out4.text = model.circumference2
                    // The inputs are rewritten from the model, including values the model derived.
                    // The angle is shown to two decimals as a single number.
                    et_input_value1.setText(ScaleUtils.scaleStr(model.r))
                    et_input_value2.setText(ScaleUtils.scaleStr(model.l))
                    et_input_value3.setText(ScaleUtils.scaleStr(model.d, 2))
                    et_input_value4.setText(ScaleUtils.scaleStr(model.c))
                    et_input_value5.setText(ScaleUtils.scaleStr(model.h))

                    // Each unit label is reset to the first entry of its list, so the label
                    // matches the values written back from the model.
                    qtv_input_unit1.text = ScaleUtils.unitM[0]
                    qtv_input_unit4.text = ScaleUtils.unitM[0]
                    qtv_input_unit3.text = ScaleUtils.unitDegree[0]
                    qtv_input_unit5.text = ScaleUtils.unitM[0]
                    qtv_input_unit2.text = ScaleUtils.unitM[0]

                    // The angle now appears in the single field, so the degree, minute and second
                    // sub-fields are hidden.
                    et_input_value3.visibility = View.VISIBLE
                    ll_input3_1.visibility = View.GONE
                    ll_input3_2.visibility = View.GONE
                    ll_input3_3.visibility = View.GONE

                    // ll2 was hidden before this point, so these toggles show the results and hide
                    // the inputs.
                    ll2.visibility = if (ll2.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    ll1.visibility = if (ll1.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    calc_circular_clear.setImageResource(R.mipmap.ic_calc_laststep)
                    calc.setImageResource(R.mipmap.ic_calc_save)
                } else {
                    showTip(topBar, "计算失败")
                }
            } else {
                // model.check rejected the inputs, so no calculation runs.
                showTip(topBar, "请输入任意两个数值进行计算")
            }
        }
    }

    fun save() {
        // This local TxjsModel shadows the calculator field and only holds the record that is
        // saved.
        val model = TxjsModel()
        model.data = ResultSource.createData()
        model.title = "圆弧形计算结果"
        // Joins four label and value pairs, one pair per line, in the order of the outputs.
        model.result = "${tv_result1.text}${tv_out1.text}\n${tv_result2.text}${tv_out2.text}\n${tv_result3.text}${tv_out3.text}\n${tv_result4.text}${tv_out4.text}"
        model.save()

        val toast = Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT)
        toast.show()
    }

    private fun isInputReady(): Boolean {
        // Clearing first means that a blank or unparsable length field stays unset, so model.check
        // sees it as missing.
        model.clear()
        val r = et_input_value1.text.toString()
        if (r.toDoubleOrNull() != null) {
            model.r = ScaleUtils.transformM(qtv_input_unit1.text.toString(), r.toDouble())
        }
        val l = et_input_value2.text.toString()
        if (l.toDoubleOrNull() != null) {
            model.l = ScaleUtils.transformM(qtv_input_unit2.text.toString(), l.toDouble())
        }

        val degree = et_input_value3.text.toString()
        val minute = et_input_value3_1.text.toString()
        val second = et_input_value3_2.text.toString()
        val tenth = et_input_value3_3.text.toString()
        // The angle is always assigned, and any unparsable part counts as 0.0. For example,
        // entering 30 with blank minutes passes 30, 0, 0, 0 to transformDegree.
        val _dd = degree.toDoubleOrNull() ?: 0.0
        val _mm = minute.toDoubleOrNull() ?: 0.0
        val _ss = second.toDoubleOrNull() ?: 0.0
        val _tt = tenth.toDoubleOrNull() ?: 0.0
        model.d = ScaleUtils.transformDegree(qtv_input_unit3.text.toString(), _dd, _mm, _ss, _tt)

        val a = et_input_value4.text.toString()
        if (a.toDoubleOrNull() != null) {
            model.c = ScaleUtils.transformM(qtv_input_unit4.text.toString(), a.toDouble())
        }
        val h = et_input_value5.text.toString()
        if (h.toDoubleOrNull() != null) {
            model.h = ScaleUtils.transformM(qtv_input_unit5.text.toString(), h.toDouble())
        }
        return model.check()
    }

    private fun initUnitClick() {
        val rUnit = mutableListOf<TextView>()
        rUnit.add(qtv_input_unit1)
        rUnit.add(qtv_input_unit2)
        rUnit.add(qtv_input_unit4)
        rUnit.add(qtv_input_unit5)
        // The four length units share the bindUnitViews behaviour. The angle unit has its own
        // handler, which switches between the single field and the three sub-field rows.
        bindUnitViews(rUnit.toTypedArray())
        qtv_input_unit3.setOnClickListener {
            switchDegreeInput(qtv_input_unit3, et_input_value3, ll_input3_1, ll_input3_2, ll_input3_3)
        }
    }

    // Only the texts are cleared; the unit labels and the model keep their state.
    private fun resetFields() {
        et_input_value1.setText("")
        et_input_value2.setText("")
        et_input_value3.setText("")
        et_input_value3_1.setText("")
        et_input_value3_2.setText("")
        et_input_value3_3.setText("")
        et_input_value4.setText("")
        et_input_value5.setText("")
        tv_out1.setText("")
        tv_out2.setText("")
        tv_out3.setText("")
        tv_out4.setText("")
    }


    override val layoutResId: Int
        get() = R.layout.activity_calc_circular_arc
}
