/*
 * Renames the activity's current local GeoGebra file on disk and returns false when the input is
 * rejected. The name is checked in turn for being empty, containing a slash and being just the
 * bare extension. A sibling path is then built and checked for a clash before the file is moved.
 * On success the in-memory FileModel and the top-bar title are updated, and a local refresh event
 * is posted.
 */
package com.draletro.drawcm.activity.geogebra

import android.widget.Toast
import com.draletro.drawcm.R
import com.draletro.drawcm.entity.FileEvent
import com.draletro.drawcm.util.FileUtils3
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.EventBus

class LocalRenameAction(private val activity: NewGeogebra12Activity) : (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        if (it.isEmpty()) {
            Toast.makeText(activity, "请输入文件名", Toast.LENGTH_SHORT).show()
            return false
        }
        if (it.contains("/")) {
            Toast.makeText(activity, "文件名不能包含/字符", Toast.LENGTH_SHORT).show()
            return false
        }
        if (it == ".ggb") {
            Toast.makeText(activity, "不能使用.ggb拓展名作为文件名", Toast.LENGTH_SHORT).show()
            return false
        }

        // Keeps the directory part with its trailing slash and appends the name, adding .ggb if it
        // is absent; /a/b/old.ggb renamed to "new" gives /a/b/new.ggb.
        val newPath = activity.currentFile!!.filePath.substring(
            0, activity.currentFile!!.filePath.lastIndexOf("/") + 1
        ) + if (it.endsWith(".ggb")) it else "$it.ggb"
        return if (FileUtils3.existsFile(newPath)) {
            Toast.makeText(activity, "同文件夹下已存在同名文件，请重新修改文件名", Toast.LENGTH_SHORT).show()
            false
        } else if (!File(activity.currentFile!!.filePath).exists()) {
            Toast.makeText(activity, "该文件不存在,无法重命名", Toast.LENGTH_SHORT).show()
            activity.finish()
            true
        } else {
            val newFile = FileUtils3.renameFile(activity.currentFile!!.filePath, newPath)
            if (newFile.exists()) {
                activity.currentFile!!.fileName = newFile.name
                activity.currentFile!!.filePath = newFile.absolutePath
                // The FileModel is refreshed from the renamed file on disk, so the name, path,
                // time and size match what was actually written.
                activity.currentFile!!.updateTime = SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(
                    Date(newFile.lastModified())
                )
                activity.currentFile!!.size = newFile.length()
                activity.findViewById<QMUITopBarLayout>(R.id.topBar)!!.setTitle(newFile.name)
                Toast.makeText(activity, "修改成功！", Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(FileEvent("fileRefreshLocal"))
                true
            } else {
                Toast.makeText(activity, "修改失败，请稍后重试！", Toast.LENGTH_SHORT).show()
                false
            }
        }
    }
}
