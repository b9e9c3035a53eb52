/*
 * Shows a formula reference for one category, chosen by the "index" extra. The formulas appear as
 * one scrolling list, and a four-column section picker slides down over it from the title menu.
 * loadData builds a flat list on a worker thread. In that list each section header is followed by
 * its formulas, and each section records its header's list position so the picker can scroll to
 * it. Tapping a formula opens a dialog that loads its image in the background, then offers saving
 * or sharing once storage permission is granted.
 */
package draw.dkqoir.qiao.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zendarel.media.picker.utils.permission.PermissionUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import draw.dkqoir.qiao.App
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.adapter.FormulaChildAdapter
import draw.dkqoir.qiao.adapter.FormulaItemAdapter
import com.draletro.drawcm.base.BaseActivity
import draw.dkqoir.qiao.entity.MultiFormula
import draw.dkqoir.qiao.loginAndVip.UserManager
import draw.dkqoir.qiao.loginAndVip.ui.VipPrivilegeActivity
import draw.app.util.BitmapUtils
import draw.app.util.EventLogger
import draw.app.util.FileShareUtil
import draw.app.util.FormulaUtils
import draw.app.util.ImageUtils
import draw.app.util.click
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class FormulaManualActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_formula_manual

    private lateinit var childAdapter: FormulaChildAdapter
    private lateinit var itemAdapter: FormulaItemAdapter
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * The index is used in loadData as a position in the list returned by
     * FormulaUtils.loadFormulaParent(), so it must be within that list's range.
     */
    companion object Launcher {
        fun start(context: Context, index: Int) {
            context.startActivity<FormulaManualActivity>("index" to index)
        }
    }

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        // When the section picker is open, the back button closes it through the menu's own click
        // handler instead of leaving the screen.
        topBar.addLeftBackImageButton().click {
            val qtvMenu = findViewById<QMUIAlphaTextView>(R.id.qtv_menu)
            if (qtvMenu.isSelected) {
                qtvMenu.performClick()
            } else {
                onExitRequested()
            }
        }
        topBar.f(Color.parseColor("#BCBCBC"))

        val qtvMenu = findViewById<QMUIAlphaTextView>(R.id.qtv_menu)
        // The menu's selected state is the single record of whether the picker is open. The back
        // button, the mask and picker taps all close it by calling performClick here, so the icon
        // and visibility stay in step.
        qtvMenu.click {
            qtvMenu.isSelected = !qtvMenu.isSelected
            var drawable: Drawable?
            if (qtvMenu.isSelected) {
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // Highlights the section of the first visible formula by walking back to the
                // nearest header (itemType 0). For a list [header0, f, f, header1, f] with
                // position 4 visible first, the loop stops at 3 and selects childPosition 1. It
                // relies on every formula coming after a header, as loadData builds it.
                if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition < itemAdapter.itemCount) {
                    var multiFormula = itemAdapter.getItem(firstVisibleItemPosition)
                    var index = firstVisibleItemPosition
                    // walk back to the section header of the first visible formula
                    while (multiFormula.itemType != 0) {
                        index -= 1
                        multiFormula = itemAdapter.getItem(index)
                    }
                    childAdapter.setSelectedPosition(multiFormula.childPosition)
                }

                // The panel is made visible before sliding in. When it closes, it is hidden only
                // in onAnimationEnd so the slide-out stays visible for its 200 ms.
                findViewById<ConstraintLayout>(R.id.cl_formula_manual).visibility = View.VISIBLE
                QMUIViewHelper.slideIn(
                    findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_formula_parent),
                    200, null,
                    true,
                    QMUIDirection.TOP_TO_BOTTOM
                )
                drawable = ContextCompat.getDrawable(activityContext, R.drawable.qmui_icon_triangle_up)
            } else {
                QMUIViewHelper.slideOut(
                    findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_formula_parent),
                    200,
                    object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            findViewById<ConstraintLayout>(R.id.cl_formula_manual).visibility = View.GONE
                        }

                        override fun onAnimationStart(animation: Animation?) {
                        }

                    },
                    true,
                    QMUIDirection.BOTTOM_TO_TOP
                )
                drawable = ContextCompat.getDrawable(activityContext, R.drawable.qmui_icon_triangle_down)
            }
            // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic
            // minimum size is applied first.
            drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<QMUIAlphaTextView>(R.id.qtv_menu).setCompoundDrawables(null, null, drawable, null)
        }

        findViewById<View>(R.id.v_mask).click {
            if (qtvMenu.isSelected) {
                qtvMenu.performClick()
            }
        }

        childAdapter = FormulaChildAdapter()
        // Any picker tap closes the picker, but the list scrolls only when setSelectedPosition
        // returns true.
        childAdapter.n0 { _, _, position ->
            if (qtvMenu.isSelected) {
                qtvMenu.performClick()
            }
            val selectedPosition = childAdapter.setSelectedPosition(position)
            if (selectedPosition) {
                val child = childAdapter.getItem(position)
                val recycler = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_formula)
                // scrollToPosition only brings the header on screen. The delayed
                // scrollToPositionWithOffset then pins it to the top edge once the first scroll
                // has been laid out.
                recycler.scrollToPosition(child.position)
                recycler.postDelayed({
                    layoutManager.scrollToPositionWithOffset(child.position, 0)
                }, 200)
            }
        }
        // Change animations are turned off so that changing the highlighted section rebinds cells
        // without the default cross-fade.
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_formula_parent).layoutManager =
            androidx.recyclerview.widget.GridLayoutManager(activityContext, 4)
        (findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_formula_parent).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_formula_parent).adapter = childAdapter

        itemAdapter = FormulaItemAdapter()
        itemAdapter.d(R.id.content)
        itemAdapter.k0 { _, _, _ ->
            VipPrivilegeActivity.Launcher.start(activityContext, 2)
        }
        // Only formula rows (itemType 1) react, and a blurred one opens nothing. The handler
        // returns true for every row, headers included.
        itemAdapter.p0 { _, _, position ->
            val formula = itemAdapter.getItem(position)
            if (formula.itemType == 1) {
                EventLogger.logEvent("A00167", "A00168")
                if (!formula.blur) {
                    showFormulaImg(formula)
                }
            }
            true
        }
        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activityContext)
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_formula).layoutManager = layoutManager
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_formula).adapter = itemAdapter

        // Posting defers loading until the views set up above are attached and the activity's
        // first layout pass has been queued.
        topBar.post {
            loadData()
        }
    }

    /**
     * Positions are counted over the flat list, headers included. For example, a first section
     * with two formulas puts its header at 0 and formulas at 1 and 2, and the second header gets
     * position 3, which the picker later scrolls to. childPosition counts sections only.
     */
    private fun loadData() {
        showLoading()
        val index = intent.getIntExtra("index", 0)
        thread {
            FormulaUtils.init()
            val formulaParent = FormulaUtils.loadFormulaParent()[index]
            val loadFormulaChild = FormulaUtils.loadFormulaChild(formulaParent.id)
            val data = ArrayList<MultiFormula>()
            var childPosition = 0
            var position = 0
            loadFormulaChild.forEach { c ->
                c.position = position
                data.add(MultiFormula().apply {
                    title = c.title
                    this.childPosition = childPosition
                })
                position += 1
                val loadFormulaItem = FormulaUtils.loadFormulaItem(c.id)
                loadFormulaItem.forEach {
                    data.add(MultiFormula(1).apply {
                        title = it.title
                        img = it.img
                        // only the first three sections are free for non-VIP users
                        this.blur = childPosition>=3&&!UserManager.getInstance().isVip()
                    })
                    position += 1
                }
                childPosition += 1
            }
            // Both adapters are filled on the UI thread only after the whole list is built, so the
            // picker and the list always receive matching data.
            runOnUiThread {
                dismissLoadingDialog()
                findViewById<QMUIAlphaTextView>(R.id.qtv_menu).text = formulaParent.title
                childAdapter.i0(loadFormulaChild)
                itemAdapter.i0(data)
            }
        }
    }

    /**
     * The dialog is shown at once and stays empty until the bitmap is loaded on a worker thread.
     * For non-VIP users the bitmap is replaced by a watermarked copy. That same copy is captured
     * by the save and share handlers, so whatever is displayed is what gets written.
     */
    private fun showFormulaImg(formula: MultiFormula) {
        val showDialog = Dialog(activityContext, R.style.QMUI_BottomSheet_Transparent)
        showDialog.setContentView(R.layout.dialog_show_img)
        thread {
            var bitmap = ImageUtils.loadBitmap(formula.img)
            if (!UserManager.getInstance().isVip()) {
                bitmap = BitmapUtils.addWatermark(bitmap, false, true)
            }
            runOnUiThread {
                showDialog.findViewById<ImageView>(R.id.iv_img).setImageBitmap(bitmap)
                // Save and share are revealed only here, after a bitmap exists to pass to
                // saveFormulaImage.
                showDialog.findViewById<TextView>(R.id.tv_save).visibility = View.VISIBLE
                showDialog.findViewById<TextView>(R.id.tv_share).visibility = View.VISIBLE
                showDialog.findViewById<TextView>(R.id.tv_save).click {
                    EventLogger.logEvent("A00169", "A00170")
                    // The dialog is dismissed before the permission request, and the save starts
                    // only from onGranted.
                    showDialog.dismiss()
                    PermissionUtils.requestPermissions(this@FormulaManualActivity, "用于保存当前公式图片到手机", object : PermissionUtils.Callback {
                        override fun onGranted() {
                            saveFormulaImage(bitmap, formula.img)
                        }

                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }

                showDialog.findViewById<TextView>(R.id.tv_share).click {
                    EventLogger.logEvent("A00171", "A00172")
                    showDialog.dismiss()
                    PermissionUtils.requestPermissions(this@FormulaManualActivity, "用于保存当前公式图片到手机以便分享", object : PermissionUtils.Callback {
                        override fun onGranted() {
                            saveFormulaImage(bitmap, formula.img,true)
                        }

                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the sheet spans the window width and is as
        // tall as its content.
        showDialog.window?.setLayout(-1, -2)
        showDialog.show()
    }

    /**
     * Writes the bitmap on a worker thread, using the image path with each "/" turned into "_" as
     * the name, so "a/b.png" becomes "a_b.png" instead of a nested path. With share set, the value
     * returned by saveBitmap is passed to FileShareUtil.shareFile. Otherwise a success tip is
     * shown.
     */
    private fun saveFormulaImage(bmp: Bitmap, title: String,share:Boolean = false) {
        showUncancelableLoadingMessage(if(share) "" else "正在保存")
        thread {
            val folder = BitmapUtils.saveBitmap(activityContext, bmp, App.getInstance().getImgPath(), title.replace("/", "_"))
            runOnUiThread {
                dismissLoadingDialog()
                if(share){
                    FileShareUtil.shareFile(activityContext,folder)
                }else{
                    showSuccessTip("公式图片已保存~")
                }
            }
        }
    }
}
