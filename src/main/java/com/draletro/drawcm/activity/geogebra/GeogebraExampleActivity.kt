/*
 * Hosts a GeoGebra drawing page, loaded from bundled assets into a WebView, and connects it to
 * native saving, deleting and renaming of drawing files. init builds the top bar buttons and then
 * calls setupWebView, which sizes the page from the content FrameLayout and registers JsBridge.
 * The page reports back through JsBridge: onInitSuccess hides the launcher overlay and opens
 * currentFile, while the save callbacks write the payload to disk and then either upload it or
 * record it locally. currentFile is the shared state: the save button, back handling and the
 * bridge each create it when it is null and fill in its fields. Native code starts a save by
 * evaluating javascript:downFile() in the page.
 */
package com.draletro.drawcm.activity.geogebra

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.lxj.xpopup.XPopup
import com.draletro.drawcm.App
import com.draletro.drawcm.R
import com.draletro.drawcm.ad.AdManager
import com.draletro.drawcm.base.BaseUploadActivity
import com.draletro.drawcm.entity.FileEvent
import com.draletro.drawcm.entity.FileListModel
import com.draletro.drawcm.entity.FileModel
import com.draletro.drawcm.entity.event.EventBusBean
import com.draletro.drawcm.loginAndVip.AppConfig
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.util.BitmapUtils
import com.draletro.drawcm.util.DateUtils
import com.draletro.drawcm.util.FileUtils3
import com.draletro.drawcm.util.click.SingleClickUtils
import com.draletro.drawcm.util.oss.OssCallback
import com.draletro.drawcm.util.oss.OssManager
import com.draletro.drawcm.view.DraftSaveNotice
import com.draletro.drawcm.view.ProgressWebView
import com.draletro.drawcm.view.SaveNamePopView
import com.draletro.drawcm.view.SaveVipNotice
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.therouter.TheRouter

import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

@SuppressLint("SetTextI18n")
class GeogebraExampleActivity : BaseUploadActivity() {

    /**
     * Filled by TheRouter.inject in init. It is passed to the page as the material_id query
     * parameter and to uploadFile in saveDraft, where null becomes an empty string.
     */
    @JvmField
    var materialId: String? = null
    /**
     * Created in setupWebView, not inflated from the layout. onDestroy checks isInitialized
     * because it can run before setupWebView has assigned this field.
     */
    private lateinit var mWebView : ProgressWebView

    /**
     * The file being edited, where null means a new drawing. When it is non-null, doOnBackPressed
     * skips the draft prompt and initPage opens its path in the page.
     */
    @JvmField
    var currentFile: FileModel? = null
    private lateinit var mSaveDialog: Dialog
    /**
     * Each temp path stays empty until the page calls the matching JsBridge method. saveImageTemp
     * fills this one and SaveImageTask reads it.
     */
    private var imageTempPath: String = ""
    /**
     * Set by saveCoverTemp and read by SavePdfTask to measure the cover size.
     */
    private var coverTempPath: String = ""
    /**
     * Set by savePdfTemp and read by SavePdfTask.
     */
    private var pdfTempPath: String = ""
    /**
     * Only used to choose between the 3D and geometry titles in setupWebView.
     */
    @JvmField
    var is3D: Boolean = false
    /**
     * setupWebView resets both flags to false. doOnBackPressed shows the draft prompt only when
     * both are true.
     */
    private var draftChecked = false
    private var pageInitialized = false
    val time: Long = System.currentTimeMillis()

    override fun getLayoutId(): Int {
        return draw.dkqoir.qiao.R.layout.activity_geogebra
    }

    /**
     * Converts dp to px using the display density and rounding, so 50dp at density 3.0 gives
     * 150px. The params are assigned back to the inner top bar so the new height triggers a
     * relayout.
     */
    private fun setTopBarHeight(heightDp: Float) {
        val scale = resources.displayMetrics.density
        val heightPx = Math.round(heightDp * scale) // 转换为像素
        val params = findViewById<QMUITopBarLayout>(R.id.topBar)!!.topBar.layoutParams
        params.height = heightPx
        findViewById<QMUITopBarLayout>(R.id.topBar)!!.topBar.layoutParams = params
    }


    /**
     * inject must run first, so that materialId, currentFile and is3D are already set when
     * setupWebView builds the page URL.
     */
    override fun init() {
        TheRouter.inject(this)

        val qmuiTopBarLayout = findViewById<QMUITopBarLayout>(R.id.topBar)!!
        val exitButton = qmuiTopBarLayout.addLeftBackImageButton()
        // The back arrow goes through doOnBackPressed, so it follows the same draft-saving rules
        // as the system back key.
        exitButton.setOnClickListener(ExitClickListener(exitButton,200, this))

        val save = qmuiTopBarLayout.addRightTextButton("保存", draw.dkqoir.qiao.R.id.top_bar_save)
        save.setTextColor(Color.parseColor("#009FF5"))
        // 防止短时间内多次点击
        save.setOnClickListener(SaveClickListener(save,200, this))

        Log.e("mFileModel", currentFile.toString())

        setupWebView()
    }

    /**
     * The WebView is detached from its parent before destroy(), so the destroyed view is no longer
     * in the hierarchy. EventBusBean(10003) is posted on every destroy, whether or not the WebView
     * was created.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::mWebView.isInitialized) {
            findViewById<FrameLayout>(R.id.fl_content)?.removeView(mWebView)
            mWebView.removeAllViews()
            mWebView.destroy()
        }
        EventBus.getDefault().post(EventBusBean(10003))
    }

    /**
     * Checks run in this order: with no logged-in user, or while the draft and init flags are not
     * both set, or when an existing file is open, back behaves normally. Only a new drawing gets
     * the DraftSaveNotice prompt.
     */
    override fun doOnBackPressed() {
        val userId = UserManager.instance.userId
        if (userId.isNullOrEmpty()) {
            super.doOnBackPressed()
            return
        }
        Log.e("mFileModel", draftChecked.toString() + "")
        Log.e("mFileModel", pageInitialized.toString() + "")
        if (!draftChecked || !pageInitialized) {
            super.doOnBackPressed()
            return
        }
        if (currentFile == null) {
            val builder = XPopup.Builder(this)
            builder.animationDuration(XPopup.getAnimationDuration())
            val saveDraftNotice = DraftSaveNotice(this).addOnCallBack(object : DraftSaveNotice.OnCallBack {
                override fun cancel() {
                    finish()
                }

                override fun action() {
                    if (UserManager.instance.isVip()) {
                        // finishOnSuccess comes from BaseUploadActivity and is set before the
                        // export starts. The exported data comes back later through
                        // JsBridge.saveDraft.
                        finishOnSuccess = true
                        showLoadingDialog("正在保存中，请稍后····")
                        mWebView.loadUrl("javascript:downFile()")
                    } else {
                        // A non-VIP user stays on this screen and the ad or VIP flow is shown.
                        AdManager.getInstance().checkVipAndShowAd(this@GeogebraExampleActivity)
                    }
                }
            })

            builder.asCustom(saveDraftNotice).show()
        } else {
            super.doOnBackPressed()
        }
    }

    /**
     * Guarded by isInitialized so it can run before any save dialog exists. It is passed as the
     * dismiss callback in showLoadingDialog(title).
     */
    private fun dismissSaveDialog() {
        if (::mSaveDialog.isInitialized && mSaveDialog.isShowing) {
            mSaveDialog.dismiss()
            System.currentTimeMillis()
        }
    }

    /**
     * Registered under the name "funClick". Only its JavascriptInterface methods can be called
     * from the page, and those calls arrive on a WebView background thread, not the main thread.
     */
    inner class JsBridge {
        /**
         * Splits the text into 1000-character chunks so each log entry stays short. For a length
         * of 2500, i runs 0..2 and logs 0-1000, 1000-2000 and 2000-2500. For a length of exactly
         * 2000 the last chunk is empty, and an empty message logs one empty line.
         */
        fun logLongMessage(tag: String?, message: String) {
            val maxSize = 1000 // 每个块的最大字符数
            for (i in 0..(message.length / maxSize)) {
                val start = i * maxSize
                val end = Math.min((i + 1) * maxSize, message.length)
                val part = message.substring(start, end)
                Log.d(tag, part)
            }
        }

        @JavascriptInterface
        fun saveDraft(draftStr: String) {

            if (currentFile == null) {
                currentFile = FileModel()
            }
            currentFile!!.type = "example"

            currentFile!!.filePath =
                App.getInstance().cacheGeogebraPath2 + "/" + currentFile!!.fileName

            Log.e("mWebView", "readFileBase64--:" + draftStr)
            Log.e("mWebView", "readFileBase64--:" + draftStr.length)


            logLongMessage("GeogebraJsInteration", draftStr)
            Log.d("GeogebraJsInteration", "GeogebraJsInteration: $draftStr")
            // Writes through the top activity's context to the path built above. The returned File
            // supplies the size.
            val outFile: File = FileUtils3.writeTextToFile(ActivityUtils.getTopActivity(), draftStr, currentFile!!.filePath)

            currentFile!!.updateTime = DateUtils.formatCurrentDate("yyyy/MM/dd HH:mm:ss")
            currentFile!!.size = (outFile.length())
            finishOnSuccess = true


            // The id joins the user id, the type and the current milliseconds, so user "u1" at
            // 123456 ms gets "u1example123456".
            currentFile!!.fileId =
                UserManager.instance.userId + currentFile!!.type + System.currentTimeMillis()
            // uploadFile is inherited from BaseUploadActivity. The two strings are its success and
            // failure messages.
            uploadFile(currentFile!!, "已保存至文件中心",  "保存失败！", materialId ?: "")
        }

        /**
         * Strips the PNG data-URL prefix before decoding the base64. This method only stores the
         * saved path; it does not create or change currentFile.
         */
        @JavascriptInterface
        fun saveCoverTemp(imageStr: String) {
            val imageTemp = BitmapUtils.decodeBase64ToBitmap(
                imageStr.replace("data:image/png;base64,", "")
            )
            coverTempPath = BitmapUtils.saveAsPngToDir(
                mContext,
                imageTemp,
                App.getInstance().cacheTempPath2
            )
        }

        /**
         * Saves the PNG under a generated name in the temp dir, copies it into cacheGeogebraPath2
         * and records it locally with save(). It does not upload and it finishes the activity. It
         * also overwrites the type and name of any existing currentFile.
         */
        @JavascriptInterface
        fun saveImageTemp(imageStr: String) {
            val imageTemp = BitmapUtils.decodeBase64ToBitmap(
                imageStr.replace("data:image/png;base64,", "")
            )
            val pngName = BitmapUtils.createPngFileName()
            imageTempPath = BitmapUtils.saveAsPngWithName(
                mContext,
                imageTemp,
                App.getInstance().cacheTempPath2,
                pngName
            )
            if (currentFile == null) {
                currentFile = FileModel()
            }
            currentFile!!.type = "image"
            currentFile!!.size = FileUtils3.getFileSize(File(imageTempPath))
            currentFile!!.updateTime = DateUtils.formatCurrentDate("yyyy/MM/dd HH:mm:ss")
            currentFile!!.fileName = pngName
            currentFile!!.filePath =
                App.getInstance().cacheGeogebraPath2 + "/" + currentFile!!.fileName
            FileUtils3.copyFile(imageTempPath, currentFile!!.filePath)
            currentFile!!.save()
            Log.e("mFileModel", currentFile.toString())
            showToastDelayed("已保存至草稿文件中！")
            finish()
        }

        /**
         * The page sends a PNG data URL here. The decoded bitmap is wrapped into a PDF whose name
         * is the default file name plus ".pdf", then copied and recorded the same way as
         * saveImageTemp.
         */
        @JavascriptInterface
        fun savePdfTemp(pdfStr: String) {
            val pdfB64 = pdfStr.replace("data:image/png;base64,", "")
            val lastFileName = FileUtils3.createDefaultFileName() + ".pdf"
            pdfTempPath =
                App.getInstance().cacheTempPath2 + "/" + lastFileName
            val pdfTemp = FileUtils3.saveBitmapAsPdf(BitmapUtils.decodeBase64ToBitmap(pdfB64), pdfTempPath)

            if (currentFile == null) {
                currentFile = FileModel()
            }
            currentFile!!.type = "pdf"
            currentFile!!.size = FileUtils3.getFileSize(pdfTemp)
            currentFile!!.updateTime = DateUtils.formatCurrentDate("yyyy/MM/dd HH:mm:ss")
            currentFile!!.fileName = lastFileName
            currentFile!!.filePath =
                App.getInstance().cacheGeogebraPath2 + "/" + currentFile!!.fileName
            FileUtils3.copyFile(pdfTempPath, currentFile!!.filePath)
            currentFile!!.save()
            Log.e("mFileModel", currentFile.toString())
            showToastDelayed("已保存至草稿文件中！")
            finish()
        }

        @JavascriptInterface
        fun saveSvgTemp(svgStr: String) {
            println("saveSvgTemp: $svgStr")
        }

        /**
         * The page calls this once it is ready. initPage touches views, so it is moved onto the
         * main thread.
         */
        @JavascriptInterface
        fun onInitSuccess() {
            Log.d("mWebView", "initPage: onInitSuccess")
            runOnUiThread(::initPage)
        }

    }

    /**
     * The intent check runs first because it can finish the activity. The null check on
     * fl_launcher stops the method if that view is not found.
     */
    private fun initPage() {
        Log.d("mWebView", "initPage: return")
        if(exitIfInvalidIntent())return
        if (findViewById<FrameLayout>(R.id.fl_launcher) == null) return
        Log.d("mWebView", "initPage: continue")
        findViewById<FrameLayout>(R.id.fl_launcher)!!.visibility = View.GONE
        if (currentFile != null) {
            val file = currentFile!!
            // Handle Geogebra file open
            val path = file.filePath
            // The path is placed inside a single-quoted JavaScript string literal, so the page
            // receives it as text.
            mWebView.loadUrl("javascript:openFliePath('$path')")

            // set title
            findViewById<QMUITopBarLayout>(R.id.topBar)!!.setTitle(file.fileName)
        }
    }

    /**
     * Debounce rule: a click goes through if more than delay ms have passed since the last
     * accepted click on this view, or if the view is Checkable. With delay 200 and a last click at
     * 1000, a click at 1150 is ignored and one at 1201 is accepted.
     */
    class SaveClickListener(
        private val view: View,
        private val delay: Long,
        private val activity: GeogebraExampleActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - SingleClickUtils.getLastClickTime(view) > delay ||
                view is Checkable
            ) {
                SingleClickUtils.setLastClickTime(view, currentClickTime)
                // The view from init comes from addRightTextButton. Any other view type makes this
                // cast throw ClassCastException.
                val button = view as Button

                if (activity.currentFile == null) {
                    activity.currentFile = FileModel()
                    // Gives a new drawing a default ".ggb" name, which both the name popup and
                    // saveDraft rely on.
                    activity.currentFile!!.fileName = FileUtils3.createDefaultFileName() + ".ggb"
                }
                if (UserManager.instance.isVip()) {
                    //是会员显示保存文件名界面
                    //展示弹窗
                    val builder = XPopup.Builder(activity)

                    val saveNamePopView = SaveNamePopView(activity, activity.currentFile!!.fileName)
                        .addOnCallBack(SaveNameCallback(activity))

                    builder.asCustom(saveNamePopView).show()
                } else {
                    //非会员显示会员提升界面
                    //展示弹窗
                    val builder = XPopup.Builder(activity)
                    builder.animationDuration(XPopup.getAnimationDuration())
                    val saveVipNotice =
                        SaveVipNotice(activity).addOnCallBack(SaveVipCallback(activity))

                    builder.asCustom(saveVipNotice).show()
                }
            }
        }
    }
    /**
     * The chosen name is stored as otherFileName, and fileName keeps its default. The page's
     * answer to downFile() arrives in JsBridge.saveDraft.
     */
    class SaveNameCallback(private val activity: GeogebraExampleActivity) :
        SaveNamePopView.OnCallBack{
        override fun call(name: String) {
            KeyboardUtils.hideSoftInput(activity)
            activity.currentFile!!.otherFileName =  name
            activity.showLoadingDialog("正在保存中，请稍后····")
            activity.setSavingFlag(true)
            activity.mWebView.loadUrl("javascript:downFile()")
        }
    }
    /**
     * Shown to non-VIP users in place of the name popup.
     */
    class SaveVipCallback(private val activity: GeogebraExampleActivity) : SaveVipNotice.OnCallBack {
        override fun call() {
            AdManager.getInstance().checkVipAndShowAd(activity)
        }
    }
    /**
     * Uses the same debounce rule as SaveClickListener. The cast expects the button returned by
     * addLeftBackImageButton.
     */
    class ExitClickListener(
        private val view: View,
        private val delay: Long, private val activity: GeogebraExampleActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - SingleClickUtils.getLastClickTime(view) > delay ||
                view is Checkable) {
                SingleClickUtils.setLastClickTime(view, currentClickTime)

                val Button = view as QMUIAlphaImageButton
                activity.doOnBackPressed()
            }
        }
    }
    /**
     * Only blob: requests are opened through java.net.URL here. If that throws, the exception is
     * caught and null is returned, which lets the WebView load the request itself. All other
     * schemes use the default handling.
     */
    class BlobInterceptClient : WebViewClient() {
        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? {
            val url = request.url.toString()
            if (url.startsWith("blob:")) {
                try {
                    val connection = URL(url).openConnection()
                    val inputStream = connection.getInputStream()
                    val mimeType = connection.contentType
                    val webResourceResponse = WebResourceResponse(mimeType, "UTF-8", inputStream)
                    return webResourceResponse
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }
            }
            return super.shouldInterceptRequest(view, request)
        }
    }
    /**
     * Builds a fresh WebView each time it runs and clears fl_content first, so only one WebView is
     * ever attached. The top bar is 30dp in landscape and 50dp otherwise.
     */
    fun setupWebView() {

        var orientation = resources.configuration.orientation

        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setTopBarHeight(30.0f)
        } else {
            setTopBarHeight(50.0f)
        }

        mWebView = ProgressWebView(mContext)
        var params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        mWebView.setLayoutParams(params)
        findViewById<FrameLayout>(R.id.fl_content)!!.removeAllViews()
        findViewById<FrameLayout>(R.id.fl_content)!!.addView(mWebView)
        // Both flags start false for every new page, so the back prompt stays off until they are
        // set again.
        draftChecked = false
        pageInitialized = false
        if(is3D) {
            findViewById<QMUITopBarLayout>(R.id.topBar)!!.setTitle("3D绘图")
            findViewById<TextView>(R.id.load_title)!!.text = "3D绘图"
        } else {
            findViewById<QMUITopBarLayout>(R.id.topBar)!!.setTitle("几何绘图")
            findViewById<TextView>(R.id.load_title)!!.text = "几何绘图"
        }
        // 设置WebViewClient
        mWebView.setWebViewClient(BlobInterceptClient())
        // 设置其他WebView属性
        mWebView.settings.useWideViewPort = true
        mWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        // File access from file URLs is enabled for the bundled asset page. Universal access is
        // kept off.
        mWebView.settings.allowFileAccess = true
        mWebView.settings.allowFileAccessFromFileURLs = true
        mWebView.settings.allowUniversalAccessFromFileURLs = false
        // 添加JavaScript接口
        mWebView.addJavascriptInterface(JsBridge(), "funClick")
        // 加载WebView

        val fl_content = findViewById<FrameLayout>(R.id.fl_content)!!
        // The page is given the container size in pixels. If the container is already laid out
        // with no pending layout, that size is read now. Otherwise the URL is built on the first
        // layout change. For a 1080x1900 container with a null materialId, the query ends
        // "&width=1080&height=1900&material_id=null", because concatenating null produces "null".
        if (ViewCompat.isLaidOut(fl_content) && !fl_content.isLayoutRequested) {
            // 获取 FrameLayout 的宽度和高度
            val width = findViewById<FrameLayout>(R.id.fl_content)!!.width
            val height = findViewById<FrameLayout>(R.id.fl_content)!!.height
            val url =
            "file:///android_asset/geogebra/classic.html?showStyle=false" +
             "&width=" +
             width +
             "&height=" +
             height +
             "&material_id=" +
             materialId
            mWebView.loadUrl(url)
        } else {
            // Removing the listener inside its first callback makes sure the page URL is loaded
            // only once.
            fl_content.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // 移除监听器以避免多次回调
                    v.removeOnLayoutChangeListener(this)

                    // 获取 FrameLayout 的宽度和高度
                    val width = findViewById<FrameLayout>(R.id.fl_content)!!.width
                    val height = findViewById<FrameLayout>(R.id.fl_content)!!.height

                    // 在这个回调中加载 WebView 的 URL
                    val url = "file:///android_asset/geogebra/classic.html?showStyle=false" +
                            "&width=" +
                            width +
                            "&height=" +
                            height +
                            "&material_id=" +
                            materialId
                    mWebView.loadUrl(url)
                }
            })
        }
    }

    fun setSavingFlag(saveFlag: Boolean) {

    }

    /**
     * First the server record is deleted. On code 200, the cover and topic objects are removed
     * from OSS without waiting, but only when their ids are non-empty. The main object is removed
     * last. Both its success and its error callbacks refresh the list and finish, because the
     * server record is already gone by then.
     */
    private fun deleteFile(item: FileModel) {
        showLoadingMessage("正在删除")
        RxHttp.postForm("api/bsCloudFile/delCloudFile")
            .add("appid", AppConfig.appKey)
            .add("userId", UserManager.instance.userId)
            .add("fileId", item.fileId)
            .asParser(FileListDeleteParser())
            .to(RxLife.toMain(this))
            .subscribe(
                { responseBody: FileListModel ->
                    if (responseBody.code == 200) {
                        if(item.coverFileId.length > 0)
                            OssManager.getInstance().deleteObjectAsync(item.coverFileId!!, null)
                        if(item.topicFileId.length > 0)
                            OssManager.getInstance().deleteObjectAsync(item.topicFileId!!, null)
                        OssManager.getInstance().deleteObjectAsync(item.fileId!!, object : OssCallback {
                            override fun onSuccess() {
                                EventBus.getDefault().post(FileEvent("fileRefresh"))
                                showToastDelayed("删除成功") { dismissLoadingDialog()
                                    finish()
                                }
                            }

                            override fun onError(msg: String?) {
                                EventBus.getDefault().post(FileEvent("fileRefresh"))
                                showToastDelayed("删除成功") { dismissLoadingDialog()
                                    finish()
                                }
                            }
                        })
                    } else {
                        // A non-200 code and a request error both show the same failure toast.
                        showToastDelayed("删除失败，请稍后重试！")
                    }
                }
            ) {
                showToastDelayed("删除失败，请稍后重试！")
            }
    }

    /**
     * Copies the temp image onto currentFile.filePath and stores the copied file's size.
     * uploadFile is posted to mainHandler so it runs on the main thread no matter which thread
     * invokes the task.
     */
    class SaveImageTask(private val activity: GeogebraExampleActivity) : () -> Unit {
        override fun invoke(){
            val copyState = FileUtils3.copyFile(activity.imageTempPath, activity.currentFile!!.filePath)
            if (copyState) {
                activity.currentFile!!.size = FileUtils3.getFileSizeByPath(activity.currentFile!!.filePath)

                activity.mainHandler.post {
                    activity.uploadFile(activity.currentFile!!, "已保存至图片文件中！", "图片保存到云端失败！")
                }
            } else {
                activity.showToastDelayed("图片获取异常，保存图片失败！")
            }
        }
    }

    /**
     * Same flow as SaveImageTask but for the PDF. The cover and file sizes are read before the
     * upload is posted to the main thread.
     */
    class SavePdfTask(private val activity: GeogebraExampleActivity) : () -> Unit {
        override fun invoke(){
            val copyState = FileUtils3.copyFile(activity.pdfTempPath, activity.currentFile!!.filePath)
            if (copyState) {
                activity.currentFile!!.size = FileUtils3.getFileSizeByPath(activity.currentFile!!.filePath)
                val coverSize = FileUtils3.getFileSizeByPath(activity.coverTempPath)
                val fileSize = activity.currentFile!!.size

                activity.mainHandler.post {
                    activity.uploadFile(activity.currentFile!!, "已保存至PDF文件中", "PDF保存到云端失败！")
                }
            } else {
                activity.showToastDelayed("PDF获取异常，保存PDF失败！")
            }
        }
    }

    /**
     * Returns false after showing a toast when the name is rejected. It returns true after a
     * successful rename, and also when the source file is missing and the activity is finished.
     */
    class LocalRenameValidator(private val activity: GeogebraExampleActivity) : (String) -> Boolean {
        override fun invoke(fileName: String): Boolean {
            if (fileName.isEmpty()) {
                Toast.makeText(activity, "请输入文件名", Toast.LENGTH_SHORT).show()
                return false
            }
            if (fileName.contains("/")) {
                Toast.makeText(activity, "文件名不能包含/字符", Toast.LENGTH_SHORT).show()
                return false
            }
            // The bare name ".ggb" is rejected because it would leave the file with an empty base
            // name.
            if(fileName == ".ggb") {
                Toast.makeText(activity, "不能使用.ggb拓展名作为文件名", Toast.LENGTH_SHORT).show()
                return false
            }
            // Keeps the current folder and adds ".ggb" when it is missing. Renaming "/a/b/old.ggb"
            // to "new" gives "/a/b/new.ggb", and "new.ggb" is used as it is. Rejecting "/" keeps
            // the result inside the same folder.
            val filePath = activity.currentFile!!.filePath
            val newPath = filePath.substring(
                0,
                activity.currentFile!!.filePath.lastIndexOf("/") + 1
            ) + (if (fileName.endsWith(".ggb")) fileName else "$fileName.ggb")

            if (FileUtils3.existsFile(newPath)) {
                Toast.makeText(activity, "同文件夹下已存在同名文件，请重新修改文件名", Toast.LENGTH_SHORT)
                    .show()
                return false
            }
            if(!File(activity.currentFile!!.filePath).exists()) {
                Toast.makeText(activity, "该文件不存在,无法重命名", Toast.LENGTH_SHORT).show()
                activity.finish()
            } else {
                val newFile =  FileUtils3.renameFile(activity.currentFile!!.filePath, newPath)
                if(newFile.exists()) {
                    activity.currentFile!!.fileName = newFile.name
                    activity.currentFile!!.filePath = newFile.absolutePath
                    // updateTime is taken from the renamed file's own modification time, not from
                    // the clock.
                    val c = newFile.lastModified()
                    @SuppressLint("SimpleDateFormat") val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                    activity.currentFile!!.updateTime = simpleDateFormat.format(Date(c))
                    activity.currentFile!!.size = newFile.length()
                    activity.findViewById<QMUITopBarLayout>(R.id.topBar)!!.setTitle(newFile.name)
                    Toast.makeText(activity, "修改成功！", Toast.LENGTH_SHORT).show()
                    EventBus.getDefault().post(FileEvent("fileRefreshLocal"))
                } else {
                    Toast.makeText(activity, "修改失败，请稍后重试！", Toast.LENGTH_SHORT).show()
                    return false
                }
            }
            return true
        }
    }

    /**
     * Only rejects an empty name. It returns true at once, and the real outcome is reported later
     * by renameCloudFile.
     */
    class CloudRenameValidator(private val activity: GeogebraExampleActivity) :
        (String) -> Boolean {
        override fun invoke(fileName: String): Boolean {
            if (fileName.isEmpty()) {
                Toast.makeText(activity, "请输入文件名", Toast.LENGTH_SHORT).show()
                return false
            }
            val file = activity.currentFile!!
            activity.renameCloudFile(file, fileName)
            return true
        }
    }

    /**
     * Uses the addCloudFile endpoint with the existing fileId and the new name. The loading dialog
     * is dismissed on both paths. item.fileName and the title change only when the code is 200.
     */
    private fun renameCloudFile(item: FileModel, newName: String) {
        showLoadingMessage("修改中...")
        RxHttp.postForm("api/bsCloudFile/addCloudFile")
            .add("appid", AppConfig.appKey)
            .add("userId", UserManager.instance.userId)
            .add("fileId", item.fileId)
            .add("fileName", newName)
            .asParser(FileListRenameParser())
            .to(RxLife.toMain(this))
            .subscribe(
                { responseBody: FileListModel ->
                    dismissLoadingDialog()
                    if (responseBody.code == 200) {
                        Toast.makeText(this, "修改成功！", Toast.LENGTH_SHORT).show()
                        item.fileName = newName
                        findViewById<QMUITopBarLayout>(R.id.topBar)!!.setTitle(newName)
                        EventBus.getDefault().post(FileEvent("fileRefresh"))
                    } else {
                        Toast.makeText(this, "修改失败，请稍后重试！", Toast.LENGTH_SHORT).show()
                    }
                }
            ) {
                dismissLoadingDialog()
                Toast.makeText(this, "修改失败，请稍后重试！", Toast.LENGTH_SHORT).show()
            }
    }

    /**
     * which == 1 is the confirm choice. A non-empty fileId means a cloud file, which goes through
     * deleteFile. Otherwise the local file and its stored record are deleted and the activity
     * finishes.
     */
    private class DeleteConfirmCallback(private val activity: GeogebraExampleActivity) :
        (Int) -> Unit {
        override fun invoke(which: Int) {
            if (which == 1) {
                val file = activity.currentFile!!
                if(file.fileId.length > 0){
                    activity.deleteFile(file)
                }else {
                    FileUtils3.deleteFile(file.filePath)
                    activity.currentFile!!.delete()
                    EventBus.getDefault().post(FileEvent("fileRefreshLocal"))
                    Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show()
                    activity.finish()
                }
            }
        }
    }

    /**
     * These empty subclasses fix FileListModel as the type argument in the class signature, so the
     * parser can read that type at runtime despite erasure.
     */
    class FileListDeleteParser : SimpleParser<FileListModel>()

    class FileListRenameParser : SimpleParser<FileListModel>()

    /**
     * Wraps the inherited two-argument version and passes dismissSaveDialog as its callback.
     */
    private fun showLoadingDialog(title: String) {
        showLoadingDialog(title) {
            dismissSaveDialog()
        }
    }

    /**
     * Only applies to ACTION_VIEW launches. A launch with no data URI continues normally. The
     * resolved path must end in ".ggb", ignoring case, so "Plan.GGB" is accepted, and the file
     * must exist. Returns true after finish() so initPage stops.
     */
    private fun exitIfInvalidIntent(): Boolean {
        // 判断是从系统“打开方式”启动
        if (Intent.ACTION_VIEW == intent.action) {
            val uri = intent.data ?: return false
            val path = FileUtils3.getFilePathFromUri(mContext, uri)
            if (path.isNullOrEmpty() || !path!!.endsWith(".ggb", ignoreCase = true)) {
                Toast.makeText(this, "文件打开失败！", Toast.LENGTH_SHORT).show()
                finish()
                return true
            }
            if (!File(path!!).exists()) {
                Toast.makeText(this, "文件打开失败！", Toast.LENGTH_SHORT).show()
                finish()
                return true
            }
        }
        return false
    }
}
