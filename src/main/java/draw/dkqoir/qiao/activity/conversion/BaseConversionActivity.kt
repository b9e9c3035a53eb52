/*
 * Shared base for the unit converters. Subclasses fill mEditTexts and call watchInputs, and from
 * then on every edit reaches onValueChanged, which must end in showResults. currentEditText marks
 * the field being typed into, so the setText calls made by showResults do not start new
 * conversions, and showResults clears the mark afterwards. formatNumber turns each computed value
 * into display text, and reportOnce records usage on the first edit only.
 */
package draw.dkqoir.qiao.activity.conversion

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import draw.dkqoir.qiao.R
import com.draletro.drawcm.base.BaseActivity
import draw.app.util.VipManager
import org.jetbrains.anko.find
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

abstract class BaseConversionActivity : BaseActivity() {
    /**
     * Must be assigned before watchInputs or showResults runs. Its order defines the result index
     * for each field.
     */
    protected lateinit var mEditTexts: Array<EditText>

    //当前正在输入的EditText，用于避免相互触发
    private var currentEditText: EditText? = null

    /**
     * 当输入框的值改变
     * @param editText 改变输入内容的那个EditText
     * @param value 改变后的值
     */
    protected abstract fun onValueChanged(editText: EditText, value: Double)

    protected fun formatNumber(value: Double): String {
        try {
            var scale = 7 // 设定初始小数点后7位
            val bigDecimal: BigDecimal
            // Values above 1e14, at or below zero, or that round to zero at 7 decimals take the
            // search path. Others print plainly at 7 decimals rounded half up, e.g. 1/3 gives "0.3333333".
            if (value > 100000000000000.0 || value <= 0 ||
                BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).signum() == 0
            ) {
                // A positive input below 0.00000005 starts as "0". For example, 1e-9 reaches
                // "1E-9" at scale 9, while zero stays "0" all the way to scale 30.
                var num =
                    BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toString()
                //如果为零，通过增加小数位数，处理小数点后面的精度
                while (num == "0" && scale < 30) {
                    ++scale
                    num =
                        BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toString()
                }

                //长度超过15位时，改用double的字符串形式
                if (num.length > 15) {
                    val dealNumBig = BigDecimal(value)
                    val changedNum = dealNumBig.setScale(scale, RoundingMode.HALF_UP)
                    val dllNum = changedNum.stripTrailingZeros().toDouble()
                    num = dllNum.toString()
                    if (num.contains(".0")) {
                        val numIndex = num.indexOf(".", 0, false)
                        //从左侧到"."的位置进行截取，结果未使用
                        num.substring(0, numIndex)
                    }
                }
                // Lowercasing turns the exponent marker of either string form into e, so 1e-9
                // displays as 1e-9.
                return num.toLowerCase(Locale.getDefault())
            } else {
                bigDecimal = BigDecimal(value.toDouble())
                // In-range positive values print without an exponent, at up to 7 decimals with
                // trailing zeros dropped, so 2.5 shows as 2.5.
                return bigDecimal.setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros()
                    .toPlainString()
            }
        } catch (e: Exception) {
            // Any failure leaves that field blank and shows a warning tip instead of letting the
            // exception escape.
            showWarningTip("转换异常")
            return ""
        }
    }

    protected fun watchInputs() {
        mEditTexts.forEach { txt ->
            txt.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    //只有当前没有其他改变输入的EditText才会生效，避免轮巡
                    if (currentEditText == null) {
                        currentEditText = txt
                        // Empty text counts as 0, and text that does not parse, such as a lone
                        // minus sign, becomes 0.0. The subclasses treat that value as a signal to
                        // clear the other fields.
                        val value = try {
                            txt.text.toString().let {
                                if (it.isEmpty()) "0" else it
                            }.toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        onValueChanged(txt, value)
                        reportOnce()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                }
            })
        }
    }

    private var reported = false
    /**
     * Calls VipManager.recordUsage at most once per activity instance, on the first handled edit.
     */
    private fun reportOnce() {
        if (reported) return
        reported = true
        VipManager.recordUsage()
    }

    protected fun showResults(contents: Array<String>) {
        // A one-element array is the clear signal: every field except the one being typed into is
        // emptied.
        if (contents.size == 1) {
            mEditTexts.forEach {
                if (it != currentEditText) {
                    it.setText("")
                }
            }
        } else {
            var i = 0
            contents.forEach {
                // Results are matched to fields by index. The edited field is skipped, so its text
                // and cursor stay as typed.
                if (mEditTexts[i] != currentEditText) {
                    mEditTexts[i].setText(it)
                }
                i++
            }
        }
        // Clearing the mark re-enables the watchers. If a subclass never reached showResults,
        // every later edit would be ignored.
        currentEditText = null
    }

    protected fun setupTopBar(title: String) {
        find<QMUITopBarLayout>(R.id.topBar).apply {
            o(title)
            val backButton = g()
            backButton.setOnClickListener(
                ThrottledClickListener(
                    target = backButton,
                    activity = this@BaseConversionActivity
                )
            )
            f(Color.parseColor("#BCBCBC"))
        }
    }
}
