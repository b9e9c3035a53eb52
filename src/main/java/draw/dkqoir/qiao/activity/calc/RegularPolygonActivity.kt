/*
 * Runs a regular-polygon calculator screen: a side count and three lengths are read from inputs
 * into a RegularPolygonModel, each length converted by ScaleUtils from its selected unit, and the
 * model's check and calc decide whether results are shown. On success the outputs and back-filled
 * lengths are displayed and the two LinearLayouts swap visibility, so a visible ll2 marks result
 * mode. In result mode the clear button returns to input mode and the calc button saves the result
 * text as a TxjsModel; in input mode they clear the fields or call requestCalc. Every view is
 * reached through findCachedView, which stores each lookup by id.
 */
package draw.dkqoir.qiao.activity.calc

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ViewIds
import draw.dkqoir.qiao.data.ResultSource
import draw.dkqoir.qiao.entity.RegularPolygonModel
import draw.dkqoir.qiao.entity.ScaleUtils
import draw.dkqoir.qiao.entity.TxjsModel

@SuppressLint("SetTextI18n")
class RegularPolygonActivity : BaseCalcActivity() {

    /**
     * Created on first use by findCachedView and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * One model serves every calculation; readInputsAndCheck clears it before each read so values
     * from an earlier run do not carry over.
     */
    private val model = RegularPolygonModel()

    fun save() {
        val txjsModel = TxjsModel()
        txjsModel.data = ResultSource.currentData()
        txjsModel.title = "正多边形计算结果"
        // Listed as label/value pairs, so indexes 0 and 1 form the first line, 2 and 3 the second,
        // and so on, giving four lines joined by '\n' with no trailing newline.
        val result = mutableListOf<TextView>(
            findCachedView(ViewIds.tv_result1) as TextView, findCachedView(ViewIds.tv_out1) as TextView,
            findCachedView(ViewIds.tv_result2) as TextView, findCachedView(ViewIds.tv_out2) as TextView,
            findCachedView(ViewIds.tv_result3) as TextView, findCachedView(ViewIds.tv_out3) as TextView,
            findCachedView(ViewIds.tv_result4) as TextView, findCachedView(ViewIds.tv_out4) as TextView)
        val strBuilder = StringBuilder()
                .append(result[0].text).append(result[1].text).append('\n')
                .append(result[2].text).append(result[3].text).append('\n')
                .append(result[4].text).append(result[5].text).append('\n')
                .append(result[6].text).append(result[7].text)
        txjsModel.result = strBuilder.toString()
        txjsModel.save()
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
    }

    override fun calculate() {
        // The work below is queued with post on the calc button, so it runs on the UI thread after
        // this call and super.calculate() have returned.
        super.calculate()
        (findCachedView(ViewIds.ib_calc) as QMUIAlphaImageButton).post {
            g.j.a.p.g.a(findCachedView(ViewIds.ib_calc) as QMUIAlphaImageButton?)
            // A false result means check rejected the inputs, which leads to the tip asking for
            // the side count plus one other value.
            if (readInputsAndCheck()) {
                if (this.model.calc()) {
                    (findCachedView(ViewIds.tv_out1) as TextView).text = model.area
                    (findCachedView(ViewIds.tv_out2) as TextView).text = model.circumference
                    (findCachedView(ViewIds.tv_out3) as TextView).text = model.centerD
                    (findCachedView(ViewIds.tv_out4) as TextView).text = model.interiorD
                    (findCachedView(ViewIds.et_input_value2) as EditText).setText(ScaleUtils.scaleStr(model.a))
                    (findCachedView(ViewIds.et_input_value3) as EditText).setText(ScaleUtils.scaleStr(model.r1))
                    (findCachedView(ViewIds.et_input_value4) as EditText).setText(ScaleUtils.scaleStr(model.r))
                    // The three length fields now hold the model's a, r1 and r, so their unit
                    // labels are all set to the first entry of ScaleUtils.unitM; the next
                    // readInputsAndCheck then converts them from that unit.
                    val s = ScaleUtils.unitM
                    (findCachedView(ViewIds.qtv_input_unit2) as QMUIAlphaTextView).text = s[0]
                    (findCachedView(ViewIds.qtv_input_unit3) as QMUIAlphaTextView).text = s[0]
                    (findCachedView(ViewIds.qtv_input_unit4) as QMUIAlphaTextView).text = s[0]
                    // Switch from the input panel to the result panel
                    (findCachedView(ViewIds.ll2) as LinearLayout).visibility = if ((findCachedView(ViewIds.ll2) as LinearLayout).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    (findCachedView(ViewIds.ll1) as LinearLayout).visibility = if ((findCachedView(ViewIds.ll1) as LinearLayout).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    (findCachedView(ViewIds.ib_clear) as QMUIAlphaImageButton).setImageResource(R.mipmap.ic_calc_laststep)
                    (findCachedView(ViewIds.ib_calc) as QMUIAlphaImageButton).setImageResource(R.mipmap.ic_calc_save)
                } else {
                    // Inputs passed check but calc returned false, so both panels stay as they
                    // are.
                    showTip(findCachedView(ViewIds.topbar) as QMUITopBarLayout?, "计算失败")
                }
            } else {
                showTip(findCachedView(ViewIds.topbar) as QMUITopBarLayout?, "请输入边数和其他任意一个数值进行计算")
            }
        }
    }

    /**
     * Fills the cleared model from the four fields and returns model.check(). An empty side count,
     * or a length field that does not parse as a double, is skipped and keeps its cleared value;
     * for example "6" sides, a = "2" and the other two fields blank set only n and a.
     */
    private fun readInputsAndCheck(): Boolean {
        model.clear()
        val value1 = (findCachedView(ViewIds.et_input_value1) as EditText).text.toString()
        if (value1.isNotEmpty()) {
            model.n = value1.toInt()
        }
        val value2 = (findCachedView(ViewIds.et_input_value2) as EditText).text.toString()
        if (value2.toDoubleOrNull() != null) {
            // transformM gets the unit label's text together with the parsed number, so the model
            // receives a converted length rather than the raw text.
            model.a = ScaleUtils.transformM((findCachedView(ViewIds.qtv_input_unit2) as QMUIAlphaTextView).text.toString(), value2.toDouble())
        }

        val value3 = (findCachedView(ViewIds.et_input_value3) as EditText).text.toString()
        if (value3.toDoubleOrNull() != null) {
            model.r1 = ScaleUtils.transformM((findCachedView(ViewIds.qtv_input_unit3) as QMUIAlphaTextView).text.toString(), value3.toDouble())
        }

        val value4 = (findCachedView(ViewIds.et_input_value4) as EditText).text.toString()
        if (value4.toDoubleOrNull() != null) {
            model.r = ScaleUtils.transformM((findCachedView(ViewIds.qtv_input_unit4) as QMUIAlphaTextView).text.toString(), value4.toDouble())
        }
        return model.check()
    }

    /**
     * Only empties the text; panel visibility and button icons are untouched, and it is called
     * only while the input panel is shown.
     */
    private fun clearInputs() {
        (findCachedView(ViewIds.et_input_value1) as EditText).setText("")
        (findCachedView(ViewIds.et_input_value2) as EditText).setText("")
        (findCachedView(ViewIds.et_input_value3) as EditText).setText("")
        (findCachedView(ViewIds.et_input_value4) as EditText).setText("")
        (findCachedView(ViewIds.tv_out1) as TextView).text = ""
        (findCachedView(ViewIds.tv_out2) as TextView).text = ""
        (findCachedView(ViewIds.tv_out3) as TextView).text = ""
        (findCachedView(ViewIds.tv_out4) as TextView).text = ""
    }

    private fun setupUnitViews() {
        // Only the three length fields get unit labels; the side count has none.
        val unitViews = arrayOf<TextView>(
            findCachedView(ViewIds.qtv_input_unit2) as QMUIAlphaTextView,
            findCachedView(ViewIds.qtv_input_unit3) as QMUIAlphaTextView,
            findCachedView(ViewIds.qtv_input_unit4) as QMUIAlphaTextView)
        bindUnits(unitViews)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_calc_regular_polygon
    }

    override fun init() {
        super.init()
        setupUnitViews()

        (findCachedView(ViewIds.ib_clear) as QMUIAlphaImageButton).setOnClickListener {
            // ll2 being visible marks result mode, so this click either returns to input mode with
            // the original icons or, in input mode, clears the fields.
            if ((findCachedView(ViewIds.ll2) as LinearLayout).visibility == View.VISIBLE) {
                // Go back from the result panel to the input panel
                (findCachedView(ViewIds.ll2) as LinearLayout).visibility = if ((findCachedView(ViewIds.ll2) as LinearLayout).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                (findCachedView(ViewIds.ll1) as LinearLayout).visibility = if ((findCachedView(ViewIds.ll1) as LinearLayout).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                (findCachedView(ViewIds.ib_clear) as QMUIAlphaImageButton).setImageResource(R.mipmap.ic_calc_clear)
                (findCachedView(ViewIds.ib_calc) as QMUIAlphaImageButton).setImageResource(R.mipmap.ic_calc)
            } else {
                clearInputs()
            }
        }
        (findCachedView(ViewIds.ib_calc) as QMUIAlphaImageButton).setOnClickListener {
            // The same visibility test chooses between saving the shown results and starting a new
            // calculation.
            if ((findCachedView(ViewIds.ll2) as LinearLayout).visibility == View.VISIBLE) {
                save()
            } else {
                requestCalc()
            }
        }
    }

    // Looks a view up by id once and keeps it for later calls
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null is read the same way as a missing key, so an id whose lookup returned null
        // is looked up again on the next call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
