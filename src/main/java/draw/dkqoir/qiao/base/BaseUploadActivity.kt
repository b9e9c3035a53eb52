/*
 * An abstract activity base that uploads a FileModel through CacheManager, registers the uploaded
 * file with the cloud-file API, and reports the outcome with a toast posted 200 ms after any
 * loading dialog is dismissed. Control runs from upload to addCloudFile and then to
 * handleAddResult or handleAddError. On a 200 code the result handler notifies LiveData signals
 * and EventBus. The activity then finishes only if the uploading flag was set true beforehand. One
 * field holds the single loading dialog, and the temp directory is removed on destroy.
 */
package draw.dkqoir.qiao.base

import android.app.Dialog
import android.widget.Toast

import com.rxjava.rxlife.life

import draw.dkqoir.qiao.App
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.activity.CloudMemoryActivity
import draw.dkqoir.qiao.dialog.ConfirmDialog
import draw.dkqoir.qiao.dialog.LoadingDialog
import draw.dkqoir.qiao.entity.FileEvent
import draw.dkqoir.qiao.entity.FileListModel
import draw.dkqoir.qiao.entity.FileModel
import draw.dkqoir.qiao.fragment.HomeFragment
import draw.dkqoir.qiao.fragment.geogebra.GeogebraFragment
import draw.dkqoir.qiao.loginAndVip.UserManager
import draw.dkqoir.qiao.loginAndVip.ui.VipActivity
import draw.app.util.EventLogger
import draw.app.util.FileUtils
import draw.dkqoir.qiao.util.upload.CacheManager
import draw.dkqoir.qiao.util.upload.DownloadCallback

import org.greenrobot.eventbus.EventBus

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

abstract class BaseUploadActivity : BaseActivity() {
    /**
     * Read after a successful add to decide whether to finish, and set back to false on any add
     * failure.
     */
    private var uploading: Boolean = false
    /**
     * Holds at most one loading dialog, because showLoadingDialog dismisses the previous one
     * before replacing it.
     */
    private var dependency: Dialog? = null
    protected fun isUploading(): Boolean {
        return uploading
    }

    /**
     * Dismisses only a dialog that is showing, but clears the reference either way, so a repeated
     * call does nothing.
     */
    protected fun dismissLoadingDialog2() {
        dependency?.let {
            if (it.isShowing) {
                dependency?.dismiss()
            }
        }
        dependency = null

    }

    protected fun setUploading(uploading: Boolean) {
        this.uploading = uploading
    }

    /**
     * showBeforeEvent runs before the old dialog is dismissed and the new LoadingDialog is
     * created.
     */
    protected fun showLoadingDialog(
        msg: String, showBeforeEvent: () -> Unit = {
            println("showBeforeEvent")
        }
    ) {
        showBeforeEvent()
        dismissLoadingDialog2()
        dependency = LoadingDialog(mContext, msg)
        dependency?.show()
    }

    /**
     * type selects the pair of event ids to log: 0 and 1 log different pairs, and any other value
     * logs nothing but still opens VipActivity on the buy button. The 200 ms delay lets the
     * loading dialog close first.
     */
    protected fun showOutMemoryDialog(type: Int = 0) {
        dismissLoadingDialog2()
        mainHandler.postDelayed({
            ConfirmDialog(mContext, "云空间不足提醒",
                    "您当前云空间不足，无法保存到云空间，请先购买内存后重试！",
                    "取消",
                    "去购买",
                    iconRes = R.drawable.ic_confirm_go_buy,
                    cancelBtn = {
                        // 1 means the buy button was pressed
                        if (it == 1) {
                            VipActivity.start(mContext)
                            when (type) {
                                0 -> {
                                    EventLogger.log("B0069", "B0070")
                                }
                                1 -> {
                                    EventLogger.log("B0073", "B0074")
                                }
                            }
                        } else {
                            when (type) {
                                0 -> {
                                    EventLogger.log("B0071", "B0072")
                                }
                                1 -> {
                                    EventLogger.log("B0075", "B0076")
                                }
                            }
                        }
                    }).show()
        }, 200)
    }

    /**
     * event runs right after the toast is shown, 200 ms later, so follow-up steps such as finish
     * or a flag reset happen after the dialog is gone.
     */
    protected fun toastDelayed(msg: String, event: () -> Unit = {}) {
        dismissLoadingDialog2()
        mainHandler.postDelayed({
            val toast = Toast.makeText(this@BaseUploadActivity, msg, Toast.LENGTH_SHORT)
            toast.show()
            event()
        }, 200)
    }

    /**
     * Without a user id nothing is uploaded and only errorMsg is shown. On upload failure the
     * local file at model.filePath is deleted.
     */
    protected fun uploadFileAndSave(model: FileModel, successMsg: String, errorMsg: String) {
        if (UserManager.getInstance().userId.isNullOrEmpty()) {
            toastDelayed(errorMsg)
            return
        }
        CacheManager.getInstance().upload(
                model,
                object : DownloadCallback {
                    override fun onSuccess() {
                        addCloudFile(model, successMsg, errorMsg)
                    }

                    override fun onError(msg: String) {
                        FileUtils.deleteFile(model.filePath)
                        toastDelayed(errorMsg)
                    }
                }
        )
    }

    /**
     * The caller's callback receives only success, and no server registration follows. Its onError
     * is never called here, because failures are handled locally by deleting the file and showing
     * the toast.
     */
    protected fun uploadFileWithCallback(
            model: FileModel,
            successOssMsg: DownloadCallback,
            errorMsg: String
    ) {
        if (UserManager.getInstance().userId.isNullOrEmpty()) {
            toastDelayed(errorMsg)
            return
        }
        CacheManager.getInstance().upload(
                model,
                object : DownloadCallback {
                    override fun onSuccess() {
                        successOssMsg.onSuccess()
                    }

                    override fun onError(msg: String) {
                        FileUtils.deleteFile(model.filePath)
                        toastDelayed(errorMsg)
                    }
                }
        )
    }

    private fun addCloudFile(
            model: FileModel,
            successMsg: String,
            errorMsg: String
    ) {
        // The form fields are taken from the model after the upload has filled it in. life(this)
        // ties the subscription to this activity's lifecycle.
        RxHttp.postForm("api/bsCloudFile/addCloudFile")
                .add("appid", "YOUR_APP_ID")
                .add("userId", UserManager.getInstance().userId)
                .add("size", model.size)
                .add("type", model.type)
                .add("fileId", model.fileId)
                .add("fileName", model.fileName)
                .add("coverFileId", model.coverFileId)
                .add("topicFileId", model.topicFileId)
                .asParser(FileListParser())
                .life(this)
                .subscribe({
                    handleAddResult(model, this, successMsg, errorMsg, it)
                }, { handleAddError(this, errorMsg, it) })
    }

    private fun handleAddResult(
            fileModel: FileModel,
            activity: BaseUploadActivity,
            successMsg: String,
            errorMsg: String,
            result: FileListModel,
    ) {
        // Only code 200 counts as success. Any other code shows errorMsg and clears the uploading
        // flag.
        if (result.code == 200) {
            // Files of type "function" also post 1 to three LiveData signals so those screens
            // refresh, while a FileEvent is posted for every type.
            if ("function" == fileModel.type) {
                HomeFragment.resultLiveData.postValue(1)
                GeogebraFragment.refreshSignal.postValue(1)
                CloudMemoryActivity.refreshEvent.postValue(1)
            }
            EventBus.getDefault().post(FileEvent(fileModel.type))
            activity.toastDelayed(successMsg) {
                if (activity.isUploading()) {
                    activity.finish()
                }
            }

        } else {
            activity.toastDelayed(errorMsg) {
                activity.setUploading(false)
            }
        }
    }

    /**
     * The Throwable is ignored, so a network or parse error is handled the same way as a non-200
     * code.
     */
    private fun handleAddError(activity: BaseUploadActivity, errorMsg: String, it: Throwable) {
        activity.toastDelayed(errorMsg) {
            activity.setUploading(false)
        }
    }

    /**
     * The shared temp directory is deleted whenever any subclass is destroyed, before
     * super.onDestroy runs.
     */
    override fun onDestroy() {
        FileUtils.deleteDirectory(App.getInstance().getTempPath())
        super.onDestroy()
    }

    /**
     * Converts the response body into a FileListModel for the code check in handleAddResult.
     */
    class FileListParser : SimpleParser<FileListModel>()

}
