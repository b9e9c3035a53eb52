/*
 * Reads the top radius, bottom radius and height of a truncated cone, converts each with
 * ScaleUtils.transformM using its unit label, and passes them to a CircularTruncatedConeModel,
 * whose check and calc decide whether results appear. Input panel ll1 and result panel ll2 are
 * swapped by flipping both. The clear and complete buttons read ll2's visibility to choose their
 * action, so that visibility acts as the screen's mode flag. After a successful calculation the
 * icons become "last step" and "save", and saveResult stores the labelled outputs as a TxjsModel.
 */
package draw.dkqoir.qiao.activity.calc

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.data.ResultSource
import draw.dkqoir.qiao.entity.CircularTruncatedConeModel
import draw.dkqoir.qiao.entity.ScaleUtils
import draw.dkqoir.qiao.entity.TxjsModel
import g.j.a.p.g_2

@SuppressLint("SetTextI18n")
class CircularTruncatedConeActivity : BaseCalcActivity () {
    override fun getLayoutId() = R.layout.activity_calc_circular_truncated_cone

    private val model = CircularTruncatedConeModel()

    /**
     * Resets the shared model, fills it and returns model.check(). Text that does not parse as a
     * double, such as "" or "1.2.3", is skipped and keeps whatever clear() left, so check is what
     * rejects missing input.
     */
    private fun getInfos(): Boolean {
        model.clear()

        val r = fv<EditText>(R.id.et_input_value1).text.toString()
        if (r.toDoubleOrNull() != null) {
            // The number is converted using the text of the unit label beside it, so changing the
            // label changes the stored value even when the typed digits stay the same.
            model.r = ScaleUtils.transformM(fv<QMUIAlphaTextView>(R.id.qtv_input_unit1).text.toString(),
                r.toDouble())
        }
        val r1 = fv<EditText>(R.id.et_input_value2).text.toString()
        if (r1.toDoubleOrNull() != null) {
            model.r1 = ScaleUtils.transformM(fv<QMUIAlphaTextView>(R.id.qtv_input_unit2).text.toString(),
                r1.toDouble())
        }
        val h = fv<EditText>(R.id.et_input_value3).text.toString()
        if (h.toDoubleOrNull() != null) {
            model.h = ScaleUtils.transformM(fv<QMUIAlphaTextView>(R.id.qtv_input_unit3).text.toString(),
                h.toDouble())
        }

        return model.check()
    }

    /**
     * Unit labels are not reset, so the chosen units survive a clear.
     */
    private fun cleanAllData() {
        fv<EditText>(R.id.et_input_value1).setText("")
        fv<EditText>(R.id.et_input_value2).setText("")
        fv<EditText>(R.id.et_input_value3).setText("")
        fv<TextView>(R.id.tv_out1).text = ""
        fv<TextView>(R.id.tv_out2).text = ""
        fv<TextView>(R.id.tv_out3).text = ""
        fv<TextView>(R.id.tv_out4).text = ""
    }

    private fun setupTVs() {
        val tvs = arrayOf<TextView>(fv<QMUIAlphaTextView>(R.id.qtv_input_unit1),
            fv<QMUIAlphaTextView>(R.id.qtv_input_unit2),
            fv<QMUIAlphaTextView>(R.id.qtv_input_unit3))
        setupUnitViews(tvs)
    }

    override fun showResults() {
        super.showResults()
        // Posting to the button's queue runs this later on the UI thread, after
        // super.showResults() has returned.
        fv<QMUIAlphaImageButton>(R.id.complete).post {
            g_2.a(fv<QMUIAlphaImageButton>(R.id.complete))
            // A failing check shows the empty-input tip; only a passing check reaches calc, whose
            // failure shows the calculation-failed tip.
            if (getInfos()){
                if (model.calc()) {
                    fv<TextView>(R.id.tv_out1).text = model.l
                    fv<TextView>(R.id.tv_out2).text = model.area1
                    fv<TextView>(R.id.tv_out3).text = model.area2
                    fv<TextView>(R.id.tv_out4).text = model.volume

                    // 切换显示
                    fv<LinearLayout>(R.id.ll2).apply {
                        // Flipping each panel in place keeps ll1 and ll2 opposite only if they
                        // were opposite before.
                        visibility = if (visibility == View.VISIBLE) View.GONE
                        else View.VISIBLE
                    }
                    fv<LinearLayout>(R.id.ll1).apply {
                        visibility = if (visibility == View.VISIBLE) View.GONE
                        else View.VISIBLE
                    }

                    fv<QMUIAlphaImageButton>(R.id.clear).setImageResource(R.mipmap.ic_calc_laststep)
                    fv<QMUIAlphaImageButton>(R.id.complete).setImageResource(R.mipmap.ic_calc_save)

                }else
                    showErrorTip(fv<QMUITopBarLayout>(R.id.qtb),"计算失败")
            }else
                showErrorTip(fv<QMUITopBarLayout>(R.id.qtb),"输入值不能为空")
        }
    }

    override fun init() {
        super.init()
        setupTVs()

        // In result mode this returns to the inputs with the typed values kept and the original
        // icons restored; in input mode it empties every field.
        fv<QMUIAlphaImageButton>(R.id.clear).setOnClickListener {
            // 判断是结果界面还是公式界面
            if (fv<LinearLayout>(R.id.ll2).visibility == View.VISIBLE) {
                // 返回上一步
                // 切换显示
                fv<LinearLayout>(R.id.ll2).apply {
                    visibility = if (visibility == View.VISIBLE) View.GONE
                    else View.VISIBLE
                }
                fv<LinearLayout>(R.id.ll1).apply {
                    visibility = if (visibility == View.VISIBLE) View.GONE
                    else View.VISIBLE
                }

                fv<QMUIAlphaImageButton>(R.id.clear).setImageResource(R.mipmap.ic_calc_clear)
                fv<QMUIAlphaImageButton>(R.id.complete).setImageResource(R.mipmap.ic_calc)
            } else cleanAllData()
        }
        fv<QMUIAlphaImageButton>(R.id.complete).setOnClickListener {
            if (fv<LinearLayout>(R.id.ll2).visibility == View.VISIBLE) saveResult()
            else startCalc()
        }
    }

    fun saveResult() {
        val txjsModel = TxjsModel()
        txjsModel.data = ResultSource.getData()
        txjsModel.title = "圆台计算结果"
        // Each line joins a label text with its output, for example tv_result1 then tv_out1. That
        // gives four lines separated by "\n", with no trailing newline.
        txjsModel.result = "${fv<TextView>(R.id.tv_result1).text}${fv<TextView>(R.id.tv_out1).text}\n" +
                "${fv<TextView>(R.id.tv_result2).text}${fv<TextView>(R.id.tv_out2).text}\n" +
                "${fv<TextView>(R.id.tv_result3).text}${fv<TextView>(R.id.tv_out3).text}\n" +
                "${fv<TextView>(R.id.tv_result4).text}${fv<TextView>(R.id.tv_out4).text}"

        txjsModel.save()
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
    }
}
