/*
 * Calculator that reads six coordinate fields, x1 to y3, into a TriangleRegionModel and shows the
 * model's area in one result view. It has no unit view and no title labels, so only the input and
 * result arrays are filled. Unlike the triangle screen, the inputs are not written back after a
 * calculation.
 */
package com.draletro.drawcm.activity.geometric

import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.draletro.drawcm.R.id
import com.draletro.drawcm.entity.TriangleRegionModel
import draw.dkqoir.qiao.R

class TriangleRegion1Activity : GeometricBaseActivity() {

    private val model = TriangleRegionModel()
    private val viewCache = mutableMapOf<Int, View?>()

    override fun getLayoutId(): Int = R.layout.activity_geometric_triangle_region

    /**
     * mTitleTextViews stays unassigned here. This works only because setupUnitView, the sole
     * reader of that array, is never called.
     */
    override fun init() {
        setupTopBar("三个顶尖的三角区")
        mEditTexts = arrayOf(
            findCachedView(id.et_x1) as EditText,
            findCachedView(id.et_y1) as EditText,
            findCachedView(id.et_x2) as EditText,
            findCachedView(id.et_y2) as EditText,
            findCachedView(id.et_x3) as EditText,
            findCachedView(id.et_y3) as EditText
        )
        mResultTextViews = arrayOf(
            findCachedView(id.tv_s) as TextView
        )
        setupCalcButton()
        setupResetButton()
    }

    private fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) }
    }

    /**
     * A blank coordinate counts as 0.0, so a vertex left empty is read as lying on the axis of
     * that field.
     */
    override fun collectInput(): Boolean {
        model.clear()
        model.x1 = findCachedView(id.et_x1).let { (it as EditText).text.toString().ifEmpty { "0" }.toDouble() }
        model.y1 = findCachedView(id.et_y1).let { (it as EditText).text.toString().ifEmpty { "0" }.toDouble() }
        model.x2 = findCachedView(id.et_x2).let { (it as EditText).text.toString().ifEmpty { "0" }.toDouble() }
        model.y2 = findCachedView(id.et_y2).let { (it as EditText).text.toString().ifEmpty { "0" }.toDouble() }
        model.x3 = findCachedView(id.et_x3).let { (it as EditText).text.toString().ifEmpty { "0" }.toDouble() }
        model.y3 = findCachedView(id.et_y3).let { (it as EditText).text.toString().ifEmpty { "0" }.toDouble() }
        return model.check()
    }

    /**
     * On success the view scrolls to tv_result before the area is set. On false, the base class
     * clears tv_s and shows the failure toast.
     */
    override fun calculate(): Boolean {
        if (model.calc()) {
            (findCachedView(id.sl_geometric) as ScrollView).scrollTo(0, (findCachedView(id.tv_result) as TextView).y.toInt())
            findCachedView(id.tv_s).let { (it as TextView).text = model.area }
            return true
        }
        return false
    }
}
