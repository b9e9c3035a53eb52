/*
 * Converts a length entered in any of 25 fields. onValueChanged turns the value into meters, and
 * convertFromBase derives every unit from meters. The values handed to showResults follow the same
 * order as the fields given to setEditTexts in init. Each onValueChanged branch inverts the factor
 * convertFromBase applies, so adding a unit means changing all three places in step.
 */
package draw.dkqoir.qiao.activity.conversion

import android.view.View
import android.widget.EditText
import draw.dkqoir.qiao.R

class LengthActivity : BaseConversionActivity() {
    /**
     * Views already found by id, filled by findViewCached.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    private fun convertFromBase(m: Double) {
        // Zero input from any field short-circuits with one argument to showResults instead of 25
        // formatted values.
        if (m == 0.0) {
            showResults("")
            return
        }

        // Entries follow the field order of setEditTexts, from et_m first to et_hao last; the k-th
        // value here corresponds to the k-th field passed there.
        val units = mutableListOf<Double>()
        units.add(m)
        units.add(m / 1E+3)
        units.add(m * 10)
        units.add(m * 100)
        units.add(m * 1E+3)
        units.add(m * 1E+6)
        units.add(m * 1E+9)
        units.add(m * 1E+12)
        // The Long literal is promoted to Double, so this is floating-point division.
        units.add(m / 9460730472580800)
        units.add(m * 6.6846E-12)
        units.add(m * 39.3700787)
        units.add(m * 3.2808399)
        units.add(m * 1.0936133)
        units.add(m * 0.0006214)
        units.add(m * 0.00054)
        units.add(m * 0.5468066)
        units.add(m * 0.004971)
        // This factor is 1000 times the 39.3700787 factor used for et_in.
        units.add(m * 39370.0787402)
        // From here the factors grow tenfold each step from 0.3 on; this first one, 0.002, belongs
        // to et_li.
        units.add(m * 0.002)
        units.add(m * 0.3)
        units.add(m * 3)
        units.add(m * 30)
        units.add(m * 300)
        units.add(m * 3000)
        units.add(m * 30000)

        showResults(*units.map { formatNumber(it) }.toTypedArray())
    }

    /**
     * Each branch converts back to meters, e.g. 1 in et_ft gives 1 / 3.2808399 ≈ 0.3048 m, and
     * convertFromBase then shows about 12 in et_in and 0.0003048 in et_km.
     */
    override fun onValueChanged(editText: EditText, value: Double) {
        when (editText) {
            findViewCached(R.id.et_m) -> convertFromBase(value)
            findViewCached(R.id.et_km) -> convertFromBase(value * 1E+3)
            findViewCached(R.id.et_dm) -> convertFromBase(value / 10)
            findViewCached(R.id.et_cm) -> convertFromBase(value / 100)
            findViewCached(R.id.et_mm) -> convertFromBase(value / 1E+3)
            findViewCached(R.id.et_um) -> convertFromBase(value / 1E+6)
            findViewCached(R.id.et_nm) -> convertFromBase(value / 1E+9)
            findViewCached(R.id.et_pm) -> convertFromBase(value / 1E+12)
            // Light-years and kilometers multiply here because convertFromBase divides for them.
            findViewCached(R.id.et_ly) -> convertFromBase(value * 9460730472580800)
            findViewCached(R.id.et_au) -> convertFromBase(value / 6.6846E-12)
            findViewCached(R.id.et_in) -> convertFromBase(value / 39.3700787)
            findViewCached(R.id.et_ft) -> convertFromBase(value / 3.2808399)
            findViewCached(R.id.et_yd) -> convertFromBase(value / 1.0936133)
            findViewCached(R.id.et_mi) -> convertFromBase(value / 0.0006214)
            findViewCached(R.id.et_nmi) -> convertFromBase(value / 0.00054)
            findViewCached(R.id.et_fm) -> convertFromBase(value / 0.5468066)
            findViewCached(R.id.et_fur) -> convertFromBase(value / 0.004971)
            findViewCached(R.id.et_mil) -> convertFromBase(value / 39370.0787402)
            findViewCached(R.id.et_li) -> convertFromBase(value / 0.002)
            findViewCached(R.id.et_zhang) -> convertFromBase(value / 0.3)
            findViewCached(R.id.et_chi) -> convertFromBase(value / 3)
            findViewCached(R.id.et_cun) -> convertFromBase(value / 30)
            findViewCached(R.id.et_fen) -> convertFromBase(value / 300)
            // et_li1 and et_li are separate fields, with factors 3000 and 0.002.
            findViewCached(R.id.et_li1) -> convertFromBase(value / 3000)
            findViewCached(R.id.et_hao) -> convertFromBase(value / 30000)
        }
    }

    override fun init() {
        setupTopBar("长度")
        // This order must match the order of values built in convertFromBase.
        setEditTexts(
            findViewCached(R.id.et_m) as EditText,
            findViewCached(R.id.et_km) as EditText,
            findViewCached(R.id.et_dm) as EditText,
            findViewCached(R.id.et_cm) as EditText,
            findViewCached(R.id.et_mm) as EditText,
            findViewCached(R.id.et_um) as EditText,
            findViewCached(R.id.et_nm) as EditText,
            findViewCached(R.id.et_pm) as EditText,
            findViewCached(R.id.et_ly) as EditText,
            findViewCached(R.id.et_au) as EditText,
            findViewCached(R.id.et_in) as EditText,
            findViewCached(R.id.et_ft) as EditText,
            findViewCached(R.id.et_yd) as EditText,
            findViewCached(R.id.et_mi) as EditText,
            findViewCached(R.id.et_nmi) as EditText,
            findViewCached(R.id.et_fm) as EditText,
            findViewCached(R.id.et_fur) as EditText,
            findViewCached(R.id.et_mil) as EditText,
            findViewCached(R.id.et_li) as EditText,
            findViewCached(R.id.et_zhang) as EditText,
            findViewCached(R.id.et_chi) as EditText,
            findViewCached(R.id.et_cun) as EditText,
            findViewCached(R.id.et_fen) as EditText,
            findViewCached(R.id.et_li1) as EditText,
            findViewCached(R.id.et_hao) as EditText
        )
        watchInputs()
    }

    override fun getLayoutId(): Int = R.layout.activity_length

    /**
     * Found views are cached by id, and a null lookup is not stored but retried. onValueChanged
     * compares the edited field against these cached instances.
     */
    fun findViewCached(viewId: Int): View? {
        return viewCache[viewId] ?: findViewById<View>(viewId)
            ?.also { view ->
                viewCache[viewId] = view
            }
    }
}
