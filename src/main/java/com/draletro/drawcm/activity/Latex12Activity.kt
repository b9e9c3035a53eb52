/*
 * Builds a LaTeX formula editor. init lays out the symbol keys in rows of six; each key inserts
 * its LaTeX at the cursor or over the selection. A text watcher rewrites the preview from
 * preview() after every edit. Clear empties the field, and copy puts the source on the clipboard.
 * preview turns the source into readable text with regex passes that work from the innermost
 * braces outward.
 */
package com.draletro.drawcm.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.util.click.singleClick
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_latex.*

/**
 * 公式编辑器: the LaTeX source is typed or built from the symbol keys, a readable preview follows each change, and
 * the source can be copied for use elsewhere.
 */
class Latex12Activity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_latex

    override fun init() {
        topBar.setTitle("公式编辑器")
        topBar.addLeftBackImageButton().singleClick { finish() }
        // key label, inserted text, cursor position inside the inserted text
        val keys = listOf(
            Triple("分数", "\\frac{}{}", 6), Triple("根号", "\\sqrt{}", 6), Triple("上标", "^{}", 2),
            Triple("下标", "_{}", 2), Triple("π", "\\pi ", 4), Triple("α", "\\alpha ", 7),
            Triple("θ", "\\theta ", 7), Triple("∞", "\\infty ", 7), Triple("±", "\\pm ", 4),
            Triple("×", "\\times ", 7), Triple("÷", "\\div ", 5), Triple("≤", "\\leq ", 5),
            Triple("≥", "\\geq ", 5), Triple("≠", "\\neq ", 5), Triple("∑", "\\sum ", 5),
            Triple("∫", "\\int ", 5), Triple("°", "^\\circ ", 7), Triple("∠", "\\angle ", 7)
        )
        // The 18 keys in chunks of 6 give three rows.
        keys.chunked(6).forEach { row ->
            val line = LinearLayout(mContext)
            // cursor is an offset into the inserted text. For example, "\frac{}{}" with 6 leaves
            // the caret right after "\frac{", inside the first braces.
            row.forEach { (label, text, cursor) ->
                val key = Button(mContext)
                key.text = label
                key.isAllCaps = false
                key.singleClick(0) {
                    // selectionStart is -1 when the field has no cursor; coerceAtLeast(0) turns
                    // that into 0, so the text goes at the start.
                    val start = et_latex.selectionStart.coerceAtLeast(0)
                    // Replacing the start..end range covers both cases: an empty range inserts at
                    // the caret, and a selection is replaced by the key's text.
                    et_latex.text.replace(start, et_latex.selectionEnd.coerceAtLeast(0), text)
                    // For example, with start 3 the key "^{}" (offset 2) puts the caret at 5,
                    // between the braces.
                    et_latex.setSelection(start + cursor)
                }
                // Width 0 with weight 1 splits each row evenly among its keys.
                line.addView(key, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
            ll_keys.addView(line)
        }
        et_latex.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                tv_preview.text = preview(s.toString())
            }
        })
        tv_clear.singleClick { et_latex.setText("") }
        tv_copy.singleClick {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("latex", et_latex.text.toString()))
            showSuccessTip("已复制公式")
        }
    }

    companion object {
        /**
         * Keys are command names without the backslash; a command not listed here stays as typed.
         */
        private val SYMBOLS = mapOf(
            "alpha" to "α", "beta" to "β", "gamma" to "γ", "theta" to "θ", "pi" to "π", "Delta" to "Δ",
            "infty" to "∞", "pm" to "±", "times" to "×", "div" to "÷", "leq" to "≤", "geq" to "≥", "neq" to "≠",
            "sum" to "∑", "int" to "∫", "cdot" to "·", "angle" to "∠", "circ" to "°"
        )
        /**
         * Indexed by digit value, so the character at index 2 is the superscript two.
         */
        private const val SUP = "⁰¹²³⁴⁵⁶⁷⁸⁹"
        private const val SUB = "₀₁₂₃₄₅₆₇₈₉"

        /** A plain-text reading of the LaTeX source: \frac{a}{b} → (a)/(b), \sqrt{x} → √(x), x^{2} → x², symbols. */
        fun preview(latex: String): String {
            // "^\circ" is handled first. The later symbol pass would otherwise leave it as "^°",
            // because the bare-digit pass only matches digits. Any single space that follows it is
            // dropped too.
            var s = latex.replace(Regex("\\^\\\\circ\\s?"), "°")
            var last: String
            // Each regex matches only groups with no braces inside, so nested forms resolve from
            // the inside out. Every replacement removes a brace pair, so the loop ends. For
            // example, \frac{\sqrt{2}}{x^{2}} becomes \frac{√(2)}{x²} on the first pass, then
            // (√(2))/(x²), and the third pass changes nothing.
            do {
                last = s
                s = s.replace(Regex("\\\\frac\\{([^{}]*)\\}\\{([^{}]*)\\}"), "($1)/($2)")
                    .replace(Regex("\\\\sqrt\\{([^{}]*)\\}"), "√($1)")
                    .replace(Regex("\\^\\{([^{}]*)\\}")) { script(it.groupValues[1], SUP, "^") }
                    .replace(Regex("_\\{([^{}]*)\\}")) { script(it.groupValues[1], SUB, "_") }
            } while (s != last)
            // For example, "\alpha x" becomes "αx": one space after a known command is dropped,
            // while an unknown command keeps its backslash and space.
            s = s.replace(Regex("\\\\([A-Za-z]+)\\s?")) { SYMBOLS[it.groupValues[1]] ?: it.value }
            // Only a single digit after ^ or _ is converted, so x^2 becomes x² but x^23 becomes
            // x²3.
            return s.replace(Regex("\\^(\\d)")) { script(it.groupValues[1], SUP, "^") }
                .replace(Regex("_(\\d)")) { script(it.groupValues[1], SUB, "_") }
        }

        /**
         * All-digit text maps each digit to its script character, e.g. "12" with SUP gives "¹²".
         * Anything else, including empty text, becomes mark(text), e.g. ^{n} gives ^(n).
         */
        private fun script(text: String, digits: String, mark: String): String =
            if (text.isNotEmpty() && text.all { it.isDigit() }) text.map { digits[it - '0'] }.joinToString("")
            else "$mark($text)"
    }
}
