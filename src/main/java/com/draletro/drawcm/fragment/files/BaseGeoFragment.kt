/*
 * Backs a screen that lists geometry files and moves them between local storage and cloud storage.
 * Each row's "more" button opens a popup: rows with no fileId exist only locally and can be opened
 * in a document picker, shared, uploaded or deleted, while rows with a fileId offer a share link
 * and share code. Uploading takes two steps: OssManager.uploadModel stores the file, then
 * uploadFile registers its metadata with the server, and the result goes to an UpCallBack. Saving
 * a cloud file chains downloadFile into SaveFileCallback, which calls copyFile on a worker thread
 * and then returns to the UI thread to share the copy or show a tip. A loading dialog is shown
 * before each async step and dismissed in that step's callbacks.
 */
package com.draletro.drawcm.fragment.files

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.blankj.utilcode.util.FileUtils
import com.zendarel.media.picker.utils.MediaUtils
import com.lxj.xpopup.XPopup
import com.draletro.drawcm.App
import com.draletro.drawcm.ad.AdManager
import com.draletro.drawcm.ad.BaseAdPageActivity
import com.draletro.drawcm.adapter.FileAdapter
import com.draletro.drawcm.entity.FileListModel
import com.draletro.drawcm.entity.FileModel
import com.draletro.drawcm.loginAndVip.AppConfig
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.util.BitmapUtils
import com.draletro.drawcm.util.FileUtils2
import com.draletro.drawcm.util.FileUtils3
import com.draletro.drawcm.util.oss.OssCallback
import com.draletro.drawcm.util.oss.OssManager
import com.draletro.drawcm.view.CodeShareView
import com.draletro.drawcm.view.DraftItemSelectView
import com.draletro.drawcm.view.FileMorePopView
import com.rxjava.rxlife.RxLife

import draw.dkqoir.qiao.R

import kotlin.concurrent.thread

import rxhttp.wrapper.param.RxHttp

abstract class BaseGeoFragment : BaseAdPageActivity() {
    

    var viewMode = 0

    var currentPath: String? = null

    /**
     * Only the more_rl child view is wired, so the listener below runs just for the row's "more"
     * button.
     */
    val adapter = FileAdapter().apply {
        addChildClickViewIds(R.id.more_rl)
        setOnItemChildClickListener { _, _, position ->
            val item = getItem(position)
            val uploadId = item.fileId
            // A null or empty fileId marks a row not yet in the cloud, which picks the draft
            // popup; any other value picks the share popup.
            val v = if (uploadId.isNullOrEmpty()) {
                XPopup.Builder(mContext).asCustom(
                    DraftItemSelectView(
                        mContext,
                        item.fileName,
                        item.filePath,
                        item.type.isNullOrEmpty()
                    ).addOnCallBack(object : DraftItemSelectView.OnCallBack {
                        override fun call(which: Int) {
                            // Action codes from DraftItemSelectView: 0 opens the picker at the
                            // file, 1 uploads, 2 shares the image and 3 deletes.
                            when (which) {
                                0 -> {
                                    openDocumentPicker(mActivity, item.filePath)
                                }

                                2 -> {
                                    FileUtils2.shareImage(mContext, item.filePath)
                                }

                                1 -> {
                                    if (UserManager.getInstance().isLogin) {
                                        // Builds the cloud key before uploading, e.g. user 42,
                                        // type "draft", name "a.ggb" gives "42/draft/a.ggb";
                                        // ToastCallBack clears it again on failure.
                                        item.fileId = "${UserManager.getInstance().userId}/${item.type}/${item.fileName}"
                                        showLoadingMessage("")
                                        Log.e("UserManager", item.toString())
                                        uploadToCloud(item, ToastCallBack(item))
                                    } else {
                                        // Without a login nothing is uploaded and AdManager
                                        // handles the prompt instead.
                                        AdManager.getInstance().checkVipAndShowAd(mContext)
                                    }
                                }

                                3 -> {
                                    // Removes the file on disk, then calls delete() only for rows
                                    // with a nonzero id, then drops the row so the list updates at
                                    // once.
                                    FileUtils3.deleteFile(item.filePath)
                                    if (item.id != 0L) item.delete()
                                    this@apply.remove(item)
                                }
                            }
                        }
                    })
                )
            } else {
                XPopup.Builder(mContext).asCustom(
                    FileMorePopView(mContext).addOnCallBack(object : FileMorePopView.OnCallBack {
                        override fun call(which: Int) {
                            // Only action 1 is handled, and any other code does nothing.
                            if (which == 1) {
                                // The share text carries the row's fileId as the id query
                                // parameter.
                                val text = "" + getString(R.string.app_name) + "APP】好友分享了几何绘图草稿，快来打开看看吧！\nhttp://www.share-host.example/m/htmlPage/share_jhhb/share.html?id=${item.fileId}"
                                FileUtils2.shareText(mContext, text)
                                // After the text share, the share-code popup opens for the same
                                // fileId with a callback that does nothing.
                                val v = XPopup.Builder(mContext).asCustom(
                                    CodeShareView(mContext, item.fileId).addOnCallBack(ShareNoOpCallBack())
                                )
                                v.show()
                            }
                        }
                    })
                )
            }
            // Whichever popup the branch built is shown here.
            v.show()
        }
    }

    /**
     * Second upload step, run only after OssManager has stored the file. RxLife.toMain delivers
     * the result on the main thread, tied to this screen's lifecycle.
     */
    private fun uploadFile(model: FileModel, onUpCallBack: UpCallBack) {
        RxHttp.postForm("api/bsCloudFile/addCloudFile")
            .add("appid", AppConfig.appKey)
            .add("userId", UserManager.getInstance().userId)
            .add("size", model.size) //文件大小
            .add("type", model.type) //文件类型
            .add("fileId", model.fileId) //文件id
            .add("fileName", model.fileName) //文件名
            .add("coverFileId", model.coverFileId) //封面
            .add("topicFileId", model.topicFileId)
            .asParser(FileListParser())
            .to(RxLife.toMain(this))
            .subscribe(
                { onUploadSuccess(onUpCallBack, it) },
                { t -> onUploadError(onUpCallBack, t) }
            )
    }

    private fun onUploadSuccess(onUpCallBack: UpCallBack, resp: FileListModel) {
        // A parsed response with a code other than 200 still counts as failure and passes the
        // server's msg on.
        if (resp.code == 200) {
            onUpCallBack.onSuccess()
        } else {
            onUpCallBack.onError(resp.msg)
        }
    }

    private fun onUploadError(onUpCallBack: UpCallBack, t: Throwable) {
        // The throwable is dropped and the callback gets a fixed message, not the error's detail.
        onUpCallBack.onError("")
    }

    private fun copyFile(item: FileModel, savePath: String, share: Boolean) {
        showLoadingMessage("")
        thread {
            // Starts as true, so types outside the listed ones copy nothing yet still report
            // success.
            var result: Boolean = true
            when (item.type) {
                "image", "function" -> {
                    // Logged-in users get a byte copy. Others get the image decoded, watermarked
                    // and saved as PNG, and since that save does not set result, it stays true.
                    if (UserManager.getInstance().isLogin) {
                        result = FileUtils3.copyFile(item.filePath, savePath)
                    } else {
                        // Not logged in: save a watermarked copy
                        BitmapUtils.saveAsPngToPath(
                            mContext,
                            BitmapUtils.addWatermark(
                                BitmapFactory.decodeFile(
                                    item.filePath
                                )
                            ),
                            savePath
                        )
                    }
                }

                "draft" -> {
                    result = FileUtils3.copyFile(item.filePath, savePath)
                }

                "3d" -> {
                    result = FileUtils3.copyFile(item.filePath, savePath)
                }

                "pdf" -> {
                    if (UserManager.getInstance().isLogin) {
                        result = FileUtils3.copyFile(item.filePath, savePath)
                    } else {
                        // A pdf without a login becomes a one-page watermarked pdf built from its
                        // first page; if that page cannot be rendered, result becomes false.
                        BitmapUtils.pdfFirstPageToBitmap(item.filePath)
                            ?.let {
                                result = BitmapUtils.saveAsPdf(
                                    BitmapUtils.addWatermark(
                                        it
                                    ), savePath
                                )
                            }
                            ?: run {
                                result = false
                            }
                    }
                }

                else -> {

                }
            }
            // Both media refresh calls run whatever the result, so the system sees savePath.
            MediaUtils.refreshSystemMedia(mContext, savePath)
            FileUtils.notifySystemToScan(savePath)
            // UI work goes back to the main thread; with no activity attached, the dialog and tips
            // are skipped.
            activity?.runOnUiThread {
                dismissLoadingDialog()
                println("copyFile: $result, $share, ${item.type}")
                if (result) {
                    if (share) {
                        // Image and function exports are shared as images and every other type as
                        // a plain file.
                        if (item.type == "image" || item.type == "function") FileUtils2.shareImage(
                            mContext,
                            savePath
                        ) else FileUtils2.shareFile(mContext, savePath)
                    } else {
                        showWarningTip(
                            "" + App.getInstance()
                                .getString(R.string.app_name) + ""
                        )
                    }
                } else {
                    showInfoTip(if (share) "" else "")
                }
            }
        }
    }

    /**
     * Downloads into item.filePath, then calls event with 1 and no message on success or with 0
     * and the OSS message on failure; SaveFileCallback reads these codes.
     */
    fun downloadFile(item: FileModel, event: (Int, String) -> Unit) {
        showLoadingMessage("正在获取文件")
        OssManager.getInstance()
            .downloadFile(item.fileId, item.filePath, object : OssCallback {
                override fun onSuccess() {
                    dismissLoadingDialog()
                    event(1, "")
                }

                override fun onError(msg: String) {
                    dismissLoadingDialog()
                    event(0, msg)
                }
            })
    }

    fun openDocumentPicker(activity: Context, absolutePath: String) {
        var replace = ""
        // Drop the "/storage/emulated/0" prefix before building the document id
        replace = if (absolutePath.startsWith("/storage/emulated/0")) {
            // 19 is the length of "/storage/emulated/0", e.g. "/storage/emulated/0/Draw/a.ggb"
            // becomes "Draw/a.ggb" and then the document id primary:Draw/a.ggb.
            val substring = absolutePath.substring(19)
            substring.removePrefix("/")
        } else {
            // For any other path, all slashes are removed before the id is built.
            absolutePath.replace("/", "")
        }
        val uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:${replace}")
        // Build the intent to browse files using ACTION_GET_CONTENT
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "*/*" // Show all files
            putExtra("android.provider.extra.INITIAL_URI", uri) // Set the initial URI

        }
        // Started with startActivity rather than for a result, so no chosen file comes back here.
        activity.startActivity(intent)
    }

    // Derives a local file name from the cloud file id, falling back to a default name
    fun buildFileName(item: FileModel): String {
        var fileName = ""
        try {
            // The last segment of fileId without its extension, e.g. "abc" from
            // "42/draft/abc.ggb"; a fileId with no "." makes this throw and reach the fallback.
            val substring = item.fileId.substring(item.fileId.lastIndexOf("/") + 1, item.fileId.lastIndexOf("."))
            fileName = item.fileName.replace("", "", true).replace(".png", "", true).replace(".jpg", "", true).replace(".pdf", "", true)
            // Strips the user and type prefixes, turns other slashes into underscores and puts the
            // cleaned display name in place of the base name, e.g. "42/draft/abc.ggb" with
            // fileName "My.png" gives "My.ggb".
            fileName = item.fileId
                .replace(UserManager.getInstance().userId+"/", "")
                .replace("${item.type}/", "")
                .replace("/", "_")
                .replace(substring, fileName)
        } catch (e: Exception) {
            // Any exception above falls back to a generated default name.
            fileName = FileUtils3.createDefaultFileName() + when (item.type) {
                "3d" -> {
                    ""
                }

                "pdf" -> {
                    ""
                }

                "draft" -> {
                    ""
                }

                else -> {
                    ""
                }
            }
        }
        // An empty filePath is filled under cacheGeogebraPath2, so the caller (such as
        // downloadFile) has a local target; a path already set is kept.
        if (item.filePath.isEmpty())
            item.filePath = App.getInstance().cacheGeogebraPath2 + "/" + fileName
        return fileName
    }

    fun uploadToCloud(model: FileModel, onUpCallBack: UpCallBack) {
        // A null or empty userId fails at once through the callback, before any network call.
        UserManager.getInstance().userId
            ?.takeIf { it.isNotEmpty() }
            ?: run {
                onUpCallBack.onError("")
                return
            }
        // The storage upload runs first, and the metadata call follows only from its success.
        OssManager.getInstance().uploadModel(model, object : OssCallback {
            override fun onSuccess() {
                uploadFile(model, onUpCallBack)
            }

            override fun onError(msg: String) {
                onUpCallBack.onError(msg)
            }
        })
    }

    interface UpCallBack {
        fun onSuccess()
        fun onError(msg: String)
    }

    /**
     * Ends the upload started from the draft popup by closing its loading dialog and showing a
     * toast.
     */
    private inner class ToastCallBack(private val item: FileModel) : UpCallBack {
        override fun onSuccess() {
            dismissLoadingDialog()
            Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show()
        }

        override fun onError(msg: String) {
            // Not uploaded: the row stays a local file, offered for upload again.
            item.fileId = ""
            dismissLoadingDialog()
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Serves as downloadFile's event function and waits 200 ms on mainHandler before acting on the
     * result.
     */
    internal inner class SaveFileCallback(
        private val item: FileModel,
        private val savePath: String,
        private val share: Boolean
    ) : (Int, String) -> Unit {
        override fun invoke(i: Int, msg: String) {
            mainHandler.postDelayed(
                { saveResult(i, msg) },
                200
            )
        }

        private fun saveResult(i: Int, msg: String) {
            // Code 1 means the download reached item.filePath, so that file is then copied to
            // savePath and shared if requested.
            if (i == 1) {
                copyFile(item, savePath, share)
            } else {
                showInfoTip((if (share) "" else "") + msg)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
