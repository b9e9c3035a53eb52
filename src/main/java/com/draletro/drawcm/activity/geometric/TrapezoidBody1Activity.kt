/*
 * Runs a trapezoid-body screen with five inputs and one result on GeometricBaseActivity. init
 * registers the views with the base class. collectInput reads a, a1, b, b1 and h into a
 * TrapezoidBodyModel and returns model.check(). calculate shows model.volume only after
 * model.calc() succeeds.
 */
package com.draletro.drawcm.activity.geometric

import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.draletro.drawcm.R.id
import com.draletro.drawcm.entity.TrapezoidBodyModel
import draw.dkqoir.qiao.R

class TrapezoidBody1Activity : GeometricBaseActivity() {

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private val model = TrapezoidBodyModel()

    override fun init() {
        setupTopBar("梯形体")
        setTitleTextViews(findCachedViewAs<TextView>(id.tv_unit_a), findCachedViewAs<TextView>(id.tv_unit_a1), findCachedViewAs<TextView>(id.tv_unit_b), findCachedViewAs<TextView>(id.tv_unit_b1), findCachedViewAs<TextView>(id.tv_unit_h), findCachedViewAs<TextView>(id.tv_unit_v))
        // The five input fields are passed in the same order in which collectInput reads them.
        setEditTexts(findCachedViewAs<EditText>(id.et_a), findCachedViewAs<EditText>(id.et_a1), findCachedViewAs<EditText>(id.et_b), findCachedViewAs<EditText>(id.et_b1), findCachedViewAs<EditText>(id.et_h))
        setResultTextViews(findCachedViewAs<TextView>(id.tv_v))
        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    override fun getLayoutId(): Int = R.layout.activity_geometric_trapezoid_body

    /**
     * On success only tv_v is written and the view scrolls to the y of tv_result; on failure tv_v
     * keeps its old text.
     */
    override fun calculate(): Boolean {
        if (model.calc()) {
            findCachedViewAs<ScrollView>(id.sl_geometric).scrollTo(0, findCachedViewAs<TextView>(id.tv_result).y.toInt())
            findCachedViewAs<TextView>(id.tv_v).text = model.volume
            return true
        }
        return false
    }

    override fun collectInput(): Boolean {
        // clear runs first so no field value from a previous attempt survives into this one.
        model.clear()
        val aStr = findCachedViewAs<EditText>(id.et_a).text.toString()
        // Each empty field becomes 0.0, so leaving h blank passes h = 0.0 to model.check(); text
        // that cannot be parsed throws NumberFormatException.
        model.a = if (aStr.isEmpty()) 0.0 else aStr.toDouble()
        val a1Str = findCachedViewAs<EditText>(id.et_a1).text.toString()
        model.a1 = if (a1Str.isEmpty()) 0.0 else a1Str.toDouble()
        val bStr = findCachedViewAs<EditText>(id.et_b).text.toString()
        model.b = if (bStr.isEmpty()) 0.0 else bStr.toDouble()
        val b1Str = findCachedViewAs<EditText>(id.et_b1).text.toString()
        model.b1 = if (b1Str.isEmpty()) 0.0 else b1Str.toDouble()
        val hStr = findCachedViewAs<EditText>(id.et_h).text.toString()
        model.h = if (hStr.isEmpty()) 0.0 else hStr.toDouble()
        return model.check()
    }

    // Looks up a view by id, caching it once found.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedViewAs(viewId: Int): T {
        // The first lookup of an id goes through findViewById and is then served from viewCache.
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
