/*
 * Triangle calculator that reads six numeric fields into a TriangleModel: three values a, b and c,
 * and three named dA, dB and dY. It shows four results from the model. After a successful calc,
 * all six inputs are overwritten with the model's values and the view scrolls to the result area.
 * Views are looked up through a per-activity cache.
 */
package com.draletro.drawcm.activity.geometric

import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.draletro.drawcm.R.id
import com.draletro.drawcm.entity.ScaleUtils
import com.draletro.drawcm.entity.TriangleModel
import draw.dkqoir.qiao.R

class Triangle1Activity : GeometricBaseActivity() {

    /**
     * One model is reused for every press, and collectInput clears it before each read.
     */
    private val model = TriangleModel()
    /**
     * getOrPut treats a stored null as absent, so an id whose view is not found is looked up again
     * on every call, while found views are returned from the map.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    override fun getLayoutId(): Int = R.layout.activity_geometric_triangle

    /**
     * The arrays are assigned before setupUnitView, setupCalcButton and setupResetButton, because
     * their listeners read them.
     */
    override fun init() {
        setupTopBar("任意三角形")
        mTitleTextViews = arrayOf(
            findCachedView(id.tv_unit_a) as TextView,
            findCachedView(id.tv_unit_b) as TextView,
            findCachedView(id.tv_unit_c) as TextView,
            findCachedView(id.tv_unit_p) as TextView,
            findCachedView(id.tv_unit_s) as TextView,
            findCachedView(id.tv_unit_r) as TextView,
            findCachedView(id.tv_unit_r1) as TextView
        )
        mEditTexts = arrayOf(
            findCachedView(id.et_a) as EditText,
            findCachedView(id.et_b) as EditText,
            findCachedView(id.et_c) as EditText,
            findCachedView(id.et_1a) as EditText,
            findCachedView(id.et_1b) as EditText,
            findCachedView(id.et_1y) as EditText
        )
        mResultTextViews = arrayOf(
            findCachedView(id.tv_p) as TextView,
            findCachedView(id.tv_s) as TextView,
            findCachedView(id.tv_r) as TextView,
            findCachedView(id.tv_r1) as TextView
        )
        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) }
    }

    /**
     * Blank fields become "0", so they reach the model as 0.0 and model.check alone decides
     * whether enough values were given. Text such as "-" throws and is handled by the caller.
     */
    override fun collectInput(): Boolean {
        model.clear()
        model.a = findCachedView(id.et_a).let { (it as EditText).text.toString().ifEmpty { "0" }.toDouble() }
        model.b = findCachedView(id.et_b).let { (it as EditText).text.toString().ifEmpty { "0" }.toDouble() }
        model.c = findCachedView(id.et_c).let { (it as EditText).text.toString().ifEmpty { "0" }.toDouble() }
        model.dA = findCachedView(id.et_1a).let { (it as EditText).text.toString().ifEmpty { "0" }.toDouble() }
        model.dB = findCachedView(id.et_1b).let { (it as EditText).text.toString().ifEmpty { "0" }.toDouble() }
        model.dY = findCachedView(id.et_1y).let { (it as EditText).text.toString().ifEmpty { "0" }.toDouble() }
        return model.check()
    }

    override fun getInputHint(): String = "请输入任意三个数值进行计算"

    override fun calculate(): Boolean {
        if (model.calc()) {
            // These overwrite what the user typed with the model's values after calc, rounded by
            // ScaleUtils. A later press re-reads the rounded text, not the original input. The
            // last three fields pass an explicit 2 to scaleStr.
            findCachedView(id.et_a).let { (it as EditText).setText(ScaleUtils.scaleStr(model.a)) }
            findCachedView(id.et_b).let { (it as EditText).setText(ScaleUtils.scaleStr(model.b)) }
            findCachedView(id.et_c).let { (it as EditText).setText(ScaleUtils.scaleStr(model.c)) }
            findCachedView(id.et_1a).let { (it as EditText).setText(ScaleUtils.scaleStr(model.dA, 2)) }
            findCachedView(id.et_1b).let { (it as EditText).setText(ScaleUtils.scaleStr(model.dB, 2)) }
            findCachedView(id.et_1y).let { (it as EditText).setText(ScaleUtils.scaleStr(model.dY, 2)) }
            (findCachedView(id.sl_geometric) as ScrollView).scrollTo(0, (findCachedView(id.tv_result) as TextView).y.toInt())
            // The results are shown as strings taken straight from the model's properties.
            findCachedView(id.tv_p).let { (it as TextView).text = model.circumference }
            findCachedView(id.tv_s).let { (it as TextView).text = model.area }
            findCachedView(id.tv_r).let { (it as TextView).text = model.internalCircleR }
            findCachedView(id.tv_r1).let { (it as TextView).text = model.outerCircleR }
            return true
        }
        // On false, the base class blanks the four result views and shows the failure toast.
        return false
    }
}
