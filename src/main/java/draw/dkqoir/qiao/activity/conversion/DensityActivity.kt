/*
 * Converts a density entered in any of six fields. onValueChanged first turns the value into
 * kg/m³, and convertFromBase then computes every unit from that base. The six formatted values
 * passed to showResults follow the same order as the fields given to setEditTexts.
 */
package draw.dkqoir.qiao.activity.conversion

import android.view.View
import android.widget.EditText
import draw.dkqoir.qiao.R

class DensityActivity : BaseConversionActivity() {
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    private fun convertFromBase(densityKgm3: Double) {
        // A zero base, including zero typed into any field, takes this path and passes a single
        // argument instead of six.
        if (densityKgm3 == 0.0) {
            showResults("")
            return
        }

        val densityKgcm3 = densityKgm3 * 1E-6
        val densityKgdm3 = densityKgm3 * 1E-3
        val densityGcm3 = densityKgm3 * 1E-3
        // 1 kg/m³ equals 1 g/dm³, so no factor is needed; likewise kg/dm³ and g/cm³ share the
        // factor 1E-3.
        val densityGdm3 = densityKgm3
        val densityGm3 = densityKgm3 * 1E+3

        showResults(
            formatNumber(densityKgm3),
            formatNumber(densityKgcm3),
            formatNumber(densityKgdm3),
            formatNumber(densityGcm3),
            formatNumber(densityGdm3),
            formatNumber(densityGm3)
        )
    }

    override fun onValueChanged(editText: EditText, value: Double) {
        when (editText) {
            findViewCached(R.id.et_kgm3) -> convertFromBase(value)
            findViewCached(R.id.et_gdm3) -> convertFromBase(value)
            // Each branch divides by the factor convertFromBase multiplies by, e.g. 1 g/cm³
            // becomes 1 / 1E-3 = 1000 kg/m³, which shows back as 1 in g/cm³ and 1E+6 in g/m³.
            findViewCached(R.id.et_kgcm3) -> convertFromBase(value / 1E-6)
            findViewCached(R.id.et_kgdm3), findViewCached(R.id.et_gcm3) -> convertFromBase(value / 1E-3)
            findViewCached(R.id.et_gm3) -> convertFromBase(value / 1E+3)
        }
    }

    override fun init() {
        setupTopBar("密度")
        setEditTexts(
            findViewCached(R.id.et_kgm3) as EditText,
            findViewCached(R.id.et_kgcm3) as EditText,
            findViewCached(R.id.et_kgdm3) as EditText,
            findViewCached(R.id.et_gcm3) as EditText,
            findViewCached(R.id.et_gdm3) as EditText,
            findViewCached(R.id.et_gm3) as EditText
        )
        watchInputs()
    }

    override fun getLayoutId(): Int = R.layout.activity_density

    fun findViewCached(viewId: Int): View? {
        return viewCache[viewId] ?: findViewById<View>(viewId)
            ?.also { view ->
                viewCache[viewId] = view
            }
    }
}
