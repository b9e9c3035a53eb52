/*
 * Shows one formula category as a flat list of section headers, each followed by its formula image
 * rows, with a four-column menu of section names that slides down over the list. The category
 * index arrives as an intent extra, and loadData builds the flat list on a background thread,
 * storing in each section child the flat position of its header so menu taps can scroll there.
 * Opening the menu highlights the section of the first visible row, and the back button, mask and
 * menu picks all close it through the same toggle. Long-pressing an unblurred formula row opens a
 * dialog that saves or shares its image after storage permission is granted.
 */
package com.draletro.drawcm.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zendarel.media.picker.utils.input.PermissionHelper
import com.draletro.drawcm.App
import com.draletro.drawcm.adapter.FormulaChildAdapter
import com.draletro.drawcm.adapter.MultiFormulaAdapter
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.entity.FormulaChild
import com.draletro.drawcm.entity.MultiFormula
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.ui.VipCenterActivity
import com.draletro.drawcm.util.AssetUtils
import com.draletro.drawcm.util.BitmapUtils
import com.draletro.drawcm.util.FileUtils2
import com.draletro.drawcm.util.FormulaDataLoader as FormulaUtils
import com.draletro.drawcm.util.click.singleClick
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_formula_manual.*
import kotlinx.android.synthetic.main.dialog_save_img.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class FormulaManual12Activity : BaseActivity() {

    companion object {

        /**
         * The index is read back in loadData with a default of 0 and used directly to index the
         * category list, so it must be in range.
         */
        fun start(context: Context, index: Int) = context.startActivity<FormulaManual12Activity>("index" to index)
    }

    private lateinit var mChildAdapter: FormulaChildAdapter
    private lateinit var mAdapter: MultiFormulaAdapter
    private lateinit var mLayoutManager: LinearLayoutManager

    override fun init() {
        // An open menu is closed first instead of finishing; performClick reuses the toggle so the
        // icon and animation stay in step.
        topBar.addLeftBackImageButton().singleClick(200) {
            if (qtv_menu.isSelected) {
                qtv_menu.performClick()
            } else {
                finish()
            }
        }
        topBar.updateBottomSeparatorColor(Color.parseColor("#BCBCBC"))
        // The selected state means the menu is open.
        qtv_menu.singleClick(200) {
            qtv_menu.isSelected = !qtv_menu.isSelected
            val drawable: Drawable
            if (qtv_menu.isSelected) {
                // With an empty list or nothing laid out the position is -1, and the menu
                // highlight is left unchanged.
                val pos = mLayoutManager.findFirstVisibleItemPosition()
                if (pos >= 0 && pos < mAdapter.itemCount) {
                    var item = mAdapter.getItem(pos) as MultiFormula
                    var p = pos
                    // step back to the section header of the first visible item
                    while (item.itemType != 0) {
                        // This ends because loadData always puts a header before its rows, so
                        // index 0 is a header; a row at 5 under a header at 3 walks 4 then 3.
                        item = mAdapter.getItem(--p) as MultiFormula
                    }
                    mChildAdapter.setSelectedPosition(item.childPosition)
                }
                cl_formula_manual.visibility = View.VISIBLE
                QMUIViewHelper.slideIn(recycler_formula_parent, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
                drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_formula_manual_menu_close)!!
            } else {
                // The container is hidden only when the slide-out ends, otherwise the panel would
                // disappear before animating.
                QMUIViewHelper.slideOut(recycler_formula_parent, 200, object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        cl_formula_manual.visibility = View.GONE
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }

                }, true, QMUIDirection.BOTTOM_TO_TOP)
                drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_formula_manual_menu)!!
            }
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
            qtv_menu.setCompoundDrawables(null, null, drawable, null)
        }
        v_mask.singleClick(200) {
            if (qtv_menu.isSelected) {
                qtv_menu.performClick()
            }
        }
        mChildAdapter = FormulaChildAdapter().apply {
            setOnItemClickListener { _, _, position ->
                if (qtv_menu.isSelected) {
                    qtv_menu.performClick()
                }
                // The list scrolls only when setSelectedPosition returns true; child.position is
                // the header's flat index set in loadData.
                if (mChildAdapter.setSelectedPosition(position)) {
                    val child = mChildAdapter.getItem(position) as FormulaChild
                    // scrollToPosition only makes the header visible somewhere, so after a delay
                    // it is pinned to the top with a zero offset.
                    recycler_formula.scrollToPosition(child.position)
                    recycler_formula.postDelayed({
                        mLayoutManager.scrollToPositionWithOffset(child.position, 0)
                    }, 200)
                }
            }
        }
        recycler_formula_parent.layoutManager = GridLayoutManager(mContext, 4)
        (recycler_formula_parent.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        recycler_formula_parent.adapter = mChildAdapter
        mAdapter = MultiFormulaAdapter()
        mAdapter.addChildClickViewIds(R.id.tv_tip)
        // A tap on the tip view of any row opens the VIP center.
        mAdapter.setOnItemChildClickListener { _, _, _ ->
            VipCenterActivity.start(mContext)
        }
        mAdapter.setOnItemLongClickListener { _, _, position ->
            val item = mAdapter.getItem(position) as MultiFormula
            // Only formula rows (type 1) that are not blurred open the image dialog.
            if (item.itemType == 1 && !item.blur) {
                showFormulaImg(item)
            }
            // Returning true consumes the long press.
            return@setOnItemLongClickListener true
        }
        mLayoutManager = LinearLayoutManager(mContext)
        recycler_formula.layoutManager = mLayoutManager
        recycler_formula.adapter = mAdapter
        topBar.post {
            // Posting runs the load after the top bar is attached and laid out.
            loadData()
        }
    }

    private fun loadData() {
        showLoading("")
        val parentIndex = intent.getIntExtra("index", 0)
        thread {
            FormulaUtils.initFormulaData()
            // An out-of-range index throws here, on the worker thread.
            val formulaParent = FormulaUtils.findParents()[parentIndex]
            val dataChild = FormulaUtils.findChildren(formulaParent.id)
            val dataItem = ArrayList<MultiFormula>()
            // index tracks each entry's flat position: a header and each row add one, so a first
            // section with two rows fills 0 to 2 and the next header lands at 3.
            var index = 0
            dataChild.forEachIndexed { pos, formulaChild ->
                formulaChild.position = index
                dataItem.add(MultiFormula().apply {
                    title = formulaChild.title
                    childPosition = pos
                })
                index++
                FormulaUtils.findItems(formulaChild.id).forEach {
                    dataItem.add(MultiFormula(1).apply {
                        title = it.title
                        img = it.img
                        // Sections from the fourth on are blurred for non-VIP users; VIP status is
                        // read once at load time, so the list does not change if it changes later.
                        blur = pos >= 3 && !UserManager.getInstance().isVip()
                    })
                    index++
                }
            }
            // Adapters are only touched on the UI thread after the whole list is built.
            runOnUiThread {
                hideLoading()
                qtv_menu.text = formulaParent.title
                mChildAdapter.setList(dataChild)
                mAdapter.setList(dataItem)
            }
        }
    }

    private fun showFormulaImg(item: MultiFormula) {
        val dialog = Dialog(mContext, R.style.CustomDialog)
        dialog.setContentView(R.layout.dialog_save_img)

        // The asset bitmap is decoded off the main thread, and the save and share buttons appear
        // only once it is set.
        thread {
            val bitmap = AssetUtils.loadAssetBitmap(item.img)
            runOnUiThread {
                dialog.iv_img.setImageBitmap(bitmap)
                dialog.tv_save.visibility = View.VISIBLE
                dialog.tv_share.visibility = View.VISIBLE
                // Saving leaves the dialog open; sharing below dismisses it before asking for
                // permission.
                dialog.tv_save.singleClick(200) {
                    PermissionHelper.requestPermission(
                        this@FormulaManual12Activity,
                        "用于保存当前公式图片到手机",
                        object : PermissionHelper.PermissionCallback {
                            override fun onGranted() {
                                saveFormulaImg(bitmap, item.img)
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
                dialog.tv_share.singleClick(200) {
                    dialog.dismiss()
                    PermissionHelper.requestPermission(
                        this@FormulaManual12Activity,
                        "用于保存当前公式图片到手机以便分享",
                        object : PermissionHelper.PermissionCallback {
                            override fun onGranted() {
                                saveFormulaImg(bitmap, item.img, true)
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            }
        }
        val window = dialog.getWindow()
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
    }

    /**
     * The asset path becomes the file name with slashes swapped for underscores, so "formula/x" is
     * saved as "formula_x" in the app image directory.
     */
    private fun saveFormulaImg(bitmap: Bitmap, img: String, share: Boolean = false) {
        // Sharing shows the loading view with an empty message.
        showLoadingMessage(if (share) "" else "正在保存")
        thread {
            val imgPath = BitmapUtils.saveAsPngWithName(
                mContext,
                bitmap,
                App.getInstance().getImgPath2(),
                img.replace("/", "_")
            )
            runOnUiThread {
                hideLoading()
                if (share) {
                    // The path returned by the save is what gets shared, so sharing always writes
                    // the file first.
                    FileUtils2.shareImage(mContext, imgPath)
                } else {
                    showTip(topBar, "公式图片已保存~")
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_formula_manual
}
