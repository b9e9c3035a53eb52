/*
 * Collects three side lengths and three angles of a triangle, each with a selectable unit, loads
 * them into a TriangleModel and shows four computed outputs. The calc and clear buttons each have
 * two roles, chosen by which panel is visible. While the input panel ll1 is showing, calc runs
 * readInputs and then calculateResult, and clear blanks every field. After a successful run,
 * showResults fills the outputs, writes the model values back into the inputs and swaps to panel
 * ll2. Then calc saves the result and clear steps back to ll1. Every view access goes through
 * getCachedView, which remembers each findViewById result in a lazily created map.
 */
package draw.dkqoir.qiao.activity.calc

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ViewIds
import draw.dkqoir.qiao.data.ResultSource
import draw.dkqoir.qiao.entity.ScaleUtils
import draw.dkqoir.qiao.entity.TriangleModel
import draw.dkqoir.qiao.entity.TxjsModel
import g.j.a.p.g_2

@SuppressLint("SetTextI18n")
class TriangleActivity : BaseCalcActivity() {

    /**
     * Holds the views found by getCachedView, keyed by id. It stays null until the first lookup
     * creates it, and an entry may hold null when findViewById found nothing.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * One model is reused for every calculation. readInputs calls clear() before filling it, so
     * values from an earlier run don't carry over.
     */
    private val model = TriangleModel()

    override fun init() {
        // super.init() runs before any view is looked up or any listener is bound here.
        super.init()

        bindUnitClickListeners()

        (getCachedView(ViewIds.ib_clear) as QMUIAlphaImageButton).setOnClickListener {
            // When the results panel ll2 is showing, this button acts as a back step. It flips
            // both panels and restores the clear and calc icons that showResults replaced.
            // Otherwise it empties the input and output fields.
            if ((getCachedView(ViewIds.ll2) as LinearLayout).visibility == android.view.View.VISIBLE) {
                (getCachedView(ViewIds.ll2) as LinearLayout).visibility =
                    if ((getCachedView(ViewIds.ll2) as LinearLayout).visibility == android.view.View.VISIBLE) android.view.View.GONE else android.view.View.VISIBLE
                (getCachedView(ViewIds.ll1) as LinearLayoutCompat).visibility =
                    if ((getCachedView(ViewIds.ll1) as LinearLayoutCompat).visibility == android.view.View.VISIBLE) android.view.View.GONE else android.view.View.VISIBLE
                (getCachedView(ViewIds.ib_clear) as QMUIAlphaImageButton).setImageResource(R.mipmap.ic_calc_clear)
                (getCachedView(ViewIds.ib_calc) as QMUIAlphaImageButton).setImageResource(R.mipmap.ic_calc)
            } else {
                clearInputViews()
            }
        }

        (getCachedView(ViewIds.ib_calc) as QMUIAlphaImageButton).setOnClickListener {
            g_2.a(getCachedView(ViewIds.ib_calc) as QMUIAlphaImageButton)
            // The visibility of ll2 decides the button's role: with results on screen it saves
            // them, otherwise it parses the inputs and computes.
            if ((getCachedView(ViewIds.ll2) as LinearLayout).visibility == android.view.View.VISIBLE) {
                saveResult()
            } else {
                if (try { readInputs() } catch (e: NumberFormatException) { false }) {
                    calculateResult()
                } else {
                    // The prompt asks for any three values, at least one of which must be a side
                    // length.
                    showMessage(
                        getCachedView(ViewIds.topbar) as QMUITopBarLayout,
                        "请输入任意三个数值进行计算，必须有一条边的数值"
                    )
                }
            }
        }

    }

    /**
     * Fills the model from the fifteen input fields and returns model.check()'s verdict, which
     * gates calculateResult. An empty side field is not assigned at all, so that side keeps
     * whatever model.clear() left. Angle parts behave differently: each empty part becomes 0.0
     * before the four parts are combined.
     */
    private fun readInputs(): Boolean {
        model.clear()
        (getCachedView(ViewIds.et_input_value1) as EditText).text.toString().apply {
            // Only non-empty text is converted, using the current text of the matching unit label.
            // Text that isn't a number throws here, and the caller in init catches it.
            if (length > 0) {
                model.a =
                    ScaleUtils.transformM((getCachedView(ViewIds.qtv_input_unit1) as QMUIAlphaTextView).text.toString(), toDouble())
            }
        }
        (getCachedView(ViewIds.et_input_value2) as EditText).text.toString().apply {
            if (length > 0) {
                model.b =
                    ScaleUtils.transformM((getCachedView(ViewIds.qtv_input_unit2) as QMUIAlphaTextView).text.toString(), toDouble())
            }
        }
        (getCachedView(ViewIds.et_input_value3) as EditText).text.toString().apply {
            if (length > 0) {
                model.c =
                    ScaleUtils.transformM((getCachedView(ViewIds.qtv_input_unit3) as QMUIAlphaTextView).text.toString(), toDouble())
            }
        }

        // Each angle is built from its main field plus three sub-fields whose rows
        // switchDegreeUnit shows or hides. Their text is read whether or not the row is visible.
        // If all four are empty, transformDegree receives 0.0, 0.0, 0.0, 0.0.
        val dAd =
            (getCachedView(ViewIds.et_input_value4) as EditText).text.toString().let { if (it.isNotEmpty()) it.toDouble() else .0 }
        val dAsxi =
            (getCachedView(ViewIds.et_input_value4_1) as EditText).text.toString().let { if (it.isNotEmpty()) it.toDouble() else .0 }
        val dAdf =
            (getCachedView(ViewIds.et_input_value4_2) as EditText).text.toString().let { if (it.isNotEmpty()) it.toDouble() else .0 }
        val dAfm =
            (getCachedView(ViewIds.et_input_value4_3) as EditText).text.toString().let { if (it.isNotEmpty()) it.toDouble() else .0 }
        // transformDegree gets the unit label text and the four parts and returns the single value
        // stored in dA. The same pattern follows for dB and dY.
        model.dA = ScaleUtils.transformDegree(
            (getCachedView(ViewIds.qtv_input_unit4) as QMUIAlphaTextView).text.toString(),
            dAd,
            dAsxi,
            dAdf,
            dAfm
        )

        val dBd =
            (getCachedView(ViewIds.et_input_value5) as EditText).text.toString().let { if (it.isNotEmpty()) it.toDouble() else .0 }
        val dBsxi =
            (getCachedView(ViewIds.et_input_value5_1) as EditText).text.toString().let { if (it.isNotEmpty()) it.toDouble() else .0 }
        val dBdf =
            (getCachedView(ViewIds.et_input_value5_2) as EditText).text.toString().let { if (it.isNotEmpty()) it.toDouble() else .0 }
        val dBfm =
            (getCachedView(ViewIds.et_input_value5_3) as EditText).text.toString().let { if (it.isNotEmpty()) it.toDouble() else .0 }
        model.dB = ScaleUtils.transformDegree(
            (getCachedView(ViewIds.qtv_input_unit5) as QMUIAlphaTextView).text.toString(),
            dBd,
            dBsxi,
            dBdf,
            dBfm
        )

        val dYd =
            (getCachedView(ViewIds.et_input_value6) as EditText).text.toString().let { if (it.isNotEmpty()) it.toDouble() else .0 }
        val dYsxi =
            (getCachedView(ViewIds.et_input_value6_1) as EditText).text.toString().let { if (it.isNotEmpty()) it.toDouble() else .0 }
        val dYdf =
            (getCachedView(ViewIds.et_input_value6_2) as EditText).text.toString().let { if (it.isNotEmpty()) it.toDouble() else .0 }
        val dYfm =
            (getCachedView(ViewIds.et_input_value6_3) as EditText).text.toString().let { if (it.isNotEmpty()) it.toDouble() else .0 }
        model.dY = ScaleUtils.transformDegree(
            (getCachedView(ViewIds.qtv_input_unit6) as QMUIAlphaTextView).text.toString(),
            dYd,
            dYsxi,
            dYdf,
            dYfm
        )

        return model.check()
    }

    /**
     * Blanks the fifteen inputs and four outputs. Unit labels and the visibility of the angle
     * sub-rows are left as they are.
     */
    private fun clearInputViews() {
        (getCachedView(ViewIds.et_input_value1) as EditText).setText("")
        (getCachedView(ViewIds.et_input_value2) as EditText).setText("")
        (getCachedView(ViewIds.et_input_value3) as EditText).setText("")
        (getCachedView(ViewIds.et_input_value4) as EditText).setText("")
        (getCachedView(ViewIds.et_input_value4_1) as EditText).setText("")
        (getCachedView(ViewIds.et_input_value4_2) as EditText).setText("")
        (getCachedView(ViewIds.et_input_value4_3) as EditText).setText("")
        (getCachedView(ViewIds.et_input_value5) as EditText).setText("")
        (getCachedView(ViewIds.et_input_value5_1) as EditText).setText("")
        (getCachedView(ViewIds.et_input_value5_2) as EditText).setText("")
        (getCachedView(ViewIds.et_input_value5_3) as EditText).setText("")
        (getCachedView(ViewIds.et_input_value6) as EditText).setText("")
        (getCachedView(ViewIds.et_input_value6_1) as EditText).setText("")
        (getCachedView(ViewIds.et_input_value6_2) as EditText).setText("")
        (getCachedView(ViewIds.et_input_value6_3) as EditText).setText("")
        (getCachedView(ViewIds.tv_out1) as TextView).setText("")
        (getCachedView(ViewIds.tv_out2) as TextView).setText("")
        (getCachedView(ViewIds.tv_out3) as TextView).setText("")
        (getCachedView(ViewIds.tv_out4) as TextView).setText("")
    }

    private fun bindUnitClickListeners() {
        // The three side-length labels share one bindLengthUnits call. Each angle label gets its
        // own listener, which passes its value field and three sub-rows to switchDegreeUnit.
        listOf(
            getCachedView(ViewIds.qtv_input_unit1) as QMUIAlphaTextView,
            getCachedView(ViewIds.qtv_input_unit2) as QMUIAlphaTextView,
            getCachedView(ViewIds.qtv_input_unit3) as QMUIAlphaTextView
        ).also {
            // The spread operator turns the list into the vararg that bindLengthUnits takes.
            bindLengthUnits(*it.toTypedArray())
        }
        (getCachedView(ViewIds.qtv_input_unit4) as QMUIAlphaTextView).setOnClickListener {
            switchDegreeUnit(
                getCachedView(ViewIds.qtv_input_unit4) as QMUIAlphaTextView,
                (getCachedView(ViewIds.et_input_value4) as EditText),
                (getCachedView(ViewIds.ll_input4_1) as LinearLayout),
                (getCachedView(ViewIds.ll_input4_2) as LinearLayout),
                (getCachedView(ViewIds.ll_input4_3) as LinearLayout)
            )
        }
        (getCachedView(ViewIds.qtv_input_unit5) as QMUIAlphaTextView).setOnClickListener {
            switchDegreeUnit(
                getCachedView(ViewIds.qtv_input_unit5) as QMUIAlphaTextView,
                (getCachedView(ViewIds.et_input_value5) as EditText),
                (getCachedView(ViewIds.ll_input5_1) as LinearLayout),
                (getCachedView(ViewIds.ll_input5_2) as LinearLayout),
                (getCachedView(ViewIds.ll_input5_3) as LinearLayout)
            )
        }
        (getCachedView(ViewIds.qtv_input_unit6) as QMUIAlphaTextView).setOnClickListener {
            switchDegreeUnit(
                getCachedView(ViewIds.qtv_input_unit6) as QMUIAlphaTextView,
                (getCachedView(ViewIds.et_input_value6) as EditText),
                (getCachedView(ViewIds.ll_input6_1) as LinearLayout),
                (getCachedView(ViewIds.ll_input6_2) as LinearLayout),
                (getCachedView(ViewIds.ll_input6_3) as LinearLayout)
            )
        }
    }

    private fun calculateResult() {
        // If calc() returns false, the panels and fields stay as they were and only a failure
        // message is shown.
        if (model.calc()) {
            showResults()
        } else {
            showMessage(getCachedView(ViewIds.topbar) as QMUITopBarLayout, "计算失败")
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_calc_triangle
    }

    /**
     * Runs in a fixed order. First it fills the four outputs. It then overwrites the inputs with
     * the model's values formatted by scaleStr. Next it resets every unit label to index 0 of
     * unitM or unitDegree and hides the angle sub-rows so only the main angle field shows. Finally
     * it swaps the panels and icons. After this, the inputs show the model's values under the
     * first unit of each list.
     */
    private fun showResults() {
        (getCachedView(ViewIds.tv_out1) as TextView).text = model.area
        (getCachedView(ViewIds.tv_out2) as TextView).text = model.circumference
        (getCachedView(ViewIds.tv_out3) as TextView).text = model.internalCircleR
        (getCachedView(ViewIds.tv_out4) as TextView).text = model.outerCircleR

        (getCachedView(ViewIds.et_input_value1) as EditText).setText(ScaleUtils.scaleStr(model.a))
        (getCachedView(ViewIds.et_input_value2) as EditText).setText(ScaleUtils.scaleStr(model.b))
        (getCachedView(ViewIds.et_input_value3) as EditText).setText(ScaleUtils.scaleStr(model.c))
        (getCachedView(ViewIds.et_input_value4) as EditText).setText(ScaleUtils.scaleStr(model.dA))
        (getCachedView(ViewIds.et_input_value5) as EditText).setText(ScaleUtils.scaleStr(model.dB))
        (getCachedView(ViewIds.et_input_value6) as EditText).setText(ScaleUtils.scaleStr(model.dY))

        (getCachedView(ViewIds.qtv_input_unit1) as QMUIAlphaTextView).text = ScaleUtils.unitM[0]
        (getCachedView(ViewIds.qtv_input_unit2) as QMUIAlphaTextView).text = ScaleUtils.unitM[0]
        (getCachedView(ViewIds.qtv_input_unit3) as QMUIAlphaTextView).text = ScaleUtils.unitM[0]

        (getCachedView(ViewIds.qtv_input_unit4) as QMUIAlphaTextView).text = ScaleUtils.unitDegree[0]
        (getCachedView(ViewIds.qtv_input_unit5) as QMUIAlphaTextView).text = ScaleUtils.unitDegree[0]
        (getCachedView(ViewIds.qtv_input_unit6) as QMUIAlphaTextView).text = ScaleUtils.unitDegree[0]

        (getCachedView(ViewIds.et_input_value4) as EditText).visibility = android.view.View.VISIBLE
        (getCachedView(ViewIds.ll_input4_1) as LinearLayout).visibility = android.view.View.GONE
        (getCachedView(ViewIds.ll_input4_2) as LinearLayout).visibility = android.view.View.GONE
        (getCachedView(ViewIds.ll_input4_3) as LinearLayout).visibility = android.view.View.GONE
        (getCachedView(ViewIds.et_input_value5) as EditText).visibility = android.view.View.VISIBLE
        (getCachedView(ViewIds.ll_input5_1) as LinearLayout).visibility = android.view.View.GONE
        (getCachedView(ViewIds.ll_input5_2) as LinearLayout).visibility = android.view.View.GONE
        (getCachedView(ViewIds.ll_input5_3) as LinearLayout).visibility = android.view.View.GONE
        (getCachedView(ViewIds.et_input_value6) as EditText).visibility = android.view.View.VISIBLE
        (getCachedView(ViewIds.ll_input6_1) as LinearLayout).visibility = android.view.View.GONE
        (getCachedView(ViewIds.ll_input6_2) as LinearLayout).visibility = android.view.View.GONE
        (getCachedView(ViewIds.ll_input6_3) as LinearLayout).visibility = android.view.View.GONE

        (getCachedView(ViewIds.ll2) as LinearLayout).visibility =
            if ((getCachedView(ViewIds.ll2) as LinearLayout).visibility == android.view.View.VISIBLE) android.view.View.GONE else android.view.View.VISIBLE
        (getCachedView(ViewIds.ll1) as LinearLayoutCompat).visibility =
            if ((getCachedView(ViewIds.ll1) as LinearLayoutCompat).visibility == android.view.View.VISIBLE) android.view.View.GONE else android.view.View.VISIBLE

        (getCachedView(ViewIds.ib_clear) as QMUIAlphaImageButton).setImageResource(R.mipmap.ic_calc_laststep)
        (getCachedView(ViewIds.ib_calc) as QMUIAlphaImageButton).setImageResource(R.mipmap.ic_calc_save)
    }

    /**
     * Builds a TxjsModel record and stores it with save(), then confirms with a toast. The result
     * text is read from the views, not the model, so it saves exactly what is displayed. Each of
     * the four lines joins a label view tv_resultN with its value tv_outN. For example, label "A"
     * and value "6" give the line "A6". Lines are separated by newlines, with none after the last.
     */
    fun saveResult() {
        TxjsModel().apply {
            // The data field takes whatever ResultSource.createData() returns at the moment of
            // saving.
            data = ResultSource.createData()
            title = "三角形计算结果"
            result = "${(getCachedView(ViewIds.tv_result1) as TextView).text}${(getCachedView(ViewIds.tv_out1) as TextView).text}\n" +
                    "${(getCachedView(ViewIds.tv_result2) as TextView).text}${(getCachedView(ViewIds.tv_out2) as TextView).text}\n" +
                    "${(getCachedView(ViewIds.tv_result3) as TextView).text}${(getCachedView(ViewIds.tv_out3) as TextView).text}\n" +
                    "${(getCachedView(ViewIds.tv_result4) as TextView).text}${(getCachedView(ViewIds.tv_out4) as TextView).text}"

        }.save()

        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
    }

    // Looks up a view by id once and keeps it for later calls
    fun getCachedView(id: Int): View? {
        // The map is created on first use, so the !! dereferences below can't hit null.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null entry counts as a miss. An id with no matching view is searched for again on
        // every call, and the null result is stored again.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
