/*
 * Cube screen that reads one edge-length field into a reused CubeModel. A successful calc shows
 * the diagonal, the area and the volume.
 */
package com.draletro.drawcm.activity.geometric

import com.draletro.drawcm.entity.CubeModel
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_geometric_cube.*

class Cube1Activity : GeometricBaseActivity() {

    private val model = CubeModel()

    override fun init() {
        setupTopBar("正方体")

        setTitleTextViews(arrayOf(tv_unit_a, tv_unit_d, tv_unit_s, tv_unit_v))

        setEditTexts(arrayOf(et_a))

        setResultTextViews(arrayOf(tv_d, tv_s, tv_v))

        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_geometric_cube
    }

    override fun calculate(): Boolean {
        // On a failed calc nothing is scrolled or shown, and false is returned.
        if (model.calc()) {
            sl_geometric.scrollTo(0, tv_result.y.toInt())

            tv_d.text = model.diagonal
            tv_s.text = model.area
            tv_v.text = model.volume
            return true
        }

        return false
    }

    override fun collectInput(): Boolean {
        model.clear()

        val a = et_a.text.toString()
        // A blank edge field is stored as 0.0, which model.check then judges.
        model.a = if (a.isNotEmpty()) a.toDouble() else 0.0

        return model.check()
    }
}
