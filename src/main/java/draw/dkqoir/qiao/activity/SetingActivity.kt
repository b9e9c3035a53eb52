/*
 * Shows and edits drawing preferences kept in the "LuckyPrivacy" SharedPreferences file. init
 * reads each key with its default (gsxs and dygxs true, xzdx and yzdx 1.0, xtdx 2) and paints it
 * into the checkboxes and text views. onBtnClick, called with the tapped view, writes each change
 * back as soon as the user makes it, using apply so the write runs asynchronously. onPause posts a
 * RefshEvent on the default EventBus so subscribers can reread the preferences after the screen is
 * left.
 */
package draw.dkqoir.qiao.activity

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.widget.NumberPicker
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ad.BaseActivity
import draw.dkqoir.qiao.entity.RefshEvent
import kotlinx.android.synthetic.main.activity_setinghs.*
import lib.numberpicker.dialog.NumberPickerDialog
import org.greenrobot.eventbus.EventBus

class SetingActivity : BaseActivity() {
    lateinit var sp: SharedPreferences
    override fun getLayoutId(): Int {
        return R.layout.activity_setinghs
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        topBar.addLeftBackImageButton()
            .setOnClickListener { v -> finish() }
        topBar.setTitle("设置")
        loadBanner(adContainer)
        sp = mActivity.getSharedPreferences("LuckyPrivacy", MODE_PRIVATE)
        checkbox1.isChecked = sp.getBoolean("gsxs", true)
        checkbox2.isChecked = sp.getBoolean("dygxs", true)
        // Stored floats print with a decimal point, e.g. 1.0 shows as "1.0", while the picker
        // listeners below show whole numbers such as "5".
        num2.text = (sp.getFloat("yzdx", 1.0f)).toString()
        num1.text = (sp.getFloat("xzdx", 1.0f)).toString()
        Log.i("89892", "onBtnClick: " + (sp.getFloat("yzdx", 1.0f)).toString())
        Log.i("89892", "onBtnClick: " + (sp.getFloat("xzdx", 1.0f)).toString())
        val thickness = sp.getInt("xtdx", 2)
        // Only 2, 4 and 6 have a label; any other stored value leaves cx1 with the text from the
        // layout.
        when (thickness) {
            2 -> cx1.text = "细"
            4 -> cx1.text = "中"
            6 -> cx1.text = "粗"
        }
    }

    fun onBtnClick(view: View) {
        when (view.id) {
            // A tap on the checkbox itself has already flipped its checked state, so only the new
            // value is saved.
            R.id.checkbox1 -> {
                sp.edit().putBoolean("gsxs", checkbox1.isChecked).apply()
            }
            R.id.checkbox2 -> {
                Log.i("589891", "onBtnClick: " + checkbox2.isChecked)
                sp.edit().putBoolean("dygxs", checkbox2.isChecked).apply()
            }
            // The row background does not toggle the box on its own, so it is flipped by hand
            // before saving the same key as checkbox1.
            R.id.bg1 -> {
                checkbox1.isChecked = !checkbox1.isChecked
                sp.edit().putBoolean("gsxs", checkbox1.isChecked).apply()
            }
            R.id.bg2 -> {
                checkbox2.isChecked = !checkbox2.isChecked
                Log.i("589891", "onBtnClick: " + checkbox2.isChecked)
                sp.edit().putBoolean("dygxs", checkbox2.isChecked).apply()
            }
            R.id.bg3 -> {
                val mItems = arrayOf(
                    "细",
                    "中",
                    "粗"
                )
                val builder = QMUIDialog.MenuDialogBuilder(this)
                // which is the menu index 0 to 2; choosing 中 (index 1) stores (1 + 1) * 2 = 4, the
                // value init maps back to 中.
                builder.addItems(mItems) { dialog, which ->
                    cx1.text = mItems[which].toString()
                    dialog.dismiss()
                    // Stored thickness is 2, 4 or 6 for the chosen item
                    sp.edit().putInt("xtdx", (which + 1) * 2).apply()
                }

                builder.show()
            }
            R.id.bg4 -> {

                // Each value change is saved at once, not when the dialog closes.
                val listener = NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
                    num1.text = "" +
                            newVal.toString()
                    sp.edit().putFloat("xzdx", newVal.toFloat()).apply()
                    Log.i("89892", "onBtnClick: " + newVal.toFloat())
                }


                val dialog = NumberPickerDialog(this, listener, 10000, 1, 1)
                // The picker starts at 1 each time, not at the saved xzdx value.
                dialog.setValue(1)
                dialog.show()
            }
            R.id.bg5 -> {
                // Same flow as bg4 but for yzdx and num2.
                val listener = NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
                    num2.text = "" +
                            newVal.toString()
                    sp.edit().putFloat("yzdx", newVal.toFloat()).apply()
                    Log.i("89892", "onBtnClick: " + newVal.toFloat())
                }


                val dialog = NumberPickerDialog(this, listener, 1000, 1, 1)
                // As with bg4, the picker opens at 1 regardless of the stored yzdx.
                dialog.setValue(1)
                dialog.show()

            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Posted on every pause, whether or not any setting changed.
        EventBus.getDefault().post(RefshEvent())
    }
}
