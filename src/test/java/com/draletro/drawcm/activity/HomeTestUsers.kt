package com.draletro.drawcm.activity

import com.blankj.utilcode.util.Utils
import com.draletro.drawcm.TestBackend
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment

/** Test helper: the app as the system starts it, and calls to the stand-in server as the app's other screens make them. */
object HomeTestUsers {
    private val client = OkHttpClient()

    /** TestBackend.use(), plus what the manifest's utilcode provider does when the system creates it (Robolectric does not). */
    fun use() {
        TestBackend.use()
        Utils.init(RuntimeEnvironment.getApplication())
    }

    fun post(path: String, vararg params: Pair<String, Any>): JSONObject {
        val form = FormBody.Builder().apply { params.forEach { add(it.first, it.second.toString()) } }.build()
        val request = Request.Builder().url(TestBackend.server.baseUrl() + path).post(form).build()
        client.newCall(request).execute().use { return JSONObject(it.body!!.string()) }
    }

}
