/*
 * Runs a torus screen with two inputs on GeometricBaseActivity: init registers its views with the
 * base class, collectInput loads both fields into a TorusModel and returns model.check(), and
 * calculate shows the model's area and volume text once model.calc() succeeds.
 */
package com.draletro.drawcm.activity.geometric

import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.draletro.drawcm.R.id
import com.draletro.drawcm.entity.TorusModel
import draw.dkqoir.qiao.R

class Torus1Activity : GeometricBaseActivity() {

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private val model = TorusModel()

    override fun init() {
        setupTopBar("圆环体")
        setTitleTextViews(findCachedViewAs<TextView>(id.tv_unit_r), findCachedViewAs<TextView>(id.tv_unit_r1), findCachedViewAs<TextView>(id.tv_unit_v), findCachedViewAs<TextView>(id.tv_unit_s))
        setEditTexts(findCachedViewAs<EditText>(id.et_r), findCachedViewAs<EditText>(id.et_r1))
        setResultTextViews(findCachedViewAs<TextView>(id.tv_v), findCachedViewAs<TextView>(id.tv_s))
        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    override fun getLayoutId(): Int = R.layout.activity_geometric_torus

    /**
     * Only the result labels change here, so the inputs keep what the user typed; a failed calc
     * leaves the screen as it was.
     */
    override fun calculate(): Boolean {
        if (model.calc()) {
            findCachedViewAs<ScrollView>(id.sl_geometric).scrollTo(0, findCachedViewAs<TextView>(id.tv_result).y.toInt())
            findCachedViewAs<TextView>(id.tv_s).text = model.area
            findCachedViewAs<TextView>(id.tv_v).text = model.volume
            return true
        }
        return false
    }

    override fun collectInput(): Boolean {
        // clear runs before the reads so each attempt starts from a reset model.
        model.clear()
        val rStr = findCachedViewAs<EditText>(id.et_r).text.toString()
        // The field et_r feeds model.r1 and et_r1 feeds model.r2; an empty field gives 0.0, and
        // unparsable text throws NumberFormatException.
        model.r1 = if (rStr.isEmpty()) 0.0 else rStr.toDouble()
        val r1Str = findCachedViewAs<EditText>(id.et_r1).text.toString()
        model.r2 = if (r1Str.isEmpty()) 0.0 else r1Str.toDouble()
        return model.check()
    }

    // Looks up a view by id, caching it once found.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedViewAs(viewId: Int): T {
        // A hit returns the stored view without calling findViewById again.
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
