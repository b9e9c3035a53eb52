/*
 * Hosts a local function-plotting web page in a WebView, limits its use with a per-second
 * countdown, and lets the user save or share screenshots of the plot. The countdown starts only
 * after two things have both happened, in either order: the page finishes loading, which sets
 * done404, and the remaining-time callback returns, which sets unlockUseTime. A main-looper
 * handler then ticks once a second until time runs out or the activity finishes. Screenshots
 * arrive from the page through the funClick bridge, are shown in a bottom preview dialog, and are
 * then either uploaded to the cloud or shared as a file.
 */
package draw.dkqoir.qiao.activity.function

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.JavascriptInterface
import android.widget.Toast

import com.zendarel.media.picker.utils.MediaUtils
import com.zendarel.media.picker.utils.i.h_2
import com.qmuiteam.qmui.util.e_2

import draw.dkqoir.qiao.App
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.base.BaseUploadActivity
import draw.dkqoir.qiao.dialog.ConfirmDialog
import draw.dkqoir.qiao.entity.FileModel
import draw.dkqoir.qiao.loginAndVip.UserManager
import draw.dkqoir.qiao.loginAndVip.ui.VipActivity
import draw.app.util.AdUtils
import draw.app.util.BitmapUtils
import draw.app.util.DeviceUtils
import draw.app.util.EventLogger
import draw.app.util.FileShareUtil
import draw.app.util.FileUtils
import draw.app.util.TrialManager
import draw.app.util.singleClick
import draw.dkqoir.qiao.view.CloudMemoryView
import kotlinx.android.synthetic.main.activity_function.*
import kotlinx.android.synthetic.main.dialog_function_preview.*
import kotlin.concurrent.thread

/**
 * 在线函数绘图
 */
@SuppressLint("SetTextI18n")
class FunctionWebActivity : BaseUploadActivity() {

    /**
     * 剩余时间
     */
    private var remainMilliseconds = 10 * 60 * 1000L

    /**
     * 是否显示过低时警告
     */
    private var lowWarningUnlock = false

    /**
     * Set when the page finishes loading; startCountdown needs both this and unlockUseTime to be
     * true before it starts the timer.
     */
    private var done404 = false
    /**
     * Drives the countdown by posting message 101 again one second after each tick, with each tick
     * subtracting 1000 ms.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {

        fun startCheck() {
            sendEmptyMessageDelayed(101, 1000)
        }

        fun stopCheck() {
            // Removes pending ticks so none run after finish.
            removeMessages(101)
        }

        override fun handleMessage(msg: Message) {
            if (isFinishing) {
                return
            }
            // For example, at 2000 ms one tick leaves 1000 ms, updates the text and schedules
            // another tick; the next tick reaches 0 and takes the expiry branch, where no new tick
            // is posted.
            remainMilliseconds -= 1000
            val modifyTime = remainMilliseconds
            if (modifyTime <= 0) {
                TrialManager.saveRemainTime(remainMilliseconds)
                tv_countdown.text = "今日剩余使用：00:00:00"
                activity?.takeIf {
                    !it.isFinishing
                }?.let {
                    // Index 0 only logs the event, any other index also opens VipActivity, and
                    // both paths close the activity.
                    ConfirmDialog(mContext,
                            onConfirmAction = { index ->
                                if (index == 0) {
                                    EventLogger.logEvent("A00173")
                                } else {
                                    EventLogger.logEvent("A00174")
                                    VipActivity.launcher.launch(mContext)
                                }
                                finish()
                            }).show()
                }
            } else {
                showLowTimeWarning()
                tv_countdown.text = "今日剩余使用：${MediaUtils.p(remainMilliseconds, true)}"
                // Schedules the next tick, which keeps the loop going.
                startCheck()
            }
        }
    }


    override fun getLayoutId() = R.layout.activity_function


    inner class FunctionWebJsInteration {
        /**
         * 保存
         */
        @JavascriptInterface
        fun saveScreenshots(src: String) {
            try {
                // Strips the PNG data-URL prefix so that only the base64 payload is decoded.
                val screenshot = BitmapUtils.base64ToBitmap(src.replace("data:image/png;base64,", ""))
                // For non-VIP users this is a watermarked copy, and for VIP users it is null;
                // preview and share use it when it is present, while save always uses the plain
                // screenshot.
                val free = if (!UserManager.getInstance().isVip()) {
                    BitmapUtils.addWatermark(screenshot)
                } else {
                    null
                }
                runOnUiThread { showFunctionImg(screenshot, free) }
            } catch (e: Exception) {
                // Any failure in decoding or watermarking ends in a toast instead of a preview.
                runOnUiThread { Toast.makeText(this@FunctionWebActivity, "获取函数图片失败！", Toast.LENGTH_SHORT).show() }
            }
        }
    }

    override fun init() {
        // Tablets follow the sensor, and phones stay in portrait.
        requestedOrientation = if (DeviceUtils.isPad(mContext)) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        topBar.o("函数绘图")
        topBar.g().singleClick(200L) {
            backPressed()
        }

        webView.setOnPageFinishedListener {
            if (!TrialManager.isTimeLimited()) {
                // The ad is shown only when use is not time-limited.
                AdUtils.showAd("Function")
            }
            done404 = true
            startCountdown()
            val saveBtn = topBar.n("保存", R.drawable.ic_save)
            saveBtn.singleClick(200L) {
                EventLogger.logEvents("A00161", "A00162")
                // Passes two values from e_2 to the page's captureScreenshots, and the page can
                // return its image through the funClick bridge.
                webView.loadUrl("javascript:captureScreenshots(${e_2.h(mContext)}, ${e_2.g(mContext)})")
            }
        }
        webView.settings.useWideViewPort = true
        // Registered before loadUrl so that the bridge exists when the page runs.
        webView.addJavascriptInterface(FunctionWebJsInteration(), "funClick")
        webView.loadUrl("file:///android_asset/function/index.html")
        // Only time-limited use starts the countdown; otherwise unlockUseTime stays false, no
        // ticks run, and finish saves no time.
        if (TrialManager.isTimeLimited()) {
            TrialManager.getRemainTime { leftTime ->
                unlockUseTime = true
                remainMilliseconds = leftTime
                startCountdown()
            }
        }
    }

    private fun showFunctionImg(screenshot: Bitmap, bgScreenshot: Bitmap?) {
        val mDialog = Dialog(mContext, R.style.bottomDialog)
        mDialog.setContentView(R.layout.dialog_function_preview)
        if (bgScreenshot == null) {
            mDialog.iv_img.setImageBitmap(screenshot)
        } else {
            mDialog.iv_img.setImageBitmap(bgScreenshot)
        }
        mDialog.tv_save.singleClick(200L) {
            EventLogger.logEvents("A00163", "A00164")
            // The loading dialog is given a callback that dismisses this preview.
            showLoadingDialog("图片正在保存中，请稍后·····") {
                mDialog.dismiss()
            }
            // Stores the screenshot without the watermark.
            saveImage(screenshot)
        }
        mDialog.tv_share.singleClick(200L) {
            EventLogger.logEvents("A00165", "A00166")
            mDialog.dismiss()
            // Sharing happens in the b callback, which is passed to h_2.c together with the
            // write-storage permission.
            h_2.c(this@FunctionWebActivity, "用于保存图片到手机以便分享", object : h_2.a {
                override fun b() {
                    if (bgScreenshot == null) {
                        shareImage(screenshot)
                    } else {
                        shareImage(bgScreenshot)
                    }
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        val dialogWindow = mDialog.window

        // Full width at content height, which suits the bottom-dialog style.
        dialogWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mDialog.show()

    }

    /**
     * One FileModel is reused for every save, and resetValue clears it at the start of each save.
     */
    private val fileModel = FileModel()
    private fun saveImage(function: Bitmap) {
        thread {
            fileModel.resetValue()
            fileModel.type = "function"
            fileModel.fileName = BitmapUtils.getPngName()
            // The cloud id follows the pattern userId/function/fileName.
            fileModel.fileId = "${UserManager.getInstance().getUserId()}/${fileModel.type}/${fileModel.fileName}"
            fileModel.filePath = BitmapUtils.saveBitmapPNG(mContext, function, App.getInstance().getImagePath(), fileModel.fileName)
            fileModel.size = FileUtils.getFileSize(fileModel.filePath)
            // A size of 0 means the PNG was not written, so an error is shown instead of
            // uploading.
            if (fileModel.size > 0L) {
                mainHandler.post {
                    // Uploads only when the remaining cloud memory is strictly greater than the
                    // file size, so an exact fit counts as not enough.
                    if (CloudMemoryView.remainMemory > fileModel.size) {
                        uploadFileAndSave(
                                fileModel,
                                "已保存至函数绘图文件中！",
                                "函数绘图保存到云端失败！"
                        )
                    } else {
                        showMemoryNotEnough()
                    }
                }
            } else {
                mainHandler.post {
                    showSaveError("保存函数绘图失败！")
                }
            }
        }
    }

    private fun showLowTimeWarning() {
        // Fires once, when 60000 ms or less remain; the flag stops later ticks from restarting the
        // red background and animation.
        if (remainMilliseconds <= 60 * 1000 && !lowWarningUnlock) {
            lowWarningUnlock = true
            tv_countdown.setBackgroundResource((R.drawable.bg_countdown_red))
            tv_countdown.clearAnimation()
            tv_countdown.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.tips_lack_tim))
        }
    }


    private fun shareImage(function: Bitmap) {
        showUncancelableLoading()
        thread {
            // Writes the file on a worker thread, then returns to the UI thread to close the
            // loading dialog and share.
            val preview = BitmapUtils.saveBitmap(mContext, function, App.getInstance().getSharePath())

            runOnUiThread {
                dismissLoadingDialog()
                FileShareUtil.shareImage(mContext, preview)
            }
        }
    }

    private var unlockUseTime = false//是否开始使用时间
    private fun startCountdown() {
        if (done404 && unlockUseTime) {
            // If no time is left when counting would begin, the user goes straight to the expiry
            // dialog and no tick is scheduled.
            if (remainMilliseconds <= 0) {
                ConfirmDialog(mContext,
                        onConfirmAction = { index ->
                            if (index == 0) {
                                EventLogger.logEvent("A00173")
                            } else {
                                EventLogger.logEvent("A00174")
                                VipActivity.launcher.launch(mContext)
                            }
                            finish()
                        }).show()
                return
            }
            showLowTimeWarning()
            tv_countdown.visibility = View.VISIBLE
            tv_countdown.text = "今日剩余使用：${MediaUtils.p(remainMilliseconds, true)}"
            // The first decrement happens one second after this call.
            mHandler.startCheck()
        }
    }


    override fun finish() {
        // Stops ticks before saving so the saved value can no longer change, and saves only when
        // the countdown was enabled.
        mHandler.stopCheck()
        if (unlockUseTime) {
            TrialManager.saveRemainTime(remainMilliseconds)
        }
        super.finish()
    }
}
