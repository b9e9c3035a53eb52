/*
 * Drives a spherical-segment calculator screen on top of GeometricBaseActivity. It takes a radius
 * and a height, and shows the area and volume. collectInput clears and refills the shared model,
 * and calculate runs it and, on success, scrolls to and fills the two result labels.
 */
package com.draletro.drawcm.activity.geometric

import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.draletro.drawcm.R
import com.draletro.drawcm.entity.SegmentModel

class Segment1Activity : GeometricBaseActivity() {

    private val model: SegmentModel = SegmentModel()

    override fun init() {
        setupTopBar("球缺")
        val titleTextViews = arrayOf(
            findViewById<TextView>(R.id.tv_unit_r)!!,
            findViewById<TextView>(R.id.tv_unit_h)!!,
            findViewById<TextView>(R.id.tv_unit_s)!!,
            findViewById<TextView>(R.id.tv_unit_v)!!
        )
        setTitleTextViews(titleTextViews)
        // Only the radius and height fields are registered as inputs, matching the two values
        // collectInput reads.
        val editTexts = arrayOf(
            findViewById<EditText>(R.id.et_r)!!,
            findViewById<EditText>(R.id.et_h)!!
        )
        setEditTexts(editTexts)
        val resultTextViews = arrayOf(
            findViewById<TextView>(R.id.tv_s)!!,
            findViewById<TextView>(R.id.tv_v)!!
        )
        setResultTextViews(resultTextViews)
        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    override fun calculate(): Boolean {
        return if (model.calc()) {
            // On success the view scrolls to the result header; on failure nothing on screen
            // changes and false is returned.
            findViewById<ScrollView>(R.id.sl_geometric)!!
                .scrollTo(0, findViewById<TextView>(R.id.tv_result)!!.y.toInt())
            findViewById<TextView>(R.id.tv_s)!!.text = model.area
            findViewById<TextView>(R.id.tv_v)!!.text = model.volume
            true
        } else {
            false
        }
    }

    override fun collectInput(): Boolean {
        model.clear()
        var r = findViewById<EditText>(R.id.et_r)!!.text.toString()
        if (r.isEmpty()) {
            r = "0"
        }
        model.r = r.toDouble()
        var da = findViewById<EditText>(R.id.et_h)!!.text.toString()
        if (da.isEmpty()) {
            da = "0"
        }
        model.h = da.toDouble()

        // Whether a radius and height such as 0.0 are allowed is left entirely to model.check().
        return model.check()
    }

    override fun getLayoutId(): Int {
        return draw.dkqoir.qiao.R.layout.activity_geometric_segment
    }
}
