/*
 * Screen that computes pyramid measures in two modes: from a base area and height, or from a
 * regular base's side count, side length and height. A radio group sets model.type and shows only
 * that mode's inputs and outputs. collectInput clears the model and copies the visible fields into
 * it. calculate then runs model.calc() and writes its strings to the result views, so it depends
 * on collectInput having filled the model first.
 */
package com.draletro.drawcm.activity.geometric

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.draletro.drawcm.entity.PyramidModel
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_geometric_pyramid.*

class Pyramid1Activity :GeometricBaseActivity(){
    private val model = PyramidModel()
    override fun init() {
        setupTopBar("棱锥")
        // Switches between base-area input and regular-polygon base input
        rg_type.setOnCheckedChangeListener {
            _,checkedId ->
            val layoutParams = v_result.layoutParams as ConstraintLayout.LayoutParams
            when (checkedId) {
                R.id.rb_type1 -> {
                    model.type = 1
                    gfv1.visibility = View.VISIBLE
                    gfv2.visibility = View.INVISIBLE
                    tv_unit_s.visibility = View.VISIBLE
                    et_s.visibility = View.VISIBLE
                    tv_unit_h.visibility = View.VISIBLE
                    et_h.visibility = View.VISIBLE
                    tv_unit_n.visibility = View.GONE
                    et_n.visibility = View.GONE
                    tv_unit_a.visibility = View.GONE
                    et_a.visibility = View.GONE
                    tv_unit_h1.visibility = View.GONE
                    et_h1.visibility = View.GONE
                    tv_unit_v.visibility = View.VISIBLE
                    tv_v.visibility =View.VISIBLE
                    cl_geometric1.visibility = View.GONE

                    // In mode 1 et_h is the last visible input, so the result block is anchored
                    // directly below it.
                    layoutParams.topToBottom = R.id.et_h
                }
                else -> {
                    model.type = 2
                    gfv1.visibility = View.GONE
                    gfv2.visibility = View.VISIBLE
                    tv_unit_s.visibility = View.GONE
                    et_s.visibility = View.GONE
                    tv_unit_h.visibility = View.GONE
                    et_h.visibility = View.GONE
                    tv_unit_n.visibility = View.VISIBLE
                    et_n.visibility = View.VISIBLE
                    tv_unit_a.visibility =View.VISIBLE
                    et_a.visibility = View.VISIBLE
                    tv_unit_h1.visibility =View.VISIBLE
                    et_h1.visibility = View.VISIBLE
                    tv_unit_v.visibility =View.GONE
                    tv_v.visibility = View.GONE
                    cl_geometric1.visibility = View.VISIBLE
                    layoutParams.topToBottom = R.id.et_h1
                }
            }
            // Reassigning the params makes the view request a new layout; editing the object alone
            // would not move it.
            v_result.layoutParams = layoutParams
        }
        setTitleTextViews(arrayOf(
            tv_unit_s,tv_unit_h,tv_unit_a,tv_unit_h1,tv_unit_v,tv_unit_h2
            ,tv_unit_l,tv_unit_s1,tv_unit_s2,tv_unit_s3,tv_unit_v1
        ))
        setEditTexts(arrayOf(
            et_s,et_h,et_n,et_a,et_h1
        ))
        setResultTextViews(arrayOf(
           tv_v, tv_h2,tv_l,tv_s1,tv_s2,tv_s3,tv_v1
        ))
        setupUnitView()
        setupCalcButton()
        setupResetButton()

    }

    override fun getLayoutId() = R.layout.activity_geometric_pyramid

    override fun calculate(): Boolean {
        if (model.calc()) {
            // Scrolls the container so the result heading's y position is at the top.
            sl_geometric.scrollTo(0, tv_result.y.toInt())
            // Mode 1 fills only tv_v; mode 2 fills six views and puts the volume in tv_v1, because
            // tv_v is hidden in that mode.
            if(model.type == 1) {
                tv_v.text = model.volume
            } else {
                tv_h2.text = model.sideH
                tv_l.text = model.l
                tv_s1.text = model.sideArea
                tv_s2.text = model.bottomAreaS
                tv_s3.text = model.area
                tv_v1.text = model.volume
            }
            return true
        }
        return false
    }

    override fun collectInput(): Boolean {
        model.clear()
        if(model.type == 1) {
            // A blank field is replaced by the string "0" before parsing, so an empty input reads
            // as 0.0.
            model.bottomArea = (if(et_s.text.toString().isEmpty() ) "0" else et_s.text).toString().toDouble()
            model.h = (if(et_h.text.toString().isEmpty() ) "0" else et_h.text).toString().toDouble()
        } else {
            // The side count goes through toInt, so it must be whole-number text such as "4".
            model.bottomN = (if(et_n.text.toString().isEmpty() ) "0" else et_n.text).toString().toInt()
            model.bottomA = (if(et_a.text.toString().isEmpty() ) "0" else et_a.text).toString().toDouble()
            // Mode 2 reads the height from et_h1, not from et_h, which is hidden in that mode.
            model.h = (if(et_h1.text.toString().isEmpty() ) "0" else et_h1.text).toString().toDouble()
        }
        // Whatever model.check() returns becomes the result of input collection.
        return model.check()
    }
}
