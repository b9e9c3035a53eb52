package com.draletro.drawcm.loginAndVip

import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.loginAndVip.model.User

/** Test helper: an account on the stand-in server (VIP only through the server's makeVip), then signed in and saved. */
object TestUsers {
    fun login(name: String, vip: Boolean = false): User {
        TestAccounts.register(name, "123456")
        if (vip) TestBackend.server.makeVip(name)
        return TestAccounts.call("api/doLoginOnNew", name, "123456").obj.also {
            it.password = HashUtils.md5Upper("123456")
            UserManager.getInstance().saveUser(it)
        }
    }
}
