/*
 * Rejects an empty name with a toast and returns false; otherwise asks the activity to rename its
 * current cloud file and returns true.
 */
package com.draletro.drawcm.activity.geogebra

import android.widget.Toast

class CloudRenameAction(private val activity: NewGeogebra12Activity) : (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return if (it.isEmpty()) {
            Toast.makeText(activity, "请输入文件名", Toast.LENGTH_SHORT).show()
            false
        } else {
            activity.renameCloudFile(activity.currentFile!!, it)
            true
        }
    }
}
