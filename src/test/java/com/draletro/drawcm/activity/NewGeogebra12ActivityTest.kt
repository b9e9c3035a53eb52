/*
 * Tests the GeoGebra drawing screen opened through its route. Saving a draft asks the page for its
 * construction through javascript:downFile(). The Base64 answer from the bridge is written to a
 * local file, uploaded, and recorded on the server, and the draft then appears in the file
 * centre's cloud tab. A cloud file can be renamed and deleted through its actions, with each
 * change visible in the server's file list. A local file's rename rejects bad names and keeps the
 * content.
 */
package com.draletro.drawcm.activity

import com.draletro.drawcm.loginAndVip.TestUsers
import android.os.Looper
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import com.draletro.drawcm.FilesTestSupport
import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.activity.geogebra.CloudRenameAction
import com.draletro.drawcm.activity.geogebra.DeleteFileAction
import com.draletro.drawcm.activity.geogebra.NewGeogebra12Activity
import com.draletro.drawcm.entity.FileModel
import com.draletro.drawcm.fragment.files.CloudFile2Fragment
import com.draletro.drawcm.loginAndVip.AppConfig
import com.therouter.TheRouter
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class NewGeogebra12ActivityTest {

    @Before
    fun setUp() {
        HomeTestUsers.use()
    }

    /** Opens the drawing screen the way the home tile does (route Geogebra1Activity), with an optional file. */
    private fun open(file: FileModel? = null): NewGeogebra12Activity {
        // is3d false opens the 2D mode, which is why saved files are recorded with type "2d".
        val navigator = TheRouter.build("http://activity/Geogebra1Activity").withBoolean("is3d", false)
        if (file != null) navigator.withObject("mFileModel", file)
        navigator.navigation()
        // TheRouter starts the screen through the application, so its intent is read from the
        // application shadow and used to build the activity.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(NewGeogebra12Activity::class.java, intent).setup().get()
    }

    /**
     * The activity adds its WebView as the first child of fl_content.
     */
    private fun webView(activity: NewGeogebra12Activity) =
        activity.findViewById<FrameLayout>(R.id.fl_content).getChildAt(0) as WebView

    /** Waits for the OSS and server round trips, then for the toast they end with. */
    private fun awaitToast(text: String) {
        // Up to 200 rounds of 250 ms looper time plus 25 ms real sleep, returning once the toast
        // matches. Otherwise the assertion reports the last toast.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            if (ShadowToast.getTextOfLatestToast() == text) return
            Thread.sleep(25)
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast())
    }

    /**
     * Builds a minimal .ggb, a zip holding one geogebra.xml with a single point. It returns the
     * zip as unwrapped Base64, as the page would send it.
     */
    private fun ggb(): String {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use {
            it.putNextEntry(ZipEntry("geogebra.xml"))
            it.write("<geogebra><construction><expression label=\"A\" exp=\"(1, 1)\"/></construction></geogebra>".toByteArray())
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
    }

    @Test
    fun saveDraftWritesUploadsAndRecordsIt() {
        val user = TestUsers.login("ggb-saver", vip = true)
        val activity = open()
        // Save opens a name dialog; its confirm button sends the request to the page.
        activity.findViewById<View>(R.id.top_bar_save).performClick()
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<EditText>(R.id.name_edit).setText("我的草稿")
        popup.findViewById<View>(R.id.sure_action).performClick()
        // the page is asked for its construction, and answers through the bridge
        assertEquals("javascript:downFile()", shadowOf(webView(activity)).lastLoadedUrl)
        val draft = ggb()
        val bridge = shadowOf(webView(activity)).getJavascriptInterface("funClick") as NewGeogebra12Activity.JsBridge
        // Called on the test thread; the upload and server calls that follow complete on other
        // threads, which awaitToast waits for.
        bridge.saveDraft(draft)

        awaitToast("已保存至文件中心")
        val file = activity.currentFile!!
        // The local file holds the Base64 text exactly as the bridge received it.
        assertEquals(draft, File(file.filePath).readText())
        // The file id starts with the user's token followed by the type "2d".
        assertTrue(file.fileId.startsWith(user.token + "2d"))
        val saved = HomeTestUsers.post("api/geogebra/get/fileId", "fileId" to file.fileId).getJSONObject("data")
        assertEquals("我的草稿", saved.getString("documentName"))
        assertEquals("2d", saved.getString("type"))
        // the signed URL leads to the uploaded bytes
        val uploaded = java.net.URL(saved.getString("documentUrl")).readText()
        assertEquals(draft, uploaded)
        assertTrue(activity.isFinishing)
        FilesTestSupport.grantStorage()
        // The file centre is expected to hold exactly one CloudFile2Fragment, the cloud tab.
        val cloud = FilesTestSupport.openFileCenter().childFragmentManager.fragments.filterIsInstance<CloudFile2Fragment>().single()
        FilesTestSupport.waitFor("the draft in the 云文件 tab") { cloud.adapter.data.map { it.fileName } == listOf("我的草稿") }
    }

    @Test
    fun renameAndDeleteACloudFile() {
        val user = TestUsers.login("ggb-renamer", vip = true)
        // Seeds the cloud record directly on the server. Its documentUrl is never fetched in this
        // test.
        HomeTestUsers.post("api/geogebra/save/url", "appid" to AppConfig.appKey, "userId" to user.id, "fileId" to "cloud-1",
            "documentName" to "旧名.ggb", "type" to "2d", "documentSize" to 10, "documentUrl" to "http://127.0.0.1/b/cloud-1")
        // A FileModel with a fileId opens the screen on a cloud file.
        val activity = open(FileModel().apply { fileId = "cloud-1"; fileName = "旧名.ggb"; type = "2d" })
        assertEquals("旧名.ggb", activity.currentFile!!.fileName)

        // invoke returns true on success and shows its toast before returning.
        assertTrue(CloudRenameAction(activity).invoke("新名.ggb"))
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast())
        val records = HomeTestUsers.post("api/bsCloudFile/getUserFileList", "appid" to AppConfig.appKey, "userId" to user.id)
            .getJSONObject("data").getJSONArray("records")
        assertEquals("新名.ggb", records.getJSONObject(0).getString("fileName"))

        DeleteFileAction(activity).invoke(1)
        // Deletion finishes asynchronously, so the test waits for its toast before querying the
        // server.
        awaitToast("删除成功")
        assertEquals(0, HomeTestUsers.post("api/bsCloudFile/getUserFileList", "appid" to AppConfig.appKey, "userId" to user.id)
            .getJSONObject("data").getJSONArray("records").length())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun renameRulesForALocalFile() {
        TestUsers.login("ggb-local", vip = true)
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "drafts").apply { mkdirs() }
        File(dir, "已有.ggb").writeText("x")
        val draft = File(dir, "草稿.ggb").apply { writeText("y") }
        val activity = open(FileModel().apply { fileName = draft.name; filePath = draft.absolutePath })
        // Works on the local file given in the FileModel, renaming it inside its own directory.
        val rename = com.draletro.drawcm.activity.geogebra.LocalRenameAction(activity)
        // Rejected names: one containing a slash, one that is only the extension, and one matching
        // the existing 已有.ggb once the extension is added.
        assertEquals(false, rename.invoke("a/b"))
        assertEquals(false, rename.invoke(".ggb"))
        assertEquals(false, rename.invoke("已有"))
        assertTrue(rename.invoke("新草稿"))
        // The new name gets the .ggb extension, stays in the same directory, and becomes
        // currentFile's path.
        assertEquals(File(dir, "新草稿.ggb").absolutePath, activity.currentFile!!.filePath)
        // The renamed file keeps the draft's content.
        assertEquals("y", File(dir, "新草稿.ggb").readText())
    }
}
