/*
 * Runs a drawing-board screen: a two-column grid of tool icons drives sketchpadView, either
 * switching its drawing mode or running one-off actions such as color picking, undo, redo, saving
 * and camera capture. Icon taps go through onStickerSelected, which handles those actions itself
 * and passes drawing tools to selectTool; selectTool hides every option panel, sets a mode and
 * opens the panel that tool needs. The polygon, stroke size and text panels push their settings
 * straight into sketchpadView, and the polygon panel also updates the polygon preview. Camera and
 * gallery images come back through launchers registered in init and become image stickers, while
 * saving renders the board on a worker thread.
 */
package com.draletro.drawcm.activity

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.provider.MediaStore
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.SeekBar
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zendarel.media.picker.model.MediaPickerParameter
import com.zendarel.media.picker.result.MediaPickerResult
import com.zendarel.media.picker.result.contract.MediaPickerContract
import com.zendarel.media.picker.utils.MediaUtils
import com.zendarel.media.picker.utils.input.PermissionHelper
import com.zendarel.sketchpad.core.FontInfo
import com.zendarel.sketchpad.core.Mode
import com.github.gzuliyujiang.colorpicker.ColorPicker
import com.draletro.drawcm.App
import com.draletro.drawcm.ad.BaseAdActivity
import com.draletro.drawcm.adapter.SketchpadIconAdapter
import com.draletro.drawcm.adapter.SketchpadTextTypefaceAdapter
import com.draletro.drawcm.adapter.TextColorAdapter
import com.draletro.drawcm.dialog.MsgDialog2
import com.draletro.drawcm.dialog.SketchpadTextDialog
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.util.BitmapUtils
import com.draletro.drawcm.util.FileUtils3
import com.draletro.drawcm.util.FuncSwitchUtils
import com.draletro.drawcm.util.click.lastClickTime
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_sketchpad.*
import java.io.File
import java.util.ArrayList
import kotlin.concurrent.thread

class Sketchpad12Activity : BaseAdActivity() {

    /**
     * Items are mipmap resource ids. The selected item decides which tool is active and whether
     * the thickness panel comes back when the grid is shown again.
     */
    private lateinit var mAdapter: SketchpadIconAdapter

    private lateinit var mTextColorAdapter: TextColorAdapter
    private lateinit var mTextTypefaceAdapter: SketchpadTextTypefaceAdapter

    /**
     * Starts at black and is shared by the color picker, the polygon preview and sketchpadView.
     * The picker opens on this value, and onColorPicked writes it to the other two.
     */
    private var currentColor: Int = Color.BLACK
    /**
     * Created on first use and reused afterwards, so each later open only resets its initial
     * color.
     */
    private var mPickerColor: ColorPicker? = null

    private lateinit var mTurnCamera: ActivityResultLauncher<Intent>
    /**
     * Temporary JPG that the camera writes into. openCamera sets it before launching, and
     * onCameraResult reads it; when it is still null, no sticker is added.
     */
    private var mCameraFile: File? = null
    private lateinit var mPickerImg: ActivityResultLauncher<MediaPickerParameter>

    override fun init() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Swipe-back is turned off only when the first child of the content view is a
        // SwipeBackLayout; any other root is left unchanged.
        if ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) is SwipeBackLayout) {
            ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as SwipeBackLayout)
                .setEnableSwipeBack(false)
        }
        qib_back.setOnClickListener {
            // ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            // This 200 ms guard, with lastClickTime stored per view, is repeated on every
            // clickable in this screen. A view that implements Checkable skips the time check and
            // acts on every click.
            if (currentTimeMillis - qib_back.lastClickTime > 200L || qib_back is Checkable) {
                qib_back.lastClickTime = currentTimeMillis
                doOnBackPressed()
            }
        }
        mAdapter = SketchpadIconAdapter().apply {
            setOnItemClickListener(this@Sketchpad12Activity::onStickerItemClick)
        }
        // Turning off change animations makes a reselected item redraw in place instead of
        // cross-fading.
        recycler_sketchpad.layoutManager = GridLayoutManager(mContext, 2)
        (recycler_sketchpad.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_sketchpad.adapter = mAdapter

        qib_switch.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - qib_switch.lastClickTime > 200L || qib_switch is Checkable) {
                qib_switch.lastClickTime = currentTimeMillis
                // Toggling hides or shows the whole tool column, and the thickness panel is hidden
                // with it. It comes back only when the selected icon is ic_sketchpad11, because no
                // other tool opens it. Example: with thickness open, hiding the column hides the
                // panel, and showing the column opens it again.
                qib_switch.isSelected = !qib_switch.isSelected
                cl_sketchpad.visibility = if (qib_switch.isSelected) View.GONE else View.VISIBLE
                if (cl_sketchpad.isGone) {
                    cl_thickness.isVisible = false
                } else {
                    val icon = mAdapter.selectedItem
                    if (icon != null && icon == R.mipmap.ic_sketchpad11) {
                        cl_thickness.visibility = View.VISIBLE
                    }
                }
            }
        }
        initPolygonPanel()
        initSizePanel()
        initTextPanel()

        // registerForActivityResult must be called before the activity is started. Both launchers
        // are created here and launched later from click handlers.
        mTurnCamera = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            this::onCameraResult
        )
        mPickerImg =
            registerForActivityResult(MediaPickerContract(), this::onPickerResult)

        FuncSwitchUtils.useFunc("Sketchpad")
    }

    private fun onCameraResult(result: ActivityResult) {
        val file = mCameraFile
        // The camera saves its image into mCameraFile through EXTRA_OUTPUT, so the result intent
        // is not read; only the result code and the stored file matter. On success, the grid
        // selection moves to the ic_sketchpad16 item, so the image sticker tool shows as active.
        if (file != null && result.resultCode == RESULT_OK) {
            sketchpadView.setModel(Mode.STICKER_IMAGE)
            mAdapter.setSelectedPosition(mAdapter.getItemPosition(R.mipmap.ic_sketchpad16))

            // The media scan lets the photo appear in the gallery. The same file is then decoded
            // and added as a sticker.
            MediaUtils.refreshSystemMedia(this, file.absolutePath)
            val bitmap = BitmapUtils.loadBitmap(file.absolutePath)
            sketchpadView.addImageSticker(bitmap)
        } else {
            // A cancel or a missing file clears the selection and locks the board. Camera
            // permission denial and a failed camera launch reset the board the same way.
            mAdapter.setSelectedPosition(-1)
            sketchpadView.setModel(Mode.LOCK)
        }
    }

    private fun onPickerResult(result: MediaPickerResult) {
        // When isPicker is false, nothing changes, and the STICKER_IMAGE mode set in selectTool
        // stays. Only firstPath is loaded.
        if (result.isPicker) {
            val bitmap = BitmapUtils.loadBitmap(result.firstPath)
            sketchpadView.addImageSticker(bitmap)
        }
    }

    private fun initPolygonPanel() {
        // fl_polygon works as a backdrop: tapping outside the panel closes it, just as the confirm
        // button does. In both cases the board stays in POLYGON mode.
        fl_polygon.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - fl_polygon.lastClickTime > 200L || fl_polygon is Checkable) {
                fl_polygon.lastClickTime = currentTimeMillis
                fl_polygon.isVisible = false
                cl_polygon.isVisible = false
            }
        }
        // Handling taps on the panel body keeps them from falling through to fl_polygon and
        // closing the panel.
        cl_polygon.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - cl_polygon.lastClickTime > 200L || cl_polygon is Checkable) {
                cl_polygon.lastClickTime = currentTimeMillis
            }
        }
        qib_polygon_sure.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - qib_polygon_sure.lastClickTime > 200L || qib_polygon_sure is Checkable) {
                qib_polygon_sure.lastClickTime = currentTimeMillis
                fl_polygon.isVisible = false
                cl_polygon.isVisible = false
            }
        }
        qib_polygon_color.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - qib_polygon_color.lastClickTime > 200L || qib_polygon_color is Checkable) {
                qib_polygon_color.lastClickTime = currentTimeMillis
                // Fill is a toggle kept in the button's selected state. The preview and
                // sketchpadView get the same flag, so they stay in step.
                qib_polygon_color.isSelected = !qib_polygon_color.isSelected
                polygon.setIsFill(qib_polygon_color.isSelected)

                sketchpadView.setPolygonFill(qib_polygon_color.isSelected)
            }
        }

        sb_polygon_n.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is offset by 3, so the smallest shape is a triangle. Progress 0 gives n
                // = 3, and progress 5 gives n = 8. The label shows n, not the raw progress.
                polygon.n = progress + 3
                tv_polygon_n.text = polygon.n.toString()

                sketchpadView.setPolygonN(polygon.n)
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {

            }

            override fun onStopTrackingTouch(bar: SeekBar?) {

            }

        })

        sb_polygon_thickness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Stroke width is progress + 1, so it never reaches 0, but the label shows the raw
                // progress. For example, progress 0 draws with size 1 and the label reads "0".
                polygon.size = progress + 1f
                tv_polygon_thickness.text = progress.toString()
                sketchpadView.setPolygonSize(polygon.size)
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {

            }

            override fun onStopTrackingTouch(bar: SeekBar?) {

            }

        })

    }

    private fun initTextPanel() {
        // The backdrop closes the text panel on an outside tap. Text left in tv_content stays
        // until the text tool is selected again, which clears it.
        fl_text.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - fl_text.lastClickTime > 200L || fl_text is Checkable) {
                fl_text.lastClickTime = currentTimeMillis
                fl_text.isVisible = false
                cl_text.isVisible = false
            }
        }
        // An empty listener makes the panel itself clickable, so taps inside it are not passed on
        // to fl_text, which would close it.
        cl_text.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - cl_text.lastClickTime > 200L || cl_text is Checkable) {
                cl_text.lastClickTime = currentTimeMillis
            }
        }
        // Scrolling lets long text move inside the view. Tapping opens SketchpadTextDialog filled
        // with the current text, and the dialog callback writes the edited text back.
        tv_content.movementMethod = ScrollingMovementMethod.getInstance()
        tv_content.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tv_content.lastClickTime > 200L || tv_content is Checkable) {
                tv_content.lastClickTime = currentTimeMillis
                SketchpadTextDialog(mContext)
                    .setContentText(tv_content.text.toString())
                    .setCallback(object : SketchpadTextDialog.Callback {
                        override fun onText(text: String) {
                            tv_content.text = text
                        }
                    }).show()
            }
        }
        qib_text_sure.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - qib_text_sure.lastClickTime > 200L || qib_text_sure is Checkable) {
                qib_text_sure.lastClickTime = currentTimeMillis
                // Empty text shows a toast and leaves the panel open. Otherwise, the keyboard is
                // hidden and the panel closed before the sticker is built.
                val s = tv_content.text.toString()
                if (s.isEmpty()) {
                    showToast("请输入文字")
                } else {
                    QMUIKeyboardHelper.hideKeyboard(tv_content)
                    fl_text.isVisible = false
                    cl_text.isVisible = false

                    // The text is captured in s before this call. The color is read from the
                    // adapter only when the typeface callback runs, and the sticker is added at
                    // that point.
                    mTextTypefaceAdapter.fetchTypeface(mTextTypefaceAdapter.selectedItem) {
                        val fontInfo = FontInfo(s, mTextColorAdapter.selectedItem, it)
                        sketchpadView.addTextSticker(fontInfo)
                    }
                    tv_content.clearComposingText()
                }
            }
        }

        // The color and typeface rows are horizontal lists with one selected item. Clicks only
        // move the selection, which is read when the text is confirmed.
        mTextColorAdapter = TextColorAdapter().apply {
            setOnItemClickListener(this@Sketchpad12Activity::onTextColorItemClick)
        }
        recycler_text_color.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        (recycler_text_color.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_text_color.adapter = mTextColorAdapter

        mTextTypefaceAdapter = SketchpadTextTypefaceAdapter().apply {
            setOnItemClickListener(this@Sketchpad12Activity::onTypefaceItemClick)
        }
        recycler_typeface.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        (recycler_typeface.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_typeface.adapter = mTextTypefaceAdapter

        // Posting moves the asset listing to a later main-thread pass, after init has returned.
        // mTextTypefaceAdapter is already assigned by then.
        qib_back.post {
            loadTypefaces()
        }
    }

    private fun onTextColorItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        mTextColorAdapter.setSelectedPosition(position)
    }


    private fun onTypefaceItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        mTextTypefaceAdapter.setSelectedPosition(position)
    }

    /**
     * The list starts with the system-font label, then holds one asset path per file under
     * assets/typeface. For example, a file a.ttf becomes "typeface/a.ttf". If the listing is null,
     * only the first entry is shown.
     */
    private fun loadTypefaces() {
        val list = ArrayList<String>()
        list.add("系统")
        val files = assets.list("typeface")
        if (files != null) {
            for (i in files.indices) {
                list.add("typeface/${files[i]}")
            }
        }
        mTextTypefaceAdapter.setList(list)
    }

    private fun initSizePanel() {
        // Size is progress + 6 throughout this panel, so the preview maximum is max + 6. With a
        // max of 30, sizes run from 6 to 36.
        ctv.setMaxSize(sb_size.max + 6)
        sb_size.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Example: progress 4 gives size 10f. The label reads "10.0" because a Float is
                // printed, while the preview gets the Int 10.
                val size = (progress + 6f)
                tv_size.text = size.toString()
                ctv.setSize(size.toInt())
                sketchpadView.setSize(size)
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {

            }

            override fun onStopTrackingTouch(bar: SeekBar?) {

            }

        })
        // The presets set the seek bar rather than the views, so onProgressChanged updates the
        // label, preview and board together whenever the progress actually changes. Progress 0, 4
        // and 10 give sizes 6, 10 and 16.
        qtv_size6.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - qtv_size6.lastClickTime > 200L || qtv_size6 is Checkable) {
                qtv_size6.lastClickTime = currentTimeMillis
                sb_size.progress = 0
            }
        }
        qtv_size10.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - qtv_size10.lastClickTime > 200L || qtv_size10 is Checkable) {
                qtv_size10.lastClickTime = currentTimeMillis
                sb_size.progress = 4
            }
        }
        qtv_size16.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - qtv_size16.lastClickTime > 200L || qtv_size16 is Checkable) {
                qtv_size16.lastClickTime = currentTimeMillis
                sb_size.progress = 10
            }
        }

        // Posting waits until views are measured. Before layout, width and height are 0, and the
        // margin would be only the 95 dp offset.
        cl_sketchpad.post {
            // 调整 cl_thickness 位置
            adjustThicknessMargin()
        }
    }

    private fun adjustThicknessMargin() {
        // Top margin = 95 dp in pixels + half the column width × 6 − half the panel height,
        // truncated to Int. Example: at 2 px per dp, a 100 px wide column and a 40 px tall panel
        // give 190 + 300 − 20 = 470 px.
        val layoutParams = cl_thickness.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.setMargins(
            0,
            (QMUIDisplayHelper.dp2px(mContext, 95) + cl_sketchpad.width / 2f * 6 - cl_thickness.height / 2f).toInt(),
            0,
            0
        )
        // Assigning layoutParams back makes the view request a new layout, so the changed margin
        // takes effect.
        cl_thickness.layoutParams = layoutParams
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sketchpad
    }

    private fun onStickerItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        onStickerSelected(position)
    }

    private fun showColorPicker() {
        // An already open picker is left alone, and a closed one is reopened on currentColor. The
        // return makes the creation code below run only on the first call.
        mPickerColor?.let {
            if (!it.isShowing) {
                it.setInitColor(currentColor)
                it.show()
            }
            return
        }
        mPickerColor = ColorPicker(this)
        mPickerColor?.setInitColor(currentColor)
        mPickerColor?.setOnColorPickListener { color -> onColorPicked(color) }
        mPickerColor?.show()
    }

    /**
     * Text stickers do not use this color; they take theirs from the text color list.
     */
    private fun onColorPicked(color: Int) {
        currentColor = color
        polygon.setColor(currentColor)
        sketchpadView.setColor(currentColor)
    }

    private fun requestSavePermission() {
        PermissionHelper.requestPermission(
            this,
            "用于保存当前画板到手机",
            object : PermissionHelper.PermissionCallback {
                // Rendering and saving run off the main thread. The progress shown here is
                // dismissed and the message shown back on the UI thread.
                override fun onGranted() {
                    showLoadingMessage("正在保存")
                    thread {
                        val bitmap = sketchpadView.createBitmap()
                        // VIP users save the rendered bitmap as is. Everyone else's bitmap goes
                        // through addWatermark before it is saved as JPG to imgPath2.
                        val outBitmap =
                            if (UserManager.getInstance().isVip()) bitmap else BitmapUtils.addWatermark(bitmap)
                        BitmapUtils.saveAsJpg(mContext, outBitmap, App.getInstance().imgPath2)
                        runOnUiThread {
                            dismissLoadingDialog()
                            showToast("已保存到手机相册！")
                        }
                    }
                }
            },
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * The camera needs a real file to write into. A temp JPG is created in dcimPath2 and shared
     * through FileProvider with a write grant, and its reference is kept in mCameraFile for
     * onCameraResult.
     */
    private fun openCamera() {
        try {
            val tmp = File.createTempFile(
                FileUtils3.createDefaultFileName(),
                ".jpg",
                File(App.getInstance().dcimPath2)
            )
            mCameraFile = tmp
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, "draw.dkqoir.qiao.fileprovider", tmp)
            )
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            mTurnCamera.launch(intent)
        } catch (e: java.lang.Exception) {
            showToast("打开手机相机失败！")
            mAdapter.setSelectedPosition(-1)
            sketchpadView.setModel(Mode.LOCK)
        }
    }

    /**
     * Five icons are one-off actions and return before the grid selection changes: ic_sketchpad12
     * picks a color, 15 uses the camera, 18 undoes, 19 redoes and 20 saves. Every other icon goes
     * through setSelectedPosition.
     */
    private fun onStickerSelected(position: Int) {
        val icon = mAdapter.getItem(position)
        if (icon == R.mipmap.ic_sketchpad12) {
            showColorPicker()
            return
        } else if (icon == R.mipmap.ic_sketchpad15) {
            PermissionHelper.requestPermission(
                this,
                "用于拍摄照片保存后放置当前画板",
                object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        openCamera()
                    }

                    // Denial resets the board the same way as a cancelled or failed capture.
                    override fun onDenied() {
                        super.onDenied()
                        mAdapter.setSelectedPosition(-1)
                        sketchpadView.setModel(Mode.LOCK)
                    }
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            return
        } else if (icon == R.mipmap.ic_sketchpad18) {
            sketchpadView.undo()
            return
        } else if (icon == R.mipmap.ic_sketchpad19) {
            sketchpadView.redo()
            return
        } else if (icon == R.mipmap.ic_sketchpad20) {
            requestSavePermission()
            return
        }

        // When setSelectedPosition returns false, every panel closes, the board is locked and the
        // selection is cleared to -1. Otherwise, selectTool applies the tool.
        val selected = mAdapter.setSelectedPosition(position)
        if (selected) {
            selectTool(icon)
        } else {
            cl_thickness.isVisible = false
            fl_polygon.isVisible = false
            cl_polygon.isVisible = false
            fl_text.isVisible = false
            cl_text.isVisible = false

            sketchpadView.setModel(Mode.LOCK)
            mAdapter.setSelectedPosition(-1)
        }
    }

    /**
     * Every panel is hidden first, so at most one panel is open after the when block. An icon not
     * listed below only hides panels, and every path returns true.
     */
    private fun selectTool(icon: Int): Boolean {
        cl_thickness.isVisible = false
        fl_polygon.isVisible = false
        cl_polygon.isVisible = false
        fl_text.isVisible = false
        cl_text.isVisible = false

        when (icon) {
            R.mipmap.ic_sketchpad01 -> {
                sketchpadView.setModel(Mode.DOODLE)
            }
            R.mipmap.ic_sketchpad02 -> {
                sketchpadView.setModel(Mode.LINE)
            }
            R.mipmap.ic_sketchpad03 -> {
                sketchpadView.setModel(Mode.OVAL)
            }
            R.mipmap.ic_sketchpad04 -> {
                sketchpadView.setModel(Mode.TRIANGLE_ARBITRARY)
            }
            R.mipmap.ic_sketchpad05 -> {
                sketchpadView.setModel(Mode.SQUARE)
            }
            R.mipmap.ic_sketchpad06 -> {
                sketchpadView.setModel(Mode.PARALLELOGRAM)
            }
            R.mipmap.ic_sketchpad07 -> {
                sketchpadView.setModel(Mode.TRAPEZOID)
            }
            R.mipmap.ic_sketchpad08 -> {
                sketchpadView.setModel(Mode.RECTANGLE)
            }
            R.mipmap.ic_sketchpad09 -> {
                sketchpadView.setModel(Mode.CIRCLE)
            }
            R.mipmap.ic_sketchpad10 -> {
                sketchpadView.setModel(Mode.POLYGON)
                fl_polygon.isVisible = true
                cl_polygon.isVisible = true
            }
            R.mipmap.ic_sketchpad11 -> {
                // This branch opens the thickness panel without calling setModel, so the board
                // keeps whatever mode it had before.
                cl_thickness.isVisible = true
            }
            R.mipmap.ic_sketchpad13 -> {
                sketchpadView.setModel(Mode.NONE)
            }
            R.mipmap.ic_sketchpad14 -> {
                sketchpadView.setModel(Mode.STICKER_TEXT)

                fl_text.isVisible = true
                cl_text.isVisible = true

                // The text field is cleared each time the text tool is opened, so a new sticker
                // starts empty.
                tv_content.text = ""
            }
            R.mipmap.ic_sketchpad16 -> {
                sketchpadView.setModel(Mode.STICKER_IMAGE)
                // The mode is set before the picker opens. The chosen image arrives in
                // onPickerResult.
                mPickerImg.launch(MediaPickerParameter())
            }
            R.mipmap.ic_sketchpad17 -> {
                sketchpadView.setModel(Mode.ERASER)
            }
            else -> {
            }

        }
        return true
    }

    /**
     * Leaving asks for confirmation first. The activity closes only when the dialog callback
     * reports 1; any other value keeps the board open.
     */
    override fun doOnBackPressed() {
        MsgDialog2(mActivity, "提示", "确认要退出数学白板吗？", positiveText = "确认") {
            if (it == 1) {
                super.doOnBackPressed()
            }
        }.show()
    }

}
