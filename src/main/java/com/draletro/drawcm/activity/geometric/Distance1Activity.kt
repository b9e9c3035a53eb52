/*
 * Two-point distance screen: four coordinate inputs fill a DistanceModel, whose d string is shown
 * in tv_d. Unlike the shape screens, it registers no title text views and never calls
 * setupUnitView. calculate uses only the model filled by collectInput.
 */
package com.draletro.drawcm.activity.geometric

import com.draletro.drawcm.entity.DistanceModel
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_geometric_distance.*

/**
 * 两点之间的距离
 */
class Distance1Activity : GeometricBaseActivity() {
    private val model = DistanceModel()

    override fun getLayoutId(): Int = R.layout.activity_geometric_distance
    override fun init() {
        setupTopBar("两点之间的距离")
        setEditTexts(et_x1, et_y1, et_x2, et_y2)
        setResultTextViews(tv_d)
        setupCalcButton()
        setupResetButton()
    }

    override fun collectInput(): Boolean {
        model.clear()
        // Each blank coordinate becomes 0, so an empty form measures from (0,0) to (0,0); whether
        // that input passes is decided by model.check.
        model.x1 = et_x1.text.toString().let { if (it.isEmpty()) "0" else it }.toDouble()
        model.y1 = et_y1.text.toString().let { if (it.isEmpty()) "0" else it }.toDouble()
        model.x2 = et_x2.text.toString().let { if (it.isEmpty()) "0" else it }.toDouble()
        model.y2 = et_y2.text.toString().let { if (it.isEmpty()) "0" else it }.toDouble()
        return model.check()
    }

    override fun calculate(): Boolean {
        if (model.calc()) {
            sl_geometric.scrollTo(0, tv_result.y.toInt())
            tv_d.text = model.d
            return true
        }
        return false
    }
}
