/*
 * Runs the sketchpad screen, where a two-column grid of tool items drives a SketchpadView, with
 * side panels for brush size, polygon settings and text stickers. A tap on a tool goes through
 * onToolSelected. That either runs a one-shot action (color, camera, undo, redo, save) or selects
 * the item and lets applyToolMode set the drawing mode and show that tool's panel. Preview views
 * such as PolygonView and CircleThicknessView are updated alongside the sketchpad, so both show
 * the same values. Image stickers arrive through the camera or picker launchers and text stickers
 * through an input dialog. The adapters and launchers are lateinit values created in init, so the
 * tool and panel handlers rely on init having run first.
 */
package draw.dkqoir.qiao.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.provider.MediaStore
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zendarel.media.picker.model.MediaPickerParameter
import com.zendarel.media.picker.result.contract.MediaPickerContract
import com.zendarel.media.picker.utils.MediaUtils
import com.zendarel.media.picker.utils.permission.PermissionUtils
import com.zendarel.sketchpad.core.Mode
import com.zendarel.sketchpad.core.TextSticker
import com.zendarel.sketchpad.view.CircleThicknessView
import com.zendarel.sketchpad.view.PolygonView
import com.zendarel.sketchpad.view.SketchpadView
import com.github.gzuliyujiang.colorpicker.ColorPicker
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.util.e_2
import com.qmuiteam.qmui.util.g_2
import com.qmuiteam.qmui.widget.QMUIFontFitTextView
import draw.dkqoir.qiao.App
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ad.AdActivity
import draw.dkqoir.qiao.adapter.SketchpadAdapter
import draw.dkqoir.qiao.adapter.SketchpadTextColorAdapter
import draw.dkqoir.qiao.adapter.SketchpadTextTypefaceAdapter
import draw.dkqoir.qiao.dialog.ConfirmDialog
import draw.dkqoir.qiao.dialog.TextInputDialog
import draw.dkqoir.qiao.loginAndVip.UserManager
import draw.app.util.AdUtils
import draw.app.util.BitmapUtils
import draw.app.util.ClickTimeUtil
import draw.app.util.DeviceUtils
import draw.app.util.FileUtils
import java.io.File
import kotlin.concurrent.thread

/**
 * Each click listener attached in this class gets a 200 ms debounce interval. The listeners look
 * up their views through this activity by id on every tap rather than holding references to them.
 */
@Suppress("DuplicatedCode")
class SketchpadActivity : AdActivity() {
    /**
     * Layout resource returned as a raw integer; every id looked up with findViewById below must
     * exist in that layout.
     */
    override fun getLayoutId() = 2131427417

    /**
     * Tool grid adapter whose items are ids that onToolSelected and applyToolMode compare against.
     * It is internal so that SwitchButtonClickListener can read its current item.
     */
    internal lateinit var mAdapter: SketchpadAdapter

    /**
     * Color choices for new text stickers; TextSureClickListener casts its checkData() result to
     * Int and uses it as the sticker color.
     */
    private lateinit var mTextColorAdapter: SketchpadTextColorAdapter

    /**
     * Typeface choices: initText fills it with a fixed first label followed by asset paths under
     * typeface/.
     */
    private lateinit var mTextTypefaceAdapter: SketchpadTextTypefaceAdapter

    /**
     * Created on first use by showColorPicker and reused afterwards, so at most one picker exists
     * per activity.
     */
    private var mPickerColor: ColorPicker? = null

    /**
     * Last picked color, shared by the polygon preview and the sketchpad; it starts as black.
     */
    private var selectedColor = Color.BLACK

    /**
     * When a picker already exists, it is reused: if it is showing, nothing happens, and otherwise
     * it is shown again after E is given selectedColor. When no picker exists yet, a new one is
     * built, stored in mPickerColor and shown.
     */
    private fun showColorPicker() {
        mPickerColor?.let {
            if (!it.isShowing) {
                it.E(selectedColor)
                it.show()
            }
            // This returns from showColorPicker itself, not only from the let block, so a second
            // picker is never built while one exists.
            return
        }
        ColorPicker(this).also {
            mPickerColor = it
            it.E(selectedColor)
            // The color callback stores the choice and sends it to both the polygon preview and
            // the sketchpad, keeping their colors equal.
            it.F { color ->
                selectedColor = color
                findViewById<PolygonView>(R.id.polygon).setColor(selectedColor)
                findViewById<SketchpadView>(R.id.sketchpadView).setColor(selectedColor)
            }
        }.show()
    }

    /**
     * Asks for storage write permission and, once it is granted, exports the canvas on a worker
     * thread. Non-VIP users get a watermark stamped on the image, which is then written under the
     * app's image path. The loading dialog is uncancelable, so it stays up until the worker posts
     * back.
     */
    private fun save() {
        PermissionUtils.requestPermission(
            this,
            "用于保存当前画板到手机",
            object : PermissionUtils.PermissionListener {
                // Denial only runs the default behaviour; no loading dialog has been shown yet, so
                // there is nothing to undo.
                override fun noPermission() {
                    super.noPermission()
                }

                override fun havePermission() {
                    showUncancelableLoading()
                    // The export and the file write run off the main thread. The dialog and tip
                    // updates afterwards are posted back with runOnUiThread because views must be
                    // touched on the main thread.
                    thread {
                        var bitmap = findViewById<SketchpadView>(R.id.sketchpadView).exportBitmap()
                        // The bitmap variable is reassigned, so saveBitmap receives the
                        // watermarked copy for non-VIP users and the plain export otherwise.
                        if (!UserManager.getInstance().isVip()) {
                            bitmap = BitmapUtils.addWatermark(bitmap)
                        }
                        BitmapUtils.saveBitmap(activityContext, bitmap, App.getContext().imgPath)
                        runOnUiThread {
                            dismissLoadingDialog()
                            showSuccessTip("画板已保存！")
                        }
                    }
                }
            },
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * Registered in init; launching either launcher before init has run would fail because both
     * are lateinit.
     */
    private lateinit var mTurnCamera: ActivityResultLauncher<Intent>
    private lateinit var mPickerImg: ActivityResultLauncher<MediaPickerParameter>

    /**
     * Temp file the camera app writes into. openCamera sets it, and the mTurnCamera callback reads
     * it, treating null as a failed capture.
     */
    private var mCameraFile: File? = null
    /**
     * Creates an empty .jpg in the DCIM path, hands the camera app a FileProvider content Uri for
     * that file with write permission, and launches the capture. Any exception along the way, such
     * as getUriForFile rejecting a path outside the provider's configured roots, shows a warning,
     * clears the tool selection and locks the sketchpad.
     */
    private fun openCamera() {
        try {
            val file = File.createTempFile(FileUtils.getRandomFileName(), ".jpg", File(App.getContext().dcimPath))
            mCameraFile = file
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, "draw.dkqoir.qiao.fileprovider", mCameraFile!!)
            )
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // The result arrives in the mTurnCamera callback registered in init, which reads the
            // mCameraFile set above.
            mTurnCamera.launch(intent)
        } catch (e: Exception) {
            showWarningTip("打开手机相机失败！")
            mAdapter.setSelectedPosition(-1)
            findViewById<SketchpadView>(R.id.sketchpadView).setModel(Mode.LOCK)
        }
    }


    /**
     * Hides every option panel first, so that at most the chosen tool's panel ends up visible, and
     * then maps the tool id to a sketchpad mode. For example, the polygon id sets Mode.POLYGON and
     * reopens fl_polygon and cl_polygon. An id that is not listed leaves every panel hidden and
     * the mode unchanged. The result is true in every case.
     */
    private fun applyToolMode(mode: Int): Boolean {
        findViewById<ConstraintLayout>(R.id.cl_thickness).isVisible = false
        findViewById<FrameLayout>(R.id.fl_polygon).isVisible = false
        findViewById<ConstraintLayout>(R.id.cl_polygon).isVisible = false
        findViewById<FrameLayout>(R.id.fl_text).isVisible = false
        findViewById<ConstraintLayout>(R.id.cl_text).isVisible = false
        when (mode) {
            2131558640 -> findViewById<SketchpadView>(R.id.sketchpadView).setModel(
                Mode.DOODLE
            )
            2131558641 -> findViewById<SketchpadView>(R.id.sketchpadView).setModel(
                Mode.LINE
            )
            2131558642 -> findViewById<SketchpadView>(R.id.sketchpadView).setModel(
                Mode.OVAL
            )
            2131558643 -> findViewById<SketchpadView>(R.id.sketchpadView).setModel(
                Mode.TRIANGLE_ARBITRARY
            )
            2131558644 -> findViewById<SketchpadView>(R.id.sketchpadView).setModel(
                Mode.SQUARE
            )
            2131558645 -> findViewById<SketchpadView>(R.id.sketchpadView).setModel(
                Mode.PARALLELOGRAM
            )
            2131558646 -> findViewById<SketchpadView>(R.id.sketchpadView).setModel(
                Mode.TRAPEZOID
            )
            2131558647 -> findViewById<SketchpadView>(R.id.sketchpadView).setModel(
                Mode.RECTANGLE
            )
            2131558648 -> findViewById<SketchpadView>(R.id.sketchpadView).setModel(
                Mode.CIRCLE
            )
            2131558649 -> {
                findViewById<SketchpadView>(R.id.sketchpadView).setModel(Mode.POLYGON)
                findViewById<FrameLayout>(R.id.fl_polygon).isVisible = true
                findViewById<ConstraintLayout>(R.id.cl_polygon).isVisible = true
            }
            // There is no setModel call here, so the drawing mode stays whatever was set before;
            // only the size panel opens.
            2131558650 -> findViewById<ConstraintLayout>(R.id.cl_thickness).isVisible = true
            2131558652 -> findViewById<SketchpadView>(R.id.sketchpadView).setModel(
                Mode.NONE
            )
            // The text tool starts with an empty tv_content, so each new sticker begins blank. The
            // sticker itself is added later by TextSureClickListener.
            2131558653 -> {
                findViewById<SketchpadView>(R.id.sketchpadView).setModel(Mode.STICKER_TEXT)
                findViewById<FrameLayout>(R.id.fl_text).isVisible = true
                findViewById<ConstraintLayout>(R.id.cl_text).isVisible = true
                findViewById<TextView>(R.id.tv_content).text = ""
            }
            // The mode is set before the picker opens, and the picked image is added in the
            // mPickerImg callback, so a cancelled pick leaves the mode at STICKER_IMAGE. The
            // picker is given the current requestedOrientation, which init fixes for this screen.
            2131558655 -> {
                findViewById<SketchpadView>(R.id.sketchpadView).setModel(Mode.STICKER_IMAGE)
                mPickerImg.launch(MediaPickerParameter().orientation(requestedOrientation))
            }
            2131558656 -> findViewById<SketchpadView>(R.id.sketchpadView).setModel(
                Mode.ERASER
            )
            else -> {
                return true
            }
        }
        return true
    }

    /**
     * Action items (color picker, camera, redo, undo and save) run at once without going through
     * setSelectedPosition. Every other item goes through setSelectedPosition, whose Boolean result
     * decides between applying the tool and switching it off.
     */
    private fun onToolSelected(position: Int) {
        // items are resource ids, each standing for one tool
        val mode = mAdapter.getItem(position)
        when (mode) {
            2131558651 -> showColorPicker()
            // The camera needs both storage and camera permission. On denial, the selection is
            // cleared and the canvas locked, the same as after a failed capture.
            2131558654 -> PermissionUtils.requestPermission(
                this,
                "用于拍摄照片保存后放置当前画板",
                object : PermissionUtils.PermissionListener {
                    override fun noPermission() {
                        super.noPermission()
                        mAdapter.setSelectedPosition(-1)
                        findViewById<SketchpadView>(R.id.sketchpadView).setModel(Mode.LOCK)
                    }

                    override fun havePermission() {
                        openCamera()
                    }
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
            )
            2131558657 -> findViewById<SketchpadView>(R.id.sketchpadView).redo()
            2131558658 -> findViewById<SketchpadView>(R.id.sketchpadView).undo()
            2131558659 -> save()
            else -> if (mAdapter.setSelectedPosition(position)) {
                applyToolMode(mode)
            } else {
                findViewById<ConstraintLayout>(R.id.cl_thickness).isVisible = false
                findViewById<FrameLayout>(R.id.fl_polygon).isVisible = false
                findViewById<ConstraintLayout>(R.id.cl_polygon).isVisible = false
                findViewById<FrameLayout>(R.id.fl_text).isVisible = false
                findViewById<ConstraintLayout>(R.id.cl_text).isVisible = false
                findViewById<SketchpadView>(R.id.sketchpadView).setModel(Mode.LOCK)
                mAdapter.setSelectedPosition(-1)
            }
        }
    }

    /**
     * Wires the polygon panel: the backdrop and the confirm button both close it, the color button
     * toggles fill, and two seek bars set the side count and stroke size. Each seek bar updates
     * the PolygonView preview first and then copies the preview's stored value into the sketchpad,
     * so both hold the same number.
     */
    private fun initPolygonControls() {
        findViewById<FrameLayout>(R.id.fl_polygon).let {
            it.setOnClickListener(PolygonPanelHideClickListener(it, 200L, this))
        }
        findViewById<ConstraintLayout>(R.id.cl_polygon).let {
            // Giving cl_polygon a click listener makes it clickable, so taps on the panel are
            // consumed there instead of reaching views beneath it. The listener itself only
            // records the click time.
            it.setOnClickListener(TextPanelIgnoreClickListener(it, 200L))
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_polygon_sure).let {
            it.setOnClickListener(PolygonSureClickListener(it, 200L, this))
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_polygon_color).let {
            it.setOnClickListener(PolygonColorClickListener(it, 200L, this))
        }
        findViewById<SeekBar>(R.id.sb_polygon_n).setOnSeekBarChangeListener(
            object :
                SeekBar.OnSeekBarChangeListener {
                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // The side count is progress + 3, so progress 0 gives a triangle and progress
                    // 5 gives 8 sides. The label and the sketchpad both read the value back from
                    // the preview.
                    findViewById<PolygonView>(R.id.polygon).setN(progress + 3)
                    findViewById<TextView>(R.id.tv_polygon_n).text =
                        findViewById<PolygonView>(R.id.polygon).getN().toString()
                    findViewById<SketchpadView>(R.id.sketchpadView).setPolygonN(
                        findViewById<PolygonView>(R.id.polygon).getN()
                    )
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {

                }
            })
        findViewById<SeekBar>(R.id.sb_polygon_thickness).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The stroke size is progress + 1, so progress 0 gives 1f and progress 4 gives 5f,
                // and the size never reaches zero. The sketchpad then receives the preview's
                // stored size.
                findViewById<PolygonView>(R.id.polygon).setSize(progress + 1f)
                findViewById<TextView>(R.id.tv_polygon_thickness).text = progress.toString()
                findViewById<SketchpadView>(R.id.sketchpadView).setPolygonSize(
                    findViewById<PolygonView>(
                        R.id.polygon
                    ).getSize()
                )
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
    }

    /**
     * Wires the text sticker panel: the backdrop closes it, the panel body swallows taps, tapping
     * tv_content opens an input dialog, and the confirm button builds the sticker. It also sets up
     * the horizontal color and typeface lists whose selections TextSureClickListener reads.
     */
    private fun initText() {
        findViewById<FrameLayout>(R.id.fl_text).let {
            it.setOnClickListener(TextPanelHideClickListener(it, 200L, this))
        }
        findViewById<ConstraintLayout>(R.id.cl_text).let {
            it.setOnClickListener(TextPanelConsumeClickListener(it, 200L))
        }
        // Lets long text scroll inside tv_content instead of being cut off.
        findViewById<TextView>(R.id.tv_content).movementMethod = ScrollingMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_content).let {
            it.setOnClickListener(TextContentClickListener(it, 200L, this))
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_text_sure).let {
            it.setOnClickListener(TextSureClickListener(it, 200L, this))
        }

        mTextColorAdapter = SketchpadTextColorAdapter()
        // Tapping an item only moves the selection; the chosen color is read later, when the
        // sticker is confirmed.
        mTextColorAdapter.n0 { adapter, _, position -> mTextColorAdapter.setSelectedPosition(position) }
        findViewById<RecyclerView>(R.id.recycler_text_color).layoutManager =
            LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false)
        (findViewById<RecyclerView>(R.id.recycler_text_color).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        // Change animations are switched off on the line above, so selection changes rebind items
        // without the default cross-fade flicker.
        findViewById<RecyclerView>(R.id.recycler_text_color).adapter = mTextColorAdapter

        mTextTypefaceAdapter = SketchpadTextTypefaceAdapter()
        mTextTypefaceAdapter.n0 { adapter, _, position ->
            mTextTypefaceAdapter.setSelectedPosition(position)
        }
        findViewById<RecyclerView>(R.id.recycler_typeface).layoutManager =
            LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false)
        (findViewById<RecyclerView>(R.id.recycler_typeface).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        findViewById<RecyclerView>(R.id.recycler_typeface).adapter = mTextTypefaceAdapter

        // This is posted, so the asset listing runs later on the main thread rather than inside
        // init. The list starts with a fixed label, followed by each file under assets/typeface as
        // a typeface/ path. If the folder lists nothing, only the label remains.
        findViewById<QMUIAlphaImageButton>(R.id.qib_back).post {
            val strings = mutableListOf<String>().also { it.add("系统") }
            assets.list("typeface")?.forEach { strings.add("typeface/$it") }
            mTextTypefaceAdapter.i0(strings)
        }

    }

    /**
     * Brush size is the seek bar progress plus 6, and the label, the circle preview and the
     * sketchpad all receive that value. For example, progress 4 gives label 10.0, circle size 10
     * and sketchpad size 10f. The circle preview's maximum is the seek bar maximum plus 6, so the
     * largest reachable size fits.
     */
    @SuppressLint("SetTextI18n")
    private fun initSizeControls() {
        findViewById<CircleThicknessView>(R.id.ctv).setMaxSize(findViewById<SeekBar>(R.id.sb_size).max + 6)
        findViewById<SeekBar>(R.id.sb_size).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // (progress + 6f).toString() prints a float, so the label reads like 6.0 rather
                // than 6.
                findViewById<QMUIFontFitTextView>(R.id.tv_size).text = (progress + 6f).toString()
                findViewById<CircleThicknessView>(R.id.ctv).setSize((progress + 6f).toInt())
                findViewById<SketchpadView>(R.id.sketchpadView).setSize(progress + 6f)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        // The preset buttons set progress 0, 4 and 10, which are sizes 6, 10 and 16. They rely on
        // the listener above to update the label, the preview and the sketchpad.
        findViewById<QMUIAlphaTextView>(R.id.qtv_size6).let {
            it.setOnClickListener(SizeSixClickListener(it, 200L, this))
        }

        findViewById<QMUIAlphaTextView>(R.id.qtv_size10).let {
            it.setOnClickListener(SizeTenClickListener(it, 200L, this))
        }

        findViewById<QMUIAlphaTextView>(R.id.qtv_size16).let {
            it.setOnClickListener(SizeSixteenClickListener(it, 200L, this))
        }

        // Posted so the width and height read here come from a finished layout rather than from
        // before measurement. The top margin is e_2.a's result for 95, plus three times
        // cl_sketchpad's width, minus half of cl_thickness's height. For example, a width of 300
        // and a height of 40 give that result plus 900 - 20 = 880.
        findViewById<ConstraintLayout>(R.id.cl_sketchpad).post {
            findViewById<ConstraintLayout>(R.id.cl_thickness).layoutParams.let {
                val lp = it as ConstraintLayout.LayoutParams
                lp.setMargins(
                    0, (e_2.a(
                        activityContext,
                        95
                    ) + findViewById<ConstraintLayout>(R.id.cl_sketchpad).width / 2f * 6f - findViewById<ConstraintLayout>(
                        R.id.cl_thickness
                    ).height / 2f).toInt(), 0, 0
                )
                // Reassigning layoutParams requests a new layout, which makes the changed margin
                // take effect.
                findViewById<ConstraintLayout>(R.id.cl_thickness).layoutParams = lp
            }

        }
    }

    /**
     * Sets the orientation, disables swipe-back, builds the tool grid and panels, and then
     * registers the two result launchers. Tablets get sensor landscape and phones get portrait;
     * this orientation is later passed to the media picker.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun init() {
        if (DeviceUtils.isPad(activityContext)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // When the content's first child is a SwipeBackLayout, swipe-back is turned off so that
        // drags on the canvas are not taken as the back gesture.
        if ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) is SwipeBackLayout) {
            ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as SwipeBackLayout).setEnableSwipeBack(
                false
            )
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_back).let {
            it.setOnClickListener(BackButtonClickListener(it, 200L, this))
        }
        mAdapter = SketchpadAdapter()
        // The lambda passes the tapped position to onToolSelected.
        mAdapter.n0 { _, _, position ->
            onToolSelected(position)
        }
        // Tool items are laid out in two columns.
        findViewById<RecyclerView>(R.id.recycler_sketchpad).layoutManager = GridLayoutManager(activityContext, 2)
        (findViewById<RecyclerView>(R.id.recycler_sketchpad).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        findViewById<RecyclerView>(R.id.recycler_sketchpad).adapter = mAdapter

        findViewById<QMUIAlphaImageButton>(R.id.qib_switch).let {
            it.setOnClickListener(SwitchButtonClickListener(it, 200L, this))
        }
        initPolygonControls()
        initSizeControls()
        initText()
        // registerForActivityResult must be called before the activity reaches STARTED, so both
        // launchers are registered here during setup. openCamera and applyToolMode use them later.
        mTurnCamera =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // A missing file or any result other than RESULT_OK, for example when the user
                // backs out of the camera, clears the selection and locks the canvas.
                if (mCameraFile == null || it.resultCode != Activity.RESULT_OK) {
                    mAdapter.setSelectedPosition(-1)
                    findViewById<SketchpadView>(R.id.sketchpadView).setModel(Mode.LOCK)
                    return@registerForActivityResult
                } else {
                    findViewById<SketchpadView>(R.id.sketchpadView).setModel(Mode.STICKER_IMAGE)
                    // Passes the id that applyToolMode maps to STICKER_IMAGE through mAdapter.D
                    // and selects that position, so the grid marks the image item after a capture.
                    mAdapter.setSelectedPosition(mAdapter.D(2131558655))
                }
                // Tells the system media store about the new photo, then decodes the same file and
                // places it on the canvas as a sticker.
                MediaUtils.refreshSystemMedia(this, mCameraFile!!.absolutePath)
                findViewById<SketchpadView>(R.id.sketchpadView).addBitmapSticker(BitmapUtils.decodeBitmap(mCameraFile!!.absolutePath))
            }
        mPickerImg = registerForActivityResult(MediaPickerContract()) {
            // Only a completed pick adds a sticker; otherwise the mode set in applyToolMode stays
            // as it was.
            if (it.isPicker) {
                findViewById<SketchpadView>(R.id.sketchpadView).addBitmapSticker(BitmapUtils.decodeBitmap(it.firstPath))
            }
        }
        AdUtils.onEvent("Sketchpad")
    }

    /**
     * Back goes through a confirmation dialog, and the activity closes only when the positive
     * callback reports 1.
     */
    override fun doOnBackPressed() {
        ConfirmDialog(
            mActivity, "提示", "确认要退出几何画板吗？", null,
            "确认",
            onPositiveClick = { which ->
                if (which == 1) super.doOnBackPressed()
            }).show()
    }

    /**
     * Sends the back button to doOnBackPressed, so it shows the same exit confirmation.
     */
    class BackButtonClickListener(private val target: View, private val interval: Long, private val activity: SketchpadActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            val curTime = System.currentTimeMillis()
            // A tap is accepted only if more than interval ms have passed since the last accepted
            // one on target, or if target is Checkable. For example, with interval 200 and the
            // last accepted tap at 1000, a tap at 1150 is dropped and a tap at 1201 is accepted.
            // Dropped taps do not update the stored time.
            if (curTime - ClickTimeUtil.getLastClickTime(target) > interval || target is Checkable) {
                ClickTimeUtil.setLastClickTime(target, curTime)
                activity.doOnBackPressed()
            }
        }
    }

    /**
     * Opens TextInputDialog prefilled with tv_content's current text. The confirmed text comes
     * back through TextInputCallback, which writes it into tv_content.
     */
    class TextContentClickListener(
        private val target: View,
        private val interval: Long,
        private val activity: SketchpadActivity
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val curTime = System.currentTimeMillis()
            if (curTime - ClickTimeUtil.getLastClickTime(target) > interval || target is Checkable) {
                ClickTimeUtil.setLastClickTime(target, curTime)
                TextInputDialog(activity.activityContext).also {
                    it.setContent(activity.findViewById<TextView>(R.id.tv_content).text.toString())
                    it.setOnTextConfirmListener(TextInputCallback(activity))
                }.show()
            }
        }
    }

    /**
     * Turns tv_content's text into a text sticker using the selected color and typeface, then
     * closes the panel. Empty text only shows a warning and keeps the panel open. The casts expect
     * the color adapter to hold Int colors and the typeface adapter to hold String entries.
     */
    class TextSureClickListener(
        private val target: View,
        private val interval: Long,
        private val activity: SketchpadActivity
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val curTime = System.currentTimeMillis()
            if (curTime - ClickTimeUtil.getLastClickTime(target) > interval || target is Checkable) {
                ClickTimeUtil.setLastClickTime(target, curTime)
                // The text is captured into a local before loadTypeface, so the callback uses this
                // value whenever it runs.
                val text = activity.findViewById<TextView>(R.id.tv_content).text.toString()
                if (text.isEmpty()) {
                    activity.showWarningTip("请输入文字")
                } else {
                    g_2.a(activity.findViewById<TextView>(R.id.tv_content))
                    activity.findViewById<FrameLayout>(R.id.fl_text).isVisible = false
                    activity.findViewById<ConstraintLayout>(R.id.cl_text).isVisible = false
                    // The sticker is added inside the loadTypeface callback, using the value it
                    // passes in. The selected entry may be the fixed first label rather than an
                    // asset path.
                    activity.mTextTypefaceAdapter.loadTypeface(activity.mTextTypefaceAdapter.checkData() as String) {
                        activity.findViewById<SketchpadView>(R.id.sketchpadView).addTextSticker(
                            TextSticker(
                                text,
                                activity.mTextColorAdapter.checkData() as Int,
                                it
                            )
                        )
                    }
                    activity.findViewById<TextView>(R.id.tv_content).clearComposingText()
                }
            }
        }
    }
}
