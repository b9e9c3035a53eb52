/*
 * Follows one example from the gallery's route to the detail screen and on to the GeoGebra example
 * screen. Each hop is checked by reading the intent the previous step started and building the
 * next activity from it, so extras and the shared file model must survive every hop.
 */
package com.draletro.drawcm.activity

import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.activity.geogebra.GeogebraExampleActivity
import com.draletro.drawcm.entity.ExampleModel
import com.draletro.drawcm.entity.FileModel
import com.therouter.TheRouter
import com.therouter.router.Navigator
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ExampleDetailActivityTest {

    @Before
    fun setUp() {
        HomeTestUsers.use()
    }

    @Test
    fun openExampleDownloadsItsFileIntoTheExampleScreen() {
        // The detail screen shows title and count, titleId later becomes the page's material id,
        // and ggbUrl points at the test server's copy of the file.
        val example = ExampleModel().apply {
            id = 1
            title = "三角形的重心"
            titleId = "centroid"
            creatorName = "数学组"
            count = 36
            ggbUrl = TestBackend.server.baseUrl() + "files/example/1.ggb"
        }
        // the gallery opens the detail through its route
        TheRouter.build("http://activity/ExampleDetailActivity").withSerializable("item", example).navigation()
        // The route was followed without an activity, so its intent is read from the application's
        // shadow.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val intent = app.nextStartedActivity
        assertEquals(ExampleDetailActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(ExampleDetailActivity::class.java, intent).setup().get()
        assertEquals("三角形的重心", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("36人已使用", activity.findViewById<TextView>(R.id.tv_count).text.toString())

        // The started intent is read straight after the click, so the download and the start must
        // both have finished inside it.
        activity.findViewById<TextView>(R.id.tv_open).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(GeogebraExampleActivity::class.java.name, next.component!!.className)
        assertEquals("centroid", next.getStringExtra("titleId"))
        // The default true proves the extra was written as false.
        assertEquals(false, next.getBooleanExtra("is3d", true))
        // The file model travels through Navigator.OBJECTS under the key held in the mFileModel
        // extra, not as the extra itself.
        val model = Navigator.OBJECTS[next.getStringExtra("mFileModel")] as FileModel
        val file = File(model.filePath)
        assertEquals("三角形的重心.ggb", model.fileName)
        // the example's .ggb file: a zip holding geogebra.xml
        assertTrue(file.readBytes().copyOfRange(0, 2).contentEquals("PK".toByteArray()))

        // the example screen loads the GeoGebra page for this material, then opens the file once the page is ready
        val screen = Robolectric.buildActivity(GeogebraExampleActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val webView = screen.findViewById<FrameLayout>(R.id.fl_content).getChildAt(0) as WebView
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("file:///android_asset/geogebra/classic.html?showStyle=false"))
        assertTrue(shadowOf(webView).lastLoadedUrl.endsWith("&material_id=centroid"))
        (shadowOf(webView).getJavascriptInterface("funClick") as GeogebraExampleActivity.JsBridge).onInitSuccess()
        // Calling the bridge as the page would when ready makes the screen load a javascript URL
        // that opens the downloaded file by its absolute path.
        assertEquals("javascript:openFliePath('${file.absolutePath}')", shadowOf(webView).lastLoadedUrl)
    }
}
