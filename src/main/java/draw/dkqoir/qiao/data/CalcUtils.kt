package draw.dkqoir.qiao.data

import draw.dkqoir.qiao.R

/** The function editor's keypad keys, its trig templates and the check of a typed coefficient. */
object CalcUtils {
    /** The keypad's icons in display order, six a row. */
    fun keypadIcons(): MutableList<Int> = mutableListOf(
        R.mipmap.jsq_05, R.mipmap.jsq_06, R.mipmap.jsq_07, R.mipmap.jsq_08, R.mipmap.jsq_09, R.mipmap.jsq_10,
        R.mipmap.jsq_11, R.mipmap.jsq_12, R.mipmap.jsq_13, R.mipmap.jsq_14, R.mipmap.jsq_15, R.mipmap.jsq_16,
        R.mipmap.jsq_17, R.mipmap.jsq_18, R.mipmap.jsq_19, R.mipmap.jsq_20, R.mipmap.jsq_21, R.mipmap.jsq_22,
        R.mipmap.jsq_23, R.mipmap.jsq_24, R.mipmap.jsq_25, R.mipmap.jsq_26, R.mipmap.jsq_27, R.mipmap.jsq_28,
        R.mipmap.jsq_29, R.mipmap.jsq_30, R.mipmap.jsq_31, R.mipmap.jsq_32, R.mipmap.jsq_33, R.mipmap.jsq_34,
        R.mipmap.jsq_36, R.mipmap.jsq_37, R.mipmap.jsq_38, R.mipmap.jsq_39
    )

    /** The sin, cos, tan and cot templates, in the order of the sub-type list. */
    fun functionNames() = listOf(
        "y = a * sin(c * x + d) + b", "y = a * cos(c * x + d) + b",
        "y = a * tan(c * x + d) + b", "y = a * cot(c * x + d) + b"
    )

    fun isNumber(text: String) = text.toDoubleOrNull() != null
}
