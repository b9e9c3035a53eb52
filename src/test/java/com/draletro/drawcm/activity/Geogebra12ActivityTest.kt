/*
 * Tests the GeoGebra viewer screen. A .ggb file found on external storage is opened from the local
 * file list and passed to the page as Base64, and its name becomes the title. A screen started
 * with only a picture path also loads and stays open. A signed-in user can then leave it with
 * back. The loaded helper completes page progress and the three-second gate that both openings
 * need.
 */
package com.draletro.drawcm.activity

import android.os.Environment
import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.activity.geogebra.Geogebra12Activity
import com.draletro.drawcm.activity.geogebra.GeogebraLocal12Activity
import com.draletro.drawcm.loginAndVip.TestUsers
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class Geogebra12ActivityTest {

    @Before
    fun setUp() {
        TestBackend.use()
    }

    /** Lets the page finish loading and the 3 s load gate pass, so that the screen fills the page. */
    private fun loaded(page: Geogebra12Activity): WebView {
        // The activity adds its WebView as the first child of fl_content, and the test relies on
        // that.
        val web = page.findViewById<FrameLayout>(R.id.fl_content).getChildAt(0) as WebView
        // Reporting progress 100 stands in for the page finishing, since Robolectric loads
        // nothing. The chrome client must already be set.
        shadowOf(web).webChromeClient!!.onProgressChanged(web, 100)
        // Advances the main looper clock by the full 3 s, so delayed tasks from the load gate run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return web
    }

    @Test
    fun aLocalFileOpensAndAPictureOpensWithoutOne() {
        // The parent of the DCIM directory is the external storage root, under which the Download
        // folder is created.
        val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).parentFile!!
        File(root, "Download/三角形.ggb").apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1, 2, 3))
        val list = Robolectric.buildActivity(GeogebraLocal12Activity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val files = list.findViewById<RecyclerView>(R.id.recycler_file)
        // The list is measured and laid out by hand so that it creates view holders; without this,
        // position 0 has none.
        files.measure(0, 0)
        files.layout(0, 0, 1000, 1000)
        files.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val page = Robolectric.buildActivity(Geogebra12Activity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        assertEquals("javascript:openFlie('AQID')", shadowOf(loaded(page)).lastLoadedUrl)
        assertEquals("三角形.ggb", page.findViewById<QMUITopBarLayout>(R.id.topBar).titleView!!.text.toString())

        // the topic photo opens the page with no file
        Geogebra12Activity.startWithImage(page, "/sdcard/topic.jpg")
        val blank = Robolectric.buildActivity(Geogebra12Activity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        loaded(blank)
        assertFalse(blank.isFinishing)
        // a signed-in user leaves the loaded page with back
        TestUsers.login("ggb_back")
        blank.onBackPressed()
        assertTrue(blank.isFinishing)
    }
}
