/*
 * Checks that a cloud document shared by one user can be saved by another user who enters its
 * share code on the upload screen. The sharer first puts a real object into OSS and adds a
 * matching cloud record. Then the second user's screen accepts the code from a popup. Finally the
 * test confirms through the backend and OSS that the taker now has a record whose file exists.
 */
package com.draletro.drawcm.activity

import android.view.View
import android.widget.EditText
import com.draletro.drawcm.FilesTestSupport.grantStorage
import com.draletro.drawcm.loginAndVip.TestUsers.login
import com.draletro.drawcm.FilesTestSupport.useMainLooper
import com.draletro.drawcm.FilesTestSupport.waitFor
import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.loginAndVip.AppConfig
import com.draletro.drawcm.util.oss.OssCallback
import com.draletro.drawcm.util.oss.OssManager
import com.google.gson.JsonObject
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rxhttp.wrapper.param.RxHttp
import java.io.File

@RunWith(RobolectricTestRunner::class)
class Upload2ActivityTest {
    @Before
    fun setUp() {
        TestBackend.use()
        useMainLooper()
        // Storage access is granted before the test, since the save flow works with files.
        grantStorage()
    }

    @Test
    fun aCloudRowIsSavedByItsShareCode() {
        val sharer = login("share_owner", vip = true)
        val source = File(RuntimeEnvironment.getApplication().cacheDir, "shared.ggb").apply { writeText("<shared/>") }
        // The fileId doubles as the OSS object key and as the code that is typed into the popup.
        val code = "${sharer.id}/draft/shared.ggb" // a cloud row's 编码分享 code is its fileId
        var put = false
        // The upload reports back through a callback, so the test sets a flag there and polls it
        // with waitFor before it adds the record.
        OssManager.getInstance().uploadFile(code, source.path, object : OssCallback {
            override fun onSuccess() { put = true }
            // onError leaves put false, so a failed upload shows up as waitFor never seeing the
            // flag set.
            override fun onError(msg: String) {}
        })
        waitFor("the shared object") { put }
        // The cloud record gets size 9, which is the length of the "<shared/>" content written
        // above, and the display name 好友的图形.
        RxHttp.postForm("api/bsCloudFile/addCloudFile").add("appid", AppConfig.appKey).add("userId", sharer.id).add("size", 9)
            .add("type", "draft").add("fileId", code).add("fileName", "好友的图形").asClass(JsonObject::class.java).blockingFirst()

        // Logging in as a second user makes the screen act for the taker and not for the sharer.
        val user = login("share_taker", vip = true)
        val activity = Robolectric.buildActivity(Upload2Activity::class.java).setup().get()
        activity.findViewById<View>(R.id.top_bar_right_text)!!.performClick()
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<EditText>(R.id.code_edit)!!.setText(code)
        popup.findViewById<View>(R.id.sure_action)!!.performClick()

        // The toast text is the signal that the save has finished, and both queries below rely on
        // it.
        waitFor("the saved toast") { ShadowToast.getTextOfLatestToast() == "已保存至文件中心" }
        val saved = RxHttp.postForm("api/bsCloudFile/getUserFileList").add("appid", AppConfig.appKey).add("userId", user.id)
            .asClass(JsonObject::class.java).blockingFirst().getAsJsonObject("data").getAsJsonArray("records")
        // One record in the taker's list means the code was saved exactly once.
        assertEquals(1, saved.size())
        val doc = saved[0].asJsonObject
        assertEquals("好友的图形", doc.get("fileName").asString)
        // The check uses the fileId from the taker's record, so it passes for any fileId the save
        // stored as long as an object exists under it.
        assertTrue(OssManager.getInstance().doesObjectExist(doc.get("fileId").asString))
    }
}
