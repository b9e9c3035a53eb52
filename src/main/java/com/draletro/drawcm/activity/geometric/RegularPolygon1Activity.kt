/*
 * Drives a regular-polygon calculator screen on top of GeometricBaseActivity. init registers the
 * unit labels, four input fields and four result labels with the base class and then wires the
 * unit, calculate and reset controls. collectInput refills the shared model from the fields, and
 * calculate runs the model, writes the solved values back into the inputs and shows the derived
 * results.
 */
package com.draletro.drawcm.activity.geometric

import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.draletro.drawcm.R
import com.draletro.drawcm.entity.RegularPolygonModel
import com.draletro.drawcm.entity.ScaleUtils

class RegularPolygon1Activity : GeometricBaseActivity() {

    /**
     * A single model serves the whole screen; collectInput calls clear() before refilling it, so
     * no value from an earlier calculation survives into the next one.
     */
    private val model: RegularPolygonModel = RegularPolygonModel()

    override fun init() {
        setupTopBar("正多边形")
        val titleTextViews = arrayOf(
            findViewById<TextView>(R.id.tv_unit_n)!!,
            findViewById<TextView>(R.id.tv_unit_a)!!,
            findViewById<TextView>(R.id.tv_unit_r)!!,
            findViewById<TextView>(R.id.tv_unit_r1)!!,
            findViewById<TextView>(R.id.tv_unit_s)!!,
            findViewById<TextView>(R.id.tv_unit_p)!!,
            findViewById<TextView>(R.id.tv_unit_1h)!!,
            findViewById<TextView>(R.id.tv_unit_1a)!!
        )
        setTitleTextViews(titleTextViews)
        val editTexts = arrayOf(
            findViewById<EditText>(R.id.et_n)!!,
            findViewById<EditText>(R.id.et_a)!!,
            findViewById<EditText>(R.id.et_r)!!,
            findViewById<EditText>(R.id.et_r1)!!
        )
        setEditTexts(editTexts)
        val resultTextViews = arrayOf(
            findViewById<TextView>(R.id.tv_s)!!,
            findViewById<TextView>(R.id.tv_p)!!,
            findViewById<TextView>(R.id.tv_1h)!!,
            findViewById<TextView>(R.id.tv_1a)!!
        )
        setResultTextViews(resultTextViews)
        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    override fun getInputHint(): String {
        return "请输入边数和其他任意一个数值进行计算"
    }

    override fun calculate(): Boolean {
        return if (model.calc()) {
            // When calc() succeeds, the solved values are written back into the input fields.
            // Field et_r shows model.r1 and et_r1 shows model.r, the same crossed pairing that
            // collectInput reads, so both methods must be changed together.
            findViewById<EditText>(R.id.et_a)!!.setText(ScaleUtils.scaleStr(model.a))
            findViewById<EditText>(R.id.et_r)!!.setText(ScaleUtils.scaleStr(model.r1))
            findViewById<EditText>(R.id.et_r1)!!.setText(ScaleUtils.scaleStr(model.r))
            // Scrolls so the result header's y offset is at the top of the ScrollView.
            findViewById<ScrollView>(R.id.sl_geometric)!!
                .scrollTo(0, findViewById<TextView>(R.id.tv_result)!!.y.toInt())
            findViewById<TextView>(R.id.tv_s)!!.text = model.area
            findViewById<TextView>(R.id.tv_p)!!.text = model.circumference
            findViewById<TextView>(R.id.tv_1h)!!.text = model.centerD
            findViewById<TextView>(R.id.tv_1a)!!.text = model.interiorD
            true
        } else {
            false
        }
    }

    override fun collectInput(): Boolean {
        model.clear()

        // Only the side count is parsed inside try. An entry beyond the Int range, such as
        // 3000000000, makes toInt throw; the trace is printed, a toast appears and returning false
        // stops the calculation.
        try {
            var n = findViewById<EditText>(R.id.et_n)!!.text.toString()
            if (n.isEmpty()) {
                n = "0"
            }
            model.n = n.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "您输入的边数n超出了合法范围", Toast.LENGTH_SHORT).show()
            return false
        }

        var a = findViewById<EditText>(R.id.et_a)!!.text.toString()
        if (a.isEmpty()) {
            a = "0"
        }
        model.a = a.toDouble()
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

        // Whether the filled values are enough to solve the polygon is decided by model.check(),
        // and its answer is returned as is.
        return model.check()
    }

    override fun getLayoutId(): Int {
        return draw.dkqoir.qiao.R.layout.activity_geometric_regular_polygon
    }
}
