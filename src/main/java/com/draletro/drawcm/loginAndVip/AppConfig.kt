package com.draletro.drawcm.loginAndVip

import com.google.gson.JsonObject
import rxhttp.wrapper.param.RxHttp

/**
 * App keys: the Umeng key, which LauncherActivity replaces with the server's when one is sent; the
 * server app id; the customer-service QQ, shown only once the customer service is set up.
 */
object AppConfig {
    @JvmField
    var appKey: String = "draw.dkqoir.qiao"

    const val APP_ID = "YOUR_APP_ID"

    @JvmField
    var isInitialized = false

    @JvmField
    var kefuQq = ""

    /** Reads the QQ number from the server's config (key "kefuQq"); keeps the old one on failure. */
    @JvmStatic
    fun fetchKefuQq() {
        RxHttp.postForm("api/queryConfigByKey").add("key", "kefuQq").asClass(JsonObject::class.java)
            .subscribe({ kefuQq = it.getAsJsonObject("obj")?.get("kefuQq")?.asString ?: kefuQq }, { it.printStackTrace() })
    }

    /** Huawei account sign-in status codes as text. */
    fun getErrorMessage(code: Int) = when (code) {
        2001 -> "未登录华为帐号"
        2002 -> "需要用户授权"
        2005 -> "网络异常，请重试"
        2012 -> "用户取消登录"
        else -> "错误码：$code"
    }
}
