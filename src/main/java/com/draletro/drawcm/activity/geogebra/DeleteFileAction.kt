/*
 * Acts only when passed 1. A current file with a non-empty fileId is deleted through the
 * activity's server call. One without a fileId is deleted from disk and its record removed; then a
 * local refresh event is posted and the screen closes.
 */
package com.draletro.drawcm.activity.geogebra

import android.widget.Toast
import com.draletro.drawcm.entity.FileEvent
import com.draletro.drawcm.util.FileUtils3
import org.greenrobot.eventbus.EventBus

class DeleteFileAction(private val activity: NewGeogebra12Activity) : (Int) -> Unit {
    override fun invoke(it: Int) {
        if (it == 1) {
            if (activity.currentFile!!.fileId.isNotEmpty()) {
                activity.deleteFile(activity.currentFile!!)
            } else {
                FileUtils3.deleteFile(activity.currentFile!!.filePath)
                activity.currentFile!!.delete()
                EventBus.getDefault().post(FileEvent("fileRefreshLocal"))
                Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show()
                activity.finish()
            }
        }
    }
}
