/*
 * Rectangle screen that reads sides a and b into a RectangleModel. collectInput fills the model
 * and returns model.check(). calculate runs model.calc() and shows area, circumference, diagonal,
 * dA and dB.
 */
package com.draletro.drawcm.activity.geometric

import com.draletro.drawcm.entity.RectangleModel
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_geometric_rectangle.*

class Rectangle1Activity : GeometricBaseActivity(){

    private val model = RectangleModel()
    override fun init() {
        setupTopBar("长方形")
        setTitleTextViews(arrayOf(
            tv_unit_a,tv_unit_b,tv_unit_s,tv_unit_p,tv_unit_q
            ,tv_unit_1a,tv_unit_1b
        ))
        setEditTexts(arrayOf(
            et_a,et_b
        ))
        setResultTextViews(arrayOf(
            tv_s,tv_p,tv_q,tv_1a,tv_1b
        ))
        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    override fun getLayoutId() = R.layout.activity_geometric_rectangle



    override fun calculate(): Boolean {
       // The !! means a null from calc() throws rather than returning false.
       return if (model.calc()!!) {
           sl_geometric.scrollTo(0, tv_result.y.toInt())
           tv_s.text = model.area
           tv_p.text = model.circumference
           tv_q.text = model.diagonal
           tv_1a.text = model.dA.toString()
           tv_1b.text = model.dB.toString()
           true
       } else {
           false
       }
    }

    override fun collectInput(): Boolean {
        model.clear()
        // A blank field becomes "0" before parsing, so an empty side reads as 0.0.
        model.a = (if(et_a.text.toString().isEmpty() ) "0" else et_a.text).toString().toDouble()
        model.b = (if(et_b.text.toString().isEmpty()) "0" else et_b.text).toString().toDouble()
        return model.check()
    }
}
