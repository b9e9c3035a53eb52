/*
 * Opens OnlineServerActivity and checks that the top bar title is 在线客服, that a SessionFragment
 * fills the fl container, and that the top bar's back button finishes the activity.
 */
package draw.dkqoir.qiao.tinet.ui

import com.tinet.oskit.fragment.SessionFragment
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnlineServerActivityTest {

    @Test
    fun showsTheServiceChatAndGoesBack() {
        val activity = Robolectric.buildActivity(OnlineServerActivity::class.java).setup().get()
        assertEquals("在线客服", activity.topBar.titleView!!.text.toString())
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl) is SessionFragment)
        // The back item's id comes from QMUI's own resources, not from the app's R.
        activity.topBar.findViewById<android.view.View>(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick()
        assertTrue(activity.isFinishing)
    }
}
