/*
 * Handles the rename row of the save dialog behind a click throttle. A click passes when more than
 * intervel ms have passed since this view's last accepted click, or always for a Checkable view.
 * It closes the save dialog and opens an InputDialog prefilled with the current name. Cloud files,
 * those with a non-empty fileId, are renamed through the activity's renameCloudFile. Local files
 * are validated and renamed on disk, and on success the shared fileModel and the title bar are
 * updated.
 */
package com.draletro.drawcm.activity.geogebra

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.Toast
import com.draletro.drawcm.dialog.InputDialog
import com.draletro.drawcm.entity.FileEvent
import com.draletro.drawcm.util.FileUtils3
import com.draletro.drawcm.util.click.SingleClickUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.draletro.drawcm.R
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class RenameClickListener(val Geogebra: View, val intervel: Long, val Geogebra12Activity: Geogebra12Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - SingleClickUtils.getLastClickTime(Geogebra) > intervel || Geogebra is Checkable) {
            SingleClickUtils.setLastClickTime(Geogebra, currentTime)
            Geogebra as LinearLayout
            Geogebra12Activity.mSaveDialog.dismiss()
            if (Geogebra12Activity.fileModel.fileId.isNotEmpty()) {
                // For cloud files only emptiness is checked here. The listener returns false for
                // rejected input and true once the request has been sent.
                InputDialog(Geogebra12Activity.activityContext, fileName = Geogebra12Activity.fileModel.fileName, onConfirmListener = {
                    if (it.isEmpty()) {
                        Toast.makeText(Geogebra12Activity, "请输入文件名", Toast.LENGTH_SHORT).show()
                        false
                    } else {
                        Geogebra12Activity.renameCloudFile(Geogebra12Activity.fileModel, it)
                        true
                    }
                }).show()
            } else {
                // The checks run in order: empty, containing "/", exactly ".ggb", then a name
                // collision in the target folder, then a missing source file.
                InputDialog(Geogebra12Activity.activityContext, fileName = Geogebra12Activity.fileModel.fileName, onConfirmListener = {
                    var isExit: Boolean
                    when {
                        it.isEmpty() -> {
                            Toast.makeText(Geogebra12Activity, "请输入文件名", Toast.LENGTH_SHORT).show()
                            isExit = false
                        }
                        it.contains("/") -> {
                            Toast.makeText(Geogebra12Activity, "文件名不能包含/字符", Toast.LENGTH_SHORT).show()
                            isExit = false
                        }
                        it == ".ggb" -> {
                            Toast.makeText(Geogebra12Activity, "不能使用.ggb拓展名作为文件名", Toast.LENGTH_SHORT).show()
                            isExit = false
                        }
                        else -> {
                            // Keeps everything up to the last slash. For example, "/a/b/old.ggb"
                            // gives "/a/b/", and input "new" becomes "/a/b/new.ggb". Input already
                            // ending in lowercase ".ggb" is used as is, so "x.GGB" becomes
                            // "x.GGB.ggb".
                            val dirPath = Geogebra12Activity.fileModel.filePath.substring(0, Geogebra12Activity.fileModel.filePath.lastIndexOf("/") + 1)
                            val newPath = "$dirPath${if (it.endsWith(".ggb")) it else "$it.ggb"}"
                            // Any name already taken in the same folder is rejected, including the
                            // file's own current name.
                            if (FileUtils3.existsFile(newPath)) {
                                Toast.makeText(Geogebra12Activity, "同文件夹下已存在同名文件，请重新修改文件名", Toast.LENGTH_SHORT).show()
                                isExit = false
                            } else if (!File(Geogebra12Activity.fileModel.filePath).exists()) {
                                // A source file that is gone from disk closes the activity, and
                                // the listener still returns true.
                                Toast.makeText(Geogebra12Activity, "该文件不存在,无法重命名", Toast.LENGTH_SHORT).show()
                                Geogebra12Activity.finish()
                                isExit = true
                            } else {
                                // Success is judged by whether the returned File exists. The model
                                // then takes its name, absolute path and size, plus a yyyy/MM/dd
                                // HH:mm:ss update time from its last-modified stamp.
                                val file = FileUtils3.renameFile(Geogebra12Activity.fileModel.filePath, newPath)
                                if (file.exists()) {
                                    isExit = true
                                    Geogebra12Activity.fileModel.fileName = file.name
                                    Geogebra12Activity.fileModel.filePath = file.absolutePath
                                    Geogebra12Activity.fileModel.updateTime = SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Date(file.lastModified()))
                                    Geogebra12Activity.fileModel.size = file.length()
                                    Geogebra12Activity.findViewById<QMUITopBarLayout>(R.id.topBar)!!.setTitle(file.name)
                                    Toast.makeText(Geogebra12Activity, "修改成功！", Toast.LENGTH_SHORT).show()
                                    EventBus.getDefault().post(FileEvent("fileRefreshLocal"))//刷新本地文件夹页面
                                } else {
                                    isExit = false
                                    Toast.makeText(Geogebra12Activity, "修改失败，请稍后重试！", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                    isExit
                }).show()
            }
        }
    }
}
