package com.draletro.drawcm

import android.Manifest
import android.os.Environment
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.draletro.drawcm.fragment.MyFileCenterFragment
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration

/** Test helpers of the file centre: shared storage, the tab as MainActivity shows it, waiting for async work. */
object FilesTestSupport {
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
