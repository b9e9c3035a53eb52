/*
 * Parallelogram calculator screen that plugs its views into GeometricBaseActivity and shares one
 * ParallelogramModel between two overridden steps. collectInput fills the model from six edit
 * fields and returns the model's check result. calculate then runs the model and writes the
 * derived values to both the input fields and the result labels. collectInput has to run before
 * calculate, or calc works on stale values.
 */
package com.draletro.drawcm.activity.geometric

import com.draletro.drawcm.entity.ParallelogramModel
import com.draletro.drawcm.entity.ScaleUtils.scaleStr
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_geometric_parallelogram.*

class Parallelogram1Activity :GeometricBaseActivity(){
    // collectInput clears and refills this single model on every call, so calculate only sees the
    // latest input.
    private val model = ParallelogramModel()
    override fun init() {
        setupTopBar("平行四边形")
        setTitleTextViews(arrayOf(
            tv_unit_a,tv_unit_b,tv_unit_h,tv_unit_d1,tv_unit_d2
            ,tv_unit_1a,tv_unit_s,tv_unit_p,tv_unit_1b,tv_unit_1h
        ))
        setEditTexts(arrayOf(
            et_a,et_b,et_h,et_d1,et_d2,et_1a
        ))
        setResultTextViews(arrayOf(
            tv_s,tv_p,tv_1b,tv_1h
        ))
        setupUnitView()
        setupCalcButton()
        setupResetButton()

    }
    override fun getLayoutId() = R.layout.activity_geometric_parallelogram

    override fun getInputHint() = "请输入边a、边b和其他任意一个数值进行计算"

    override fun calculate(): Boolean {
        // calc returns a nullable Boolean here; a null result throws at the !! assertion.
        return if (model.calc()!!) {
            // Derived values are written back into the input fields, so the next calculation reads
            // them as input along with a and b.
            et_h.setText(scaleStr(model.h))
            et_d1.setText(scaleStr(model.d1))
            et_d2.setText(scaleStr(model.d2))
            // Angle dA is formatted with an explicit scale of 2, while the other fields use
            // scaleStr's default.
            et_1a.setText(scaleStr(model.dA,2))
            // Scrolls so the result section comes into view.
            sl_geometric.scrollTo(0, tv_result.y.toInt())
            tv_s.text = model.area
            tv_p.text = model.circumference
            tv_1b.text = model.dB
            tv_1h.text = model.dS
            true
        } else {
            false
        }
    }

    override fun collectInput(): Boolean {
        // Clearing first keeps values from an earlier run from lingering in the model.
        model.clear()
        model.a = (if(et_a.text.toString().isEmpty() ) "0" else et_a.text).toString().toDouble()
        model.b = (if(et_b.text.toString().isEmpty() ) "0" else et_b.text).toString().toDouble()
        model.h = (if(et_h.text.toString().isEmpty() ) "0" else et_h.text).toString().toDouble()
        model.d1 = (if(et_d1.text.toString().isEmpty() ) "0" else et_d1.text).toString().toDouble()
        model.d2 = (if(et_d2.text.toString().isEmpty() ) "0" else et_d2.text).toString().toDouble()
        model.dA = (if(et_1a.text.toString().isEmpty() ) "0" else et_1a.text).toString().toDouble()
        return model.check()
    }
}
