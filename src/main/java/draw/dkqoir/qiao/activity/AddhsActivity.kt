/*
 * Lets the user edit the coefficients a, b, c and d of one of five function forms and sends them
 * back as the activity result, together with a color and the form index. The form comes from the
 * starting intent or from AddhsDialog and decides which coefficient rows and which checks apply.
 * Tapping tv1..tv4 sets currentMode, which picks the field that the on-screen keypad in rvaj edits
 * through edhs. Each character key copies the edited text into valueA..valueD and starts a
 * CalcThread, which evaluates the expression in the background and writes the result into the
 * matching tv. The shared calcThread field makes sure only the newest thread's result is shown.
 */
package draw.dkqoir.qiao.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.snackbar.Snackbar

import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.adapter.BaseCheckPositionAdapter
import draw.dkqoir.qiao.adapter.KeypadAdapter
import draw.dkqoir.qiao.ad.BaseActivity
import draw.dkqoir.qiao.data.CalcUtils
import draw.dkqoir.qiao.data.calc.CalcErrorLogger
import draw.dkqoir.qiao.data.calc.ExpressionEvaluator
import draw.dkqoir.qiao.view.AddhsDialog
import draw.dkqoir.qiao.view.OnClickpostionListener

import kotlinx.android.synthetic.main.activity_add_hs.*

import top.defaults.colorpicker.ColorPickerPopup

import java.lang.reflect.Method

class AddhsActivity : BaseActivity() {
    @SuppressLint("SetTextI18n")
    override fun init() {
        loadBanner(bannerView)
        initargs()

        initkeyboard()

        top1.addLeftBackImageButton().setOnClickListener { finish() }
        top1.setTitle("函数")
        // The chosen index is stored in position before the when runs, so an index outside 0..4
        // changes position but leaves tvhs and the rows as they were.
        top1.addRightImageButton(R.mipmap.hs_change, R.id.top_bar_right_text).setOnClickListener {
            AddhsDialog.show(mContext, object : OnClickpostionListener {
                override fun onPostionClick(position: Int) {
                    this@AddhsActivity.position = position
                    when (position) {
                        // ll1..ll4 are shown to match how many of a, b, c, d the formula uses: two
                        // for form 0, three for forms 1 and 2, four for forms 3 and 4.
                        0 -> {
                            tvhs.setText("y = a * x + b")
                            ll1.setVisibility(View.VISIBLE)
                            ll2.setVisibility(View.VISIBLE)
                            ll3.setVisibility(View.GONE)
                            ll4.setVisibility(View.GONE)
                        }
                        1 -> {
                            tvhs.setText("y = a * x ^c + b")
                            ll1.setVisibility(View.VISIBLE)
                            ll2.setVisibility(View.VISIBLE)
                            ll3.setVisibility(View.VISIBLE)
                            ll4.setVisibility(View.GONE)
                        }
                        2 -> {
                            tvhs.setText("y = a * c^x + b")
                            ll1.setVisibility(View.VISIBLE)
                            ll2.setVisibility(View.VISIBLE)
                            ll3.setVisibility(View.VISIBLE)
                            ll4.setVisibility(View.GONE)
                        }
                        3 -> {
                            tvhs.setText("y = a * log(c * x + d) + b")
                            ll1.setVisibility(View.VISIBLE)
                            ll2.setVisibility(View.VISIBLE)
                            ll3.setVisibility(View.VISIBLE)
                            ll4.setVisibility(View.VISIBLE)
                        }
                        4 -> {
                            tvhs.setText("y = a * sin(c * x + d) + b")
                            ll1.setVisibility(View.VISIBLE)
                            ll2.setVisibility(View.VISIBLE)
                            ll3.setVisibility(View.VISIBLE)
                            ll4.setVisibility(View.VISIBLE)
                            // Unlike the start-up path, switching to form 4 here leaves tvhs on
                            // the generic sin text and childnum unchanged until a row in rv is
                            // tapped.
                            initheadtype()
                        }
                    }
                }
            })
        }
    }

    /**
     * Restores the form and the coefficients passed by the caller, sets up the matching views and
     * focuses edhs without the system keyboard, so input comes only from the keypad.
     */
    private fun initargs() {
        position = this.intent.getIntExtra("position", 0)
        // A missing extra becomes an empty string that replaces the "0" default, so the sctx check
        // rejects A or B until the user types them.
        valueA = this.intent.getStringExtra("a") ?: ""
        valueB = this.intent.getStringExtra("b") ?: ""
        valueC = this.intent.getStringExtra("c") ?: ""
        valueD = this.intent.getStringExtra("d") ?: ""
        tv1.setText(valueA)
        tv2.setText(valueB)
        tv3.setText(valueC)
        tv4.setText(valueD)
        when (position) {
            0 -> {
                tvhs.setText("y = a * x + b")
                ll1.setVisibility(View.VISIBLE)
                ll2.setVisibility(View.VISIBLE)
                ll3.setVisibility(View.GONE)
                ll4.setVisibility(View.GONE)
            }
            1 -> {
                tvhs.setText("y = a * x ^c + b")
                ll1.setVisibility(View.VISIBLE)
                ll2.setVisibility(View.VISIBLE)
                ll3.setVisibility(View.VISIBLE)
                ll4.setVisibility(View.GONE)
            }
            2 -> {
                tvhs.setText("y = a * c^x + b")
                ll1.setVisibility(View.VISIBLE)
                ll2.setVisibility(View.VISIBLE)
                ll3.setVisibility(View.VISIBLE)
                ll4.setVisibility(View.GONE)
            }
            3 -> {
                tvhs.setText("y = a * log(c * x + d) + b")
                ll1.setVisibility(View.VISIBLE)
                ll2.setVisibility(View.VISIBLE)
                ll3.setVisibility(View.VISIBLE)
                ll4.setVisibility(View.VISIBLE)
            }
            4 -> {
                tvhs.setText("y = a * sin(c * x + d) + b")
                ll1.setVisibility(View.VISIBLE)
                ll2.setVisibility(View.VISIBLE)
                ll3.setVisibility(View.VISIBLE)
                ll4.setVisibility(View.VISIBLE)
                // childpos picks the trigonometric variant and replaces the generic formula text
                // with the entry at that index of CalcUtils.functionNames().
                childnum = this.intent.getIntExtra("childpos", 0)
                tvhs.text = CalcUtils.functionNames()[childnum]
                initheadtype()
            }
        }
        edhs.textSize = 18f
        // 1 is InputType.TYPE_CLASS_TEXT.
        edhs.inputType = 1

        edhs.requestFocus()
        edhs.requestFocusFromTouch()
        val inputManager =
            mContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

        //设置EditText获取焦点时不弹出系统键盘
        try {
            val cls: Class<*> = EditText::class.java
            val setShowSoftInputOnFocus: Method
            // getMethod finds the public setShowSoftInputOnFocus(boolean) that EditText inherits
            // from TextView; if the lookup or the call throws, the trace is printed and focusing
            // edhs may still bring up the keyboard.
            setShowSoftInputOnFocus = cls.getMethod(
                "setShowSoftInputOnFocus",
                Boolean::class.javaPrimitiveType
            )
            setShowSoftInputOnFocus.isAccessible = true
            setShowSoftInputOnFocus.invoke(edhs, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Also hides any soft keyboard that is already showing.
        inputManager.hideSoftInputFromWindow(edhs.windowToken, 0)
    }

    private lateinit var hometypeadapter: HomeTypeAdapter
    /**
     * Each call builds a fresh adapter, and its highlight comes from the intent's childpos, not
     * from the current childnum. Tapping a row reuses the row index as the index into
     * CalcUtils.functionNames() and stores it in childnum for the result.
     */
    private fun initheadtype() {
        hometypeadapter = HomeTypeAdapter()
        hometypeadapter.setOnItemClickListener { _, _, position ->
            hometypeadapter.setSelectedPosition(position)
            tvhs.text = CalcUtils.functionNames()[position]
            childnum = position
        }
        val pos: Int = intent.getIntExtra("childpos", 0)
        hometypeadapter.setSelectedPosition(pos)

        // Shows the four variant labels as a horizontal strip.
        rv.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        rv.adapter = hometypeadapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_hs
    }

    //标记当前操作的文本框 可以是NONE A B C D
    private var currentMode = 0
    //四个值
    private var valueA = "0"
    private var valueB = "0"
    private var valueC = "0"
    private var valueD = "0"
    /**
     * Default line color; the picker in onTvClick replaces it, and it goes back to the caller as
     * the "color" extra.
     */
    private var color = Color.parseColor("#3E9AFF")
    /**
     * Replaced by the "position" extra (default 0) in initargs and by the dialog choice; sent back
     * as "pos".
     */
    private var position = -1
    //三角函数的类型
    private var childnum = 0

    private lateinit var mAdapter: KeypadAdapter
    /**
     * Lays the keypad icons out six to a row and routes taps on each item's iv child to the key
     * handlers below.
     */
    private fun initkeyboard() {
        rvaj.layoutManager = GridLayoutManager(mContext, 6)
        mAdapter = KeypadAdapter()
        rvaj.adapter = mAdapter
        mAdapter.setList(CalcUtils.keypadIcons())
        mAdapter.addChildClickViewIds(R.id.iv)
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The item is the icon resource id, so each branch matches a key by its mipmap id.
                val item = mAdapter.getItem(position)
                when (item) {
                    R.mipmap.jsq_05 -> {
                        // Empties the input box, but leaves valueA..valueD and tv1..tv4 as they
                        // were.
                        ExpressionEvaluator.clear()
                        edhs.setText("")  // 清空输入框
                    }
                    R.mipmap.jsq_06 -> {

                        // 获取当前文本框
                        val editable = edhs.text

                        // 获取选中区间（Android 原生方式）
                        val start = edhs.selectionStart
                        // Example: text "12+3" with the cursor at 4 deletes the range 3..4 and
                        // leaves "12+"; with "2+" selected (1..3) it leaves "13".
                        val end = edhs.selectionEnd

                        // 处理区间为空（只有光标，无选中内容）
                        if (start == end) {
                            // 如果在文本开头按退格，不处理
                            if (start == 0) return

                            // 删除光标前一个字符
                            editable.delete(start - 1, start)
                        } else {
                            // 有选中区间，直接删除区间内容
                            editable.delete(start, end)
                        }

                        // 更新对应文本框的值
                        when (currentMode) {
                            // Only the raw text is mirrored here; no evaluation starts, so tvN
                            // shows the unevaluated expression until the next character key.
                            1 -> {
                                tv1.text = edhs.text
                                valueA = tv1.text.toString()
                            }
                            2 -> {
                                tv2.text = edhs.text
                                valueB = tv2.text.toString()
                            }
                            3 -> {
                                tv3.text = edhs.text
                                valueC = tv3.text.toString()
                            }
                            4 -> {
                                tv4.text = edhs.text
                                valueD = tv4.text.toString()
                            }
                        }
                    }
                    R.mipmap.jsq_07 -> onButtonClick("9")
                    R.mipmap.jsq_08 -> onButtonClick("8")
                    R.mipmap.jsq_09 -> onButtonClick("7")
                    R.mipmap.jsq_10 -> onButtonClick("+")
                    R.mipmap.jsq_11 -> onButtonClick("-")
                    R.mipmap.jsq_12 -> onButtonClick("*")
                    R.mipmap.jsq_13 -> onButtonClick("6")
                    R.mipmap.jsq_14 -> onButtonClick("5")
                    R.mipmap.jsq_15 -> onButtonClick("4")
                    R.mipmap.jsq_16 -> onButtonClick("0")
                    R.mipmap.jsq_17 -> onButtonClick(".")
                    R.mipmap.jsq_18 -> onButtonClick("/")
                    R.mipmap.jsq_19 -> onButtonClick("3")
                    R.mipmap.jsq_20 -> onButtonClick("2")
                    R.mipmap.jsq_21 -> onButtonClick("1")
                    R.mipmap.jsq_22 -> onButtonClick("e")
                    R.mipmap.jsq_23 -> onButtonClick("ln()")
                    R.mipmap.jsq_24 -> onButtonClick("log()")
                    R.mipmap.jsq_25 -> onButtonClick("√")
                    R.mipmap.jsq_26 -> onButtonClick("sin()")
                    R.mipmap.jsq_27 -> onButtonClick("cos()")
                    R.mipmap.jsq_28 -> onButtonClick("tan()")
                    R.mipmap.jsq_29 -> onButtonClick("^")
                    R.mipmap.jsq_30 -> onButtonClick("π")
                    R.mipmap.jsq_31 -> onButtonClick("%")
                    R.mipmap.jsq_32 -> onButtonClick("log()")
                    R.mipmap.jsq_33 -> onButtonClick("(")
                    R.mipmap.jsq_34 -> onButtonClick(")")
                    R.mipmap.jsq_37 -> onButtonClick("asin()")
                    R.mipmap.jsq_38 -> onButtonClick("acos()")
                    R.mipmap.jsq_39 -> onButtonClick("atan()")
                    // This key starts a calculation only when none is pending, because calcThread
                    // is reset to null only after a thread posts its result.
                    R.mipmap.jsq_36 -> {
                        // 如果已有计算线程在运行，不允许再次启动计算
                        if (calcThread != null) {
                            val snack = Snackbar.make(view, "请等待当前运算完成", Snackbar.LENGTH_SHORT)
                            // The action clears ExpressionEvaluator; calcThread itself is not
                            // reset here.
                            snack.setAction("停止运算", StopCalcClickListener)
                            snack.show()
                        } else {
                            // 创建并启动 CalcThread
                            val expression = edhs.text.toString()
                            // The result is written to the selected field, or to tv1 when none is selected.
                            calcThread = CalcThread(expression, when (currentMode) { 2 -> tv2; 3 -> tv3; 4 -> tv4; else -> tv1 })
                            // This path does not store the text in valueA..valueD, so the values
                            // that sctx sends back stay unchanged.
                            calcThread?.start()
                        }
                    }
                }
            }
        })
    }

    /**
     * Puts s at the cursor, or over the selected text, and then re-evaluates the field being
     * edited.
     */
    private fun onButtonClick(s: String) {
        val start = edhs.selectionStart
        val end = edhs.selectionEnd
        //如果开始和结束一样就是只有光标，没有选中区间
        if (start == end) {
            // Example: "1+2" with the cursor at 3 and s = "*" gives "1+2*"; with "+" selected
            // (1..2) it gives "1*2".
            edhs.getText().insert(start, s)
            //其他情况就是有选中区间，那么替换
        } else {
            edhs.getText().replace(start, end, s)
        }

        // Nothing is evaluated in mode 0, when no field is selected. In modes 1..4 the whole box
        // text becomes the stored value, so valueA..valueD hold the expression while tv1..tv4
        // receive its evaluated result.
        when (currentMode) {
            1 -> {
                valueA = edhs.text.toString()
                // A new thread replaces any thread still running without waiting for it; the older
                // thread's result is then dropped by the identity check in run.
                calcThread = valueA?.let { CalcThread(it, tv1) }
                calcThread?.start()
            }

            2 -> {
                valueB = edhs.text.toString()
                calcThread = valueB?.let { CalcThread(it, tv2) }
                calcThread?.start()
            }

            3 -> {
                valueC = edhs.text.toString()
                calcThread = valueC?.let { CalcThread(it, tv3) }
                calcThread?.start()
            }

            4 -> {
                valueD = edhs.text.toString()
                calcThread = valueD?.let { CalcThread(it, tv4) }
                calcThread?.start()
            }
        }
    }

    //计算的线程
    private var calcThread: Thread? = null
    /**
     * Evaluates one expression off the main thread and posts the outcome to tvtext, unless a newer
     * calculation has replaced it. result[0]
     * holds either the value or an error message, and result[1] is "true" on success.
     */
    inner class CalcThread(
        private val exp: String,
        private var tvtext: TextView
    ) : Thread(), Runnable {
        /**
         * The evaluation runs on this worker thread; only the result handling below is posted to
         * the UI thread.
         */
        override fun run() {
            val start = System.currentTimeMillis()

            // 计算表达式
            val result = ExpressionEvaluator.evaluate(exp)

            // 在主线程更新结果
            runOnUiThread {
                // The stale-result check compares against the activity's calcThread at posting
                // time; a replaced thread also leaves calcThread alone, so only the newest thread
                // resets it.
                if (calcThread !== this@CalcThread) return@runOnUiThread
                // Success and failure both write result[0] to the field; failures are also passed
                // to CalcErrorLogger.
                if (result[1] == "true") {
                    tvtext.text = result[0]
                } else {
                    //记录错误信息
                    CalcErrorLogger.log(result[0])
                    tvtext.text = result[0]
                }

                // 当计算完成，允许开始下一次运算
                calcThread = null
            }
        }
    }

    /*高亮当前选中的文本框*/
    private fun highlightSelectedTab(selectedTab: TextView?) {
        // Every field is reset to the unselected look first, so exactly one field (or none when
        // selectedTab is null) ends up highlighted.
        tv1.setBackgroundResource(R.mipmap.hs_uselect)
        tv2.setBackgroundResource(R.mipmap.hs_uselect)
        tv3.setBackgroundResource(R.mipmap.hs_uselect)
        tv4.setBackgroundResource(R.mipmap.hs_uselect)

        tv1.setTextColor(Color.parseColor("#FF000000"))
        tv2.setTextColor(Color.parseColor("#FF000000"))
        tv3.setTextColor(Color.parseColor("#FF000000"))
        tv4.setTextColor(Color.parseColor("#FF000000"))

// 选中
        selectedTab?.setTextColor(Color.parseColor("#FFffffff"))
        selectedTab?.setBackgroundResource(R.mipmap.hs_select)
    }

    /**
     * Dispatches clicks by view id: selecting a coefficient field, confirming with sctx, or
     * picking a color with ic_color.
     */
    fun onTvClick(v: View) {

        when (v.id) {
            R.id.tv1 -> {
                currentMode = 1
                highlightSelectedTab(tv1)
                edhs.setText(valueA)
                // Loads the stored value of the field into edhs and puts the cursor at its end, so
                // keypad input appends to it.
                edhs.setSelection(edhs.getText().toString().length)
                edhs.visibility = View.VISIBLE
            }
            R.id.tv2 -> {
                currentMode = 2
                highlightSelectedTab(tv2)
                edhs.setText(valueB)
                edhs.visibility = View.VISIBLE
                edhs.setSelection(edhs.getText().toString().length)
            }
            R.id.tv3 -> {
                currentMode = 3
                highlightSelectedTab(tv3)
                edhs.setText(valueC)
                edhs.visibility = View.VISIBLE
                edhs.setSelection(edhs.getText().toString().length)
            }
            R.id.tv4 -> {
                currentMode = 4
                highlightSelectedTab(tv4)
                edhs.setText(valueD)
                edhs.visibility = View.VISIBLE
                edhs.setSelection(edhs.getText().toString().length)
            }
            // A and B must parse as numbers for every form; the stored values are the raw typed
            // text, so an expression such as "1+2" fails CalcUtils.isNumber unless that check
            // accepts it.
            R.id.sctx -> {
                //返回
                if (valueA.isNullOrEmpty()
                    ||valueB.isNullOrEmpty()
                    ||!CalcUtils.isNumber(valueA)
                    ||!CalcUtils.isNumber(valueB)) {
                    Toast.makeText(this, "请输入正确的A和B的值", Toast.LENGTH_SHORT).show()
                    return
                }
                // Forms 1 and 2 also need C. Any other position except 0 needs both C and D; for
                // example, form 3 with C = "2" and D = "" shows the C and D toast.
                when (position){
                    0 -> {

                    }
                    1 -> {
                        if (valueC.isNullOrEmpty()
                            ||!CalcUtils.isNumber(valueC)) {
                            Toast.makeText(this, "请输入C的值", Toast.LENGTH_SHORT).show()
                            return
                        }

                    }
                    2 -> {
                        if (valueC.isNullOrEmpty()
                            ||!CalcUtils.isNumber(valueC)) {
                            Toast.makeText(this, "请输入C的值", Toast.LENGTH_SHORT).show()
                            return
                        }

                    }
                    else -> {
                        if (valueC.isNullOrEmpty()
                            ||valueD.isNullOrEmpty()
                            ||!CalcUtils.isNumber(valueC)
                            ||!CalcUtils.isNumber(valueD)) {
                            Toast.makeText(this, "请输入D和C的值", Toast.LENGTH_SHORT).show()
                            return
                        }

                    }
                }
                // Rebuilds the variant strip before finishing.
                initheadtype()
                // The result keys differ from the input keys: the form index goes back as "pos"
                // (read as "position") and the variant as "childnum" (read as "childpos").
                val intent = Intent()
                intent.putExtra("a", valueA)
                intent.putExtra("b", valueB)
                intent.putExtra("c", valueC)
                intent.putExtra("d", valueD)
                intent.putExtra("childnum", childnum)
                intent.putExtra("color", color)
                intent.putExtra("pos", position)
                intent.putExtra("hs", tvhs.getText().toString())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            R.id.ic_color -> {
                // The popup always opens at the default blue, not at the last color picked.
                val builder = ColorPickerPopup.Builder(this)
                builder.initialColor(Color.parseColor("#3E9AFF"))
                builder.enableAlpha(false)
                builder.okTitle("确定")
                builder.cancelTitle("取消")
                builder.showIndicator(true)
                builder.showValue(false)
                builder.build().show(v, object : ColorPickerPopup.ColorPickerObserver() {
                    override fun onColorPicked(pickedColor: Int) {
                        // The picked color paints the clicked ic_color view and is kept for the
                        // result extra.
                        v.setBackgroundColor(pickedColor)
                        color = pickedColor
                    }
                })
            }
        }
    }

    /**
     * Shows the four trigonometric variants as selectable tabs; the list order matches the index
     * stored in childnum.
     */
    private class HomeTypeAdapter : BaseCheckPositionAdapter<String, BaseViewHolder>(
        R.layout.item_hometype,
        mutableListOf("sin函数", "cos函数", "tan函数", "cot函数")
    ) {
        init {
            // Starts with the first variant highlighted until initheadtype applies childpos.
            selectedPosition = 0
        }

        /**
         * Binds each label and styles it as selected or normal.
         */
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv, item)
            // A row is drawn as selected when selectedPosition equals getItemPosition(item); all other rows use
            // the normal style.
            if (selectedPosition == getItemPosition(item)) {
                holder.setTextColor(R.id.tv, Color.parseColor("#ffffff"))
                holder.setBackgroundResource(R.id.tv, R.mipmap.home_typesel)
            } else {
                holder.setTextColor(R.id.tv, Color.parseColor("#3E9AFF"))
                holder.setBackgroundResource(R.id.tv, R.mipmap.home_typenor)
            }
        }
    }

}
