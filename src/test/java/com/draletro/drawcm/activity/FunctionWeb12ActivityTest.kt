/*
 * Checks that the function-plot screen loads its bundled HTML page and that the save button asks
 * the page for a picture through a javascript: URL. It then checks that a PNG handed back through
 * the funClick bridge shows in a dialog and is saved to the gallery once storage permission is
 * granted.
 */
package com.draletro.drawcm.activity

import com.draletro.drawcm.loginAndVip.TestUsers
import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.activity.function.FunctionWeb12Activity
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FunctionWeb12ActivityTest {

    @Before
    fun setUp() {
        // Also initialises utilcode's Utils, which this screen's helpers use.
        HomeTestUsers.use()
    }

    @Test
    fun plotPageLoadsAndItsPictureIsSaved() {
        // A VIP user is signed in so that saving is not redirected.
        TestUsers.login("function-plotter", vip = true)
        val activity = Robolectric.buildActivity(FunctionWeb12Activity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        val page = "file:///android_asset/function/index.html"
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        val html = activity.assets.open("function/index.html").bufferedReader().readText()
        // Reads the page asset itself to confirm it defines the capture function the activity
        // calls and calls the bridge method the activity exposes.
        assertTrue(html.contains("function captureScreenshots(width, height)") && html.contains("funClick.saveScreenshots("))

        // once the page has loaded, 保存 asks the page for a picture at the screen size
        shadowOf(webView).webViewClient.onPageFinished(webView, page)
        activity.findViewById<View>(R.id.top_bar_save).performClick()
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("javascript:captureScreenshots("))

        // the page answers on the WebView's bridge thread with a PNG data URL
        val plot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val png = ByteArrayOutputStream().also { plot.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val bridge = shadowOf(webView).getJavascriptInterface("funClick") as FunctionWeb12Activity.JsBridge
        // The bridge is called from a separate thread and joined, as a WebView bridge call arrives
        // off the main thread. The activity must post its dialog to the main looper, which the
        // next line runs.
        Thread { bridge.saveScreenshots("data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP)) }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        val shown = (dialog.findViewById<ImageView>(R.id.iv_img).drawable as BitmapDrawable).bitmap
        // Width 40 matches the bitmap encoded above, showing the data URL was decoded in full.
        assertEquals(40, shown.width)

        // Storage permission is granted before the save click, so the save goes ahead without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        dialog.findViewById<View>(R.id.tv_save).performClick()
        // Up to 100 rounds of 100 ms looper time plus 20 ms real sleep, returning once the saved
        // toast appears. Otherwise the assertion below fails with the last toast text.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (ShadowToast.getTextOfLatestToast() == "已保存到手机相册！") return
            Thread.sleep(20)
        }
        assertEquals("已保存到手机相册！", ShadowToast.getTextOfLatestToast())
    }
}
