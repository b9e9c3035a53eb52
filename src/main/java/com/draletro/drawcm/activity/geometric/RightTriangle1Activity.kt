/*
 * Drives a right-triangle calculator screen on top of GeometricBaseActivity. init hands four input
 * fields and five result labels to the base class. collectInput copies the three sides and the
 * angle into a shared model, and calculate solves the model, fills in the missing inputs and shows
 * height, perimeter, area and both circle radii. The hint asks for any two values, and check()
 * decides whether the given ones are enough.
 */
package com.draletro.drawcm.activity.geometric

import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.draletro.drawcm.R
import com.draletro.drawcm.entity.RightTriangleModel
import com.draletro.drawcm.entity.ScaleUtils

class RightTriangle1Activity : GeometricBaseActivity() {

    /**
     * This one instance is shared by collectInput and calculate; calculate reads whatever
     * collectInput last stored in it.
     */
    private val model: RightTriangleModel = RightTriangleModel()

    override fun init() {
        setupTopBar("直角三角形")
        val titleTextViews = arrayOf(
            findViewById<TextView>(R.id.tv_unit_b)!!,
            findViewById<TextView>(R.id.tv_unit_a)!!,
            findViewById<TextView>(R.id.tv_unit_c)!!,
            findViewById<TextView>(R.id.tv_unit_h)!!,
            findViewById<TextView>(R.id.tv_unit_p)!!,
            findViewById<TextView>(R.id.tv_unit_s)!!,
            findViewById<TextView>(R.id.tv_unit_r)!!,
            findViewById<TextView>(R.id.tv_unit_r1)!!
        )
        setTitleTextViews(titleTextViews)
        val editTexts = arrayOf(
            findViewById<EditText>(R.id.et_b)!!,
            findViewById<EditText>(R.id.et_a)!!,
            findViewById<EditText>(R.id.et_c)!!,
            findViewById<EditText>(R.id.et_1h)!!
        )
        setEditTexts(editTexts)
        val resultTextViews = arrayOf(
            findViewById<TextView>(R.id.tv_h)!!,
            findViewById<TextView>(R.id.tv_p)!!,
            findViewById<TextView>(R.id.tv_s)!!,
            findViewById<TextView>(R.id.tv_r)!!,
            findViewById<TextView>(R.id.tv_r1)!!
        )
        setResultTextViews(resultTextViews)
        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    override fun getInputHint(): String {
        return "请输入任意两个数值进行计算"
    }

    override fun calculate(): Boolean {
        return if (model.calc()) {
            findViewById<EditText>(R.id.et_b)!!.setText(ScaleUtils.scaleStr(model.b))
            findViewById<EditText>(R.id.et_a)!!.setText(ScaleUtils.scaleStr(model.a))
            findViewById<EditText>(R.id.et_c)!!.setText(ScaleUtils.scaleStr(model.c))
            // The angle is formatted with scaleStr(model.dA, 2), while the sides use the
            // one-argument form. Input et_1h holds the angle dA, whereas result tv_h shows
            // model.h.
            findViewById<EditText>(R.id.et_1h)!!.setText(ScaleUtils.scaleStr(model.dA, 2))
            // Brings the result header into view before the result texts are filled.
            findViewById<ScrollView>(R.id.sl_geometric)!!
                .scrollTo(0, findViewById<TextView>(R.id.tv_result)!!.y.toInt())
            // Model values are assigned directly to text, so the model exposes these results as
            // display-ready text rather than numbers.
            findViewById<TextView>(R.id.tv_h)!!.text = model.h
            findViewById<TextView>(R.id.tv_p)!!.text = model.circumference
            findViewById<TextView>(R.id.tv_s)!!.text = model.area
            findViewById<TextView>(R.id.tv_r)!!.text = model.internalCircleR
            findViewById<TextView>(R.id.tv_r1)!!.text = model.outerCircleR
            true
        } else {
            false
        }
    }

    override fun collectInput(): Boolean {
        // Clearing first keeps a side solved in an earlier run from counting as a given value now.
        model.clear()
        var legB = findViewById<EditText>(R.id.et_b)!!.text.toString()
        if (legB.isEmpty()) {
            legB = "0"
        }
        model.b = legB.toDouble()
        var a = findViewById<EditText>(R.id.et_a)!!.text.toString()
        if (a.isEmpty()) {
            a = "0"
        }
        model.a = a.toDouble()
        var c = findViewById<EditText>(R.id.et_c)!!.text.toString()
        if (c.isEmpty()) {
            c = "0"
        }
        model.c = c.toDouble()
        var da = findViewById<EditText>(R.id.et_1h)!!.text.toString()
        if (da.isEmpty()) {
            da = "0"
        }
        model.dA = da.toDouble()

        // A false from check() is returned unchanged, and the input is treated as insufficient.
        return model.check()
    }

    override fun getLayoutId(): Int {
        return draw.dkqoir.qiao.R.layout.activity_geometric_right_triangle
    }
}
