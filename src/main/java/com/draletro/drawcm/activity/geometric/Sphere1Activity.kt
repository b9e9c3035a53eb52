/*
 * Runs a sphere screen with three linked inputs on top of GeometricBaseActivity. init hands its
 * unit labels, input fields and result labels to the base class before the setup calls.
 * collectInput loads the fields into a SphereModel and returns model.check(). calculate runs
 * model.calc() and, on success, writes the computed values back into the inputs as well as into
 * the result labels.
 */
package com.draletro.drawcm.activity.geometric

import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.draletro.drawcm.R.id
import com.draletro.drawcm.entity.ScaleUtils
import com.draletro.drawcm.entity.SphereModel
import draw.dkqoir.qiao.R

class Sphere1Activity : GeometricBaseActivity() {

    /**
     * Views found by findCachedViewAs, keyed by resource id; the map lives for this activity
     * instance only.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private val model = SphereModel()

    override fun init() {
        setupTopBar("球体")
        setTitleTextViews(findCachedViewAs<TextView>(id.tv_unit_d), findCachedViewAs<TextView>(id.tv_unit_s), findCachedViewAs<TextView>(id.tv_unit_v), findCachedViewAs<TextView>(id.tv_unit_d1), findCachedViewAs<TextView>(id.tv_unit_s1), findCachedViewAs<TextView>(id.tv_unit_v1))
        setEditTexts(findCachedViewAs<EditText>(id.et_d), findCachedViewAs<EditText>(id.et_s), findCachedViewAs<EditText>(id.et_v))
        setResultTextViews(findCachedViewAs<TextView>(id.tv_d1), findCachedViewAs<TextView>(id.tv_s1), findCachedViewAs<TextView>(id.tv_v1))
        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    override fun getLayoutId(): Int = R.layout.activity_geometric_sphere

    /**
     * On success all three inputs are overwritten with model values, and the scroll puts the y of
     * tv_result at the top (a y of 840 gives scrollTo(0, 840)); on failure nothing on screen is
     * changed.
     */
    override fun calculate(): Boolean {
        if (model.calc()) {
            // The field with id et_d receives model.r, matching how collectInput reads et_d into
            // model.r.
            findCachedViewAs<EditText>(id.et_d).setText(ScaleUtils.scaleStr(model.r))
            findCachedViewAs<EditText>(id.et_s).setText(ScaleUtils.scaleStr(model.area))
            findCachedViewAs<EditText>(id.et_v).setText(ScaleUtils.scaleStr(model.volume))
            findCachedViewAs<ScrollView>(id.sl_geometric).scrollTo(0, findCachedViewAs<TextView>(id.tv_result).y.toInt())
            findCachedViewAs<TextView>(id.tv_d1).text = model.rS
            findCachedViewAs<TextView>(id.tv_s1).text = model.areaS
            findCachedViewAs<TextView>(id.tv_v1).text = model.volumeS
            return true
        }
        return false
    }

    override fun getInputHint(): String {
        return "请输入任意一个数值进行计算"
    }

    override fun collectInput(): Boolean {
        // Clearing first keeps values from an earlier run out of this one.
        model.clear()
        val rStr = findCachedViewAs<EditText>(id.et_d).text.toString()
        model.r = if (rStr.isEmpty()) 0.0 else rStr.toDouble()
        val sStr = findCachedViewAs<EditText>(id.et_s).text.toString()
        model.area = if (sStr.isEmpty()) 0.0 else sStr.toDouble()
        val vStr = findCachedViewAs<EditText>(id.et_v).text.toString()
        model.volume = if (vStr.isEmpty()) 0.0 else vStr.toDouble()
        return model.check()
    }

    // Looks up a view by id, caching it once found.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedViewAs(viewId: Int): T {
        // A failed lookup is not cached, so that id is searched for again on the next call.
        var view: View? = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view as T
    }
}
