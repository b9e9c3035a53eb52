/*
 * Receives the result of saving a shared file's data. Success goes on to add the file to the
 * account. Failure deletes the file, cover and topic data by their ids and reports false.
 */
package draw.app.util

import draw.dkqoir.qiao.entity.FileModel
import draw.app.util.ReceivedShareUtils.runAddCloudFile
import draw.dkqoir.qiao.util.cloud.CacheManager
import draw.dkqoir.qiao.util.cloud.DownloadCallback

class SaveCallback(
    private val model: FileModel,
    private val callback: (Boolean, String) -> Unit
) : DownloadCallback {
    override fun onSuccess() {
        runAddCloudFile(model, callback)
    }

    override fun onFailure(msg: String) {
        // 文件保存失败则删除文件
        CacheManager.getInstance().deleteFile(model.fileId)
        CacheManager.getInstance().deleteFile(model.coverFileId)
        CacheManager.getInstance().deleteFile(model.topicFileId)
        // The message starts with a comma, so the caller's text reads as the failure text followed
        // by this reason.
        callback(false, "，$msg")
    }
}
