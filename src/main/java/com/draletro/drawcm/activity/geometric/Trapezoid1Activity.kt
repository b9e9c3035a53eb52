/*
 * Runs a trapezoid screen that takes a, b and h and shows results picked by a radio group. The
 * group's listener switches between one area row and a pair of l and second-area rows.
 * collectInput loads the three fields into a TrapezoidModel and returns model.check(). calculate
 * fills all three result labels on success and blanks them on failure, so stale results never stay
 * on screen.
 */
package com.draletro.drawcm.activity.geometric

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import com.draletro.drawcm.R.id
import com.draletro.drawcm.entity.TrapezoidModel
import draw.dkqoir.qiao.R

class Trapezoid1Activity : GeometricBaseActivity() {

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private val model = TrapezoidModel()

    override fun init() {
        setupTopBar("梯形")
        // The listener fires only when the checked button changes, so which rows are visible
        // before the first change comes from the layout.
        findCachedViewAs<RadioGroup>(id.rg_type).setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rb_type1) {
                // rb_type1 shows the tv_s row and hides the tv_l and tv_s1 rows; any other checked
                // id does the reverse.
                findCachedViewAs<TextView>(id.tv_unit_s).visibility = View.VISIBLE
                findCachedViewAs<TextView>(id.tv_s).visibility = View.VISIBLE
                findCachedViewAs<TextView>(id.tv_unit_l).visibility = View.GONE
                findCachedViewAs<TextView>(id.tv_l).visibility = View.GONE
                findCachedViewAs<TextView>(id.tv_unit_s1).visibility = View.GONE
                findCachedViewAs<TextView>(id.tv_s1).visibility = View.GONE
            } else {
                findCachedViewAs<TextView>(id.tv_unit_s).visibility = View.GONE
                findCachedViewAs<TextView>(id.tv_s).visibility = View.GONE
                findCachedViewAs<TextView>(id.tv_unit_l).visibility = View.VISIBLE
                findCachedViewAs<TextView>(id.tv_l).visibility = View.VISIBLE
                findCachedViewAs<TextView>(id.tv_unit_s1).visibility = View.VISIBLE
                findCachedViewAs<TextView>(id.tv_s1).visibility = View.VISIBLE
            }
        }
        setTitleTextViews(findCachedViewAs<TextView>(id.tv_unit_a), findCachedViewAs<TextView>(id.tv_unit_b), findCachedViewAs<TextView>(id.tv_unit_h), findCachedViewAs<TextView>(id.tv_unit_s), findCachedViewAs<TextView>(id.tv_unit_l), findCachedViewAs<TextView>(id.tv_unit_s1))
        setEditTexts(findCachedViewAs<EditText>(id.et_a), findCachedViewAs<EditText>(id.et_b), findCachedViewAs<EditText>(id.et_h))
        // These three labels are what the base class holds as mResultTextViews, which calculate
        // clears on failure.
        setResultTextViews(findCachedViewAs<TextView>(id.tv_s), findCachedViewAs<TextView>(id.tv_l), findCachedViewAs<TextView>(id.tv_s1))
        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    override fun getLayoutId(): Int = R.layout.activity_geometric_trapezoid

    override fun calculate(): Boolean {
        if (model.calc()) {
            // The scroll runs before the texts are set, taking the y of tv_result as it is at that
            // moment.
            findCachedViewAs<ScrollView>(id.sl_geometric).scrollTo(0, findCachedViewAs<TextView>(id.tv_result).y.toInt())
            findCachedViewAs<TextView>(id.tv_s).text = model.area
            findCachedViewAs<TextView>(id.tv_l).text = model.l
            // tv_s1 gets the same model.area text as tv_s, so both radio modes show the same area.
            findCachedViewAs<TextView>(id.tv_s1).text = model.area
            return true
        } else {
            // Blanks every registered result label, including the ones hidden by the radio
            // selection.
            for (view in mResultTextViews) {
                view.text = ""
            }
        }
        return false
    }

    override fun collectInput(): Boolean {
        model.clear()
        val aStr = findCachedViewAs<EditText>(id.et_a).text.toString()
        model.a = if (aStr.isEmpty()) 0.0 else aStr.toDouble()
        val bStr = findCachedViewAs<EditText>(id.et_b).text.toString()
        model.b = if (bStr.isEmpty()) 0.0 else bStr.toDouble()
        val hStr = findCachedViewAs<EditText>(id.et_h).text.toString()
        model.h = if (hStr.isEmpty()) 0.0 else hStr.toDouble()
        return model.check()
    }

    // Looks up a view by id, caching it once found.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedViewAs(viewId: Int): T {
        // Views stay cached for this instance; a null lookup is not stored and is retried on the
        // next call.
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
