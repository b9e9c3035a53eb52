/*
 * Computes two area results and a volume with the chamfer cylinder model from radius r and heights
 * h1 and h2. collectInput clears the model, parses the three fields (an empty field counts as 0)
 * and returns model.check(). calculate then runs model.calc(), scrolls to the result block and
 * shows area1, area2 and volume.
 */
package com.draletro.drawcm.activity.geometric

import com.draletro.drawcm.entity.ChamferCylinderModel
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_geometric_chamfer_cylinder.*

class ChamferCylinder1Activity : GeometricBaseActivity() {

    private val model = ChamferCylinderModel()

    override fun getLayoutId(): Int = R.layout.activity_geometric_chamfer_cylinder

    override fun init() {
        setupTopBar("斜切圆柱体")

        setTitleTextViews(tv_unit_r, tv_unit_h1, tv_unit_h2, tv_unit_s, tv_unit_s1, tv_unit_v)
        setEditTexts(et_r, et_h1, et_h2)
        setResultTextViews(tv_s, tv_s1, tv_v)
        setupUnitView()
        setupCalcButton()
        setupResetButton()
    }

    // When model.calc() fails, it returns false and leaves the result views unchanged.
    override fun calculate(): Boolean =
            if (model.calc()) {
                sl_geometric.scrollTo(0, tv_result.y.toInt())
                tv_s.text = model.area1
                tv_s1.text = model.area2
                tv_v.text = model.volume
                true
            } else {
                false
            }


    override fun collectInput(): Boolean {
        model.clear()
        model.apply {
            r = et_r.text.toString().ifEmpty { "0" }.toDouble()
            h1 = et_h1.text.toString().ifEmpty { "0" }.toDouble()
            h2 = et_h2.text.toString().ifEmpty { "0" }.toDouble()
        }
        return model.check()
    }

    // Overrides getInputHint with a prompt to enter any three values.
    override fun getInputHint(): String = "请输入任意三个数值进行计算！"

}
