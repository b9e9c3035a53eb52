/*
 * Watches for the app coming back to the foreground and, 1500 ms later, reads the text of the
 * first clipboard item. If that text names an existing OSS object, it clears the clipboard and
 * asks the server for the shared file's details. A popup then offers two actions. Open reads a
 * cached copy whose name comes from the document URL's hash, downloading it first if needed. Save
 * downloads the file, uploads it to OSS under the current user and posts a save request. init must
 * run first; the flows share the clipboard manager, one loading dialog and a main-thread handler,
 * and report results through delayed toasts.
 */
package com.draletro.drawcm.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BasePopupView
import com.draletro.drawcm.App
import com.draletro.drawcm.ad.AdManager
import com.draletro.drawcm.activity.LauncherActivity
import com.draletro.drawcm.activity.StartActivity
import com.draletro.drawcm.dialog.LoadingBottomDialog
import com.draletro.drawcm.entity.BaseModel
import com.draletro.drawcm.entity.FileCenterModel
import com.draletro.drawcm.entity.FileEvent
import com.draletro.drawcm.entity.FileListModel
import com.draletro.drawcm.entity.FileModel
import com.draletro.drawcm.loginAndVip.AppConfig
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.util.oss.OssCallback
import com.draletro.drawcm.util.oss.OssManager
import com.draletro.drawcm.view.ClipBoardNoticeView
import com.lxj.xpopup.XPopup
import com.therouter.TheRouter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

@SuppressLint("SetTextI18n")
object ReceivedShareUtils {
    /**
     * Main-looper handler, so the delayed clipboard check, the dialog dismissal after a download
     * and the toasts all run on the UI thread whichever thread posts them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Fetched lazily in readClipboardText and reused afterwards, including to clear the clip once
     * a shared file is recognised.
     */
    private var clipboardManager: ClipboardManager? = null
    /**
     * Set once the tracker is registered, so repeated init calls do not add a second tracker that
     * would count every activity twice.
     */
    private var registered = false


    /**
     * 日志, 当前不输出任何内容
     */
    private fun logMessage(message: String) {
        if (message.isEmpty()) {
            return
        }
    }

    /**
     * 注册监听
     */
    fun init() {
        // Later calls stop here and change nothing.
        if (registered) {
            return
        }

        App.getInstance().registerActivityLifecycleCallbacks(
                ActivityLifecycleTracker()
        )
        registered = true
    }

    /**
     * Number of started activities, leaving out LauncherActivity and StartActivity. Zero means the
     * app counts as backgrounded. Only onActivityStarted and onActivityStopped change it.
     */
    private var activeCount = 0

    /**
     * Only the start and stop callbacks do any work, keeping a foreground count; the others just
     * pass text to logMessage.
     */
    private class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            logMessage("onActivityCreated: $activity")
        }

        override fun onActivityStarted(activity: Activity) {
            logMessage("onActivityStarted: $activity")
            // Launcher and start screens are never counted, so showing them neither triggers a
            // clipboard check nor changes the count.
            if (activity is LauncherActivity || activity is StartActivity) {
                return
            }
            logMessage("onActivityStarted: $activeCount")
            // Only the step from 0 to 1 schedules a check. For example, returning from the
            // background into activity A moves the count from 0 to 1 and posts the check, while
            // opening B on top raises it to 2 with no check.
            if (activeCount == 0) {
                logMessage("App在前台运行")
                // 从后台返回前台时，检查剪贴板
                mainHandler.postDelayed({ checkClipboardOnResume() }, 1500)
            }
            activeCount++
        }

        override fun onActivityResumed(activity: Activity) {
            logMessage("onActivityResumed: $activity")
        }

        override fun onActivityPaused(activity: Activity) {
            logMessage("onActivityPaused: $activity")
        }

        override fun onActivityStopped(activity: Activity) {
            logMessage("onActivityStopped: $activity")
            if (activity is LauncherActivity || activity is StartActivity) {
                return
            }
            logMessage("onActivityStopped: $activeCount")
            // A stop with no matching counted start (e.g. an activity started before init) could
            // make this negative; the clamp keeps the next 0 to 1 step, and its check, working.
            activeCount--
            if (activeCount < 0) activeCount = 0
            if (activeCount == 0) {
                logMessage("App在后台运行")
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            logMessage("onActivitySaveInstanceState: $activity")
        }

        override fun onActivityDestroyed(activity: Activity) {
            logMessage("onActivityDestroyed: $activity")
        }

        /**
         * 检查剪贴板
         * 获取剪贴板数据, 有, 且不为空, 则查询剪贴板文件是否有效, 如果有效, 则继续发起查询接口去查询文件的信息
         */
        private fun checkClipboardOnResume() {
            // readClipboardText returns an empty string when there is no clip, no item or no text,
            // and then nothing else happens.
            val pastedText = readClipboardText()
            if (pastedText.isNotEmpty()) {
                // Only text naming an existing object goes on to the server lookup. Any other
                // copied text is left alone. The object check is a network call: off the main thread.
                Observable.fromCallable { OssManager.getInstance().doesObjectExist(pastedText) }
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        if (result) {
                            // 是分享的文件才清除剪贴板, 其他复制的内容留给用户
                            clipboardManager?.setPrimaryClip(ClipData.newPlainText(null, null))
                            // The clip is cleared before the lookup, so the next return to the
                            // foreground does not prompt again for the same file.
                            sendFileIdRequest(pastedText)
                        }
                    }) { }
            }
        }
    }

    /**
     * 发起 fileId 请求
     */
    private fun sendFileIdRequest(fileId: String) {
        // The clipboard text is sent as the fileId. A prompt appears only for code 200 with
        // non-null data; request errors go to an empty handler.
        val param = RxHttp.get("api/geogebra/get/fileId")
            .add("fileId", fileId)
        param.asParser(FileCenterParser()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ fileCenterModel ->
                if (fileCenterModel.code == 200) {
                    fileCenterModel.data?.let {
                        showOpenPrompt(it)
                    }
                }
            }) { }
    }

    /**
     * 读取剪贴板
     */
    private fun readClipboardText(): String {
        if (clipboardManager == null) {
            // Taken from the application context, so it does not hold any activity.
            clipboardManager = App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        }
        val clipboard = clipboardManager!!
        var pastedText = ""
        val clipboardData = clipboard.primaryClip
        if (clipboardData != null && clipboardData.itemCount > 0) {
            // Only the first item is read; any further items in the clip are ignored.
            val clipboardItem: ClipData.Item = clipboardData.getItemAt(0)
            val addedText = clipboardItem.text
            if (!addedText.isNullOrEmpty()) {
                pastedText = addedText.toString()
                logMessage("剪贴板内容为：$pastedText")
            } else {
                logMessage("剪贴板没有文本数据")
            }
        } else {
            logMessage("剪贴板无数据")
        }
        return pastedText
    }


    /**
     * 显示打开文件提示
     */
    private fun showOpenPrompt(fileCenterModel: FileCenterModel) {
        // The popup attaches to the current top activity; with none, or one that is finishing, the
        // prompt is dropped.
        val context = ActivityUtils.getTopActivity()
        if (context == null || context.isFinishing) return
        // No prompt for a file the current user shared; the ids are compared as strings.
        if (fileCenterModel.userId.toString() == UserManager.instance.userId) {
            return
        }
        val builder = XPopup.Builder(context).apply {
            animationDuration(XPopup.getAnimationDuration())
        }
        val xpopup: BasePopupView =
            ClipBoardNoticeView(context).addOnCallBack(object : ClipBoardNoticeView.OnCallBack {
                override fun open() {
                    openOrDownloadFile(fileCenterModel)
                }

                override fun save() {
                    // A user who is not logged in gets the VIP/ad check instead, and nothing is
                    // downloaded.
                    if (!UserManager.instance.isLogin()) {
                        AdManager.getInstance().checkVipAndShowAd(context)
                    } else {
                        val fileModel = FileModel()
                        // documentName is force-unwrapped, so a response without a name throws
                        // here when save is pressed.
                        fileModel.fileName = fileCenterModel.documentName!!
                        fileModel.otherFileName = fileModel.fileName
                        // Same formula as openOrDownloadFile, so a copy downloaded here can later
                        // be opened without another download. When documentUrl is null every such
                        // file maps to "0.ggb".
                        val cachePath = App.getInstance().cacheGeogebraPath2 + "/" + (fileCenterModel.documentUrl?.hashCode() ?: 0) + ".ggb"
                        // New id = current user id + type + millisecond time, so the re-upload
                        // gets its own OSS object instead of reusing the sharer's.
                        fileModel.fileId = UserManager.instance.userId + fileModel.type + System.currentTimeMillis()
                        RxHttp.get(fileCenterModel.documentUrl)
                            .asDownload(cachePath)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // 下载成功回调
                                fileModel.filePath = cachePath
                                // The size is measured on the downloaded file rather than taken
                                // from the server's documentSize.
                                fileModel.size = File(cachePath).length()
                                // 开始上传OSS
                                uploadFileToOss(fileModel, SaveResultListener)
                            }) { e ->
                                // 下载失败时提示保存失败
                                SaveResultListener.invoke(false, "")
                            }
                    }
                }
            })
        // 传入自定义的View
        builder.asCustom(xpopup)
        xpopup.show()
    }

    /**
     * Shared reporter for the save flow. errorMsg is appended to the failure text, which is why
     * upload errors pass it with a leading full-width comma. The toast call also closes the
     * loading dialog.
     */
    private object SaveResultListener : (Boolean, String) -> Unit {
        override fun invoke(success: Boolean, errorMsg: String) {
            if (success) {
                toastDelayed("已保存至云文件")
            } else {
                toastDelayed("文件保存失败" + errorMsg)
            }
        }
    }

    /**
     * Upload is the second stage of save. Success moves on to postSaveRequest; failure deletes the
     * file, cover and topic objects for this model so no partial upload is left, then reports the
     * OSS message.
     */
    private fun uploadFileToOss(fileModel: FileModel, listener: (Boolean, String) -> Unit) {
        showLoadingDialog()
        OssManager.getInstance().uploadModel(fileModel, object : OssCallback {
            override fun onSuccess() {
                postSaveRequest(fileModel, listener)
            }

            override fun onError(msg: String) {
                // 删除所有上传的数据
                OssManager.getInstance().deleteObject(fileModel.fileId)
                OssManager.getInstance().deleteObject(fileModel.coverFileId)
                OssManager.getInstance().deleteObject(fileModel.topicFileId)
                listener.invoke(false, "，$msg")
            }
        })
    }

    /**
     * 请求 保存文件
     */
    private fun postSaveRequest(fileModel: FileModel, listener: (Boolean, String) -> Unit) {
        // Registers the uploaded object with the server, passing a signed OSS URL for fileId as
        // documentUrl and otherFileName as the name.
        val param = RxHttp.postForm("api/geogebra/save/url")
            .add("appid", AppConfig.appKey)
            .add("userId", UserManager.instance.userId)
            .add("documentSize", fileModel.size)
            .add("documentUrl", OssManager.getInstance().getSignedUrl(fileModel.fileId))
            .add("type", fileModel.type)
            .add("fileId", fileModel.fileId)
            .add("documentName", fileModel.otherFileName)
        param.asParser(FileListParser()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (it.code == 200) {
                // The FileEvent carries the file type so EventBus subscribers can refresh their
                // lists before success is shown.
                EventBus.getDefault().post(FileEvent(fileModel.type))
                listener.invoke(true, "")
            } else {
                listener.invoke(false, "")
            }
        }) {
            // 处理错误
            listener.invoke(false, "")
        }
    }

    /**
     * Response parsers: the fileId lookup yields BaseModel<FileCenterModel>, and the save request
     * yields FileListModel.
     */
    class FileCenterParser : SimpleParser<BaseModel<FileCenterModel>>()
    class FileListParser : SimpleParser<FileListModel>()


    /**
     * 打开或者下载文件
     */
    private fun openOrDownloadFile(fileCenterModel: FileCenterModel) {
        val fileModel = FileModel()
        fileModel.fileName = fileCenterModel.documentName.toString()
        /**
         * A missing server size becomes 0.
         */
        fileModel.size = fileCenterModel.documentSize ?: 0L
        fileModel.filePath = App.getInstance().cacheGeogebraPath2 + "/" + (fileCenterModel.documentUrl?.hashCode()
            ?: 0) + ".ggb"
        /**
         * A cached copy opens the editor straight away, with no network call and no loading
         * dialog.
         */
        if (File(fileModel.filePath).exists()) {
            // 文件存在直接打开
            TheRouter.build("http://activity/Geogebra1Activity")
                .withObject("mFileModel", fileModel).navigation()
            return
        }
        showLoadingDialog("正在打开文件")
        /**
         * Downloads by the fileId from the server response into the cache path; DownloadCallback
         * opens the editor once the file is there.
         */
        OssManager.getInstance().downloadFile(fileCenterModel.fileId, fileModel.filePath, DownloadCallback(fileModel))
    }

    /**
     * Keeps the model so the editor opens with the downloaded path. Only the dialog dismissal is
     * posted to the main handler; navigation runs on the thread that calls onSuccess.
     */
    private class DownloadCallback(val fileModel: FileModel) : OssCallback {
        override fun onSuccess() {
            mainHandler.post {
                dismissLoadingDialog()
            }
            TheRouter.build("http://activity/Geogebra1Activity")
                .withObject("mFileModel", fileModel).navigation()
        }

        override fun onError(msg: String) {
            // toastDelayed also closes the loading dialog.
            toastDelayed("获取文件失败，无法打开")
        }
    }

    /**
     * One loading dialog shared by the open and save flows, built on whichever activity was on top
     * when it was shown.
     */
    private var loadingDialog: Dialog? = null
    private fun showLoadingDialog(message: String = "文件正在保存中，请稍后····") {
        // The old dialog is dismissed and cleared first, so the check below always builds a new
        // one with the current top activity and this message.
        dismissLoadingDialog()
        // With no usable top activity no dialog is shown, and the flow carries on without one.
        val context = ActivityUtils.getTopActivity() ?: return
        if (context.isFinishing) return
        if (loadingDialog == null) {
            loadingDialog = LoadingBottomDialog(context, message)
        }
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            // Clearing the reference makes the next show build a fresh dialog rather than reuse
            // one tied to an old activity.
            loadingDialog = null
        }
    }

    /**
     * Closes the loading dialog at once. After 500 ms it shows the toast on whatever activity is
     * then on top and runs event; both are skipped if there is no activity or it is finishing. An
     * empty msg skips only the toast.
     */
    private fun toastDelayed(msg: String = "", event: () -> Unit = {}) {
        dismissLoadingDialog()
        mainHandler.postDelayed({
            val context = ActivityUtils.getTopActivity() ?: return@postDelayed
            if (context.isFinishing) return@postDelayed
            if (msg.isNotEmpty()) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }
            event()
        }, 500)
    }
}
