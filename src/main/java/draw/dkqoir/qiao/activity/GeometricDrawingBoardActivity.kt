/*
 * Runs a geometry drawing screen: it wires a BoardView to a top bar, tool buttons, a color picker
 * and a text-entry dialog, and writes the board bitmap to storage. The save button and the unlock
 * button only set tabMode and open a dialog from the base class; the work itself runs later in
 * onPendingAction, which reads tabMode to either save or flip the tool tabs. One-time tool hints
 * are kept as booleans in a SpUtils store created in initBoardListeners, so init must run before
 * any tool button reaches showOnceDialog.
 */
package draw.dkqoir.qiao.activity

import android.content.SharedPreferences
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ViewIds
import com.draletro.drawcm.base.BaseActivity
import draw.dkqoir.qiao.data.BitmapSaver
import draw.dkqoir.qiao.data.PermissionHelper
import draw.dkqoir.qiao.data.SpUtils
import draw.dkqoir.qiao.view.OnClickPointListener
import draw.dkqoir.qiao.view.board.BoardView
import draw.dkqoir.qiao.view.color.ColorPickerDialog
import draw.dkqoir.qiao.view.color.OnColorPickerListener
import kotlin.concurrent.thread

class GeometricDrawingBoardActivity : BaseActivity() {

    // Action run in onPendingAction: 0 saves the drawing, 1 toggles the tool tabs
    var tabMode = -1
    /**
     * Created in initBoardListeners and used by showOnceDialog, so it stays uninitialized until
     * init has run.
     */
    private lateinit var spUtils: SpUtils
    /**
     * Last confirmed color, also handed to the picker as its starting color; the board only
     * receives it when the picker confirms.
     */
    private var paintColor: Int = Color.BLACK
    lateinit var sharedPrefs: SharedPreferences

    override fun getLayoutId(): Int {
        return R.layout.activity_geometric_drawing_board
    }

    /**
     * Only tabMode 0 and 1 do anything here; the initial -1 or any other value leaves the screen
     * unchanged.
     */
    override fun onPendingAction() {
        super.onPendingAction()
        // Posting to a view's queue runs the chosen action on the main thread after the current
        // message finishes.
        findViewById<QMUIAlphaImageButton>(ViewIds.btnColor).post {
            when (tabMode) {
                0 -> {
                    saveBitmapToGallery()
                }
                1 -> {
                    // Each tab flips on its own, so with tab1 visible and tab2 gone the result is
                    // tab1 gone and tab2 visible, which swaps the two tool rows.
                    findViewById<ConstraintLayout>(ViewIds.tab1).visibility =
                        if (findViewById<ConstraintLayout>(ViewIds.tab1).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    findViewById<ConstraintLayout>(ViewIds.tab2).visibility =
                        if (findViewById<ConstraintLayout>(ViewIds.tab2).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            }
        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("几何画板")
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addRightImageButton(
            R.mipmap.jhhb_save,
            R.id.top_bar_right_image
        ).setOnClickListener {
            // Reads the "hbnum" count from the "LuckyPrivacy" preferences, default 0; a value of 4
            // goes to showHintDialog, while 5 or more goes to showRewardDialog.
            val hbnum = sharedPrefs.getInt("hbnum", 0)
            // Set before either dialog opens, so a later onPendingAction saves the drawing instead
            // of flipping tabs.
            tabMode = 0
            if (hbnum < 5) {
                showHintDialog()
            } else {
                showRewardDialog()
            }
        }
        // Assigned after the save listener is attached; the listener only reads it on click, after
        // init has finished.
        sharedPrefs = mActivity.getSharedPreferences("LuckyPrivacy", MODE_PRIVATE)
        (findViewById<View>(android.R.id.content) as? ViewGroup)?.run {
            // The content root's first child is checked for a SwipeBackLayout, and swipe-back is
            // turned off when one is found.
            if (getChildAt(0) is SwipeBackLayout) {
                (getChildAt(0) as SwipeBackLayout).setEnableSwipeBack(false)
            }
        }
        initBoardListeners()
        initContainer(findViewById<FrameLayout>(ViewIds.container))
    }


    private fun initBoardListeners() {
        spUtils = SpUtils(mContext, "GeometricDrawingBoard")
        findViewById<BoardView>(ViewIds.board).setOnDrawErrorListener(object :
            BoardView.OnDrawErrorListener {
            // When the board reports a draw error, a toast is shown and the screen closes at once.
            override fun onDrawError() {
                val toast = Toast.makeText(this@GeometricDrawingBoardActivity, "暂不支持大尺寸设备", Toast.LENGTH_SHORT)
                toast.show()
                this@GeometricDrawingBoardActivity.finish()
            }
        })
        // Each point the board reports is passed to the text dialog, which later places the
        // entered text at that same position.
        findViewById<BoardView>(ViewIds.board).setPointListener(OnClickPointListener { x, y ->
            showTextInputDialog(x, y)
        })
    }


    private fun saveBitmapToGallery() {
        PermissionHelper.request(mActivity, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                showLoading("正在保存")
                // The save runs on a worker thread, and hideLoading and the toast are sent back
                // with runOnUiThread because views may only change on the main thread.
                thread {
                    // The board's bitmap is read from the worker thread and handed to BitmapSaver.
                    BitmapSaver.saveBitmap(mContext, findViewById<BoardView>(ViewIds.board).bitmap)
                    runOnUiThread {
                        hideLoading()
                        val toast =
                            Toast.makeText(
                                this@GeometricDrawingBoardActivity,
                                "保存成功，可在手机相册中查看~",
                                Toast.LENGTH_SHORT
                            )
                        toast.show()
                    }
                }
            }
        }, "android.permission.MANAGE_EXTERNAL_STORAGE")
    }

    private fun showColorPicker() {
        val colorPicker = ColorPickerDialog(
            mContext, paintColor,
            object : OnColorPickerListener {
                override fun onColorConfirm(color: Int) {
                    paintColor = color
                    findViewById<BoardView>(ViewIds.board).setPaintColor(paintColor)
                }
            })
        colorPicker.show()
    }


    private fun showTextInputDialog(pointX: Float, pointY: Float) {
        // Input type 1 is InputType.TYPE_CLASS_TEXT, a plain single-line text field.
        val builder1 = QMUIDialog.EditTextDialogBuilder(mContext).setTitle("文字")
            .setPlaceholder("在此输入您的文字")
            .setInputType(1)
            .addAction("取消") { dialog1: QMUIDialog, _: Int -> dialog1.dismiss() }
        builder1.addAction("确定") { dialog1: QMUIDialog, _: Int ->
            val eml = builder1.editText.text.isNotEmpty()
            // Empty input keeps the dialog open and shows a toast; only non-empty text is stored
            // on the board.
            if (!eml) {
                val toast = Toast.makeText(this@GeometricDrawingBoardActivity, "请输入文字", Toast.LENGTH_SHORT)
                toast.show()
            } else {
                dialog1.dismiss()
                Log.i("8989", "showInputtext: " + builder1.editText.text.toString())
                findViewById<BoardView>(ViewIds.board).saveDrawPointWithText1(
                    pointX,
                    pointY,
                    builder1.editText.text.toString()
                )
                // The board is invalidated so it redraws right away with the new text.
                findViewById<BoardView>(ViewIds.board).invalidate()
            }
        }.show()
    }


    fun onBtnClick(v: View) {
        // View does not override equals, so each branch matches only the exact button instance
        // found by its id.
        when (v) {
            findViewById<QMUIAlphaImageButton>(ViewIds.btnSymmetry) -> {
                findViewById<BoardView>(ViewIds.board).setPaintMode(3)
            }
            findViewById<QMUIAlphaImageButton>(ViewIds.btnCircle) -> {
                // The hint appears only when setPaintMode returns true; the pen, eraser and
                // symmetry branches ignore that result.
                if (findViewById<BoardView>(ViewIds.board).setPaintMode(8)) {
                    showOnceDialog("两点确定半径画圆", "Circular")
                }
            }
            findViewById<QMUIAlphaImageButton>(ViewIds.btnLine) -> {
                if (findViewById<BoardView>(ViewIds.board).setPaintMode(5)) {
                    showOnceDialog("两个点确定一条直线", "Line")
                }
            }
            findViewById<QMUIAlphaImageButton>(ViewIds.btnPolygon) -> {
                if (findViewById<BoardView>(ViewIds.board).setPaintMode(9)) {
                    showOnceDialog("多个点确定一个多边形形", "Rectangle")
                }
            }
            findViewById<QMUIAlphaImageButton>(ViewIds.btnText) -> {
                if (findViewById<BoardView>(ViewIds.board).setPaintMode(10)) {
                    showOnceDialog("点击确定文字输入位置", "Triangle")
                }
            }
            findViewById<QMUIAlphaImageButton>(ViewIds.btnUnlockTab) -> {
                // Sets tabMode to 1 so that the pending action started from the reward dialog
                // flips the tool tabs.
                tabMode = 1
                showRewardDialog()
            }
            findViewById<QMUIAlphaImageButton>(ViewIds.btnPen) -> {
                findViewById<BoardView>(ViewIds.board).setPaintMode(1)
            }
            findViewById<QMUIAlphaImageButton>(ViewIds.btnClear) -> {
                findViewById<BoardView>(ViewIds.board).clearDraw()
            }
            findViewById<QMUIAlphaImageButton>(ViewIds.btnColor) -> {
                showColorPicker()
            }
            findViewById<QMUIAlphaImageButton>(ViewIds.btnEraser) -> {
                findViewById<BoardView>(ViewIds.board).setPaintMode(2)
            }
            findViewById<QMUIAlphaImageButton>(ViewIds.btnUndo) -> {
                // Undo is called only when the board reports there is something to revoke.
                if (findViewById<BoardView>(ViewIds.board).canRevoked()) {
                    findViewById<BoardView>(ViewIds.board).revoked()
                }
            }
            findViewById<QMUIAlphaImageButton>(ViewIds.btnSwitchTab) -> {
                findViewById<ConstraintLayout>(ViewIds.tab1).visibility =
                    if (findViewById<ConstraintLayout>(ViewIds.tab1).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.tab2).visibility =
                    if (findViewById<ConstraintLayout>(ViewIds.tab2).visibility == View.VISIBLE) View.GONE else View.VISIBLE

            }
        }
    }

    // Shows the hint for this key until the user picks "不再提示"
    private fun showOnceDialog(text: String, key: String, proc: () -> Unit = {}) {
        // The flag defaults to true, so the first use of a key shows the dialog. Both buttons run
        // proc, and only "不再提示" stores false; once the flag is false, proc runs at once with no
        // dialog.
        if (spUtils.getBoolean(key, true)) {
            QMUIDialog.MessageDialogBuilder(mContext).setMessage(text).addAction(
                "知道了"
            ) { dialog: QMUIDialog, _: Int ->
                dialog.dismiss()
                proc()
            }.addAction("不再提示") { dialog: QMUIDialog, _: Int ->
                dialog.dismiss()
                spUtils.putBoolean(key, false)
                proc()
            }.show()
        } else proc()
    }
}
