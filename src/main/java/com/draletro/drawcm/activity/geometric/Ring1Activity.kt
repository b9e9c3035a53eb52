/*
 * Drives a ring (annulus) calculator screen on top of GeometricBaseActivity. collectInput reads
 * two radii and an angle into a shared model. calculate then asks the model to compute and shows
 * area, perimeter and two length results. Unlike the polygon and triangle screens, a successful
 * calculate leaves the input fields exactly as typed.
 */
package com.draletro.drawcm.activity.geometric

import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.draletro.drawcm.R
import com.draletro.drawcm.entity.RingModel

class Ring1Activity : GeometricBaseActivity() {

    private val model: RingModel = RingModel()

    override fun init() {
        setupTopBar("圆环")
        val titleTextViews = arrayOf(
            findViewById<TextView>(R.id.tv_unit_r)!!,
            findViewById<TextView>(R.id.tv_unit_r1)!!,
            findViewById<TextView>(R.id.tv_unit_1a)!!,
            findViewById<TextView>(R.id.tv_unit_s)!!,
            findViewById<TextView>(R.id.tv_unit_p)!!,
            findViewById<TextView>(R.id.tv_unit_l)!!,
            findViewById<TextView>(R.id.tv_unit_l1)!!
        )
        setTitleTextViews(titleTextViews)
        val editTexts = arrayOf(
            findViewById<EditText>(R.id.et_r)!!,
            findViewById<EditText>(R.id.et_r1)!!,
            findViewById<EditText>(R.id.et_1a)!!
        )
        setEditTexts(editTexts)
        val resultTextViews = arrayOf(
            findViewById<TextView>(R.id.tv_s)!!,
            findViewById<TextView>(R.id.tv_p)!!,
            findViewById<TextView>(R.id.tv_l)!!,
            findViewById<TextView>(R.id.tv_l1)!!
        )
        setResultTextViews(resultTextViews)
        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    override fun calculate(): Boolean {
        return if (model.calc()) {
            findViewById<ScrollView>(R.id.sl_geometric)!!
                .scrollTo(0, findViewById<TextView>(R.id.tv_result)!!.y.toInt())
            // The length results are crossed: tv_l shows model.l1 and tv_l1 shows model.l.
            // Changing either id or property means updating this pairing.
            findViewById<TextView>(R.id.tv_s)!!.text = model.area
            findViewById<TextView>(R.id.tv_p)!!.text = model.circumference
            findViewById<TextView>(R.id.tv_l)!!.text = model.l1
            findViewById<TextView>(R.id.tv_l1)!!.text = model.l
            true
        } else {
            false
        }
    }

    override fun collectInput(): Boolean {
        model.clear()
        // Field et_r feeds model.r1 and et_r1 feeds model.r, a crossed mapping between view ids
        // and model properties. A blank field becomes 0.0, and non-numeric text throws
        // NumberFormatException out of this method.
        var r = findViewById<EditText>(R.id.et_r)!!.text.toString()
        if (r.isEmpty()) {
            r = "0"
        }
        model.r1 = r.toDouble()
        var r1 = findViewById<EditText>(R.id.et_r1)!!.text.toString()
        if (r1.isEmpty()) {
            r1 = "0"
        }
        model.r = r1.toDouble()
        // The angle field et_1a is stored in model.a.
        var da = findViewById<EditText>(R.id.et_1a)!!.text.toString()
        if (da.isEmpty()) {
            da = "0"
        }
        model.a = da.toDouble()

        // The model's check() alone decides whether these three numbers are acceptable for
        // calculation.
        return model.check()
    }

    override fun getLayoutId(): Int {
        return draw.dkqoir.qiao.R.layout.activity_geometric_ring
    }
}
