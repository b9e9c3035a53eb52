/*
 * Checks that cloud shares picked on the multi-select screen are removed, both on screen and on
 * the test backend. The test posts three shares for a new user, opens the screen, and waits until
 * all three rows appear. It then enters selection mode, taps delete and confirms in the dialog.
 * The shares() helper queries the backend directly so that the last assertion does not depend on
 * the list.
 */
package com.draletro.drawcm.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draletro.drawcm.loginAndVip.TestUsers.login
import com.draletro.drawcm.FilesTestSupport.waitFor
import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.loginAndVip.AppConfig
import com.google.gson.JsonObject
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import rxhttp.wrapper.param.RxHttp

@RunWith(RobolectricTestRunner::class)
class Select2ActivityTest {
    @Before
    fun setUp() {
        TestBackend.use()
    }

    @Test
    fun selectedCloudDocumentsAreDeletedInOneBatch() {
        val user = login("select_user", vip = false)
        // Fetches the first page, up to 10 entries, of this user's shares directly from the
        // backend, so the final check reads what the server kept rather than what the screen
        // shows.
        fun shares() = RxHttp.get("api/geogebra/get/GeoGebraUrlList").add("appid", AppConfig.appKey).add("userId", user.id)
            .add("limit", 10).add("page", 1).asClass(JsonObject::class.java).blockingFirst().getAsJsonArray("data")
        // Three posts with fileIds select1..select3 and names 分享1..分享3, all typed as "draft", give
        // the screen something to select.
        for (i in 1..3) {
            RxHttp.postForm("api/geogebra/save/url").add("appid", AppConfig.appKey).add("userId", user.id).add("documentSize", 100)
                .add("documentUrl", "http://127.0.0.1/geometric-sketchpad/s$i.ggb").add("type", "draft").add("fileId", "select$i")
                .add("documentName", "分享$i").asClass(JsonObject::class.java).blockingFirst()
        }
        val activity = Robolectric.buildActivity(Select2Activity::class.java).setup().get()
        val recy = activity.findViewById<RecyclerView>(R.id.recy)!!
        // Reads only attached children of the RecyclerView and skips any child without a file_name
        // view.
        fun names() = (0 until recy.childCount).mapNotNull { recy.getChildAt(it).findViewById<TextView>(R.id.file_name)?.text?.toString() }
        // The expected order is the reverse of posting order, so the newest share comes first.
        waitFor("the three documents") { names() == listOf("分享3", "分享2", "分享1") }

        // The steps must run in this order: the top-bar action switches the screen into selection
        // mode before to_delete is tapped, and the deletion only happens once the latest dialog's
        // action button is pressed.
        activity.findViewById<View>(R.id.top_bar_right_text)!!.performClick()
        activity.findViewById<View>(R.id.to_delete)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.action)!!.performClick()

        waitFor("the emptied list") { names().isEmpty() }
        // Zero entries from the backend shows the deletion reached the server and did not just
        // clear the adapter.
        assertEquals(0, shares().size())
    }
}
