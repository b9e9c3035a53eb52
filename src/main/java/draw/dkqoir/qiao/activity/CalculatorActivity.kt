/*
 * Runs a scientific calculator screen. Keys insert tokens at the caret of an EditText, and each
 * edit starts a background CalculateThread whose result is posted back as a live preview. The
 * equals key saves "expression=result" as a CalculatorRecord through LitePal and appends it to the
 * record list. The draft expression is kept in shared preferences across stop and rotation.
 * Rotation swaps the layout, clears viewCache and reruns init. calcThread marks the newest
 * evaluation, and ignoreTextChange lets the watcher skip exactly one edit.
 */
package draw.dkqoir.qiao.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.e_2
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import draw.app.util.AdUtils
import draw.app.util.ClickTimeUtil
import draw.app.util.SharedPreferencesUtils
import draw.dkqoir.qiao.util.calculator.Evaluator
import draw.app.util.CalculatorOperators
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.adapter.CalculatorRecordAdapter
import com.draletro.drawcm.base.BaseActivity
import draw.dkqoir.qiao.entity.CalculatorRecord
import org.litepal.LitePal
import java.lang.reflect.Method

class CalculatorActivity : BaseActivity() {
    /**
     * Maps view ids to views found by getCachedView. It only holds views of the current content
     * view, so it is cleared whenever setContentView swaps the layout; otherwise the arc and rad
     * branches would toggle detached buttons.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Chooses the portrait or landscape layout from the current orientation;
     * onConfigurationChanged makes the same choice by hand when it is called.
     */
    override fun getLayoutId(): Int {
        return if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) R.layout.activity_calculator else R.layout.activity_calculator_land
    }

    private val spTag = "Calculator"
    private val contentKey = "Content"
    private lateinit var mSpUtils: SharedPreferencesUtils
    /**
     * Newest evaluation started by the watcher. A CalculateThread compares itself to this field on
     * the UI thread to drop stale results, and the field is reset to null once the newest result
     * is shown.
     */
    private var calcThread: Thread? = null
    /**
     * True means trig is evaluated in degrees. It is passed to Evaluator and is always the inverse
     * of the rad button's selected state.
     */
    private var isDegree = true
    private lateinit var mAdapter: CalculatorRecordAdapter
    private var recordList: RecyclerView? = null
    private lateinit var mTextContent: TextView
    private lateinit var mEditContent: EditText
    /**
     * The highlighted operator key; calcModeClick moves it, and any calculatorBtnClick clears its
     * highlight.
     */
    private var selectedModeButton: QMUIAlphaImageButton? = null
    /**
     * One-shot flag. The equals key sets it before clearing the expression, so the watcher skips
     * that single change and the final result stays on screen instead of being blanked; the
     * watcher resets it.
     */
    private var ignoreTextChange = false

    override fun onPreInit() {
        super.onPreInit()
        // Must exist before init runs, because init reads the saved draft from these preferences.
        mSpUtils = SharedPreferencesUtils(activityContext, spTag)
    }

    //Called when the user touches the buttons
    fun calcModeClick(v: View) {
        // Only the clicked operator key stays highlighted, and the cast expects a
        // QMUIAlphaImageButton. The symbol goes through insertText, so if both it and the
        // character before the caret are in the operator list, the old one is replaced, e.g. "3+"
        // then × gives "3×".
        selectedModeButton?.isSelected = false
        selectedModeButton = v as QMUIAlphaImageButton
        selectedModeButton!!.isSelected = true
        when (selectedModeButton!!.id) {
            R.id.iv_add -> {
                insertText("+")
            }
            R.id.iv_sub -> {
                insertText("-")
            }
            R.id.iv_multiplication -> {
                insertText("×")
            }
            R.id.iv_division -> {
                insertText("÷")
            }
        }
    }

    /**
     * Dispatches every other key by view id. Most branches only edit mEditContent and let its
     * watcher re-evaluate, so no branch computes a value itself.
     */
    fun calculatorBtnClick(v: View) {
        selectedModeButton?.isSelected = false
        when (v.id) {
            R.id.iv_cube_root -> {
                insertText("cbrt()")
            }
            R.id.iv_square_root -> {
                insertText("sqrt()")
            }
            R.id.iv_exponent -> {
                insertText("^")
            }

            R.id.iv_cube -> {
                insertText("^3")
            }

            R.id.iv_square -> {
                insertText("^2")
            }

            // Trig and hyperbolic keys read their own selected state, which only the arc key sets,
            // to choose the inverse name: sin pressed while arc is active inserts "asin()".
            R.id.iv_cosh -> {
                insertText(
                    if (v.isSelected) "acosh()" else "cosh()"
                )
            }
            R.id.iv_cos -> {
                insertText(
                    if (v.isSelected) "acos()" else "cos()"
                )
            }
            R.id.iv_sinh -> {
                insertText(
                    if (v.isSelected) "asinh()" else "sinh()"
                )
            }
            R.id.iv_sin -> {
                insertText(
                    if (v.isSelected) "asin()" else "sin()"
                )
            }
            // Flips the rad button and derives isDegree as its inverse, so selected means radians.
            // The expression is not edited, so the preview is not recomputed until the next edit.
            R.id.iv_rad -> {
                val mode = getCachedView(R.id.iv_rad) as QMUIAlphaImageButton
                mode.isSelected = !(getCachedView(R.id.iv_rad) as QMUIAlphaImageButton).isSelected

                isDegree = !mode.isSelected
            }
            R.id.iv_tanh -> {
                insertText(
                    if (v.isSelected) "atanh()" else "tanh()"
                )
            }
            R.id.iv_tan -> {
                insertText(
                    if (v.isSelected) "atan()" else "tan()"
                )
            }
            // The arc key flips its own state and copies it onto all six trig buttons so they stay
            // in step; the trig branches above read that state.
            R.id.iv_arc -> {
                val btnArc = v as QMUIAlphaImageButton
                if (btnArc.isSelected) {
                    btnArc.isSelected = false
                    (getCachedView(R.id.iv_sin) as QMUIAlphaImageButton).isSelected = false
                    (getCachedView(R.id.iv_sinh) as QMUIAlphaImageButton).isSelected = false
                    (getCachedView(R.id.iv_cos) as QMUIAlphaImageButton).isSelected = false
                    (getCachedView(R.id.iv_cosh) as QMUIAlphaImageButton).isSelected = false
                    (getCachedView(R.id.iv_tan) as QMUIAlphaImageButton).isSelected = false
                    (getCachedView(R.id.iv_tanh) as QMUIAlphaImageButton).isSelected = false
                } else {
                    btnArc.isSelected = true
                    (getCachedView(R.id.iv_sin) as QMUIAlphaImageButton).isSelected = true
                    (getCachedView(R.id.iv_sinh) as QMUIAlphaImageButton).isSelected = true
                    (getCachedView(R.id.iv_cos) as QMUIAlphaImageButton).isSelected = true
                    (getCachedView(R.id.iv_cosh) as QMUIAlphaImageButton).isSelected = true
                    (getCachedView(R.id.iv_tan) as QMUIAlphaImageButton).isSelected = true
                    (getCachedView(R.id.iv_tanh) as QMUIAlphaImageButton).isSelected = true
                }
            }
            R.id.iv_right_brackets -> {
                insertText(")")
            }
            R.id.iv_left_brackets -> {
                insertText("(")
            }
            // Clearing fires the watcher, which blanks the preview for empty text.
            R.id.iv_ac -> {
                mEditContent.setText("")
            }
            // With a bare caret, deletes one character before it, or nothing at position 0; with a
            // selection, deletes the selected range.
            R.id.iv_backspace -> {
                val editText = mEditContent
                val editable = editText.text
                val start = editText.selectionStart
                val end = editText.selectionEnd
                if (start == end) {
                    if (start > 0) {
                        editable.delete(start - 1, start)
                    }
                } else {
                    editable.delete(start, end)
                }
            }
            // Saves the preview already shown in mTextContent instead of evaluating again. An
            // empty preview is saved and shown as the error text. With "2+3" and preview "5", the
            // record is "2+3=5".
            R.id.iv_equals -> {
                val expression = mEditContent.text.toString()
                var result = mTextContent.text.toString()
                if (expression.isNotEmpty()) {
                    // Set before the setText("") below, so the watcher ignores that clear and the
                    // result stays visible.
                    ignoreTextChange = true
                    if (result.isEmpty()) {
                        result = "错误"
                        mTextContent.text = "错误"
                    }
                    val currentRecord = CalculatorRecord()
                    currentRecord.content = "$expression=$result"
                    currentRecord.save()
                    // Saved first, then appended and scrolled to the last row, matching the
                    // ascending-id order loaded in init.
                    mAdapter.addData(currentRecord)
                    recordList?.scrollToPosition(mAdapter.itemCount - 1)
                    mEditContent.setText("")
                }

            }
            R.id.iv_ln -> {
                insertText("ln()")
            }

            R.id.iv_percent -> {
                insertText("%")
            }

            // Log and root templates leave empty argument slots for the user to fill; "log(,2)"
            // fixes the second argument to 2.
            R.id.iv_log2A -> {
                insertText("log(,2)")
            }

            R.id.iv_logAA -> {
                insertText("log(,)")
            }

            R.id.iv_lga -> {
                insertText("lg()")
            }

            R.id.iv_rand -> {
                insertText("rand()")
            }

            R.id.iv_X_Y -> {
                insertText("root(,)")
            }

            R.id.iv_factorial -> {
                insertText("!")
            }

            R.id.iv_exp -> {
                insertText("e")
            }

            // Toggles a sign on the whole expression, not at the caret: "-5+2" becomes "5+2" and
            // "5+2" becomes "-5+2".
            R.id.iv_neg -> {
                val editable = mEditContent.text
                if (mEditContent.text.toString().startsWith("-")) {
                    editable.delete(0, 1)
                } else {
                    editable.insert(0, "-")
                }
            }
            R.id.iv_point -> {
                insertText(".")
            }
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
            R.id.iv_std -> {
                insertText("π")
            }
            // Deletes every stored record, then passes null to the adapter and clears the
            // expression.
            R.id.iv_clear -> {
                LitePal.deleteAll(CalculatorRecord::class.java)
                mAdapter.i0(null)
                mEditContent.setText("")
            }

            // The draft is saved first because the forced rotation rebuilds the screen through
            // init, which reloads it from preferences. The opposite user-controlled orientation is
            // then requested.
            R.id.iv_full_screen -> {
                mSpUtils.putString(contentKey, mEditContent.text.toString())
                requestedOrientation =
                    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
            }


        }
    }


    /**
     * Replaces a selection with str, or inserts at the caret. A lone caret after an operator,
     * followed by another operator, swaps the one before it: "7+" plus "-" gives "7-". Only one
     * character before the caret is compared.
     */
    private fun insertText(str: String) {

        val editText = mEditContent
        val start = editText.selectionStart
        val end = editText.selectionEnd
        if (start == end) {
            val oldExpression = editText.text.toString()
            if (oldExpression.isNotEmpty()) {
                // An operator typed right after another operator replaces it
                if (start > 0
                    && CalculatorOperators.getOperators().contains(str)
                    && CalculatorOperators.getOperators()
                        .contains(oldExpression.substring(start - 1, start))
                ) {
                    // Here start equals end, so exactly the one character before the caret is
                    // overwritten.
                    editText.text.replace(start - 1, end, str)
                } else {
                    editText.text.insert(start, str)
                }
            } else {
                editText.text.insert(start, str)
            }
        } else {
            editText.text.replace(start, end, str)
        }
    }


    /**
     * Builds the whole screen and runs again after each rotation. It recreates the adapter,
     * reloads records and attaches a watcher to the new EditText, while isDegree and the
     * preferences carry state across runs.
     */
    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.qmuiTb)
        topBar.addLeftBackImageButton().apply {
            setOnClickListener(DebounceClickListener(this, 200L,this@CalculatorActivity))
        }
        //Hand the orientation back to the sensor shortly after a forced rotation
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            // After a forced rotation, requestedOrientation is not the sensor value, so it is
            // reset 2000 ms later on the top bar's queue, letting the device rotate freely again.
            topBar.postDelayed({ requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR }, 2000)
        }

        recordList = findViewById(R.id.rv_record)
        mAdapter = CalculatorRecordAdapter()
        recordList?.layoutManager = LinearLayoutManager(activityContext)
        (recordList?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        recordList?.adapter = mAdapter
        // Records load in ascending id order, so new records appended at the end stay in order.
        mAdapter.i0(LitePal.order("id asc").find(CalculatorRecord::class.java))
        (getCachedView(R.id.iv_rad) as? QMUIAlphaImageButton)?.isSelected = !isDegree

        mTextContent = findViewById(R.id.tv_content)
        mEditContent = findViewById(R.id.et_expression)

        mEditContent.requestFocus()

        mEditContent.requestFocusFromTouch()

        // Every edit except the one skipped via ignoreTextChange re-evaluates. Empty text blanks
        // the preview; otherwise ÷ and × become "/" and "•" for Evaluator. The new thread is
        // stored in calcThread before it starts, so results from older threads are discarded.
        mEditContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                if (ignoreTextChange) {
                    ignoreTextChange = false
                    return
                }

                if (mEditContent.text.toString().isEmpty()) {
                    mTextContent.text = ""
                } else {
                    var string = mEditContent.text.toString()
                    string = string.replace("÷", "/")
                    string = string.replace("×", "•")

                    calcThread = CalculateThread(string, updateResult = false)
                    calcThread?.start()
                }
            }
        })

        // Restoring the draft fires the watcher, so the preview is recomputed at once; the caret
        // then moves to the end.
        mEditContent.setText(mSpUtils.getString(contentKey, ""))
        mEditContent.setSelection(mEditContent.length())
        //Close the android os's input dialog
        val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Calls setShowSoftInputOnFocus(false) through reflection, so focusing the field does not
        // open the system keyboard. A failure is only printed, and hideSoftInputFromWindow still
        // closes any keyboard already shown.
        try {
            val cls = EditText::class.java
            val setShowSoftInputOnFocus: Method
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
            setShowSoftInputOnFocus.isAccessible = true
            setShowSoftInputOnFocus.invoke(mEditContent, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        imm.hideSoftInputFromWindow(mEditContent.windowToken, 0)
        AdUtils.show("Calculator")
    }

   /**
    * Loads the layout for the new orientation, drops cached views from the old one and reruns
    * init; any other orientation value is ignored. In landscape, the left-bracket button's start
    * margin is set from e_2 values before init.
    */
   override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val mOrientation = newConfig.orientation
       if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setContentView(R.layout.activity_calculator_land)
            viewCache.clear()
            val mAcButton = findViewById<ImageView>(R.id.iv_left_brackets)
            val layoutParams = mAcButton.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart = e_2.a(activityContext, 16) + e_2.i(activityContext)
            mAcButton.layoutParams = layoutParams
            init()
        } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setContentView(R.layout.activity_calculator)
            viewCache.clear()
            init()
        }
    }


    /**
     * Evaluates off the UI thread and posts the outcome back. Element 0 of the result holds the
     * value text, and element 1 is compared with "true". updateResult defaults to false and the
     * watcher passes false, so in the "true" case nothing is written.
     */
    inner class CalculateThread(private val expression: String, private val updateResult: Boolean = false) : Thread() {
        override fun run() {
            val result = Evaluator.evaluate(expression, isDegree)
            runOnUiThread {
                // A result of an older expression is dropped once a newer evaluation has started.
                if (calcThread !== this@CalculateThread) return@runOnUiThread
                if (result[1] == "true") {
                    if (updateResult) {
                        mTextContent.text = if (result[0] == "nan") "错误" else result[0]
                    }
                } else {
                    // When element 1 is not "true", a value of "12" is shown as "12", while "nan"
                    // blanks the preview.
                    if (result[0] == "nan") {
                        mTextContent.text = ""
                    } else {
                        mTextContent.text = result[0]
                    }
                }
                // Cleared on the UI thread, after the result is written.
                calcThread = null
            }
        }
    }

    /**
     * Saves the draft that init restores. The try/catch covers mEditContent, a lateinit that
     * throws if init never ran.
     */
    override fun onStop() {
        try {
            //保存输入的数据
            mSpUtils.putString(contentKey, mEditContent.text.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onStop()
    }

    /**
     * Returns the cached view, or looks it up with findViewById and caches only non-null results,
     * so a missing id is looked up again on every call. Entries are valid only until viewCache is
     * cleared on rotation.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache[id] != null) {
            return viewCache[id]
        } else {
            return findViewById<View>(id)?.also { viewCache[id] = it }
        }
    }
/**
 * Finishes the activity when more than delay ms have passed since the last click recorded for the
 * view, or always if the view is Checkable; ClickTimeUtil stores the time per view. With 200 ms, a
 * second tap 150 ms later does nothing.
 */
class DebounceClickListener(private val view: View,private val delay:Long,private val activity: CalculatorActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val nowTime = System.currentTimeMillis()
        if (nowTime - ClickTimeUtil.getLastClickTime(view) > delay || view is Checkable) {
            ClickTimeUtil.setLastClickTime(view, nowTime)
            (view as QMUIAlphaImageButton).also {
            activity.finish()
            }
        }
    }
}

}
