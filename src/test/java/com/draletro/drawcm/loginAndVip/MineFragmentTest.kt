/*
 * Checks the "mine" card for a signed-in VIP user: the name, the VIP title, the VIP prices kept
 * for the gates, and the customer-service button. The card fills `VipConfigHolder` while it loads,
 * which the free-use gates read later. After the chat reports that it is not available, the unread
 * badge stays hidden through three seconds of polling.
 */
package com.draletro.drawcm.loginAndVip

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.loginAndVip.ui.MineFragment
import com.draletro.drawcm.util.VipConfigHolder
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    @Before
    fun setUp() {
        TestBackend.use()
    }

    @Test
    fun mineCardShowsTheLoggedInUserAndVipTitle() {
        // The account is made VIP on the server before sign-in, so the card gets a VIP title to
        // show.
        TestUsers.login("mine_card", vip = true)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MineFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val view = fragment.requireView()
        assertEquals("mine_card", view.findViewById<TextView>(R.id.tv_user).text.toString())
        assertEquals("年度会员", view.findViewById<TextView>(R.id.tv_vip_title).text.toString())
        // the card loaded the VIP prices and keeps them for the gates
        assertEquals(3, VipConfigHolder.vipConfig!!.obj.size)

        // the customer-service button opens the chat of the SDK (here: not available) and then polls its unread count
        Thread.sleep(210)
        view.findViewById<View>(R.id.qib_online_server).performClick()
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast())
        // Three seconds of looper time lets the unread-count polling run a few times before the
        // badge is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.GONE, view.findViewById<View>(R.id.tv_msg).visibility)
    }
}
