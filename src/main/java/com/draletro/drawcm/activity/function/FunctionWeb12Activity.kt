/*
 * Hosts a bundled function-plotting HTML page in a WebView, receives the rendered plot back as a
 * base64 PNG through a JavaScript bridge, and offers a dialog to save or share it, with a
 * watermark for non-VIP users. A usage quota in milliseconds is fetched from RemainingTimeManager,
 * and a countdown starts only once both the page has finished loading and the quota has arrived.
 * mHandler then decrements remainingTime once per second on the main thread until the quota runs
 * out or the activity finishes. On finish, the remaining time is saved, but only if a quota was
 * actually loaded.
 */
package com.draletro.drawcm.activity.function

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.zendarel.media.picker.utils.MediaUtils
import com.zendarel.media.picker.utils.input.PermissionHelper
import com.draletro.drawcm.App
import com.draletro.drawcm.base.BaseUploadActivity
import com.draletro.drawcm.dialog.MsgDialog2
import com.draletro.drawcm.entity.FileModel
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.ui.VipCenterActivity
import com.draletro.drawcm.util.BitmapUtils
import com.draletro.drawcm.util.FileUtils2
import com.draletro.drawcm.util.FuncSwitchUtils
import com.draletro.drawcm.util.RemainingTimeManager
import com.draletro.drawcm.util.click.singleClick
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_function_web.*
import kotlin.concurrent.thread

@SuppressLint("SetTextI18n")
class FunctionWeb12Activity: BaseUploadActivity() {
    /**
     * Defaults to 10 * 60 * 1000 = 600000 ms and is replaced by the fetched quota.
     */
    private var remainingTime: Long = 10 * 60 * 1000
    /**
     * Set only in the fetch callback. It gates both startCountdown and the save in finish, so the
     * 10-minute default is never persisted.
     */
    private var quotaLoaded = false
    private var pageFinished = false
    private var warningShown = false

    /**
     * Ticks are stopped before saving, so no queued tick can decrement remainingTime after the
     * value is written.
     */
    override fun finish() {
        mHandler.stopTicking()

        if(quotaLoaded){
            RemainingTimeManager.saveRemainingTime(remainingTime) // 退出时保存剩余时间
        }
        super.finish()
    }

    override fun init() {
        topBar.setTitle("函数绘图")
        topBar.addLeftBackImageButton().singleClick { doOnBackPressed() }

        // setupSaveButton sets pageFinished and calls startCountdown, which pairs with the fetch
        // callback below.
        webView.setOnPageFinishedListener { setupSaveButton() }
        webView.settings.useWideViewPort = true
        webView.addJavascriptInterface(JsBridge(), "funClick")
        webView.loadUrl("file:///android_asset/function/index.html")

        // The quota is fetched only when isUnlimited() returns true. Whichever of this callback
        // and the page-finished listener runs second is the one that actually starts the
        // countdown.
        if(RemainingTimeManager.isUnlimited()){
            RemainingTimeManager.fetchRemainingTime { time ->
                quotaLoaded = true
                remainingTime = time
                startCountdown()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_function_web
    }

    private fun setupSaveButton() {
        if(!RemainingTimeManager.isUnlimited()){
            FuncSwitchUtils.recordFuncUse("Function")
        }
        pageFinished = true
        startCountdown()
        // The top_bar_save button calls the page's captureScreenshots with the screen width and
        // height in pixels. The page is expected to answer through saveScreenshots on the bridge
        // registered as funClick.
        topBar.addRightTextButton("保存", R.id.top_bar_save).singleClick {
            webView.loadUrl("javascript:captureScreenshots(${QMUIDisplayHelper.getScreenWidth(mContext)}, ${QMUIDisplayHelper.getScreenHeight(mContext)})")
        }
    }

    /**
     * 函数绘图html获取到的图片
     */
    inner class JsBridge {
        /**
         * JavascriptInterface methods are invoked off the UI thread, so all UI work here is posted
         * with runOnUiThread.
         */
        @JavascriptInterface
        fun saveScreenshots(src: String){
            try {
                // The data URL prefix is stripped first so that only the base64 payload is
                // decoded.
                val srcBitmap = BitmapUtils.decodeBase64ToBitmap(src.replace("data:image/png;base64,", ""))
                // A null watermark bitmap is how showSaveDialog recognises a VIP user.
                val watermarkBitmap = if(!UserManager.getInstance().isVip) BitmapUtils.addWatermark(srcBitmap) else null
                //弹窗提醒
                runOnUiThread { showSaveDialog(srcBitmap, watermarkBitmap) }
            } catch (e: Exception) {
                // Any exception during decoding or watermarking only produces a toast, and no
                // dialog appears.
                runOnUiThread { Toast.makeText(this@FunctionWeb12Activity, "获取函数图片失败！", Toast.LENGTH_SHORT).show() }
            }
        }
    }

    /**
     * 保存至手机弹窗
     */
    private fun showSaveDialog(bitmap: Bitmap, watermarkBitmap: Bitmap?){
        val dialog = Dialog(mContext, R.style.CustomDialog)
        dialog.setContentView(R.layout.dialog_save_img)

        if(watermarkBitmap == null){
            //若是会员，显示原图
            dialog.findViewById<ImageView>(com.draletro.drawcm.R.id.iv_img)!!.setImageBitmap(bitmap)
        }else{
            //显示带有水印的图
            dialog.findViewById<ImageView>(com.draletro.drawcm.R.id.iv_img)!!.setImageBitmap(watermarkBitmap)
        }

        dialog.findViewById<TextView>(com.draletro.drawcm.R.id.tv_save)!!.singleClick {
            dialog.dismiss()
            // Saving always writes the unwatermarked bitmap, while sharing below uses the
            // watermarked one when it exists.
            saveImage(bitmap)
        }

        dialog.findViewById<TextView>(com.draletro.drawcm.R.id.tv_share)!!.singleClick {
            dialog.dismiss()

            PermissionHelper.requestPermission(this@FunctionWeb12Activity, "用于保存图片到手机以便分享",
                object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        if(watermarkBitmap == null){
                            shareImage(bitmap)
                        }else{
                            shareImage(watermarkBitmap)
                        }
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        val window = dialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * 带权限判断方式保存图片—用于保存原图
     */
    private fun saveImage(bitmap: Bitmap) {
        PermissionHelper.requestPermission(this, "用于保存文件到手机",
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    showUncancelableLoading()
                    // The JPEG is written on a worker thread while an uncancelable loading dialog
                    // blocks input, and the UI is updated back on the main thread.
                    thread {
                        BitmapUtils.saveAsJpg(mContext, bitmap, App.getInstance().getImgPath2())
                        runOnUiThread {
                            dismissLoadingDialog()
                            showToast("已保存到手机相册！")
                        }
                    }
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * 保存图片进行分享
     */
    private fun shareImage(bitmap: Bitmap){
        showUncancelableLoading()
        thread {
            // saveAsJpg returns the path of the written file, which is then passed to the share
            // call.
            val path = BitmapUtils.saveAsJpg(mContext, bitmap, App.getInstance().getImgPath2())
            runOnUiThread {
                dismissLoadingDialog()
                FileUtils2.shareImage(mContext, path)
            }
        }
    }

    /**
     * The handler runs on the main looper, so handleMessage can update views directly. Each tick
     * re-posts a single TICK_MSG, forming one chain that stopTicking cancels.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        private val TICK_MSG = 101

        fun startTicking() {
            sendEmptyMessageDelayed(TICK_MSG, 1000)
        }

        fun stopTicking() {
            removeMessages(TICK_MSG)
        }

        override fun handleMessage(msg: Message) {
            // No further ticks are processed once the activity is finishing.
            if (isFinishing) return

            // For example, 61000 ms becomes 60000 ms here, which reaches the warning threshold in
            // showCountdownWarning.
            remainingTime -= 1000

            // When the quota is exhausted, the value (0 or negative) is saved and a dialog is
            // shown. A choice with a non-zero index opens the VIP center, and either choice
            // finishes the activity. Returning without startTicking ends the chain.
            if (remainingTime <= 0) {
                RemainingTimeManager.saveRemainingTime(remainingTime)
                tv_countdown.text = "今日剩余使用：00:00:00"
                if (mActivity != null && !mActivity.isFinishing) {
                    MsgDialog2(mActivity) { index ->
                        if (index != 0) VipCenterActivity.launch(mContext)
                        finish()
                    }.show()
                }
                return
            }

            showCountdownWarning()
            tv_countdown.text = "今日剩余使用：${MediaUtils.formatTime(remainingTime, true)}"

            startTicking()
        }
    }

    init {
        FileModel()
    }

    /**
     * Called from both the page-finished path and the fetch callback, and it returns early until
     * both flags are true.
     */
    private fun startCountdown() {
        // 仅当页面完成+时间加载完成，才启动倒计时
        if (!pageFinished || !quotaLoaded) return

        // A quota that is already exhausted shows the dialog right away, and no countdown starts.
        if (remainingTime <= 0) {
            MsgDialog2(mContext) { index ->
                if (index != 0) VipCenterActivity.launch(mContext)
                finish()
            }.show()
            return
        }

        showCountdownWarning()
        // 显示剩余时间
        tv_countdown.visibility = View.VISIBLE
        tv_countdown.text = "今日剩余使用：${MediaUtils.formatTime(remainingTime, true)}"
        mHandler.startTicking()
    }

    private fun showCountdownWarning() {
        // The threshold is 60_000 ms, which is one minute. For example, a fetched quota of 45000
        // ms turns the label red and animates it as soon as the countdown starts, and warningShown
        // keeps this from happening more than once.
        if (remainingTime > 60_000L || warningShown) return

        warningShown = true
        tv_countdown.setBackgroundResource(R.drawable.shape_red_r23)
        tv_countdown.clearAnimation()
        tv_countdown.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.scale_btn))
    }
}
