/*
 * Base for the conversion screens: each subclass lists its fields, and typing in any one of them
 * recomputes the rest. A watcher on every field parses the text to a double and passes it to the
 * subclass's onInputChanged, which must end by calling fillEditTexts. The watcher sets
 * currentEditText and only fillEditTexts clears it, so the setText calls made while filling start
 * no new conversions.
 */
package com.draletro.drawcm.activity.conversion

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.util.UserCountManager
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import draw.dkqoir.qiao.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

abstract class UnitConversionActivity : BaseActivity() {
    private var statsReported = false

    // The field the user is typing in; it is skipped when the results are filled in.
    private var currentEditText: EditText? = null
    /**
     * Must be assigned before attachTextWatchers runs, and its order is the order in which
     * fillEditTexts pairs values with fields.
     */
    protected lateinit var mEditTexts: Array<EditText>

    protected fun setEditTexts(vararg v: EditText) { mEditTexts = arrayOf(*v) }
    /**
     * The JvmName keeps this overload's JVM signature from clashing with the vararg one above; the
     * fillEditTexts pair uses the same device.
     */
    @JvmName("setEditTextArray") protected fun setEditTexts(v: Array<EditText>) { mEditTexts = v }

    protected fun formatNumber(value: Double): String {
        var scale = 7
        var result: String
        try {
            // This path takes values above 1.0E14, every non-positive value and positive values
            // that round to 0 at seven decimals. Past 15 characters
            // the double's toString may give exponent notation, which is lowercased at the end.
            result = if (value > 1.0E14 || value <= 0.0 || BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).signum() == 0) {
                var str = BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
                // Small values widen the scale until a nonzero digit shows, up to 30 places, e.g.
                // 1e-12 gives "0.000000000001"; exactly 0 stays "0".
                while (str == "0" && scale < 30) {
                    scale++
                    str = BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
                }
                if (str.length > 15) {
                    str = BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toDouble().toString()
                    if (str.contains(".0")) {
                        str.substring(0, str.indexOf("."))
                    }
                }
                str.lowercase(Locale.getDefault())
            } else {
                // Positive values up to 1.0E14 get seven decimals in plain notation, e.g. 2.50
                // becomes "2.5".
                BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
            }
        } catch (e: Exception) {
            // BigDecimal rejects NaN and infinite doubles, e.g. typed 1e400, so such input shows a
            // warning and yields an empty string.
            showWarningTip("转换异常")
            result = ""
        }
        return result
    }

    protected abstract fun onInputChanged(editText: EditText, value: Double)

    protected fun attachTextWatchers() {
        for (editText in mEditTexts) {
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // A non-null field means results are being written, so the text changes that
                    // fillEditTexts causes are ignored here.
                    if (currentEditText == null) {
                        currentEditText = editText
                        var value = 0.0
                        try {
                            val text = editText.text.toString()
                            // Empty text counts as 0, and text that fails to parse, such as a lone
                            // "-", also leaves value at 0.
                            val input = if (text.isEmpty()) "0" else text
                            value = input.toDouble()
                        } catch (ignored: Exception) {
                        }
                        onInputChanged(editText, value)
                        reportStatsOnce()
                    }
                }
            })
        }
    }

    @JvmName("fillEditTextValues") protected fun fillEditTexts(vararg values: String) = fillEditTexts(arrayOf(*values))

    protected fun fillEditTexts(values: Array<String>) {
        // A one-element array is the signal to clear every field except the edited one.
        if (values.size == 1) {
            for (editText in mEditTexts) {
                if (editText != currentEditText) {
                    editText.setText("")
                }
            }
        } else {
            var index = 0
            for (value in values) {
                // Values pair with fields by position, so callers pass exactly one value per field
                // or the single clearing value.
                if (mEditTexts[index++] != currentEditText) {
                    mEditTexts[index - 1].setText(value)
                }
            }
        }
        // Clearing here re-arms the watchers for the next edit.
        currentEditText = null
    }

    protected fun setupTopBar(title: String) {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)!!
        topBar.setTitle(title)
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener(DebouncedFinishListener(backButton, 200, this))
        topBar.updateBottomSeparatorColor(Color.parseColor("#BCBCBC"))
    }

    private fun reportStatsOnce() {
        // Usage is reported once per screen instance, on the first edit that is handled.
        if (statsReported) {
            return
        }
        statsReported = true
        UserCountManager.reportCountUse()
    }
}
