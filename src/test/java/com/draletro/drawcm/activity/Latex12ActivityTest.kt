/*
 * Exercises the LaTeX editor: keyboard buttons insert snippets at the cursor, the preview renders
 * a readable form, the copy button puts the raw source on the clipboard, and the degree key leaves
 * the cursor after its insertion. A second test checks the static preview conversion on its own.
 */
package com.draletro.drawcm.activity

import android.content.ClipboardManager
import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Latex12ActivityTest {

    @Test
    fun typeInsertPreviewAndCopy() {
        val activity = Robolectric.buildActivity(Latex12Activity::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.et_latex)
        val preview = activity.findViewById<TextView>(R.id.tv_preview)
        input.setText("x^{2}+")
        input.setSelection(input.length())
        val keys = activity.findViewById<LinearLayout>(R.id.ll_keys)
        // Flattens ll_keys, whose children are rows of Buttons, and returns the first button with
        // the given text. first throws if no button matches.
        fun key(text: String) = (0 until keys.childCount).flatMap { row -> (keys.getChildAt(row) as LinearLayout).let { r -> (0 until r.childCount).map { r.getChildAt(it) as Button } } }
            .first { it.text == text }
        // The fraction key inserts an empty \frac{}{} at the cursor and places the cursor in the
        // numerator.
        key("分数").performClick()
        // the cursor waits inside the numerator
        input.text.insert(input.selectionStart, "1")
        // After "1" the cursor sits just before "}{"; adding 2 skips both characters into the
        // denominator, giving \frac{1}{y}.
        input.text.insert(input.selectionStart + 2, "y")
        assertEquals("x^{2}+\\frac{1}{y}", input.text.toString())
        // The preview writes x^{2} as x², and the fraction as (1)/(y).
        assertEquals("x²+(1)/(y)", preview.text.toString())

        activity.findViewById<TextView>(R.id.tv_copy).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("x^{2}+\\frac{1}{y}", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // the degree sign at the end of the text leaves the cursor after it
        input.setText("90")
        input.setSelection(input.length())
        key("°").performClick()
        // The degree key inserts ^\circ followed by a space.
        assertEquals("90^\\circ ", input.text.toString())
        // The cursor ends at the text's length, after the inserted space.
        assertEquals(input.length(), input.selectionStart)
    }

    @Test
    fun previewRules() {
        assertEquals("√((a)/(b))", Latex12Activity.preview("\\sqrt{\\frac{a}{b}}"))
        assertEquals("a₁+b^(n)", Latex12Activity.preview("a_1+b^{n}"))
        assertEquals("∠A=90°", Latex12Activity.preview("\\angle A=90^\\circ"))
        assertEquals("π×r²", Latex12Activity.preview("\\pi \\times r^2"))
        // An unknown command is left as written.
        assertEquals("\\unknown", Latex12Activity.preview("\\unknown"))
    }
}
