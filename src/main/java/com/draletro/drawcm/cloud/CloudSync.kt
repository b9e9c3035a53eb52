/*
 * Singleton that starts the customer-service chat for the current user through the chat SDK and
 * asks the server for the unread message count; open and openService do the same thing.
 */
package com.draletro.drawcm.cloud

import com.draletro.drawcm.App
import com.draletro.drawcm.loginAndVip.UserManager
import com.m7.imkfsdk.KfStartHelper
import com.moor.imkf.IMChatManager
import draw.dkqoir.qiao.R

/** Online customer service: the 7moor chat (App initialises its SDK through YKFUtils) for the logged-in user. */
class CloudSync private constructor() {

    fun open() = openService()

    fun openService() {
        // With nobody logged in, the nickname is empty and UserManager gives an empty user id.
        val user = UserManager.getInstance().user
        KfStartHelper(App.getInstance()).initSdkChat(App.getInstance().getString(R.string.kf_access_id),
            user?.nickName ?: "", UserManager.getInstance().userId)
    }

    /**
     * The SDK's callback value is handed to callback unchanged.
     */
    fun queryUnreadCount(callback: (Int) -> Unit) =
        IMChatManager.getInstance().getMsgUnReadCountFromService { callback(it) }

    companion object {
        private val instance = CloudSync()

        @JvmStatic
        fun getInstance(): CloudSync = instance
    }
}
