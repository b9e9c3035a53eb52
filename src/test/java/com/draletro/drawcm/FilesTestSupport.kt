package com.draletro.drawcm

import android.Manifest
import android.os.Environment
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.draletro.drawcm.fragment.MyFileCenterFragment
import com.draletro.drawcm.loginAndVip.AppConfig
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.model.User
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import rxhttp.wrapper.param.RxHttp
import java.time.Duration

/** Test helpers of the file centre: a signed-in account, the tab as MainActivity shows it, waiting for async work. */
object FilesTestSupport {
    /** Registers [name] on the stand-in server (VIP through the server's own call when [vip]) and signs in as the app saves it. */
    fun login(name: String, vip: Boolean): User {
        fun post(path: String) = RxHttp.postForm(path).add("appid", AppConfig.appKey).add("username", name)
            .add("pwd", "E10ADC3949BA59ABBE56E057F20F883E").add("loginType", "1").asClass(JsonObject::class.java).blockingFirst()
        post("api/doRegisterOnNew")
        if (vip) TestBackend.server.makeVip(name)
        val user = Gson().fromJson(post("api/doLoginOnNew").getAsJsonObject("obj"), User::class.java)
        UserManager.getInstance().saveUser(user)
        return user
    }

    /** One shared-storage root as on a device (the parent of DCIM), with all-files access granted as after the system's settings page. */
    fun grantStorage() {
        val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).parentFile!!
        ShadowEnvironment.setExternalStorageDirectory(root.toPath())
        ShadowEnvironment.addExternalDir(root.path)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    /** OSS answers on its own threads: results then go to the real main looper, which [waitFor] runs. */
    fun useMainLooper() = RxAndroidPlugins.setMainThreadSchedulerHandler(null)

    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** The 文件中心 tab, shown in an activity as MainActivity's pager shows it. */
    fun openFileCenter(): MyFileCenterFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MyFileCenterFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor("the file centre pages") { fragment.childFragmentManager.fragments.size == 2 }
        return fragment
    }
}
