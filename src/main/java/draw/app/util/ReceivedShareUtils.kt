/*
 * Runs the received-share flow and holds its shared state: a weak reference to the current
 * activity, the one loading dialog and the activity count. register installs ForegroundTracker. A
 * clipboard share link leads to requestShareFileInfo, which leads to showDialog, whose buttons
 * call saveFile (then addCloudFile) or open. toastDelayed ends a flow by clearing currentActivity,
 * so UI steps return early until the next foreground start sets it again.
 */
package draw.app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

import draw.dkqoir.qiao.App
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.activity.geogebra.GeogebraActivity
import draw.dkqoir.qiao.dialog.LoadingDialog
import draw.dkqoir.qiao.entity.FileEvent
import draw.dkqoir.qiao.entity.FileModel
import draw.dkqoir.qiao.loginAndVip.UserManager
import draw.dkqoir.qiao.util.cloud.CacheManager
import draw.dkqoir.qiao.util.cloud.DownloadCallback

import f.a.a.a.b.b

import java.io.File
import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus

import rxhttp.wrapper.param.RxHttp

/**
 * 接收到的分享文件的逻辑
 */
@SuppressLint("SetTextI18n")
object ReceivedShareUtils {
    /**
     * 加载中的弹窗
     */
    private var currentDialog: Dialog? = null

    /**
     * 主线程
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 当前挂载的Activity
     */
    var currentActivity = WeakReference<Activity>(null)

    /**
     * 弹出弹窗
     */
    private fun showLoadingDialog(msg: String = "文件正在保存中，请稍后····") {
        // Any earlier dialog is closed first, so currentDialog never holds more than one dialog.
        dismissCurrentDialog()

        val activity = currentActivity.get()
        // With no live activity nothing is shown and currentDialog stays null.
        if (activity == null || activity.isFinishing) return
        currentDialog = LoadingDialog(activity, msg)
        currentDialog?.show()
    }

    /**
     * 500毫秒后推送提示
     */
    fun toastDelayed(msg: String = "", event: () -> Unit = {}) {
        // The loading dialog closes at once. Only the toast and the event wait 500 ms.
        dismissCurrentDialog()
        mainHandler.postDelayed({
            // 提示消息
            val activity = currentActivity.get()
            // If the activity is gone or finishing by then, the toast and the event are both
            // skipped and currentActivity is not cleared.
            if (activity == null || activity.isFinishing) return@postDelayed
            // An empty msg skips the toast but still runs event. open relies on this to start the
            // viewer without a message.
            if (msg.isNotEmpty()) Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            event()
            // 清除当前的Activity
            currentActivity = WeakReference(null)
        }, 500L)
    }

    /**
     * 将该文件添加到当前的账号下
     * @param model 文件模型
     * @param callback 回调
     */
    fun runAddCloudFile(model: FileModel, callback: (Boolean, String) -> Unit) {
        addCloudFile(model, callback)
    }

    /**
     * 获取剪斩板数据
     */
    fun getClipboardText(): String = readClipboardText()

    /**
     * 将该文件添加到当前的账号下
     * @param model 文件模型
     * @param callback 回调
     */
    private fun addCloudFile(model: FileModel, callback: (Boolean, String) -> Unit) {
        // Sends the model's ids, size, type and name, together with the logged-in user's id.
        RxHttp.postForm("api/bsCloudFile/addCloudFile").apply {
            this.add("appid", "YOUR_APP_ID") // 固定参数
            this.add("userId", UserManager.getInstance().getUserId())
            this.add("size", model.size)
            this.add("type", model.type)
            this.add("fileId", model.fileId)
            this.add("fileName", model.fileName)
            this.add("coverFileId", model.coverFileId)
            this.add("topicFileId", model.topicFileId)
        }.d(FileListParser()).d(b.b()).h({
            // Code 200 posts a FileEvent with the model's type before reporting success. Any other
            // code, and the second lambda, report false with an empty message.
            if (it.code == 200) {
                // 通知更新列表的数据
                EventBus.getDefault().post(FileEvent(model.type))
                callback(true, "")
            } else callback(false, "")
        }, {
            callback(false, "")
        })
    }

    private lateinit var clipboardManager: ClipboardManager

    /**
     * 读取剪斩板数据，是分享链接则清空该剪斩板数据
     */
    private fun readClipboardText(): String {
        // The clipboard manager is fetched from the application context on the first read and then
        // reused.
        if (!this::clipboardManager.isInitialized) {
            clipboardManager = (App.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        }
        val clipData = clipboardManager.primaryClip
        if (clipData != null && clipData.itemCount > 0) {
            val clipText = clipData.getItemAt(0).text
            if (clipText != null && clipText.isNotEmpty()) {
                // A share link is emptied from the clipboard once read, so it is handled only once;
                // other text stays. With no clip or no text, it is left untouched and "" is
                // returned.
                if (CacheManager.getInstance().isShareLink(clipText.toString()))
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, null)) //清空剪贴板
                logMessage("剪贴板内容为：$clipText")
                // The text is returned even when it was just cleared from the clipboard, so the
                // caller still gets the link.
                return clipText.toString()
            } else logMessage("剪贴板没有文本数据")
        } else logMessage("剪贴板无数据")
        return ""
    }

    /**
     * 根据文件标识获取文件信息
     * @param fileId 文件标识
     */
    fun runShareFileInfoRequest(fileId: String) {
        requestShareFileInfo(fileId)
    }

    /**
     * 根据文件标识获取文件信息
     * @param fileId 文件标识
     */
    private fun requestShareFileInfo(fileId: String) {
        RxHttp.postForm("api/bsCloudFile/getShareFileInfo").apply {
            this.add("appid", "YOUR_APP_ID") // 固定参数
            this.add("fileId", fileId)
        }.d(ShareFileInfoParser()).d(b.b()).h({
            // Only code 200 leads to the dialog. Other codes and the second lambda show nothing.
            if (it.code == 200) {
                showDialog(it.data)
            }
        }, { })
    }

    private fun dismissCurrentDialog() {
        // The dialog is dismissed only while showing, and the reference is reset to null either
        // way.
        if (currentDialog?.isShowing == true) currentDialog?.dismiss()
        currentDialog = null
    }

    fun logMessageFrom(msg: String?) {
        logMessage(msg)
    }

    /**
     * 测试是否走到此处
     */
    private fun logMessage(msg: String?) {
        if (msg.isNullOrEmpty()) return
    }

    /**
     * 打开文件
     * @param model 文件模型
     */
    fun runOpenFile(model: FileModel) {
        open(model)
    }

    /**
     * 打开文件
     * @param model 文件模型
     */
    private fun open(model: FileModel) {
        val activity = currentActivity.get()
        // The activity is captured here, so the download callback later starts the viewer with
        // this same instance.
        if (activity == null || activity.isFinishing) return
        // Slashes become underscores, so the id maps to one file name. For example, fileId "a/b"
        // gives "<dir>/a_b".
        model.filePath = App.getContext().getFilePath() + "/" + model.fileId.replace("/", "_")
        if (File(model.filePath).exists()) {
            // A file already on disk opens at once. No toastDelayed runs on this path, so
            // currentActivity is cleared directly.
            GeogebraActivity.start2(activity, model)
            currentActivity = WeakReference(null)
        } else {
            // The loading dialog stays up during the download. toastDelayed in either callback
            // closes it.
            showLoadingDialog()
            CacheManager.getInstance().downloadFile(model.fileId, model.filePath,
                object : DownloadCallback {
                    override fun onSuccess() {
                        // No message is passed, so only the viewer starts after 500 ms, and only
                        // if currentActivity is still live then.
                        toastDelayed(event = { GeogebraActivity.start2(activity, model) })
                    }

                    override fun onFailure(msg: String) {
                        toastDelayed("获取文件失败，无法打开")
                    }
                })
        }
    }

    /**
     * 保存文件
     * @param model 文件模型
     * @param callback 回调
     */
    fun runSaveFile(model: FileModel, callback: (Boolean, String) -> Unit) {
        saveFile(model, callback)
    }

    /**
     * 保存文件
     * @param model 文件模型
     */
    private fun saveFile(model: FileModel, callback: (Boolean, String) -> Unit) {
        // Calling the callback with false, or calling toastDelayed, closes this dialog.
        // SaveCallback passes a save failure straight to the callback and a success on to
        // addCloudFile.
        showLoadingDialog()
        CacheManager.getInstance().saveFiles(model, SaveCallback(model, callback))
    }

    /**
     * 显示分享的弹窗
     */
    private fun showDialog(model: FileModel) {
        val activity = currentActivity.get()
        if (activity == null || activity.isFinishing) return
        // 添加自己分享的文件无需提示
        if (model.userId == UserManager.getInstance().getUserId()) return
        logMessage("showDialog")
        val dialog = Dialog(activity, R.style.centerDialogPop)
        // The dialog ignores back presses and outside touches. Only its buttons close it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.dialog_share)
        val spanText = SpannableStringBuilder()
        // An empty nickName falls back to userName.
        val nickName = model.nickName.ifEmpty { model.userName }
        spanText.append("$nickName").append(" 给你分享了几何绘图")
        // Only the name is coloured. For a name "Ann", characters 0 to 3 get the colour and the
        // rest keep the default.
        spanText.setSpan(
            ForegroundColorSpan(Color.parseColor("#009FF5")), 0, nickName.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        dialog.findViewById<TextView>(R.id.tv_title).text = spanText
        dialog.findViewById<TextView>(R.id.tv_file).text = "文件名：${model.fileName}"
        Glide.with(activity).load(CacheManager.getInstance().getFileUrl(model.coverFileId))
            .placeholder(R.drawable.ic_morentu).error(R.drawable.ic_morentu)
            .into(dialog.findViewById<QMUIRadiusImageView2>(R.id.qiv2_cover))
        val openView = dialog.findViewById<ImageView>(R.id.iv_open)
        // All three buttons use a 200 ms interval.
        openView.setOnClickListener(OpenClickListener(openView, 200L, dialog, model))
        val saveView = dialog.findViewById<ImageView>(R.id.iv_save)
        saveView.setOnClickListener(SaveClickListener(saveView, 200L, dialog, model))
        val closeView = dialog.findViewById<ImageView>(R.id.iv_close)
        closeView.setOnClickListener(CloseClickListener(closeView, 200L, dialog))
        dialog.show()
    }

    /**
     * 当前还存在多少个Activity
     */
    var activityCount = 0

    private var registered = false

    fun register() {
        // The flag makes repeat calls return here, so only one ForegroundTracker is ever
        // registered.
        if (registered) return
        // 监听App生命周期
        App.getContext().registerActivityLifecycleCallbacks(ForegroundTracker())
        registered = true
    }
}
