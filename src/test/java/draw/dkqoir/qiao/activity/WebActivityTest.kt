/*
 * Opens WebActivity with title and url extras and checks that its WebView loads the url and its
 * top bar shows the title; with neither extra, the activity finishes during setup.
 */
package draw.dkqoir.qiao.activity

import android.content.Intent
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    @Test
    fun showsThePageAndClosesWithoutOne() {
        val context = RuntimeEnvironment.getApplication()
        val url = "file:///android_asset/function/index.html"
        val intent = Intent(context, WebActivity::class.java).putExtra("title", "帮助").putExtra("url", url)
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        // lastLoadedUrl is the url last given to loadUrl, and Robolectric fetches nothing, so only
        // the request is checked.
        assertEquals(url, shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals("帮助", activity.findViewById<QMUITopBarLayout>(R.id.topBar).titleView!!.text.toString())

        val empty = Robolectric.buildActivity(WebActivity::class.java, Intent(context, WebActivity::class.java)).setup().get()
        // isFinishing is already true once setup returns, so finish was called during setup.
        assertTrue(empty.isFinishing)
    }
}
