/*
 * Sphere calculator screen: readInputs resets the shared sphereModel and loads the three fields
 * into it, then calculate runs the model and, on success, writes the computed r, area and volume
 * back into all three input fields and shows the model's string forms in the result views.
 */
package draw.dkqoir.qiao.activity.geometric

import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.SphereModel
import draw.dkqoir.qiao.entity.scaleStr
import kotlinx.android.synthetic.main.activity_sphere.*

class SphereActivity : BaseGeometricActivity() {

    private val sphereModel = SphereModel()

    override fun calculate(): Boolean {
        // When calc() fails nothing on screen is touched and false is returned.
        return if (sphereModel.calc()) {
            et_d.setText(scaleStr(sphereModel.r))
            et_s.setText(scaleStr(sphereModel.area))
            et_v.setText(scaleStr(sphereModel.volume))

            sl_geometric.scrollTo(0, tv_result.y.toInt())
            tv_d1.text = sphereModel.rS
            tv_s1.text = sphereModel.areaS
            tv_v1.text = sphereModel.volumeS
            true
        } else {
            false
        }
    }

    override fun readInputs(): Boolean {
        sphereModel.clear()
        // A blank field is read as "0" and unparsable text falls back to 0.0, so each property
        // gets a number before check() runs.
        sphereModel.r = et_d.text.toString().ifEmpty { "0" }.toDoubleOrNull() ?: 0.0
        sphereModel.area = et_s.text.toString().ifEmpty { "0" }.toDoubleOrNull() ?: 0.0
        sphereModel.volume = et_v.text.toString().ifEmpty { "0" }.toDoubleOrNull() ?: 0.0
        return sphereModel.check()
    }

    override fun init() {
        initTopBar("球体")

        setTitleTextViews(
            tv_unit_d, tv_unit_s, tv_unit_v,
            tv_unit_d1, tv_unit_s1, tv_unit_v1
        )
        setEditTexts(et_d, et_s, et_v)
        setResultTextViews(tv_d1, tv_s1, tv_v1)
        initUnitView()

        initBackButton()
        initClearButton()
    }

    override fun getLayoutId(): Int = R.layout.activity_sphere

    override fun getEmptyInputHint(): String = "请输入任意一个数值进行计算"
}
