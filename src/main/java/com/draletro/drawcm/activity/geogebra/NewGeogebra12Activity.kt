/*
 * Hosts a GeoGebra page from the app's assets in a WebView for 2D or 3D drawing, and saves,
 * renames and deletes the resulting files. Saving is started by running the page's downFile()
 * script, and results come back through JsBridge methods that page script calls. These write a
 * draft, image or PDF into the cache folders and fill in currentFile. They then either upload it
 * or store it locally and close. An existing file is pushed into the page only after both the
 * page's progress has finished and a 3-second timer has run. currentFile and the temp paths are
 * shared with the separate action classes.
 */
package com.draletro.drawcm.activity.geogebra

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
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
import com.draletro.drawcm.util.click.singleClick
import com.draletro.drawcm.util.oss.OssCallback
import com.draletro.drawcm.util.oss.OssManager
import com.draletro.drawcm.view.DraftSaveNotice
import com.draletro.drawcm.view.ProgressWebView
import com.draletro.drawcm.view.SaveNamePopView
import com.draletro.drawcm.view.SaveVipNotice
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.therouter.TheRouter
import java.io.File
import java.net.URL
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

@SuppressLint("SetTextI18n")
class NewGeogebra12Activity : BaseUploadActivity() {

    private val loadStartTime = System.currentTimeMillis()
    /**
     * Shared with the rename, delete and save action classes, which read it with !!. Null means
     * nothing is open or saved yet, and the save paths in this class create a FileModel when it is
     * null.
     */
    @JvmField
    var currentFile:FileModel?=null
    /**
     * Chooses the 3D or 2D asset page and titles, and sets a saved draft's type to "3d" or "2d".
     */
    @JvmField
    var is3D:Boolean=false
    /**
     * Together with timeoutPassed, this gates loadFileIntoWebView. Each flag's setter calls it
     * only if the other flag is already true, so whichever event comes second loads the file. Both
     * are reset in initWebView.
     */
    private var pageLoaded = false
    private var timeoutPassed = false
    private lateinit var mWebView: ProgressWebView

    private var mSaveDialog: Dialog?=null
    /**
     * Filled by the JsBridge image, cover and PDF callbacks. SaveImageAction and SavePdfAction
     * read from these paths, so they stay empty until the page has sent the matching data.
     */
    var tempImagePath: String = ""
    var coverTempPath: String = ""
    var pdfTempPath: String = ""


    override fun getLayoutId(): Int {
        return draw.dkqoir.qiao.R.layout.activity_geogebra
    }

    fun setSaving(isSave:Boolean){
    }
    override fun init() {
        TheRouter.inject(this@NewGeogebra12Activity)

        findViewById<QMUITopBarLayout>(R.id.topBar)!!.addLeftBackImageButton().singleClick(200) {
            doOnBackPressed()
        }

        val saveButton = findViewById<QMUITopBarLayout>(R.id.topBar)!!.addRightTextButton("保存", draw.dkqoir.qiao.R.id.top_bar_save)
        saveButton.setTextColor(Color.parseColor("#009FF5"))
        saveButton.singleClick(200) {
            // A fresh screen has no file yet, so a default name ending in .ggb is made to prefill
            // the name dialog.
            if(currentFile==null){
                currentFile=FileModel()
                currentFile!!.fileName=FileUtils3.createDefaultFileName()+".ggb"
            }
            run {
                // Only VIP users reach the name dialog; others see a notice whose action hands off
                // to the ad manager.
                if (UserManager.getInstance().isVip) {
                    XPopup.Builder(this)
                        .asCustom(SaveNamePopView(this, currentFile!!.fileName).addOnCallBack(object :
                            SaveNamePopView.OnCallBack {
                            override fun call(name:String) {
                                KeyboardUtils.hideSoftInput(this@NewGeogebra12Activity)
                                // The chosen name goes into otherFileName, leaving fileName
                                // unchanged; the page's downFile() script is then run to start the
                                // export.
                                currentFile!!.otherFileName=name
                                showLoadingDialog("正在保存中，请稍后····")
                                setSaving(true)
                                mWebView.loadUrl("javascript:downFile()")
                            }
                        }))
                        .show()
                } else {
                    XPopup.Builder(this).animationDuration(XPopup.getAnimationDuration())
                        .asCustom(SaveVipNotice(this)
                            .addOnCallBack(object:SaveVipNotice.OnCallBack{
                                override fun call() {
                                    AdManager.getInstance().checkVipAndShowAd(this@NewGeogebra12Activity)
                                }
                            })
                        ).show()
                }
            }
        }


         Log.e("mFileModel", "" + currentFile)
       initWebView()
    }

    /**
     * Rebuilds the WebView from scratch: any earlier view in fl_content is removed, the load flags
     * are reset, and a 3000 ms timer starts alongside the page's progress listener.
     */
    fun initWebView(){
        // The top bar is 30 dp high in landscape and 50 dp otherwise.
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLandscape) {
            setTopBarHeight(30f)
        } else {
            setTopBarHeight(50f)
        }
        mWebView = ProgressWebView(mContext)
        mWebView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        findViewById<FrameLayout>(R.id.fl_content)!!.removeAllViews()
        findViewById<FrameLayout>(R.id.fl_content)!!.addView(mWebView)

        pageLoaded = false
        timeoutPassed = false
        mWebView.setOnProgressFinishedListener {
            // 这里表示加载完成
            onTopBarReady()
        }
        // A minimum wait before a file is pushed into the page, even if the page reports finishing
        // sooner.
        mainHandler.postDelayed({
            onTimeoutReached()
        }, 3000)
        if(is3D){
            findViewById<QMUITopBarLayout>(R.id.topBar)!!.setTitle("3D绘图")
            findViewById<TextView>(R.id.load_title)!!.text = "3D绘图"
        }else{
            findViewById<QMUITopBarLayout>(R.id.topBar)!!.setTitle("几何绘图")
            findViewById<TextView>(R.id.load_title)!!.text = "几何绘图"
        }


        // Requests for blob: URLs are fetched through URL.openConnection and returned as a stream.
        // If that throws, null is returned so the WebView handles the request itself. All other
        // URLs get the default handling.
        mWebView.setWebViewClient(object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                val url = request.url.toString()
                if(url.startsWith("blob:")){
                    try {
                        val connection = URL(url).openConnection()
                        val inputStream = connection.getInputStream()
                        val contentType = connection.contentType
                        return WebResourceResponse(contentType, "UTF-8", inputStream)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return null
                    }
                }
                return super.shouldInterceptRequest(view, request)
            }
        })


        mWebView.settings.setUseWideViewPort(true)
        mWebView.settings.setJavaScriptCanOpenWindowsAutomatically(true)
        mWebView.settings.setAllowFileAccess(true)
        mWebView.settings.setAllowFileAccessFromFileURLs(false)
        mWebView.settings.setAllowUniversalAccessFromFileURLs(false)
        // Page script reaches the JsBridge methods as window.funClick.
        mWebView.addJavascriptInterface(JsBridge(), "funClick")
        mWebView.loadUrl(if (is3D) "file:///android_asset/geogebra/deployggb3d.html" else "file:///android_asset/geogebra/deployggb.html")
    }



    /**
     * Logged-out users always leave directly. For logged-in users, a draft-save prompt appears
     * only once both load flags are set and no file exists. Its action saves under a default name
     * for VIP users or goes to the ad manager, and cancelling closes the screen.
     */
    override fun doOnBackPressed() {
        if(UserManager.getInstance().token.isNullOrEmpty()){
            super.doOnBackPressed()
        }else{
            Log.e("mFileModel", "" + pageLoaded)
            Log.e("mFileModel", "" + timeoutPassed)
            if(pageLoaded&&timeoutPassed){
                if (currentFile == null){
                    val confirmPopup = XPopup.Builder(this).animationDuration(XPopup.getAnimationDuration()).asCustom(
                        DraftSaveNotice(this).addOnCallBack(object :
                            DraftSaveNotice.OnCallBack {
                            override fun action() {
                                if(UserManager.getInstance().isVip){
                                    finishOnSuccess = true
                                    setSaving(true)
                                    if(currentFile==null){
                                        currentFile=FileModel()
                                        currentFile!!.fileName=(FileUtils3.createDefaultFileName()+".ggb")
                                    }
                                    // No name dialog here: the default name is reused as
                                    // otherFileName before the export starts.
                                    currentFile!!.otherFileName=currentFile!!.fileName
                                    showLoadingDialog("正在保存中，请稍后····")
                                    mWebView.loadUrl("javascript:downFile()")
                                }else{
                                    AdManager.getInstance().checkVipAndShowAd(this@NewGeogebra12Activity)
                                }
                            }

                            override fun cancel() {
                                finish()
                            }
                        })
                    )
                    confirmPopup.show()
                }else{
                    super.doOnBackPressed()
                }
            }else{
                super.doOnBackPressed()
            }
        }
    }

    /**
     * The WebView is detached from its parent before destroy(), and the isInitialized check covers
     * destruction before initWebView has run. Event 10003 is posted on every destroy.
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

    inner class JsBridge {

        /**
         * Splits a message into 1000-character pieces for separate Log.d calls. For length 2500
         * the loop runs i = 0..2, giving 0–1000, 1000–2000 and 2000–2500. An exact multiple such
         * as 2000 ends with one empty piece.
         */
        fun logLongMessage(tag: String, message: String) {
            val length = message.length
            val chunkSize = 1000
            var i = 0
            while (i <= length / chunkSize) {
                val chunk = message.substring(
                        i * chunkSize,
                        Math.min((i + 1) * chunkSize, length)
                )
                Log.d(tag, chunk)
                i++
            }
        }
        @JavascriptInterface
        fun onInitSuccess() {
            Log.d("mWebView", "initPage: onInitSuccess")
    }

        @JavascriptInterface
        fun saveCoverTemp(imageStr:String){
            val bitmap = BitmapUtils.decodeBase64ToBitmap(imageStr.replace("data:image/png;base64,", ""))
            coverTempPath = BitmapUtils.saveAsPngToDir(
                mContext,
                bitmap,
                App.getInstance().cacheTempPath2)
        }

        @JavascriptInterface
        fun saveDraft(draftStr: String) {
            if(currentFile==null){
                currentFile=FileModel()
            }
            currentFile!!.type=(if(is3D)"3d" else "2d")
            currentFile!!.filePath=(App.getInstance().cacheGeogebraPath2 + "/" +currentFile!!.fileName)

            Log.e("mWebView", "readFileBase64--:" + draftStr)
            Log.e("mWebView", "readFileBase64--:" + draftStr.length)

            logLongMessage("GeogebraJsInteration", draftStr);
            Log.d("GeogebraJsInteration", "GeogebraJsInteration: $draftStr")
            val file =   FileUtils3.writeTextToFile(ActivityUtils.getTopActivity(), draftStr, currentFile!!.filePath)
            currentFile!!.updateTime=DateUtils.formatCurrentDate("yyyy/MM/dd HH:mm:ss")
            currentFile!!.size=file.length()

            finishOnSuccess = true
            // The id is token + type + current millis, so token "u1", a 2D page and millis 123
            // give "u12d123". A non-empty fileId also makes DeleteFileAction delete through the
            // server.
            currentFile!!.fileId=UserManager.getInstance().token+currentFile!!.type+System.currentTimeMillis()
            uploadFile(currentFile!!,"已保存至文件中心","保存失败！")
        }


        @JavascriptInterface
        fun saveImageTemp(imageStr:String){
            val bitmap = BitmapUtils.decodeBase64ToBitmap(imageStr.replace("data:image/png;base64,", ""))
            val pngName = BitmapUtils.createPngFileName()
            tempImagePath = BitmapUtils.saveAsPngWithName(
                mContext,
                bitmap,
                App.getInstance().cacheTempPath2,pngName)
            if(currentFile==null){
                currentFile=FileModel()
            }
            currentFile!!.type="image"
            currentFile!!.size=FileUtils3.getFileSize(File(tempImagePath))
            currentFile!!.updateTime=DateUtils.formatCurrentDate("yyyy/MM/dd HH:mm:ss")
            currentFile!!.fileName=pngName
            currentFile!!.filePath=(App.getInstance().cacheGeogebraPath2 + "/" + currentFile!!.fileName)
            FileUtils3.copyFile(tempImagePath,currentFile!!.filePath)
            currentFile!!.save()
            Log.e("mFileModel", "" + currentFile)
            showToastDelayed("已保存至草稿文件中！")
            finish()
        }
        @JavascriptInterface
        fun savePdfTemp(pdfStr:String){
            val base64Image="data:image/png;base64,"
            // The incoming string still carries the PNG data-URL prefix, which is removed before
            // Base64 decoding.
            val pdfStr=pdfStr.replace(base64Image, "")

            val fileName = FileUtils3.createDefaultFileName()+".pdf"
            pdfTempPath=App.getInstance().cacheTempPath2+"/"+fileName
            val file = FileUtils3.saveBitmapAsPdf(BitmapUtils.decodeBase64ToBitmap(pdfStr), pdfTempPath)

            if(currentFile==null){
                currentFile=FileModel()
            }
            currentFile!!.type="pdf"
            currentFile!!.size=FileUtils3.getFileSize(file)
            currentFile!!.updateTime=DateUtils.formatCurrentDate("yyyy/MM/dd HH:mm:ss")
            currentFile!!.fileName=fileName
            currentFile!!.filePath=(App.getInstance().cacheGeogebraPath2 + "/" + currentFile!!.fileName)
            FileUtils3.copyFile(pdfTempPath,currentFile!!.filePath)
            currentFile!!.save()
            Log.e("mFileModel", "" + currentFile)
            showToastDelayed("已保存至草稿文件中！")
            finish()
        }
        @JavascriptInterface
        fun saveSvgTemp(svgStr:String){
            println("saveSvgTemp: $svgStr")
        }

    }

    // Gives the save callbacks access to the base class's handler and toast
    val uiHandler: Handler
        get() = mainHandler

    /**
     * Lets the action classes show a toast through the base class's delayed toast.
     */
    fun showMessage(message: String) {
        showToastDelayed(message)
    }

    /**
     * Deletes a cloud file, starting with the server record. On code 200 it also deletes the cover
     * and topic objects in OSS, each only when its id is non-empty and with no callback, and then
     * the main object.
     */
    fun deleteFile(item: FileModel) {
        showLoadingMessage("正在删除")
        val request = RxHttp.postForm("api/bsCloudFile/delCloudFile")
        request.add("appid", AppConfig.APP_ID)
        request.add("userId", UserManager.getInstance().token)
        request.add("fileId", item.fileId)
        request.asParser(object : SimpleParser<FileListModel>() {})
            .to(RxLife.toMain(this@NewGeogebra12Activity))
            .subscribe({ model ->
                if (model.code == 200) {
                    if (item.coverFileId.isNotEmpty()){
                        OssManager.getInstance().deleteObjectAsync(item.coverFileId, null)
                    }
                    if (item.topicFileId.isNotEmpty()){
                        OssManager.getInstance().deleteObjectAsync(item.topicFileId, null)
                    }
                    // Success and error are handled alike: lists are refreshed, a success toast
                    // shows, and its callback dismisses the loading dialog and closes the screen.
                    OssManager.getInstance().deleteObjectAsync(item.fileId, object : OssCallback {
                        override fun onError(msg: String) {
                            EventBus.getDefault().post(FileEvent("fileRefresh"))
                            showToastDelayed("删除成功") {
                                this@NewGeogebra12Activity.dismissLoadingDialog()
                                this@NewGeogebra12Activity.finish()
                            }
                        }

                        override fun onSuccess() {
                            EventBus.getDefault().post(FileEvent("fileRefresh"))
                            showToastDelayed("删除成功") {
                                this@NewGeogebra12Activity.dismissLoadingDialog()
                                this@NewGeogebra12Activity.finish()
                            }
                        }
                    })
                } else {
                    showToastDelayed("删除失败，请稍后重试！")
                }
            }, { e1 ->
                showToastDelayed("删除失败，请稍后重试！")
            })
    }
    private fun hideSaveDialog() {
        if (mSaveDialog != null && mSaveDialog!!.isShowing) {
            mSaveDialog!!.dismiss()
            val elapsedTime = System.currentTimeMillis() - loadStartTime
        }
    }

    /**
     * Hands the base class's loading dialog a callback that dismisses mSaveDialog if it is
     * showing.
     */
    private fun showLoadingDialog(message: String) {
        showLoadingDialog(message) {
            hideSaveDialog()
        }
    }

    /**
     * Runs once both load flags are set. A VIEW intent is checked first and may close the screen.
     * Otherwise the launcher overlay is hidden and, if a file is set, its text goes to the page's
     * openFlie() and its name becomes the title.
     */
    private fun loadFileIntoWebView(){
        Log.d("mWebView", "initPage: return")
        if (handleViewIntent()) return
        val flLaunch = findViewById<FrameLayout>(R.id.fl_launcher)!!
        if (flLaunch != null) {
            Log.d("mWebView", "initPage: continue")
            flLaunch.visibility = View.GONE
            if(currentFile!=null){
                val readFileBase64 = FileUtils3.readFileText(currentFile!!.filePath)
                Log.e("mWebView", "readFileBase64--:" + readFileBase64)
                Log.e("mWebView", "readFileBase64--:" + readFileBase64.length)
                // JSONObject.quote turns the file text into a quoted JS string literal, escaping
                // quotes and newlines so the script call stays valid.
                mWebView.evaluateJavascript("openFlie(${JSONObject.quote(readFileBase64)})", null)
                findViewById<QMUITopBarLayout>(R.id.topBar)!!.setTitle(currentFile!!.fileName)
            }
        }
    }

    /**
     * Progress-finished callback: it marks the page loaded, loads the file if the timer has
     * already run, and dismisses the loading dialog 2000 ms later.
     */
    private fun onTopBarReady() {
        pageLoaded = true
        Log.d("mWebView", "initTop: Finish   ---$timeoutPassed      $pageLoaded")
        if (timeoutPassed) {
            loadFileIntoWebView()
        }

        findViewById<QMUITopBarLayout>(R.id.topBar)!!.postDelayed({
            delayedRefresh()
        }, 2000)
    }

    private fun delayedRefresh() {
        dismissLoadingDialog()
    }

    /**
     * Timer callback started in initWebView; it mirrors onTopBarReady so the later of the two
     * events triggers the load.
     */
    private fun onTimeoutReached() {
        timeoutPassed = true
        Log.d("mWebView", "initTop: time    ---$timeoutPassed      $pageLoaded")
        if (pageLoaded) {
            loadFileIntoWebView()
        }
    }
    /**
     * Returns true only after rejecting the intent and calling finish(). An accepted .ggb path
     * (case-insensitive) sets currentFile and returns false so loading continues. A VIEW intent
     * without data, or any other action, also returns false.
     */
    private fun handleViewIntent(): Boolean {
        val action = intent.action
        if (Intent.ACTION_VIEW == action) {
            val uri = intent.data ?: return false
            val path = FileUtils3.getFilePathFromUri(mContext, uri)
            if (path.isNullOrEmpty() || !path.endsWith(".ggb", ignoreCase = true)) {
                Toast.makeText(this, "文件打开失败！", Toast.LENGTH_SHORT).show()
                finish()
                return true
            }
            if (!File(path).exists()) {
                Toast.makeText(this, "文件打开失败！", Toast.LENGTH_SHORT).show()
                finish()
                return true
            }
            currentFile = FileModel()
            currentFile!!.fileName = File(path).name
            currentFile!!.filePath = path
        }
        return false
    }
    /**
     * Renames on the server through addCloudFile with the same fileId. The local model and title
     * change only after code 200, and the loading dialog is dismissed on every outcome.
     */
    fun renameCloudFile(item: FileModel, newName: String) {
        showLoadingMessage("修改中...")
        val request = RxHttp.postForm("api/bsCloudFile/addCloudFile")
        request.add("appid", AppConfig.APP_ID)
        request.add("userId", UserManager.getInstance().token)
        request.add("fileId", item.fileId)
        request.add("fileName", newName)
        request.asParser(object : SimpleParser<FileListModel>() {})
            .to(RxLife.toMain(this@NewGeogebra12Activity))
            .subscribe({ model ->
                this@NewGeogebra12Activity.dismissLoadingDialog()
                if (model.code == 200) {
                    Toast.makeText(this@NewGeogebra12Activity, "修改成功！", Toast.LENGTH_SHORT).show()
                    item.fileName = newName
                    findViewById<QMUITopBarLayout>(R.id.topBar)!!.setTitle(newName)
                    EventBus.getDefault().post(FileEvent("fileRefresh"))
                } else {
                    Toast.makeText(this@NewGeogebra12Activity, "修改失败，请稍后重试！", Toast.LENGTH_SHORT).show()
                }
            }, { e1 ->
                this@NewGeogebra12Activity.dismissLoadingDialog()
                Toast.makeText(this@NewGeogebra12Activity, "修改失败，请稍后重试！", Toast.LENGTH_SHORT).show()
            })
    }
    /**
     * Converts dp to whole pixels: 50 dp at density 3.0 gives 150 px, and 30 dp at 2.75 gives
     * 82.5, rounded to 83.
     */
    private fun setTopBarHeight(heightInDp: Float) {
        val heightInPixels = Math.round(heightInDp * resources.displayMetrics.density)
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)!!.topBar
        val params = topBar.layoutParams
        params.height = heightInPixels
        findViewById<QMUITopBarLayout>(R.id.topBar)!!.topBar.layoutParams = params
    }
}
