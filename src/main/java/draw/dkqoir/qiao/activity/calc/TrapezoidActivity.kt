/*
 * A trapezoid calculator screen that reads three lengths, each with its own unit label, into a
 * shared TrapezoidModel. It then shows either the area alone or the l value plus the area,
 * depending on the selected radio button. The input panel ll1 and the result panel ll2 swap
 * visibility, and the clear and calc buttons change role to match. When the result panel is
 * showing, they act as "back" and "save".
 */
package draw.dkqoir.qiao.activity.calc

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import android.widget.Toast

import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.data.ResultSource
import draw.dkqoir.qiao.entity.ScaleUtils
import draw.dkqoir.qiao.entity.TrapezoidModel
import draw.dkqoir.qiao.entity.TxjsModel

import g.j.a.p.g_2

import kotlinx.android.synthetic.main.activity_calc_trapezoid.*

/**
 * 梯形计算
 */
@SuppressLint("SetTextI18n")
class TrapezoidActivity : BaseCalcActivity() {
    // Shared by input collection, the posted calculation, saving and the type listener; its type
    // is set only by the radio group.
    private val model = TrapezoidModel()

    // The model is cleared first so values from an earlier run cannot leak in. A field that does
    // not parse as a double, such as "" or "abc", leaves its value unset, and model.check() alone
    // decides whether the input is enough.
    private fun collectInputs(): Boolean {
        model.clear()
        val inputA = et_input_value1.text.toString()
        if (inputA.toDoubleOrNull() != null) {
            // Each number is passed to transformM together with the text of its own unit label,
            // for example (label text, 2.5) for an input of "2.5".
            model.a = ScaleUtils.transformM(qtv_input_unit1.text.toString(), inputA.toDouble())
        }
        val inputB = et_input_value2.text.toString()
        if (inputB.toDoubleOrNull() != null) {
            model.b = ScaleUtils.transformM(qtv_input_unit2.text.toString(), inputB.toDouble())
        }
        val inputH = et_input_value3.text.toString()
        if (inputH.toDoubleOrNull() != null) {
            model.h = ScaleUtils.transformM(qtv_input_unit3.text.toString(), inputH.toDouble())
        }
        return model.check()
    }

    // Only the views are emptied; the model keeps its values until the next collectInputs call.
    private fun clearFields() {
        et_input_value1.setText("")
        et_input_value2.setText("")
        et_input_value3.setText("")
        tv_out1.text = ""
        tv_out2.text = ""
        tv_out3.text = ""
    }

    override fun onViewReady() {
        super.onViewReady()
        // Runs on the UI thread after queued work.
        qib_calc.post {
            g_2.a(qib_calc)
            if (collectInputs()) {
                if (model.calc()) {
                    // Type 1 fills tv_out1 with the area only; any other type fills tv_out2 with l
                    // and tv_out3 with the area.
                    if (model.type == 1) {
                        tv_out1.text = model.area
                    } else {
                        tv_out2.text = model.l
                        tv_out3.text = model.area
                    }
                    //切换到结果界面并更换图标
                    ll2.visibility = if (ll2.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    // Each visibility is flipped rather than set, so this only shows the result
                    // panel when the input panel was the visible one.
                    ll1.visibility = if (ll1.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    qib_clear.setImageResource(R.mipmap.ic_calc_laststep)
                    qib_calc.setImageResource(R.mipmap.ic_calc_save)
                } else {
                    showTip(topBar, "计算失败")
                }
            } else {
                showTip(topBar, "输入值不能为空")
            }
        }
    }

    override fun init() {
        super.init()
        initListeners()
        // In the result view this returns to input without clearing, so the entered values stay
        // editable.
        qib_clear.setOnClickListener {
            //结果界面
            if (ll2.visibility == View.VISIBLE) {
                //换回输入界面
                ll2.visibility = if (ll2.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                ll1.visibility = if (ll1.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                qib_clear.setImageResource(R.mipmap.ic_calc_clear)
                qib_calc.setImageResource(R.mipmap.ic_calc)
            } else {
                //清空输入
                clearFields()
            }
        }
        // Which panel is visible decides whether a tap saves or calculates.
        qib_calc.setOnClickListener {
            if (ll2.visibility == View.VISIBLE) {
                //保存
                saveResult()
            } else {
                //计算
                requestCalc()
            }
        }
    }

    //保存计算结果
    fun saveResult() {
        val txjsModel = TxjsModel()
        txjsModel.data = ResultSource.createData()
        txjsModel.title = "梯形计算结果"
        // Label plus value lines, only those of the current type.
        txjsModel.result = if (model.type == 1)
            // Each line joins the label text of a result view with its output value; type 2 stores
            // two such lines separated by a newline.
            tv_result1.text.toString() + tv_out1.text.toString()
        else
            tv_result2.text.toString() + tv_out2.text.toString() + "\n" + tv_result3.text.toString() + tv_out3.text.toString()
        txjsModel.save()
        val toast = Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT)
        toast.show()
    }

    private fun initListeners() {
        //设置参数选择
        rg_calc_type.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // The model's type and the visible output block are changed together, so the
                // display and the saved text match the choice.
                R.id.rb_calc_type1 -> {
                    model.type = 1

                    ll_type_out1.visibility = View.VISIBLE
                    ll_type_out2.visibility = View.GONE
                }
                R.id.rb_calc_type2 -> {
                    model.type = 2
                    ll_type_out1.visibility = View.GONE
                    ll_type_out2.visibility = View.VISIBLE
                }
            }
        }

        val unitViews = arrayOf<TextView>(
            qtv_input_unit1, qtv_input_unit2, qtv_input_unit3
        )
        // The unit labels handed over here are the same views whose text collectInputs later reads
        // for conversion.
        initUnitViews(unitViews)
    }

    override fun getLayoutId(): Int = R.layout.activity_calc_trapezoid

}
