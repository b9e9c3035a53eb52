/*
 * Follows a shared drawing from one account to another through the clipboard. One user uploads a
 * file to OSS under an object key and records it on the server, with the key as its share code. A
 * second user then brings the app to the foreground twice: plain text on the clipboard is left
 * untouched, while the share code brings up a prompt whose cloud button saves a copy into that
 * user's own document list. Uploads and server work run off the main thread, so `waitFor` polls
 * until each step has taken effect.
 */
package com.draletro.drawcm.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.draletro.drawcm.FilesTestSupport.useMainLooper
import com.draletro.drawcm.FilesTestSupport.waitFor
import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.loginAndVip.AppConfig
import com.draletro.drawcm.loginAndVip.TestUsers.login
import com.draletro.drawcm.util.oss.OssCallback
import com.draletro.drawcm.util.oss.OssManager
import com.google.gson.JsonObject
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rxhttp.wrapper.param.RxHttp
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReceivedShareUtilsTest {
    @Test
    fun aShareCodeOnTheClipboardOffersTheDocumentAndSavesItToTheFileCentre() {
        TestBackend.use()
        useMainLooper()
        val app = RuntimeEnvironment.getApplication()
        // `Utils.init` sets the utility library up with this application before anything uses it.
        Utils.init(app)
        // a friend's shared drawing: its OSS object key is its share code
        val friend = login("clip_friend")
        // The file's text is 7 bytes long, the same as the `documentSize` sent to the server
        // below.
        val source = File(app.cacheDir, "clip.ggb").apply { writeText("<clip/>") }
        var put = false
        OssManager.getInstance().uploadFile("shared/clip.ggb", source.path, object : OssCallback {
            override fun onSuccess() { put = true }
            override fun onError(msg: String) {}
        })
        // `put` is set only by the upload's success callback, so the wait ends once the object
        // exists.
        waitFor("the shared object") { put }
        // The document is recorded under the friend's id, with a signed URL and the object key as
        // `fileId`, and the server has to answer before the test goes on.
        RxHttp.postForm("api/geogebra/save/url").add("appid", AppConfig.appKey).add("userId", friend.id).add("documentSize", 7)
            .add("documentUrl", OssManager.getInstance().getSignedUrl("shared/clip.ggb")).add("type", "draft")
            .add("fileId", "shared/clip.ggb").add("documentName", "朋友的图形").asClass(JsonObject::class.java).blockingFirst()

        val me = login("clip_receiver")
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // other copied text is looked at on coming to the foreground, but stays on the clipboard
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "明天见"))
        ReceivedShareUtils.init()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().apply {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertEquals("明天见", clipboard.primaryClip!!.getItemAt(0).text.toString())
        }.pause().stop()

        // The clipboard now holds the object key, which is the share code.
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "shared/clip.ggb"))
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        waitFor("the share prompt") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.to_cloud)!!.performClick()

        // `mine()` reads the first page, at most 10 items, of the receiving user's document list.
        fun mine() = RxHttp.get("api/geogebra/get/GeoGebraUrlList").add("appid", AppConfig.appKey).add("userId", me.id)
            .add("limit", 10).add("page", 1).asClass(JsonObject::class.java).blockingFirst().getAsJsonArray("data")
        // Exactly one item means the cloud button saved one copy for the receiving user.
        waitFor("the saved copy") { mine().size() == 1 }
        assertEquals("朋友的图形", mine()[0].asJsonObject.get("documentName").asString)
    }
}
