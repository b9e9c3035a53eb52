/*
 * Singleton around the WeChat open SDK. register creates the API, registers the app id, and must
 * run before getInstance. login sends an auth request, or reports an error when WeChat is not
 * installed.
 */
package com.draletro.drawcm.loginAndVip

import android.content.Context
import android.widget.Toast
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** WeChat sign-in through the WeChat open SDK: asks WeChat for an auth code, or says that WeChat is missing. */
class WechatAuthManager private constructor(private val context: Context, private val api: IWXAPI) {

    interface WechatLoginCallback {
        fun onSuccess(code: String)
        fun onError()
        fun onCancel()
    }

    fun login(callback: WechatLoginCallback) {
        // With WeChat missing, the user sees a toast and gets onError; no request is sent.
        if (!api.isWXAppInstalled) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show()
            callback.onError()
            return
        }
        // login calls the callback only on the missing-app path; success and cancel are not
        // reported from here.
        api.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "wechat_login"
        })
    }

    companion object {
        /**
         * Calling getInstance before register throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: WechatAuthManager

        fun register(context: Context, appId: String) {
            val api = WXAPIFactory.createWXAPI(context.applicationContext, appId, true)
            api.registerApp(appId)
            // Only the application context is kept, so the singleton holds no activity.
            instance = WechatAuthManager(context.applicationContext, api)
        }

        fun getInstance() = instance
    }
}
