/*
 * Hosts a GeoGebra drawing page in a WebView and moves drawings between that page, local files and
 * cloud storage. initWebView loads the bundled 2D or 3D HTML page. initPage opens the current file
 * only after the page has finished loading and a 3-second timer has fired. The page calls back
 * through JsBridge, which writes cover, image, PDF and draft files and records their paths in
 * fields that saveImage, savePdf and the save dialog read. Back presses and rotation ask the page
 * for its content through downFile(), and saveDraft then either closes the activity or rebuilds
 * the WebView.
 */
package com.draletro.drawcm.activity.geogebra

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.draletro.drawcm.App
import com.draletro.drawcm.R
import com.draletro.drawcm.base.BaseUploadActivity
import com.draletro.drawcm.entity.FileEvent
import com.draletro.drawcm.entity.FileModel
import com.draletro.drawcm.loginAndVip.AppConfig
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.util.BitmapUtils
import com.draletro.drawcm.util.EventTracker
import com.draletro.drawcm.util.FileUtils3
import com.draletro.drawcm.util.oss.OssCallback
import com.draletro.drawcm.util.oss.OssManager
import com.draletro.drawcm.view.ProgressWebView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import java.io.File
import kotlin.concurrent.thread

@SuppressLint("SetTextI18n")
class Geogebra12Activity : BaseUploadActivity() {

    companion object {

        /**
         * Opens a stored drawing. The model travels as a serializable extra that initPage copies,
         * and is3d comes from its type, so only type "3d" loads the 3D page.
         */
        fun start2(context: Context, fileModel: FileModel, isLocalFile: Boolean = false) {
            context.startActivity<Geogebra12Activity>(
                "model" to fileModel,
                "is3d" to (fileModel.type == "3d"),
                "isLocalFile" to isLocalFile
            )
        }

        /**
         * Starts the 2D page with an "img_path" extra and no "model" extra.
         */
        fun startWithImage(context: Context, imgPath: String) {
            context.startActivity<Geogebra12Activity>(
                "img_path" to imgPath,
                "is3d" to false
            )
        }
    }

    private var is3d: Boolean = false//是否是3D绘图
    private var isLocalFile: Boolean = false//是否是加载本地文件
    /**
     * Set when the WebView reports that its progress has finished. Together with loadTimedOut it
     * gates initPage and draft saving on back press, and initWebView resets both flags.
     */
    private var pageLoaded: Boolean = false
    /**
     * Set when the 3-second timer posted by initWebView fires.
     */
    private var loadTimedOut: Boolean = false
    /**
     * Set by onConfigurationChanged so that the next saveDraft callback rebuilds the page instead
     * of closing the activity.
     */
    private var reloadingForRotation: Boolean = false
    private lateinit var mWebView: ProgressWebView
    /**
     * Internal so the dialog's row listeners can dismiss it. It is created lazily by
     * showSaveDialog, so code outside that method checks isInitialized before using it.
     */
    internal lateinit var mSaveDialog: Dialog
    /**
     * Time the save dialog was last opened or dismissed. It starts at construction, so opening the
     * dialog within 3 s of creation skips regenerating the temp files.
     */
    private var lastDialogTime: Long = System.currentTimeMillis()
    private var mSaveImagePath = "" //待保存的图片临时文件路径
    private var mCoverPath = ""     //pdf封面
    private var mSavePdfPath = ""       //生成的pdf路径

    /**
     * Filled from the intent or replaced in initPage, then read and changed by the rename and
     * delete listeners and by saveDraft.
     */
    internal var fileModel: FileModel = FileModel()//待保存的离线文件

    /**
     * Exposes the base activity's mContext to the listener classes in this package.
     */
    internal val activityContext: Context
        get() = mContext

    /**
     * Deletes a cloud file in two stages: first the server record through a form POST, then, only
     * if the server answers code 200, the stored objects through OssManager. Cover and topic
     * objects are removed only when their ids are non-empty, and nothing waits for their result.
     */
    internal fun deleteFile(item: FileModel) {
        showLoadingMessage("正在删除")
        RxHttp.postForm("api/bsCloudFile/delCloudFile")
            .add("appid", AppConfig.APP_ID)
            .add("userId", UserManager.getInstance().getUserId())
            .add("fileId", item.fileId)
            .asParser(DeleteFileParser())
            .to(RxLife.toMain(this))
            .subscribe({
                if (it.code == 200) {
                    if (item.coverFileId.isNotEmpty()) {
                        OssManager.getInstance().deleteObjectAsync(item.coverFileId, null)
                    }
                    if (item.topicFileId.isNotEmpty()) {
                        OssManager.getInstance().deleteObjectAsync(item.topicFileId, null)
                    }
                    // The main object's callback decides when the page closes. Both onError and
                    // onSuccess report success, refresh the cloud listings and close the activity,
                    // because the server call has already returned 200 at that point.
                    OssManager.getInstance().deleteObjectAsync(
                        item.fileId,
                        object : OssCallback {
                            override fun onError(msg: String?) {
                                EventBus.getDefault().post(FileEvent("fileRefresh"))
                                showToastDelayed("删除成功") {
                                    dismissLoadingDialog()
                                    finish()
                                }
                            }

                            override fun onSuccess() {
                                EventBus.getDefault().post(FileEvent("fileRefresh"))
                                showToastDelayed("删除成功") {
                                    dismissLoadingDialog()
                                    finish()
                                }
                            }

                        })
                } else {
                    showToastDelayed("删除失败，请稍后重试！")
                }
            }, {
                showToastDelayed("删除失败，请稍后重试！")
            })

    }

    /**
     * Besides dismissing, stamps lastDialogTime so the 3-second regeneration window in
     * showSaveDialog counts from the close. It does nothing before the dialog exists.
     */
    private fun dismissSaveDialog() {
        if (this::mSaveDialog.isInitialized) {
            if (this.mSaveDialog.isShowing) {
                this.mSaveDialog.dismiss()
                this.lastDialogTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * Opens the current file in the loaded page. It is called by whichever of onPageLoaded and
     * onLoadTimeout runs second, with the model that was passed to initWebView.
     */
    private fun initPage(fileModel: FileModel?) {
        Log.d("mWebView", "initPage: return")
        // A rejected ACTION_VIEW intent has already closed the activity, so nothing more is done.
        if (handleViewIntent()) return

        // Goes on only while the launcher overlay is still in the layout; hiding it reveals the
        // page.
        if (findViewById<FrameLayout?>(R.id.fl_launcher) != null) {
            Log.d("mWebView", "initPage: continue")
            findViewById<FrameLayout>(R.id.fl_launcher)!!.visibility = View.GONE
            // With no model argument, as on the first load, the intent's "model" extra is copied
            // into the existing fileModel. After rotation, saveDraft's model is used as it is.
            if (null == fileModel) {
                this.fileModel.copyModel(intent.getSerializableExtra("model") as FileModel?)
            } else {
                this.fileModel = fileModel
            }
            val path = this.fileModel.filePath
            // An empty path means a new drawing, which stays blank unless the activity was opened
            // as a local file; in that case it closes with an error.
            if (path.isNotEmpty()) {
                // A model with a non-zero source and no name gets a generated name ending in .ggb,
                // which saveDraft later uses for the cache path.
                if (this.fileModel.source != 0) {
                    if (this.fileModel.fileName.isNullOrEmpty()) {
                        this.fileModel.fileName = FileUtils3.createDefaultFileName() + ".ggb"
                    }
                }
                // The whole file is passed inline as a Base64 string to the page's openFlie
                // function.
                mWebView.loadUrl("javascript:openFlie('" + FileUtils3.readFileAsBase64(path) + "')")
                findViewById<QMUITopBarLayout>(R.id.topBar)!!.setTitle(this.fileModel.fileName)
            } else {
                if (isLocalFile) {
                    Toast.makeText(this, "打开出错", Toast.LENGTH_SHORT).show()
                    this.finish()
                }
            }
        }
    }

    /**
     * Marks the page as loaded and runs initPage if the timer has already fired. Either way the
     * loading dialog closes 2 s later, which also ends the rotation reload message.
     */
    private fun onPageLoaded(m: FileModel?) {
        pageLoaded = true
        Log.d(
            "mWebView",
            "initTop: Finish   ---" + this@Geogebra12Activity.loadTimedOut + "      " + this@Geogebra12Activity.pageLoaded
        )
        if (loadTimedOut) {
            initPage(m)
        }
        findViewById<QMUITopBarLayout>(R.id.topBar)!!.postDelayed({ dismissLoadingDialog() }, 2000)
    }

    /**
     * Marks the timer as fired and runs initPage if the page has already finished. Example: page
     * done at 1.2 s gives initPage at 3 s; page done at 4 s gives initPage at 4 s, from
     * onPageLoaded.
     */
    private fun onLoadTimeout(m: FileModel?) {
        loadTimedOut = true
        Log.d(
            "mWebView",
            "initTop: time    ---" + this@Geogebra12Activity.loadTimedOut + "      " + this@Geogebra12Activity.pageLoaded
        )
        if (pageLoaded) {
            initPage(m)
        }
    }

    private fun measureDisplay() {
        val dm = DisplayMetrics()
        (this.getSystemService(android.content.Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            dm
        )
    }

    /**
     * Handles files opened from other apps. A missing URI is ignored and returns false. A path
     * that cannot be resolved, lacks a .ggb ending (any case) or does not exist closes the
     * activity and returns true. A valid path is stored in fileModel with source 2.
     */
    private fun handleViewIntent(): Boolean {
        if (Intent.ACTION_VIEW == this.intent.action) {
            val uri = this.intent.data ?: return false
            val path = FileUtils3.getFilePathFromUri(mContext, uri)
            if (path.isNullOrEmpty() || !path.endsWith(".ggb", true)) {
                Toast.makeText(this, "文件打开失败！", Toast.LENGTH_SHORT).show()
                this.finish()
                return true
            }
            if (!File(path).exists()) {
                Toast.makeText(this, "文件打开失败！", Toast.LENGTH_SHORT).show()
                this.finish()
                return true
            }
            this.fileModel.source = 2
            this.fileModel.filePath = path
        }
        return false
    }

    /**
     * Renames a cloud file by posting its id and new name. The model, title and cloud listings
     * change only after a 200 response; both failure paths just close the loading dialog and show
     * a toast.
     */
    internal fun renameCloudFile(item: FileModel, newName: String) {
        showLoadingMessage("修改中...")
        RxHttp.postForm("api/bsCloudFile/addCloudFile")
            .add("appid", AppConfig.APP_ID)
            .add("userId", UserManager.getInstance().getUserId())
            .add("fileId", item.fileId)
            .add("fileName", newName)
            .asParser(RenameFileParser())
            .to(RxLife.toMain(this))
            .subscribe({
                dismissLoadingDialog()
                if (it.code == 200) {
                    Toast.makeText(this, "修改成功！", Toast.LENGTH_SHORT).show()
                    item.fileName = newName
                    findViewById<QMUITopBarLayout>(R.id.topBar)!!.setTitle(newName)
                    EventBus.getDefault().post(FileEvent("fileRefresh"))
                } else {
                    Toast.makeText(this, "修改失败，请稍后重试！", Toast.LENGTH_SHORT).show()
                }
            }, {
                dismissLoadingDialog()
                Toast.makeText(this, "修改失败，请稍后重试！", Toast.LENGTH_SHORT).show()
            })

    }

    /**
     * Needs mSaveImagePath from JsBridge.saveImageTemp; an empty path means the page has not
     * delivered the image yet.
     */
    internal fun saveImage() {
        EventTracker.track("B0065", "B0065")//保存图片
        Log.e("saveImage", "mSaveImagePath" + mSaveImagePath)
        if (mSaveImagePath.isEmpty()) {
            showToast("请稍后保存")
        } else {
            showLoadingDialog("图片正在保存中，请稍后······")
            // A separate record is used for the image upload, so the opened drawing's model is
            // left as it is.
            val imageModel = FileModel()
            imageModel.type = "image"
            imageModel.fileName = BitmapUtils.createPngFileName()
            // The object key is userId/type/name. For example, user "42" and name "a.png" give
            // "42/image/a.png".
            imageModel.fileId = "${UserManager.getInstance().getUserId()}/${imageModel.type}/${imageModel.fileName}"
            imageModel.filePath = "${App.getInstance().getCacheGeogebraPath2()}/${imageModel.fileName}"
            // The copy into the cache directory runs on a worker thread, and the upload is then
            // started on the main thread through mainHandler.
            thread {
                if (FileUtils3.copyFile(mSaveImagePath, imageModel.filePath)) {
                    imageModel.size = FileUtils3.getFileSizeByPath(imageModel.filePath)
                    mainHandler.post { uploadFile(imageModel, "已保存至图片文件中！", "图片保存到云端失败！") }
                } else {
                    showToastDelayed("图片获取异常，保存图片失败！")
                }
            }
        }
    }

    /**
     * Follows the same flow as saveImage, but for the PDF built by savePdfTemp, with the cover
     * from saveCoverTemp attached through coverPath.
     */
    internal fun savePdf() {
        EventTracker.track("B0067", "B0068")//保存PDF
        if (mSavePdfPath.isEmpty()) {
            showToast("请稍后保存")
        } else {
            showLoadingDialog("PDF正在保存中，请稍后······")
            val pdfModel = FileModel()
            pdfModel.type = "pdf"
            pdfModel.fileName = FileUtils3.createDefaultFileName() + ".pdf"
            pdfModel.fileId = "${UserManager.getInstance().getUserId()}/${pdfModel.type}/${pdfModel.fileName}"
            pdfModel.filePath = "${App.getInstance().getCacheGeogebraPath2()}/${pdfModel.fileName}"
            pdfModel.coverPath = mCoverPath
            thread {
                if (FileUtils3.copyFile(mSavePdfPath, pdfModel.filePath)) {
                    pdfModel.size = FileUtils3.getFileSizeByPath(pdfModel.filePath)
                    FileUtils3.getFileSizeByPath(mCoverPath)
                    pdfModel.size
                    mainHandler.post {
                        uploadFile(
                            pdfModel,
                            "已保存至PDF文件中",
                            "PDF保存到云端失败！"
                        )
                    }
                } else {
                    showToastDelayed("PDF获取异常，保存PDF失败！")
                }
            }
        }
    }

    /**
     * 设置标题所在Bar的高度（传递的数值单位为dp）
     * @param dp
     */
    private fun setTopBarHeight(dp: Float) {
        // Converts dp to pixels using the screen density. For example, 50 dp at density 2.75 is
        // 137.5, which rounds to 138 px.
        val scale: Float = resources.displayMetrics.density
        val px = dp * scale
        val topBarHeight = Math.round(px)
        val layoutParams =
            findViewById<QMUITopBarLayout>(R.id.topBar)!!.topBar.layoutParams
        layoutParams.height = topBarHeight
        findViewById<QMUITopBarLayout>(R.id.topBar)!!.topBar.layoutParams = layoutParams
    }

    private fun setSavingDraft(saving: Boolean) {
    }

    private fun showLoadingDialog(hint: String) {
        // Wraps the base overload, handing it dismissSaveDialog as its block.
        showLoadingDialog(hint) {
            dismissSaveDialog()
        }
    }


    /**
     * Shows the bottom save sheet. When more than 3 s have passed since the dialog was last opened
     * or closed, it first asks the page to regenerate the image and PDF temp files. Example:
     * closed at 10000 ms and reopened at 12000 ms gives 2000, which is not over 3000, so the old
     * temp files and size texts stay.
     */
    internal fun showSaveDialog() {
        //距上次打开弹窗超过三秒时重新生成图片和PDF临时文件
        val diff = System.currentTimeMillis() - lastDialogTime > 3000
        lastDialogTime = System.currentTimeMillis()
        if (diff) {
            if (this::mWebView.isInitialized) {
                // Clearing the paths makes saveImage and savePdf refuse until the page's callbacks
                // deliver new files.
                mSaveImagePath = ""
                mSavePdfPath = ""
                mWebView.loadUrl("javascript:clickitem(4)")
                mWebView.loadUrl("javascript:clickitem(2)")
            }
        }
        // A dialog built earlier and not showing is reused as it is, with its listeners and size
        // texts; otherwise a new one is built below.
        if (this::mSaveDialog.isInitialized) {
            if (!this.mSaveDialog.isShowing) {
                this.mSaveDialog.show()
                return
            }
        }
        mSaveDialog = Dialog(mContext, draw.dkqoir.qiao.R.style.CustomDialog)
        mSaveDialog.setContentView(draw.dkqoir.qiao.R.layout.dialog_geogebra_save)
        // Rename and delete apply only to a file that already has a path.
        if (fileModel.filePath.isNotEmpty()) {
            mSaveDialog.findViewById<LinearLayout>(R.id.ll_rename_container)!!.visibility =
                View.VISIBLE
            mSaveDialog.findViewById<LinearLayout>(R.id.ll_delete_container)!!.visibility =
                View.VISIBLE
        } else {
            mSaveDialog.findViewById<LinearLayout>(R.id.ll_rename_container)!!.visibility =
                View.GONE
            mSaveDialog.findViewById<LinearLayout>(R.id.ll_delete_container)!!.visibility =
                View.GONE
        }
        // Each row gets a 200 ms click throttle keyed on that row's view.
        mSaveDialog.findViewById<LinearLayout>(R.id.ll_rename)!!
            .setOnClickListener(RenameClickListener(mSaveDialog.findViewById<LinearLayout>(R.id.ll_rename)!!, 200, this))

        mSaveDialog.findViewById<LinearLayout>(R.id.ll_delete)!!
            .setOnClickListener(DeleteClickListener(mSaveDialog.findViewById<LinearLayout>(R.id.ll_delete)!!, 200, this))

        mSaveDialog.findViewById<RelativeLayout>(R.id.ll_cloud)!!
            .setOnClickListener(CloudClickListener(mSaveDialog.findViewById<RelativeLayout>(R.id.ll_cloud)!!, 200))

        mSaveDialog.findViewById<LinearLayout>(R.id.ll_save_img)!!
            .setOnClickListener(SaveImageClickListener(mSaveDialog.findViewById<LinearLayout>(R.id.ll_save_img)!!, 200, this))

        mSaveDialog.findViewById<LinearLayout>(R.id.ll_save_pdf)!!
            .setOnClickListener(SavePdfClickListener(mSaveDialog.findViewById<LinearLayout>(R.id.ll_save_pdf)!!, 200, this))
        // The size texts show a placeholder until saveImageTemp and savePdfTemp post the real
        // estimates.
        if (diff) {
            mSaveDialog.findViewById<TextView>(R.id.tv_img_size)!!.text = "预计：(计算中…)"
            mSaveDialog.findViewById<TextView>(R.id.tv_pdf_size)!!.text = "预计：(计算中…)"
        }
        //设置弹窗动画
        mSaveDialog.window?.setWindowAnimations(draw.dkqoir.qiao.R.style.DialogAnimBottom)
        //设置弹窗位置并铺满底部
        mSaveDialog.window?.setLayout(-1, -2)
        // Bottom gravity, together with the full-width, wrap-content layout (-1 is MATCH_PARENT,
        // -2 is WRAP_CONTENT) set just before, pins the sheet to the bottom edge.
        mSaveDialog.window?.setGravity(Gravity.BOTTOM)
        mSaveDialog.show()
    }

    /**
     * Leaves at once when no user is logged in or before the page is ready. Otherwise, when the
     * "isNotNotice" preference is true, it asks the page for its content and waits for saveDraft
     * to close the activity; when the preference is false, it leaves without saving.
     */
    public override fun doOnBackPressed() {
        if (UserManager.getInstance().getUserId().isNullOrEmpty()) {
            super.doOnBackPressed()
            return
        }

        //页面就绪后按设置先保存草稿，保存完成后由网页回调关闭
        if (pageLoaded && loadTimedOut) {
            if (getSharedPreferences("Geogebra", MODE_PRIVATE).getBoolean("isNotNotice", false)) {
                setSavingDraft(true)
                showLoadingDialog("草稿正在保存中，请稍后······")
                mWebView.loadUrl("javascript:downFile()")
            } else {
                super.doOnBackPressed()
            }
        } else {
            super.doOnBackPressed()
        }
    }

    /**
     * Builds a fresh WebView in fl_content and loads the bundled page. It is called from init with
     * null and again after rotation with the saved model. Resetting both flags and posting a new 3
     * s timer restarts the page-ready handshake that leads to initPage.
     */
    fun initWebView(m: FileModel?) {
        // Landscape uses a 30 dp bar and portrait uses 50 dp.
        if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setTopBarHeight(30f)
        } else {
            setTopBarHeight(50f)
        }
        mWebView = ProgressWebView(mContext)
        mWebView.layoutParams = (FrameLayout.LayoutParams(-1, -1))
        findViewById<FrameLayout>(R.id.fl_content)!!.removeAllViews()
        findViewById<FrameLayout>(R.id.fl_content)!!.addView(mWebView)
        pageLoaded = false
        loadTimedOut = false
        mWebView.setOnProgressFinishedListener {
            onPageLoaded(m)
        }
        mainHandler.postDelayed({
            onLoadTimeout(m)
        }, 3000)

        //是否是3D绘图
        is3d = this.intent.getBooleanExtra("is3d", false)
        if (is3d) {
            findViewById<QMUITopBarLayout>(R.id.topBar)!!.setTitle("3D绘图")
            findViewById<TextView>(R.id.load_title)!!.text = "3D绘图"
        } else {
            findViewById<QMUITopBarLayout>(R.id.topBar)!!.setTitle("几何绘图")
            findViewById<TextView>(R.id.load_title)!!.text = "几何绘图"
        }
        mWebView.settings.useWideViewPort = true
        mWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        // JsBridge is exposed to the page scripts as "funClick", and every callback below arrives
        // through it.
        mWebView.addJavascriptInterface(JsBridge(), "funClick")
        mWebView.loadUrl(
            if (is3d) "file:///android_asset/geogebra/deployggb3d.html"
            else "file:///android_asset/geogebra/deployggb.html"
        )
        measureDisplay()
    }

    /**
     * Adds the back and "操作" buttons with 200 ms throttles. It reads isLocalFile before
     * initWebView, so initPage can check it, and then starts the first page load.
     */
    override fun init() {
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar)!!.addLeftBackImageButton()
        backButton.setOnClickListener(TopBarBackListener(backButton, 200, this))
        val saveButton = findViewById<QMUITopBarLayout>(R.id.topBar)!!.addRightTextButton("操作", draw.dkqoir.qiao.R.id.top_bar_save)
        saveButton.setOnClickListener(ShowSaveDialogListener(saveButton, 200, this))

        isLocalFile = this.intent.getBooleanExtra("isLocalFile", false)
        initWebView(null)
    }

    override fun getLayoutId() = draw.dkqoir.qiao.R.layout.activity_geogebra

    /**
     * Rotation is handled by saving the drawing as a draft and rebuilding the page.
     * reloadingForRotation tells saveDraft to call initWebView with the saved model instead of
     * closing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        reloadingForRotation = true
        mWebView.loadUrl("javascript:downFile()")
        showLoadingMessage("重新加载中...")
    }

    /**
     * The WebView is detached from its parent before destroy. The isInitialized check covers an
     * activity that closes before initWebView has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this::mWebView.isInitialized) {
            findViewById<FrameLayout?>(R.id.fl_content)?.removeView(mWebView)
            mWebView.removeAllViews()
            mWebView.destroy()
        }
    }

    inner class JsBridge {

        @JavascriptInterface
        fun onInitSuccess() {
            Log.d("mWebView", "initPage: onInitSuccess")
        }

        /**
         * 保存封面临时文件
         * @param imageStr String
         */
        @JavascriptInterface
        fun saveCoverTemp(imageStr: String) {
            // Strips the PNG data-URL prefix before decoding. The stored path is read by
            // saveDraft, savePdf and the PDF size estimate.
            val coverBitmap = BitmapUtils.decodeBase64ToBitmap(imageStr.replace("data:image/png;base64,", ""))
            mCoverPath = BitmapUtils.saveAsPngToDir(mContext, coverBitmap, App.getInstance().getCacheTempPath2())
        }

        /**
         * 保存草稿
         * @param draftStr String
         */
        @JavascriptInterface
        fun saveDraft(draftStr: String) {
            // A model without a type becomes "3d" or "draft" according to the page mode; an
            // existing type is kept.
            if (fileModel.type.isNullOrEmpty()) {
                fileModel.type = if (is3d) {
                    "3d"
                } else {
                    "draft"
                }
            }
            // A new drawing gets a path in the GeoGebra cache directory, named after fileName.
            if (fileModel.filePath.isEmpty()) {
                fileModel.filePath = "${App.getInstance().getCacheGeogebraPath2()}/${fileModel.fileName}"
            }
            fileModel.coverPath = mCoverPath
            // The draft is written, measured and persisted with save() before the rotation check,
            // so a rebuilt page reopens this same file.
            FileUtils3.saveBase64ToFile(fileModel.filePath, draftStr)
            fileModel.size = FileUtils3.getFileSizeByPath(fileModel.filePath)
            fileModel.save()
            // The flag is cleared before rebuilding so that a later saveDraft, for example from a
            // back press, closes normally. The rebuild is posted because a WebView must be created
            // on the main thread.
            if (reloadingForRotation) {
                reloadingForRotation = false
                mainHandler.post { initWebView(fileModel) }
                return
            }
            // Finishing here ends the draft flow started by doOnBackPressed.
            showToastDelayed("已保存至草稿文件中！")
            finish()
        }


        /**
         * 保存图片临时文件
         * @param imageStr String
         */
        @JavascriptInterface
        fun saveImageTemp(imageStr: String) {
            // Stores the new temp PNG path, which saveImage copies, then updates the size text on
            // the main thread.
            val bitmap = BitmapUtils.decodeBase64ToBitmap(imageStr.replace("data:image/png;base64,", ""))
            val dir = App.getInstance().getCacheTempPath2()
            mSaveImagePath = BitmapUtils.saveAsPngToDir(mContext, bitmap, dir)
            mainHandler.post { updateImageSizeText() }
        }

        /**
         * 生成PDF并保存临时文件
         * @param pdfStr String
         */
        @JavascriptInterface
        fun savePdfTemp(pdfStr: String) {
            // PDF rendering runs on its own thread. The path is recorded once the write call
            // returns, and the size text is updated on the main thread.
            Thread {
                val imgBase64 = pdfStr.replace("data:image/png;base64,", "")
                val pdfPath = App.getInstance().getCacheTempPath2() + "/" + FileUtils3.createDefaultFileName() + ".pdf"
                val file = FileUtils3.saveBitmapAsPdf(BitmapUtils.decodeBase64ToBitmap(imgBase64), pdfPath)
                mSavePdfPath = pdfPath
                mainHandler.post { updatePdfSizeText(file) }
            }.start()
        }

        /**
         * 输出SVG内容
         * @param svgStr String
         */
        @JavascriptInterface
        fun saveSvgTemp(svgStr: String) {
            println("saveSvgTemp: $svgStr")
        }

        /**
         * Shows the temp PNG size through convertFileSize. mSaveDialog must already be assigned by
         * the time this posted update runs.
         */
        private fun updateImageSizeText() {
            mSaveDialog.findViewById<TextView>(R.id.tv_img_size)!!.text =
                "预计：" + FileUtils3.convertFileSize(FileUtils3.getFileSize(File(mSaveImagePath)))
        }

        /**
         * A null File marks the PDF as unavailable. Otherwise the estimate adds the cover size;
         * for example, 120 KB of PDF plus a 30 KB cover shows about 150 KB.
         */
        private fun updatePdfSizeText(file: File?) {
            if (file == null) {
                mSaveDialog.findViewById<TextView>(R.id.tv_pdf_size)!!.text =
                    "保存PDF暂不可用"
            } else {
                val length = FileUtils3.getFileSize(file) + FileUtils3.getFileSizeByPath(mCoverPath)
                mSaveDialog.findViewById<TextView>(R.id.tv_pdf_size)!!.text =
                    "预计：" + FileUtils3.convertFileSize(length)
            }
        }
    }
}
