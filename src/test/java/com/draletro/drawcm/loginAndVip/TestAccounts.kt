package com.draletro.drawcm.loginAndVip

import com.draletro.drawcm.loginAndVip.model.ApiModel
import rxhttp.wrapper.param.RxHttp

/** Test helper: calls the stand-in server's account endpoints as the app sends them (password as upper MD5). */
object TestAccounts {
    fun call(path: String, name: String, password: String): ApiModel =
        RxHttp.postForm(path).add("appid", AppConfig.APP_ID).add("username", name)
            .add("pwd", HashUtils.md5Upper(password)).add("loginType", "1")
            .asClass(ApiModel::class.java).blockingFirst()

    fun register(name: String, password: String) = call("api/doRegisterOnNew", name, password).obj

    /** Registers and saves the user the way a password login does. */
    fun loggedIn(name: String) = register(name, "123456").also {
        it.password = HashUtils.md5Upper("123456")
        UserManager.getInstance().saveUser(it)
    }
}
