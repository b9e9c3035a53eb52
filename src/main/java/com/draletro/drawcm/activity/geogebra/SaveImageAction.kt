/*
 * Copies the temp image from the page into currentFile's path, records the new size and posts an
 * upload through the activity's handler; a failed copy shows an error toast instead.
 */
package com.draletro.drawcm.activity.geogebra

import com.draletro.drawcm.util.FileUtils3

class SaveImageAction(private val activity: NewGeogebra12Activity) : () -> Unit {
    override fun invoke() {
        if (FileUtils3.copyFile(activity.tempImagePath, activity.currentFile!!.filePath)) {
            activity.currentFile!!.size= FileUtils3.getFileSizeByPath(activity.currentFile!!.filePath)
            activity.uiHandler.post {
                activity.uploadFile(
                    activity.currentFile!!,
                    "已保存至图片文件中！",
                    "图片保存到云端失败！"
                )
            }
        } else {
            activity.showMessage("图片获取异常，保存图片失败！")
        }
    }
}
