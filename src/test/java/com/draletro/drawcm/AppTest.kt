/*
 * Checks, under Robolectric, that the manifest's application class runs the app's shared setup and
 * that the manifest asks for the permissions the screens need. The first test reads back what
 * App's start left in its singleton, in UMConfigure and in SmartRefreshLayout's defaults.
 */
package com.draletro.drawcm

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import com.draletro.drawcm.loginAndVip.AppConfig
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.commonsdk.UMConfigure
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun applicationFromManifestSetsUpOnCreate() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        // The instance Robolectric built from the manifest must be the one App.getInstance hands
        // out.
        assertSame(app, App.getInstance())
        // Umeng's pre-init gets the app key and the channel resource
        assertEquals(AppConfig.appKey, UMConfigure.appKey)
        assertEquals(app.getString(R.string.channel), UMConfigure.channel)
        // the static block registered the default refresh header and footer
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = SmartRefreshLayout(activity)
        // The layout is placed in a running activity before its header and footer are read; none
        // is set on it here, so their types come from the registered defaults.
        activity.setContentView(layout)
        assertTrue(layout.refreshHeader is ClassicsHeader)
        assertTrue(layout.refreshFooter is ClassicsFooter)
    }

    @Test
    fun manifestDeclaresWhatTheScreensAskFor() {
        val app = RuntimeEnvironment.getApplication()
        // GET_PERMISSIONS fills requestedPermissions; the check below only needs the four to be
        // present, so extra permissions still pass.
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
        // storage (pictures, drafts, file centre), all-files access (import), the camera (topic photo)
        assertTrue(declared.toSet().containsAll(listOf(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)))
    }
}
