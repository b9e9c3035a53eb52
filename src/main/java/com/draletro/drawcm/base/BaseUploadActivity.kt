/*
 * Saves a FileModel in two stages and reports the result with delayed toasts. uploadFile stops
 * with errorMsg when no user id is set; otherwise it hands the model to OssManager, and only if
 * that upload succeeds does addCloudFile post the file's metadata and signed URL to the server. A
 * reply with code 200 posts a FileEvent and may finish the activity through finishOnSuccess. Any
 * other code, or an error, shows errorMsg and clears that flag.
 */
package com.draletro.drawcm.base

import android.app.Dialog
import android.widget.Toast

import com.draletro.drawcm.App
import com.draletro.drawcm.ad.BaseAdActivity
import com.draletro.drawcm.dialog.LoadingBottomDialog
import com.draletro.drawcm.entity.BaseModel
import com.draletro.drawcm.entity.FileEvent
import com.draletro.drawcm.entity.FileModel
import com.draletro.drawcm.loginAndVip.AppConfig
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.util.EventTracker
import com.draletro.drawcm.util.FileUtils3
import com.draletro.drawcm.util.oss.OssCallback
import com.draletro.drawcm.util.oss.OssManager

import com.rxjava.rxlife.RxLife

import io.reactivex.rxjava3.functions.Consumer

import org.greenrobot.eventbus.EventBus

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

abstract class BaseUploadActivity : BaseAdActivity() {
    /**
     * Set by showLoadingDialog, which replaces any earlier dialog. It is nulled on every
     * dismissal, so at most one dialog is tracked.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Read only in the success toast's callback, so setting it to true before uploadFile makes a
     * code-200 reply close the activity.
     */
    protected var finishOnSuccess = false

    /**
     * 显示信息
     */
    protected fun showToastDelayed(msg: String, event: () -> Unit = {}) {
        // Every outcome closes the loading dialog first. The toast and its callback then run 200
        // ms later on mainHandler.
        this.dismissLoadingDialog()
        mainHandler.postDelayed({
            showToast(this, msg, event)
        }, 200)
    }

    /**
     * 保存文件
     */
    fun uploadFile(model: FileModel, successMsg: String, errorMsg: String, titleId: String = "") {
        val userId = UserManager.getInstance().userId
        // A null or empty user id fails at once, and nothing is uploaded or posted.
        if (userId.isNullOrEmpty()) {
            this.showToastDelayed(errorMsg)
            return
        }
        OssManager.getInstance().uploadModel(model, object : OssCallback {
            override fun onSuccess() {
                addCloudFile(model, successMsg, errorMsg, titleId)
            }

            override fun onError(msg: String) {
                // On upload failure the local file at filePath is passed to deleteFile before the
                // error toast.
                FileUtils3.deleteFile(model.filePath)
                this@BaseUploadActivity.showToastDelayed(errorMsg)
            }

        })
    }

    protected fun showLoadingDialog(msg :String, showBeforeEvent: () -> Unit = { println("showBeforeEvent") }) {
        // The callback runs before the old dialog is dismissed and a new LoadingBottomDialog is
        // shown.
        showBeforeEvent()
        this.dismissLoadingDialog()
        this.loadingDialog = LoadingBottomDialog(this.mContext, msg)
        if (this.loadingDialog != null) {
            loadingDialog!!.show()
        }
    }

    override fun dismissLoadingDialog() {
        // Also clears the superclass's loading UI, and nulls the field even when the dialog was
        // not showing.
        super.dismissLoadingDialog()
        if (this.loadingDialog != null && loadingDialog!!.isShowing) {
            this.loadingDialog!!.dismiss()
        }
        this.loadingDialog = null
    }


    /**
     * 上传数据库
     */
    private fun addCloudFile(
        fileModel: FileModel,
        successMsg: String,
        errorMsg: String,
        titleId: String
    ) {
        // The form sends the current user id and a signed URL for fileId, with size, type, titleId
        // (empty by default) and otherFileName as the document name.
        val param = RxHttp.postForm("api/geogebra/save/url")
            .add("appid", AppConfig.appKey)
            .add("userId", UserManager.getInstance().userId)
            .add("documentSize", fileModel.size)
            .add("documentUrl", OssManager.getInstance().getSignedUrl(fileModel.fileId))
            .add("type", fileModel.type)
            .add("fileId", fileModel.fileId)
            .add("titleId", titleId)
            .add("documentName", fileModel.otherFileName)
        // RxLife.toMain delivers results on the main thread, bound to this activity's lifecycle,
        // so the callbacks can touch its UI.
        param.asParser(BaseModelParser()).to(RxLife.toMain(this))
            .subscribe(Consumer<BaseModel<*>> { o ->
                onCloudSaved(
                    fileModel,
                    this,
                    successMsg, errorMsg, o
                )
            }, Consumer<Throwable> { onCloudSaveError(this, errorMsg, it) })
    }

    override fun onDestroy() {
        // The temporary cache folder is cleared on every destroy, before the superclass teardown.
        FileUtils3.deleteFolder2(App.getInstance().cacheTempPath2)
        super.onDestroy()
    }

    class BaseModelParser : SimpleParser<BaseModel<Any>>()

    companion object {
        private fun showToast(
            activity: BaseUploadActivity,
            msg: String,
            event: () -> Unit
        ) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            event()
        }

        private fun onCloudSaved(
            fileModel: FileModel,
            activity: BaseUploadActivity,
            successMsg: String,
            errorMsg: String,
            result: BaseModel<*>
        ) {
            // Only code 200 counts as saved. A reply with code 500, for example, shows errorMsg
            // and resets finishOnSuccess.
            if (result.code == 200) {
                EventBus.getDefault().post(FileEvent(fileModel.type))
                activity.showToastDelayed(successMsg
                ) {
                    if (activity.finishOnSuccess) {
                        activity.finish()
                    }
                }
            } else {
                activity.showToastDelayed(
                    errorMsg
                ) {
                    activity.finishOnSuccess = false
                }
            }
        }

        private fun onCloudSaveError(
            activity: BaseUploadActivity,
            errorMsg: String,
            error: Throwable
        ) {
            activity.showToastDelayed(errorMsg
            ) {
                activity.finishOnSuccess = false
            }
        }

        // 内存不足弹窗的按钮回调：1 时加载广告，并按类型上报埋点
        private class OutMemoryCallback(
            private val activity: BaseUploadActivity,
            private val type: Int
        ) : Function1<Int, Unit> {

            override fun invoke(result: Int) {
                // A result of 1 calls loadAdOnEnter, and any other value does not. The type then
                // picks which event pair is tracked, with only 0 and 1 tracking anything.
                when (result) {
                    1 -> {
                        activity.loadAdOnEnter()
                        when (type) {
                            0 -> {
                                EventTracker.track("B0069", "B0070")
                            }
                            1 -> {
                                EventTracker.track("B0073", "B0074")
                            }
                        }
                    }
                    else -> {
                        when (type) {
                            0 -> {
                                EventTracker.track("B0071", "B0072")
                            }
                            1 -> {
                                EventTracker.track("B0075", "B0076")
                            }
                        }
                    }
                }
            }

        }
    }
}
