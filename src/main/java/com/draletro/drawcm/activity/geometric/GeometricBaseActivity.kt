/*
 * Base screen for geometry calculators that read numbers from EditText fields, run a subclass's
 * model and show the results in TextViews. A subclass's init fills the three view arrays first and
 * then calls the setup methods, because the click and unit listeners read those arrays. A
 * calculate press passes through a shared debounce, then collectInput, then calculate. Failing
 * input shows a hint toast, a failed calculation clears the results, and a success reports one
 * use. Reset empties the inputs and results, and a unit change rewrites the unit in parentheses
 * inside the labels and hints.
 */
package com.draletro.drawcm.activity.geometric

import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.util.UserCountManager
import com.draletro.drawcm.util.click.SingleClickUtils
import com.draletro.drawcm.view.GeometricUnitView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import draw.dkqoir.qiao.R

/**
 * mTitleTextViews is read only by the unit-change callback, so a screen that never calls
 * setupUnitView can leave it unassigned.
 */
abstract class GeometricBaseActivity : BaseActivity() {

    /**
     * These are lateinit, so reading any of them before a subclass assigns it throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mEditTexts: Array<EditText>
    protected lateinit var mTitleTextViews: Array<TextView>
    protected lateinit var mResultTextViews: Array<TextView>

    protected fun setEditTexts(vararg v: EditText) { mEditTexts = arrayOf(*v) }
    @JvmName("setEditTextArray") protected fun setEditTexts(v: Array<EditText>) { mEditTexts = v }
    protected fun setTitleTextViews(vararg v: TextView) { mTitleTextViews = arrayOf(*v) }
    @JvmName("setTitleTextViewArray") protected fun setTitleTextViews(v: Array<TextView>) { mTitleTextViews = v }
    protected fun setResultTextViews(vararg v: TextView) { mResultTextViews = arrayOf(*v) }
    @JvmName("setResultTextViewArray") protected fun setResultTextViews(v: Array<TextView>) { mResultTextViews = v }

    /**
     * The last click time is kept per target view by SingleClickUtils, so with a 200 ms interval,
     * clicks at 1000 and 1150 ms run once and a click at 1201 ms runs again. Checkable targets are
     * never throttled.
     */
    protected class CalcClickListener(
        private val target: View,
        private val interval: Long,
        private val activity: GeometricBaseActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within the interval
            if (currentTimeMillis - SingleClickUtils.getLastClickTime(target) > interval || target is Checkable) {
                // The time is stored only for accepted clicks, so the window is measured from the
                // last click that ran.
                SingleClickUtils.setLastClickTime(target, currentTimeMillis)
                // When collectInput returns false or meets a field that is no number, such as a
                // lone ".", the input hint is shown and calculate is never reached.
                if (!(try { activity.collectInput() } catch (e: NumberFormatException) { false })) {
                    activity.showToast(activity.getInputHint())
                } else {
                    // A nested class can call the outer class's private members on an instance,
                    // which is how this reaches calculateAndShow.
                    activity.calculateAndShow()
                }
            }
        }
    }

    /**
     * Inputs and results are cleared, but the title labels are left as they are, so the current
     * unit text stays after a reset.
     */
    protected class ResetClickListener(
        private val target: View,
        private val interval: Long,
        private val activity: GeometricBaseActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within the interval
            if (currentTimeMillis - SingleClickUtils.getLastClickTime(target) > interval || target is Checkable) {
                SingleClickUtils.setLastClickTime(target, currentTimeMillis)
                for (editText in activity.mEditTexts) {
                    editText.setText("")
                }
                for (textView in activity.mResultTextViews) {
                    textView.text = ""
                }
            }
        }
    }

    protected class BackClickListener(
        private val target: View,
        private val interval: Long,
        private val activity: GeometricBaseActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within the interval
            if (currentTimeMillis - SingleClickUtils.getLastClickTime(target) > interval || target is Checkable) {
                SingleClickUtils.setLastClickTime(target, currentTimeMillis)
                activity.finish()
            }
        }
    }

    /**
     * Return true only after the results have been written. Returning false makes calculateAndShow
     * blank every result view.
     */
    protected abstract fun calculate(): Boolean

    /**
     * This loads the fields into the subclass's model and returns its validity check. A
     * NumberFormatException thrown here is caught by CalcClickListener.
     */
    protected abstract fun collectInput(): Boolean

    protected open fun getInputHint(): String = "请下列数值进行计算！"

    /**
     * Clearing on failure keeps results from an earlier successful run from showing beside the new
     * inputs.
     */
    private fun calculateAndShow() {
        if (calculate()) {
            UserCountManager.reportCountUse()
        } else {
            for (tv in mResultTextViews) tv.text = ""
            showToast("计算失败，请检查输入值是否有误！")
        }
    }

    /**
     * The listener is attached only if the view exists and is a QMUIAlphaImageButton. In any other
     * case the button gets no handler.
     */
    protected fun setupCalcButton() {
        findViewById<View>(R.id.qib_calc)?.let { btn ->
            if (btn is QMUIAlphaImageButton) {
                btn.setOnClickListener(CalcClickListener(btn, 200L, this))
            }
        }
    }

    protected fun setupResetButton() {
        findViewById<View>(R.id.qib_reset)?.let { btn ->
            if (btn is QMUIAlphaImageButton) {
                btn.setOnClickListener(ResetClickListener(btn, 200L, this))
            }
        }
    }

    /**
     * The safe cast means a missing or differently typed topBar leaves the screen with no title
     * and no back button.
     */
    protected fun setupTopBar(title: String) {
        val topBar = findViewById<View>(R.id.topBar) as? QMUITopBarLayout
        topBar?.setTitle(title)
        topBar?.addLeftBackImageButton()?.let { backButton ->
            backButton.setOnClickListener(BackClickListener(backButton, 200L, this))
        }
    }

    protected fun setupUnitView() {
        findViewById<View>(R.id.guv_unit)?.let {
            if (it is GeometricUnitView) {
                it.setChangeUnitListener { oldUnit, newUnit ->
                    replaceUnitInLabels(oldUnit, newUnit)
                }
            }
        }
    }

    /**
     * Only the exact forms "(u)", "(u²)" and "(u³)" are replaced. For example, with old "cm" and
     * new "m", "S (cm²)" becomes "S (m²)". "(cm)" does not match inside "(cm²)" because its
     * closing parenthesis is required.
     */
    private fun replaceUnitInLabels(oldUnit: String, newUnit: String) {
        for (tv in mTitleTextViews) {
            tv.text = tv.text.toString()
                .replace("($oldUnit)", "($newUnit)")
                .replace("($oldUnit²)", "($newUnit²)")
                .replace("($oldUnit³)", "($newUnit³)")
        }
        for (et in mEditTexts) {
            et.hint = et.hint.toString()
                .replace("($oldUnit)", "($newUnit)")
                .replace("($oldUnit²)", "($newUnit²)")
                .replace("($oldUnit³)", "($newUnit³)")
        }
    }
}
