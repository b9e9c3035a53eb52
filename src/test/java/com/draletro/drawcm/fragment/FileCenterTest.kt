/*
 * Checks the file centre's local and cloud pages against shared storage, the test backend and OSS.
 * Local .ggb files are written under external storage with controlled modification times. Cloud
 * records are posted straight to the backend, with a real OSS object wherever a file has to be
 * opened. The test then drives each child fragment's list through its rows, sort and search
 * buttons, and row menus. Every check on a list runs inside waitFor, because loading and
 * refreshing finish asynchronously.
 */
package com.draletro.drawcm.fragment

import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.draletro.drawcm.FilesTestSupport.grantStorage
import com.draletro.drawcm.loginAndVip.TestUsers.login
import com.draletro.drawcm.FilesTestSupport.openFileCenter
import com.draletro.drawcm.FilesTestSupport.useMainLooper
import com.draletro.drawcm.FilesTestSupport.waitFor
import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.fragment.files.CloudFile2Fragment
import com.draletro.drawcm.fragment.files.LocalFile2Fragment
import com.draletro.drawcm.loginAndVip.AppConfig
import com.draletro.drawcm.util.oss.OssCallback
import com.draletro.drawcm.util.oss.OssManager
import com.google.gson.JsonObject
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rxhttp.wrapper.param.RxHttp
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileCenterTest {
    private val root get() = Environment.getExternalStorageDirectory()

    @Before
    fun setUp() {
        TestBackend.use()
        useMainLooper()
        grantStorage()
    }

    /**
     * Each file's content is its own path, and the given modification time sets its place in the
     * sort order.
     */
    private fun ggb(path: String, time: Long) = File(root, path).apply { parentFile!!.mkdirs(); writeText(path); setLastModified(time) }

    /**
     * single() fails if the centre hosts no fragment of type T, or more than one.
     */
    private inline fun <reified T : Fragment> MyFileCenterFragment.page() = childFragmentManager.fragments.filterIsInstance<T>().single()

    private fun Fragment.rows(): List<View> {
        val recy = requireView().findViewById<RecyclerView>(R.id.recy)!!
        // Children without a file_name view are skipped, so only file rows count and row indices
        // line up with files.
        return (0 until recy.childCount).map { recy.getChildAt(it) }.filter { it.findViewById<View>(R.id.file_name) != null }
    }

    private fun Fragment.names() = rows().map { it.findViewById<TextView>(R.id.file_name)!!.text.toString() }

    private fun Fragment.press(id: Int) {
        Thread.sleep(210) // the buttons ignore a second tap within 200 ms
        requireView().findViewById<View>(id)!!.performClick()
    }

    /**
     * An empty query takes the same path, which brings back the unfiltered list.
     */
    private fun Fragment.search(text: String) {
        requireView().findViewById<EditText>(R.id.input_ed)!!.setText(text)
        press(R.id.action_search)
    }

    private fun tapInPopup(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id)!!.performClick()

    @Test
    fun localListShowsGgbFilesSortsSearchesOpensAndDeletes() {
        login("local_user", vip = true)
        // Five files are written, but only the two .ggb files outside Android/ and dot-named
        // folders are expected in the list. The extension check ignores case (.GGB counts), and
        // the .txt file and the hidden .ggb files are left out.
        val old = ggb("Documents/三角形.ggb", 1_000_000)
        ggb("Download/课件/圆.GGB", 2_000_000)
        ggb("Download/说明.txt", 3_000_000)
        ggb("Android/data/x/隐藏.ggb", 3_000_000)
        ggb(".cache/点开头.ggb", 3_000_000)
        val local = openFileCenter().page<LocalFile2Fragment>()

        waitFor("the two .ggb files") { local.names().toSet() == setOf("三角形.ggb", "圆.GGB") }
        // The first press sorts oldest first and the second newest first, so each press flips the
        // order.
        local.press(R.id.sort_ll)
        waitFor("oldest first") { local.names() == listOf("三角形.ggb", "圆.GGB") }
        local.press(R.id.sort_ll)
        waitFor("newest first") { local.names() == listOf("圆.GGB", "三角形.ggb") }
        local.search("圆")
        waitFor("the search result") { local.names() == listOf("圆.GGB") }
        local.search("")
        waitFor("both files again") { local.names().size == 2 }

        // The list is still sorted newest first, so row 1 is 三角形.ggb, the older file.
        local.rows()[1].performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.draletro.drawcm.activity.geogebra.NewGeogebra12Activity", opened.component!!.className)

        // 打开文件位置 starts the picker in the file's folder of the shared storage
        local.openDocumentPicker(local.requireActivity(), "/storage/emulated/0/Download/课件/圆.GGB")
        val picker = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("content://com.android.externalstorage.documents/document/primary:Download/课件/圆.GGB",
            picker.getParcelableExtra<Uri>("android.provider.extra.INITIAL_URI").toString())

        local.rows()[1].findViewById<View>(R.id.more_rl)!!.performClick()
        tapInPopup(R.id.to_delete)
        // The same row 1 is deleted, which removes 三角形.ggb from the list and, per the check below,
        // from disk.
        waitFor("the deleted row to go") { local.names() == listOf("圆.GGB") }
        assertFalse(old.exists())
    }

    @Test
    fun localFileUploadsToTheCloud() {
        val user = login("upload_user", vip = true)
        ggb("Documents/上传.ggb", 1_000_000)
        val center = openFileCenter()
        val local = center.page<LocalFile2Fragment>()
        waitFor("the local file") { local.names() == listOf("上传.ggb") }

        local.rows()[0].findViewById<View>(R.id.more_rl)!!.performClick()
        tapInPopup(R.id.up_rl)
        // For a local upload the expected object key has an empty segment between the user id and
        // the file name.
        val key = "${user.id}//上传.ggb"
        waitFor("the OSS object") { OssManager.getInstance().doesObjectExist(key) }

        val cloud = center.page<CloudFile2Fragment>()
        // Each poll triggers the cloud page's refresh, because that page does not reload on its
        // own once the upload finishes.
        waitFor("the cloud record") {
            cloud.onRefresh(cloud.requireView().findViewById(R.id.refresh)!!)
            cloud.names() == listOf("上传.ggb")
        }
    }

    @Test
    fun uploadRefusedByAFullCloudLeavesTheFileLocal() {
        val user = login("full_cloud_user")
        // The user has no VIP flag and gets one existing record of size 52428800 before uploading;
        // with that in place, the upload below is expected to be refused.
        RxHttp.postForm("api/bsCloudFile/addCloudFile").add("appid", AppConfig.appKey).add("userId", user.id)
            .add("size", 52428800).add("type", "draft").add("fileId", "${user.id}/draft/满.ggb").add("fileName", "满.ggb")
            .asClass(JsonObject::class.java).blockingFirst()
        ggb("Documents/未上传.ggb", 1_000_000)
        val local = openFileCenter().page<LocalFile2Fragment>()
        waitFor("the local file") { local.names() == listOf("未上传.ggb") }

        local.rows()[0].findViewById<View>(R.id.more_rl)!!.performClick()
        tapInPopup(R.id.up_rl)
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "云空间不足" }
        // still a local file: its menu offers the upload again, not a share of a cloud id
        assertEquals("", local.adapter.data[0].fileId)
    }

    /**
     * Twelve records are added, so paging can be seen: page 1 holds 10 and load-more brings the
     * rest. Only 草稿.ggb has a real OSS object, and that is the row opened at the end.
     */
    @Test
    fun cloudListPagesFiltersAndOpens() {
        val user = login("cloud_user", vip = true)
        val draft = File(RuntimeEnvironment.getApplication().cacheDir, "草稿.ggb").apply { writeText("<ggb/>") }
        val key = "${user.id}/draft/草稿.ggb"
        var put = false
        OssManager.getInstance().uploadFile(key, draft.path, object : OssCallback {
            override fun onSuccess() { put = true }
            override fun onError(msg: String) {}
        })
        waitFor("the OSS object") { put }
        fun add(fileId: String, name: String) = RxHttp.postForm("api/bsCloudFile/addCloudFile").add("appid", AppConfig.appKey)
            .add("userId", user.id).add("size", 6).add("type", "draft").add("fileId", fileId).add("fileName", name)
            .asClass(JsonObject::class.java).blockingFirst()
        add(key, "草稿.ggb")
        for (i in 1..11) add("${user.id}/draft/图形$i.ggb", "图形$i.ggb")

        val cloud = openFileCenter().page<CloudFile2Fragment>()
        val recy = cloud.requireView().findViewById<RecyclerView>(R.id.recy)!!
        waitFor("page 1") { recy.adapter!!.itemCount == 10 }
        // Newest first, so the record added last, 图形11.ggb, heads page 1.
        assertEquals("图形11.ggb", cloud.names().first())
        cloud.onLoadMore(cloud.requireView().findViewById(R.id.refresh)!!)
        waitFor("page 2") { recy.adapter!!.itemCount == 12 }

        cloud.search("草稿")
        waitFor("the filtered list") { cloud.names() == listOf("草稿.ggb") }
        cloud.rows()[0].performClick()
        // Opening a cloud row first downloads the file, so the test waits for the start to be
        // queued before it takes it.
        waitFor("the drawing screen") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.draletro.drawcm.activity.geogebra.NewGeogebra12Activity", opened.component!!.className)
        // With a default of true, false can only come from an is3d extra that was explicitly set
        // to false.
        assertFalse(opened.getBooleanExtra("is3d", true))
        // The adapter's filePath points at a local copy whose content matches what was uploaded to
        // OSS.
        assertTrue(cloud.adapter.data[0].filePath.let { File(it).readText() == "<ggb/>" })
    }
}
