/*
 * Runs a calculator screen. Button handlers edit an expression in an EditText at the cursor. A
 * TextWatcher saves each edit to PrefsHelper and starts an ExpressionThread, which evaluates the
 * text off the main thread with ExpressionEvaluator and posts the result to a TextView. Only one
 * evaluation thread exists at a time, and when it finishes it re-evaluates if the text changed
 * meanwhile. The equal button stores "expression=result" through LitePal and appends it to the
 * history list. Rotation is handled in onConfigurationChanged, which swaps the layout and reruns
 * init, so init has to work on repeated calls.
 */
package com.draletro.drawcm.activity

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.draletro.drawcm.adapter.CalculatorRecordAdapter
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.entity.CalculatorRecord
import com.draletro.drawcm.util.FuncSwitchUtils
import com.draletro.drawcm.util.OperatorSymbols
import com.draletro.drawcm.util.PrefsHelper
import com.draletro.drawcm.util.format.ExpressionEvaluator
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import draw.dkqoir.qiao.R

import org.litepal.LitePal

class Calculator12Activity : BaseActivity() {
    private lateinit var textContent: TextView
    private lateinit var editContent: EditText
    private var recordList: RecyclerView? = null
    /**
     * The operator button currently shown as selected; any press handled by calculatorBtnClick
     * clears its highlight.
     */
    private var lastModeButton: QMUIAlphaImageButton? = null
    /**
     * True means angles are evaluated in degrees. The rad button flips it, and ExpressionThread
     * reads it on its background thread.
     */
    private var degreeMode = true
    /**
     * One-shot flag that makes the next afterTextChanged return at once, without evaluating,
     * clearing the result or saving.
     */
    private var skipTextChange = false
    /**
     * Non-null while an evaluation is in flight. It is set in afterTextChanged and cleared in
     * runOnUiThread, so both happen on the main thread.
     */
    private var evalThread: Thread? = null
    private lateinit var recordAdapter: CalculatorRecordAdapter
    private lateinit var spUtils: PrefsHelper
    /**
     * Id-to-view cache filled by findCachedView. init clears it because setContentView replaces
     * every view.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    private val pageName = "Calculator"
    private val contentKey = "Content"

    override fun getLayoutId() = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) R.layout.activity_calculator else R.layout.activity_calculator_land

    override fun onPreInit() {
        super.onPreInit()
        spUtils = PrefsHelper(mContext, pageName)
    }

    /**
     * Highlights the pressed operator button and inserts its symbol. The ÷ and × symbols are for
     * display and are converted before evaluation.
     */
    fun calcModeClick(v: View){
        lastModeButton?.isSelected = false
        lastModeButton = v as QMUIAlphaImageButton
        lastModeButton?.isSelected = true
        when (lastModeButton?.id) {
            R.id.iv_add -> insertText("+")
            R.id.iv_divide -> insertText("÷")
            R.id.iv_multiply -> insertText("×")
            R.id.iv_subtract -> insertText("-")
        }
    }
    fun calculatorBtnClick(v: View) {
        lastModeButton?.isSelected = false
        when (v.id) {
            R.id.iv_0 -> {
                insertText("0")
            }
            R.id.iv_1 -> {
                insertText("1")
            }
            R.id.iv_2 -> {
                insertText("2")
            }
            R.id.iv_3 -> {
                insertText("3")
            }
            R.id.iv_4 -> {
                insertText("4")
            }
            R.id.iv_5 -> {
                insertText("5")
            }
            R.id.iv_6 -> {
                insertText("6")
            }
            R.id.iv_7 -> {
                insertText("7")
            }
            R.id.iv_8 -> {
                insertText("8")
            }
            R.id.iv_9 -> {
                insertText("9")
            }
            R.id.iv_c -> {
                editContent.setText("")
            }
            // With no selection this removes the character before the cursor and does nothing at
            // position 0; otherwise it removes the selected range.
            R.id.iv_del -> {
                val text = editContent.text
                val start = editContent.selectionStart
                val end = editContent.selectionEnd
                if (start == end) {
                    if (start > 0) text.delete(start - 1, start)
                } else {
                    text.delete(start, end)
                }
            }
            R.id.iv_dot -> {
                insertText(".")
            }
            R.id.iv_e -> {
                insertText("e")
            }
            R.id.iv_pai -> {
                insertText("π")
            }
            // Does nothing on empty input. If no result is shown, "错误" is displayed and stored, so
            // an input of "1+2" with "3" shown saves "1+2=3". skipTextChange keeps the setText("")
            // below from blanking the result.
            R.id.iv_equal -> {
                val et = editContent.text.toString()
                var tv = textContent.text.toString()
                if (et.toString().length > 0) {
                    skipTextChange = true
                    if (tv.length == 0) {
                        tv = "错误"
                        textContent.setText(tv)
                    }
                    val record = CalculatorRecord()
                    record.content = "$et=$tv"
                    record.save()
                    recordAdapter.addData(record)
                    recordList?.scrollToPosition(recordAdapter.itemCount - 1)
                    editContent.setText("")
                }
            }
            // Toggles a minus on the whole expression rather than at the cursor, so "5+3" becomes
            // "-5+3" and then "5+3" again.
            R.id.iv_negative -> {
                val text = editContent.text
                if (editContent.text.toString().startsWith("-")) {
                    text.delete(0, 1)
                } else {
                    text.insert(0, "-")
                }
            }
            R.id.iv_brackets_l -> {
                insertText("(")
            }
            R.id.iv_brackets_r -> {
                insertText(")")
            }
            // Sets all six trig buttons to this button's new selected state. Their branches below
            // read that state to choose the inverse function names.
            R.id.iv_2nd -> {
                v as QMUIAlphaImageButton
                if (v.isSelected) {
                    v.isSelected = false
                    (findCachedView(R.id.iv_sin) as QMUIAlphaImageButton).isSelected= false
                    (findCachedView(R.id.iv_sinh) as QMUIAlphaImageButton).isSelected= false
                    (findCachedView(R.id.iv_cos) as QMUIAlphaImageButton).isSelected= false
                    (findCachedView(R.id.iv_cosh) as QMUIAlphaImageButton).isSelected= false
                    (findCachedView(R.id.iv_tan) as QMUIAlphaImageButton).isSelected= false
                    (findCachedView(R.id.iv_tanh) as QMUIAlphaImageButton).isSelected= false
                } else {
                    v.isSelected = true
                    (findCachedView(R.id.iv_sin) as QMUIAlphaImageButton).isSelected= true
                    (findCachedView(R.id.iv_sinh) as QMUIAlphaImageButton).isSelected= true
                    (findCachedView(R.id.iv_cos) as QMUIAlphaImageButton).isSelected= true
                    (findCachedView(R.id.iv_cosh) as QMUIAlphaImageButton).isSelected= true
                    (findCachedView(R.id.iv_tan) as QMUIAlphaImageButton).isSelected= true
                    (findCachedView(R.id.iv_tanh) as QMUIAlphaImageButton).isSelected= true
                }
            }
            R.id.iv_power -> {
                insertText("^")
            }
            R.id.iv_factorial -> {
                insertText("!")
            }
            R.id.iv_radical_cube -> {
                insertText("cbrt()")
            }
            R.id.iv_cube -> {
                insertText("^3")
            }
            R.id.iv_radical -> {
                insertText("root(,)")
            }
            R.id.iv_sq -> {
                insertText("^2")
            }
            R.id.iv_log2 -> {
                insertText("log(,2)")
            }
            R.id.iv_logy -> {
                insertText("log(,)")
            }
            R.id.iv_radical_sq -> {
                insertText("sqrt()")
            }
            R.id.iv_log10 -> {
                insertText("lg()")
            }
            R.id.iv_ln -> {
                insertText("ln()")
            }
            R.id.iv_rand -> {
                insertText("rand()")
            }
            // The button's selected state, set by the 2nd button, picks asin over sin.
            R.id.iv_sin -> {
                insertText(if(v.isSelected) "asin()" else "sin()")
            }
            R.id.iv_cos -> {
                insertText(if(v.isSelected) "acos()" else "cos()")
            }
            R.id.iv_tan -> {
                insertText(if(v.isSelected) "atan()" else "tan()")
            }
            R.id.iv_sinh -> {
                insertText(if(v.isSelected) "asinh()" else "sinh()")
            }
            R.id.iv_cosh -> {
                insertText(if(v.isSelected) "acosh()" else "cosh()")
            }
            R.id.iv_tanh -> {
                insertText(if(v.isSelected) "atanh()" else "tanh()")
            }
            // A selected rad button means radians, so degreeMode is always the inverse of the
            // button's state.
            R.id.iv_rad -> {
                (findCachedView(R.id.iv_rad) as QMUIAlphaImageButton).isSelected = !(findCachedView(R.id.iv_rad) as QMUIAlphaImageButton).isSelected
                degreeMode = !(findCachedView(R.id.iv_rad) as QMUIAlphaImageButton).isSelected
            }
            R.id.iv_percent -> {
                insertText("%")
            }
            // Deletes every stored record, empties the list and clears the input.
            R.id.iv_del_record -> {
                LitePal.deleteAll(CalculatorRecord::class.java)
                recordAdapter.setList(null)
                editContent.setText("")
            }
            // Saves the text first, because the orientation change rebuilds the views and init
            // restores the input from preferences.
            R.id.iv_more -> {
                spUtils.putString2(contentKey, editContent.text.toString())
                requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                    ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                else ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
            }
        }
    }

    // 在光标处插入文本，连续输入运算符时替换前一个运算符
    private fun insertText(str: String) {
        // Worked case: in "3+" with the cursor at 2, inserting "×" gives "3×" if both symbols are
        // in OperatorSymbols.operators. With a selection, the selected range is always replaced.
        val start = editContent.selectionStart
        val end = editContent.selectionEnd
        if (start == end) {
            val et = editContent.text.toString()
            if (et.length > 0) {
                if (start > 0 && OperatorSymbols.operators.contains(str)
                    && OperatorSymbols.operators.contains(
                        et.substring(
                            start - 1,
                            start
                        )
                    )
                ) {
                    editContent.text.replace(start - 1, end, str)
                } else {
                    editContent.text.insert(start, str)
                }
            } else {
                editContent.text.insert(start, str)
            }
        } else {
            editContent.text.replace(start, end, str)
        }
    }

    /**
     * Rebuilds all view state and can run again after rotation. It loads every record ordered by
     * id and attaches the watcher before restoring the saved text.
     */
    override fun init() {
        viewCache.clear()
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar)!!.addLeftBackImageButton()
        backButton.setOnClickListener(DebouncedClickListener(backButton, 200, this))
        recordList = findViewById(R.id.recycler_calculator_record)
        recordAdapter = CalculatorRecordAdapter()
        recordList?.layoutManager = LinearLayoutManager(mContext)
        (recordList?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        recordList?.adapter = recordAdapter
        val records = LitePal.order("id asc").find(CalculatorRecord::class.java)
        recordAdapter.setList(records)
        (findCachedView(R.id.iv_rad) as? QMUIAlphaImageButton)?.isSelected = !degreeMode
        textContent = findViewById(R.id.tv_content)!!
        editContent = findViewById(R.id.et_content)!!
        editContent.requestFocus()
        editContent.requestFocusFromTouch()
        editContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (skipTextChange) {
                    skipTextChange = false
                    return
                }
                // Empty input clears the result and returns before anything is saved or evaluated.
                if (editContent.text.toString().length == 0) {
                    textContent.setText("")
                    return
                }
                spUtils.putString2(contentKey, editContent.text.toString())
                // An edit made while a thread runs is not lost, because that thread compares the
                // latest text when it finishes.
                if (evalThread == null) {
                    // 将展示符号÷转换为除法运算符
                    // 将展示符号×转换为乘法运算符
                    var exp = editContent.text.toString().replace("÷", "/")
                        .replace("×", "•")
                    evalThread = ExpressionThread(exp)
                    evalThread?.start()
                }
            }
        })
        // This setText fires the watcher attached above, so the restored expression is evaluated
        // at once.
        editContent.setText(spUtils.getString2(contentKey, ""))
        editContent.setSelection(editContent.length())
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // 输入框获取焦点时不弹出软键盘
        try {
            val cls = EditText::class.java
            val method = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
            method.isAccessible = true
            method.invoke(editContent, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        imm.hideSoftInputFromWindow(editContent.windowToken, 0)
        FuncSwitchUtils.recordFuncUse(pageName)
    }

    // 在子线程计算表达式，结果在主线程显示
    inner class ExpressionThread(private val expression: String, private val showResult: Boolean = false): Thread(), Runnable {
        /**
         * evaluate returns an array that is read as [value, flag]. When the flag is "true", text
         * is set only if showResult is true, and every thread created here leaves it false.
         * Otherwise "nan" clears the result.
         */
        override fun run() {
            // degreeMode is read at evaluation time, so a toggle during evaluation applies only to
            // the next run.
            val result = ExpressionEvaluator.evaluate(expression, degreeMode)
            this@Calculator12Activity.runOnUiThread {
                if (result[1] == "true") {
                    if (showResult) textContent.setText(if (result[0] == "nan") "错误" else result[0])
                } else {
                    if (result[0] == "nan") {
                        textContent.setText("")
                    } else {
                        textContent.setText(result[0])
                    }
                }
                // Cleared before the check below, so a new thread can take its place.
                evalThread = null
                val latest = editContent.text.toString().replace("÷", "/")
                    .replace("×", "•")
                // Example: this thread evaluated "1" while the user typed "12", so a new thread
                // starts for "12". Identical or empty text ends the chain.
                if (latest.isNotEmpty() && latest != expression) {
                    evalThread = ExpressionThread(latest)
                    evalThread?.start()
                }
            }
        }
    }

    /**
     * The layout is swapped and init reruns. Landscape also moves the left bracket button in by
     * 16dp plus the status bar height.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when(newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                setContentView(R.layout.activity_calculator)
                init()
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                setContentView(R.layout.activity_calculator_land)
                (findViewById<ImageView>(R.id.iv_brackets_l)!!.layoutParams as ConstraintLayout.LayoutParams).let {
                    it.setMarginStart(QMUIDisplayHelper.dp2px(mContext, 16) + QMUIDisplayHelper.getStatusBarHeight(mContext))
                    findViewById<ImageView>(R.id.iv_brackets_l)!!.layoutParams = it
                }
                init()
            }
        }
    }

    /**
     * Any exception while saving is printed, so super.onStop is still reached.
     */
    override fun onStop() {
        try {
            spUtils.putString2(contentKey, editContent.text.toString())
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        super.onStop()
    }

    /**
     * Returns the cached view, or looks it up and caches it. A null result is not cached and is
     * looked up again on the next call.
     */
    fun findCachedView(i: Int): View? {
        viewCache[i]?.let {
            return it
        } ?: run {
            val t: View? = findViewById(i)
            t?.let { n ->
                viewCache[i] = n
            }
            return t
        }
    }
}
