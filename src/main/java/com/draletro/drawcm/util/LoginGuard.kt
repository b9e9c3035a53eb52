/*
 * Handles a cloud request: a logged-in user goes straight to CloudSync.open(), and anyone else
 * gets the login screen, started with false.
 */
package com.draletro.drawcm.util

import android.content.Context
import com.draletro.drawcm.cloud.CloudSync
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.ui.LoginIndexActivity

object LoginGuard {

    fun openCloudOrLogin (mContext: Context) {
        if (UserManager.getInstance().isLogin()) {
            CloudSync.getInstance().open()
        } else {
            LoginIndexActivity.start(mContext, false)
        }
    }

}
