/*
 * Copies the temp PDF into currentFile's path, records its size and posts an upload through the
 * activity's handler; a failed copy shows an error toast instead. The cover file's size is also
 * read from coverTempPath before the upload is posted.
 */
package com.draletro.drawcm.activity.geogebra

import com.draletro.drawcm.util.FileUtils3

class SavePdfAction(private val activity: NewGeogebra12Activity) : () -> Unit {
    override fun invoke() {
        if (FileUtils3.copyFile(activity.pdfTempPath, activity.currentFile!!.filePath)) {
            activity.currentFile!!.size= FileUtils3.getFileSizeByPath(activity.currentFile!!.filePath)

          val ossbSizeImage =   FileUtils3.getFileSizeByPath(activity.coverTempPath)
          val ossSizePdf =   activity.currentFile!!.size
            activity.uiHandler.post {
                activity.uploadFile(
                    activity.currentFile!!,
                    "已保存至PDF文件中",
                    "PDF保存到云端失败！"
                )
            }
        } else {
            activity.showMessage("PDF获取异常，保存PDF失败！")
        }
    }
}
