/*
 * Handles the delete row of the save dialog behind the same per-view click throttle as the other
 * dialog rows. It closes the save dialog and asks for confirmation, naming the file or falling
 * back to "此文件" when the name is null. Cloud and local files are then removed by different routes,
 * and both end by closing the activity.
 */
package com.draletro.drawcm.activity.geogebra

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.Toast
import com.draletro.drawcm.dialog.MsgDialog2
import com.draletro.drawcm.entity.FileEvent
import com.draletro.drawcm.util.FileUtils3
import com.draletro.drawcm.util.click.SingleClickUtils
import draw.dkqoir.qiao.R
import org.greenrobot.eventbus.EventBus

class DeleteClickListener(val Geogebra: View, val intervel: Long, val Geogebra12Activity: Geogebra12Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - SingleClickUtils.getLastClickTime(Geogebra) > intervel || Geogebra is Checkable) {
            SingleClickUtils.setLastClickTime(Geogebra, currentTime)
            Geogebra as LinearLayout
            Geogebra12Activity.mSaveDialog.dismiss()
            MsgDialog2(Geogebra12Activity.activityContext, title = "删除提醒", message = "您正在删除“${Geogebra12Activity.fileModel.fileName ?: "此文件"}”删除后将无法找回，请确定删除吗？", positiveText = "删除", positiveBackground = R.drawable.btn_dialog_msg_positive_red, event = {
                if (it == 1) {
                    // A non-empty fileId hands the job to the activity's server-then-storage
                    // deletion, which closes the activity itself once it is done.
                    if (Geogebra12Activity.fileModel.fileId.isNotEmpty()) {//云端文件删除
                        Geogebra12Activity.deleteFile(Geogebra12Activity.fileModel)
                    } else {
                        // A local file is removed from disk, then from the model's store, before
                        // the local listing refreshes and the activity closes.
                        FileUtils3.deleteFile(Geogebra12Activity.fileModel.filePath)
                        Geogebra12Activity.fileModel.delete()
                        EventBus.getDefault().post(FileEvent("fileRefreshLocal"))//刷新本地文件夹页面
                        Toast.makeText(Geogebra12Activity, "删除成功", Toast.LENGTH_SHORT).show()
                        Geogebra12Activity.finish()
                    }
                }
            }).show()
        }
    }
}
