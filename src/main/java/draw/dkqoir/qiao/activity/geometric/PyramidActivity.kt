/*
 * Pyramid calculator screen with two modes picked by the rg_type radio group. Type 1 takes a base
 * area and a height and yields only a volume; type 2 takes a base side count, a side length and a
 * height and yields six results. The radio listener sets model.type and swaps which views are
 * shown, readInputs reads only the fields of the current type, and calculate fills only that
 * type's results, so all three must agree on what 1 and 2 mean.
 */
package draw.dkqoir.qiao.activity.geometric

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.PyramidModel
import kotlinx.android.synthetic.main.activity_geometric_pyramid.*

class PyramidActivity : BaseGeometricActivity() {

    private val model = PyramidModel()

    override fun getLayoutId(): Int = R.layout.activity_geometric_pyramid

    override fun init() {
        setPageTitle("棱锥")
        // Only the rb_rule button selects type 1, and any other checked id falls to type 2. The
        // listener fires when the selection changes, so before the first change the visible views
        // are whatever the layout declares.
        rg_type.setOnCheckedChangeListener { _, checkedId ->
            val layoutParams = v_result.layoutParams as ConstraintLayout.LayoutParams
            if (checkedId == R.id.rb_rule) {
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
                tv_v.visibility = View.VISIBLE
                cl_geometric1.visibility = View.GONE
                // v_result is re-anchored below the container that stays shown in this mode, so
                // the result block is not placed under a hidden or collapsed view.
                layoutParams.topToBottom = R.id.ll_rule
            } else {
                model.type = 2
                gfv1.visibility = View.GONE
                gfv2.visibility = View.VISIBLE
                tv_unit_s.visibility = View.GONE
                et_s.visibility = View.GONE
                tv_unit_h.visibility = View.GONE
                et_h.visibility = View.GONE
                tv_unit_n.visibility = View.VISIBLE
                et_n.visibility = View.VISIBLE
                tv_unit_a.visibility = View.VISIBLE
                et_a.visibility = View.VISIBLE
                tv_unit_h1.visibility = View.VISIBLE
                et_h1.visibility = View.VISIBLE
                tv_unit_v.visibility = View.GONE
                tv_v.visibility = View.GONE
                cl_geometric1.visibility = View.VISIBLE
                layoutParams.topToBottom = R.id.cl_geometric1
            }
            // Assigning the edited params back to the view is what makes the new anchor take
            // effect.
            v_result.layoutParams = layoutParams
        }
        setUnitViews(
            tv_unit_s, tv_unit_h, tv_unit_a, tv_unit_h1, tv_unit_v,
            tv_unit_h2, tv_unit_l, tv_unit_s1, tv_unit_s2,
            tv_unit_s3, tv_unit_v1
        )
        setInputViews(et_s, et_h, et_n, et_a, et_h1)
        setResultViews(tv_v, tv_h2, tv_l, tv_s1, tv_s2, tv_s3, tv_v1)
        updateUnits();setupInputs();setupResults()
    }

    override fun readInputs(): Boolean {
        model.apply {
            clear()
            if (type == 1) {
                bottomArea = et_s.text.toString().run { if (isEmpty()) "0" else this }.toDoubleOrNull() ?: 0.0
                h = et_h.text.toString().run { if (isEmpty()) "0" else this }.toDoubleOrNull() ?: 0.0
            } else {
                // The base count is parsed as an integer rather than a double. The height comes
                // from et_h1, not et_h, but goes into the same h field that type 1 uses.
                bottomN = et_n.text.toString().run { if (isEmpty()) "0" else this }.toInt()
                bottomA = et_a.text.toString().run { if (isEmpty()) "0" else this }.toDoubleOrNull() ?: 0.0
                h = et_h1.text.toString().run { if (isEmpty()) "0" else this }.toDoubleOrNull() ?: 0.0
            }
            return check()
        }
    }

    override fun calculate(): Boolean {
        model.apply {
            return if (calc()) {
                sl_geometric.scrollTo(0, tv_result.y.toInt())
                // The volume goes to tv_v in type 1 and to tv_v1 in type 2, matching the result
                // views this mode registers and shows.
                if (model.type == 1) {
                    tv_v.text = volume
                } else {
                    tv_h2.text = sideH
                    tv_l.text = l
                    tv_s1.text = sideArea
                    tv_s2.text = bottomAreaS
                    tv_s3.text = area
                    tv_v1.text = volume
                }
                true
            } else
                false
        }
    }
}
