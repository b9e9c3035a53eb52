/*
 * Reads one edge length, converts it with ScaleUtils.transformM using the chosen unit label, and
 * lets CubeModel validate it and compute the diagonal, surface area and volume for three output
 * fields. The visibility of result panel ll2 decides whether the two toolbar buttons act as clear
 * and calculate or as back and save. A successful calculation flips both panels and swaps the
 * icons to match.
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
import draw.dkqoir.qiao.entity.CubeModel
import draw.dkqoir.qiao.entity.ScaleUtils
import draw.dkqoir.qiao.entity.TxjsModel
import g.j.a.p.g_2

@SuppressLint("SetTextI18n")
class CubeActivity : BaseCalcActivity () {
    override fun getLayoutId() = R.layout.activity_calc_cube

    private val model = CubeModel()

    /**
     * If the entry is empty or not numeric, aValue is null and model.a keeps what clear() set.
     * check() then gives the verdict that showResults turns into the edge-a tip.
     */
    private fun getInfos(): Boolean {
        model.clear()

        val a = fv<EditText>(R.id.et_input_value1).text.toString()
        val aValue = a.toDoubleOrNull()
        if (aValue != null) {
            model.a = ScaleUtils.transformM(fv<QMUIAlphaTextView>(R.id.qtv_input_unit1).text.toString(), aValue)
        }
        return model.check()
    }

    /**
     * The unit label is left alone, so the next entry is read in the same unit.
     */
    private fun cleanAllData() {
        fv<EditText>(R.id.et_input_value1).setText("")
        fv<TextView>(R.id.tv_out1).text = ""
        fv<TextView>(R.id.tv_out2).text = ""
        fv<TextView>(R.id.tv_out3).text = ""
    }

    private fun setupTVs() {
        val tvs = arrayOf<TextView>(fv<QMUIAlphaTextView>(R.id.qtv_input_unit1))
        setupUnitViews(tvs)
    }

    override fun showResults() {
        super.showResults()
        // The calculation is deferred to a later UI-thread pass rather than running inside
        // super.showResults().
        fv<QMUIAlphaImageButton>(R.id.complete).post {
            g_2.a(fv<QMUIAlphaImageButton>(R.id.complete))
            if (getInfos()){
                // Outputs are written only when calc succeeds; on failure the earlier outputs and
                // panel state stay as they were.
                if (model.calc()) {
                    fv<TextView>(R.id.tv_out1).text = model.diagonal
                    fv<TextView>(R.id.tv_out2).text = model.area
                    fv<TextView>(R.id.tv_out3).text = model.volume

                    // 切换显示
                    fv<LinearLayout>(R.id.ll2).apply {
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
                showErrorTip(fv<QMUITopBarLayout>(R.id.qtb),"请输入边 a")
        }
    }

    override fun init() {
        super.init()
        setupTVs()

        // Going back flips the panels and restores the icons without touching the inputs or
        // outputs; on the input panel it clears them instead.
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
            // Whether this saves or calculates depends only on ll2's visibility, not on whether
            // the model holds a result.
            if (fv<LinearLayout>(R.id.ll2).visibility == View.VISIBLE) saveResult()
            else startCalc()
        }
    }

    fun saveResult() {
        val txjsModel = TxjsModel()
        txjsModel.data = ResultSource.getData()
        txjsModel.title = "正方体计算结果"
        // A label text L and an output text 8 give the line "L8". The three lines are joined with
        // "\n".
        txjsModel.result = "${fv<TextView>(R.id.tv_result1).text}${fv<TextView>(R.id.tv_out1).text}\n" +
                "${fv<TextView>(R.id.tv_result2).text}${fv<TextView>(R.id.tv_out2).text}\n" +
                "${fv<TextView>(R.id.tv_result3).text}${fv<TextView>(R.id.tv_out3).text}"

        // The toast follows save() and is shown whatever save does, as long as it returns
        // normally.
        txjsModel.save()
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
    }
}
