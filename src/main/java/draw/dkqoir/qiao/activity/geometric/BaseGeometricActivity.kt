/*
 * Base screen for geometry calculators: subclasses register their title labels, input fields and
 * result labels in the three arrays, then call the init helpers to wire the top bar, unit
 * selector, calculate and clear buttons. A calculate tap goes through CalcClickListener, which
 * debounces, asks the subclass to readInputs, may show the unlock dialog, and then doCalculate
 * runs the subclass calculate. Switching units rewrites the parenthesised unit suffixes in every
 * registered label and hint. The arrays are lateinit, so they must be assigned before any of these
 * listeners can fire, or access throws.
 */
package draw.dkqoir.qiao.activity.geometric

import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import draw.dkqoir.qiao.R
import com.draletro.drawcm.base.BaseActivity
import draw.dkqoir.qiao.dialog.UnlockDialog
import draw.dkqoir.qiao.loginAndVip.ui.VipActivity
import draw.app.util.ClickTimeUtil
import draw.app.util.EventLogger
import draw.app.util.VipManager
import draw.dkqoir.qiao.view.GeometricUnitView

/**
 * 几何计算页面的基类，实现类只需提供输入读取和计算逻辑
 */
abstract class BaseGeometricActivity : BaseActivity() {
    /**
     * Labels whose text carries a unit suffix in parentheses; replaceUnitLabels rewrites them when
     * the unit changes.
     */
    protected lateinit var mTitleTextViews: Array<TextView>
    /**
     * Input fields; emptied by the clear button, and their hints rewritten on a unit change.
     */
    protected lateinit var mEditTexts: Array<EditText>
    /**
     * Result labels; emptied when a calculation fails or the clear button is pressed.
     */
    protected lateinit var mResultTextViews: Array<TextView>

    /**
     * Copies the varargs into a fresh array; the subclasses shown here assign the arrays directly
     * instead.
     */
    protected fun setTitleTextViews(vararg v: TextView) { mTitleTextViews = arrayOf(*v) }
    protected fun setEditTexts(vararg v: EditText) { mEditTexts = arrayOf(*v) }
    protected fun setResultTextViews(vararg v: TextView) { mResultTextViews = arrayOf(*v) }

    /**
     * 初始化顶部栏
     */
    protected fun initTopBar(title: String) {
        (findViewById<View>(R.id.top_bar) as? QMUITopBarLayout).also {
            it?.o(title)
            it?.g()?.let { back -> back.setOnClickListener(BackClickListener(back, 200, this)) }
        }
    }


    /**
     * 初始化计算按钮
     */
    protected fun initCalc() {
        (findViewById<View>(R.id.btn_back) as? QMUIAlphaImageButton)
                ?.let { it.setOnClickListener(CalcClickListener(it, 200, this)) }
    }

    /** The calculate button is btn_back, so this is [initCalc] under the name some screens call. */
    protected fun initBackButton() = initCalc()


    /**
     * 初始化清空按钮
     */
    protected fun initClearButton() {
        (findViewById<View>(R.id.btn_clear) as? QMUIAlphaImageButton)
                ?.let { it.setOnClickListener(ClearClickListener(it, 200, this)) }
    }

    /**
     * 初始化单位View
     */
    protected fun initUnitView() {
        (findViewById<View>(R.id.unit_view) as? GeometricUnitView)?.also {
            // Each unit change is forwarded to replaceUnitLabels with the previous and the new
            // unit strings.
            it.setChangeUnitListener { oldUnit, newUnit ->
                replaceUnitLabels(oldUnit, newUnit)
            }
        }
    }

    /**
     * 执行计算
     */
    private fun doCalculate() {
        // calculate relies on the model state filled by readInputs, which CalcClickListener calls
        // first; usage is recorded only for a successful result.
        if (calculate()) {
            VipManager.recordUsage()
        } else {
            // Clears stale results so a failed run does not leave the previous answer on screen.
            mResultTextViews.forEach { it.text = "" }
            showWarningTip("计算失败，请检查输入值是否有误！")
        }
    }

    /**
     * 切换单位时，替换标题和输入提示中的长度、面积、体积单位
     */
    private fun replaceUnitLabels(oldUnit: String, newUnit: String) {
        // Only parenthesised suffixes match, so switching cm to m turns "Side (cm)" into "Side
        // (m)" and "(cm²)" into "(m²)", while a bare cm elsewhere stays; the three replaces never
        // overlap because each pattern ends with its own closing parenthesis.
        mTitleTextViews.forEach { tv ->
            tv.text = tv.text.toString()
                .replace("(${oldUnit})", "(${newUnit})")
                .replace("(${oldUnit}²)", "(${newUnit}²)")
                .replace("(${oldUnit}³)", "(${newUnit}³)")
        }
        // Hints get the same rewrite so placeholder text follows the selected unit.
        mEditTexts.forEach { et ->
            et.hint = et.hint.toString()
                .replace("(${oldUnit})", "(${newUnit})")
                .replace("(${oldUnit}²)", "(${newUnit}²)")
                .replace("(${oldUnit}³)", "(${newUnit}³)")
        }
    }

    /**
     * 计算并显示结果，由实现类完成
     */
    protected abstract fun calculate(): Boolean

    /**
     * 读取输入框的值并校验，由实现类实现
     */
    protected abstract fun readInputs(): Boolean

    /**
     * 返回输入校验不通过时的提示，实现类可重写此方法
     */
    protected open fun getEmptyInputHint(): String = "请下列数值进行计算！"

    /**
     * Handles the calculate button: debounces taps, validates input, then either runs the
     * calculation or shows the unlock dialog first.
     */
    private class CalcClickListener : View.OnClickListener {
        private var mActivity: BaseGeometricActivity

        var minInterval = 0L
        private var mTarget: View

        constructor(target: View, minInterval: Long, activity: BaseGeometricActivity) {
            this.mTarget = target
            this.minInterval = minInterval
            this.mActivity = activity
        }

        override fun onClick(v: View) {
            val clickTime = System.currentTimeMillis()
            // A tap counts if more than minInterval ms have passed since the last accepted tap on
            // this view; with 200 ms, a tap 150 ms after the previous one is dropped. Checkable
            // views bypass the interval.
            val isValid = clickTime - ClickTimeUtil.getLastClickTime(mTarget) > minInterval || mTarget is Checkable
            if (isValid) {
                // The time is stored only for accepted taps, so ignored taps do not extend the
                // wait.
                ClickTimeUtil.setLastClickTime(mTarget, clickTime)
                if (mActivity.readInputs()) {
                    // The dialog appears only for a logged-in user whose unlock mode is 0, or is
                    // positive without "Geometric" unlocked; in every other case the calculation
                    // runs directly.
                    if (VipManager.isLoggedIn() && (VipManager.getUnlockMode() == 0L
                                || VipManager.getUnlockMode() > 0L && !VipManager.hasUnlocked("Geometric"))
                    ) {
                        // Results 0 and 1 both open the VIP screen, with 1 also logging an event;
                        // 2 runs the calculation; any other value does nothing.
                        UnlockDialog(mActivity.mContext) { result ->
                            when (result) {
                                0 -> VipActivity.launcher.launch(mActivity.mContext)
                                1 -> {
                                    EventLogger.logEvent("A00151")
                                    VipActivity.launcher.launch(mActivity.mContext)
                                }
                                2 -> mActivity.doCalculate()
                            }
                        }.show()
                    } else {
                        mActivity.doCalculate()
                    }
                } else {
                    // readInputs returned false, so the subclass-specific hint is shown and no
                    // calculation is attempted.
                    mActivity.showWarningTip(mActivity.getEmptyInputHint())
                }
            }
        }
    }

    /**
     * Top-bar back button with the same debounce, delegating to handleBackPressed.
     */
    private class BackClickListener : View.OnClickListener {
        private var mActivity: BaseGeometricActivity

        var minInterval = 0L
        private var mTarget: View

        constructor(target: View, minInterval: Long, activity: BaseGeometricActivity) {
            this.mTarget = target
            this.minInterval = minInterval
            this.mActivity = activity
        }

        override fun onClick(v: View) {
            val clickTime = System.currentTimeMillis()
            val isValid: Boolean = clickTime - ClickTimeUtil.getLastClickTime(this.mTarget) > this.minInterval || this.mTarget is Checkable
            if (isValid) {
                ClickTimeUtil.setLastClickTime(mTarget, clickTime)
                mActivity.handleBackPressed()
            }
        }
    }

    /**
     * Clear button with the same debounce; it empties every registered input and result view.
     */
    private class ClearClickListener : View.OnClickListener {
        private var mActivity: BaseGeometricActivity
        private var minInterval = 0L
        private var mTarget: View

        constructor(target: View, minInterval: Long, activity: BaseGeometricActivity) {
            this.mTarget = target
            this.minInterval = minInterval
            this.mActivity = activity
        }

        override fun onClick(v: View) {
            val clickTime = System.currentTimeMillis()
            val isValid: Boolean = clickTime - ClickTimeUtil.getLastClickTime(this.mTarget) > this.minInterval || this.mTarget is Checkable
            if (isValid) {
                ClickTimeUtil.setLastClickTime(mTarget, clickTime)
                mActivity.mEditTexts.forEach { it.setText("") }
                mActivity.mResultTextViews.forEach { it.setText("") }
            }
        }
    }
}
