/*
 * Covers the VIP centre: goods loaded from the server, buying through the agreement dialog and the
 * order page, coupon prices with their 30-minute countdown, leaving by the top bar, and the
 * privilege page. The coupon flag and its start time live in the "vip_pay" SPUtils preferences,
 * which each test clears and the coupon test writes before the centre opens. Prices are read from
 * the total-price text, so each check reflects what the screen shows after a selection or a
 * countdown. A purchase that is left unpaid must leave the user non-VIP, both locally and on the
 * server.
 */
package com.draletro.drawcm.loginAndVip

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.loginAndVip.ui.H5PayActivity
import com.draletro.drawcm.loginAndVip.ui.VipCenterActivity
import com.draletro.drawcm.loginAndVip.ui.VipPayActivity
import com.draletro.drawcm.loginAndVip.ui.VipPrivilegeActivity
import com.google.android.material.tabs.TabLayout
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VipCenterTest {
    @Before
    fun setUp() {
        TestBackend.use()
        SPUtils.getInstance("vip_pay").clear() // SPUtils keeps its preferences across tests
    }

    /** Opens the VIP centre the way the app does (VipCenterActivity.start from a page). */
    private fun openVipCenter(): VipCenterActivity {
        // A plain activity stands in as the caller, so `start` builds its intent exactly as it
        // does in the app, extras included.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VipCenterActivity.start(from)
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(VipCenterActivity::class.java, intent).setup().get()
    }

    private fun total(activity: Activity) = activity.findViewById<TextView>(R.id.tvTotalPrice).text.toString()

    @Test
    fun goodsComeFromTheServerAndAPurchaseStaysUnpaid() {
        TestUsers.login("vip_buyer")
        val activity = openVipCenter()
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.rvVipConfig).adapter!!.itemCount)
        // The first of the three goods is selected at first, so its price, 68, is the starting
        // total.
        assertEquals("68", total(activity))

        // buy: the agreement dialog comes first, agreeing opens the order page
        activity.findViewById<View>(R.id.openVip).performClick()
        // The positive button of the agreement dialog is what goes on to the order page.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPositive).performClick()
        val order = shadowOf(activity).nextStartedActivityForResult.intent
        // The order page is given a URL whose query carries the selected price, here 68.
        assertTrue(order.getStringExtra("url")!!.contains("amount=68&"))

        // leaving the order page asks the server, which answers unpaid
        val page = Robolectric.buildActivity(H5PayActivity::class.java, order).setup().get()
        page.onBackPressed()
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).resultCode)
        // The cancelled result is passed back to the centre, which then asks the server about the
        // order and gets the unpaid answer.
        shadowOf(activity).receiveResult(order, Activity.RESULT_CANCELED, null)
        assertFalse(activity.isFinishing)
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast())
        assertFalse(UserManager.getInstance().isVip)
        // Signing in again reads VIP state from the server, and 0 shows the unpaid order granted
        // nothing.
        assertEquals(0, TestUsers.login("vip_buyer").isVip)
    }

    @Test
    fun couponLowersThePriceOfItsGoodsUntilItsCountdownExpires() {
        TestUsers.login("coupon_user")
        val sp = SPUtils.getInstance("vip_pay")
        sp.put("key_is_has_coupon", true)
        // The start time is 31 minutes ago, one minute past the 30-minute coupon period.
        sp.put("key_activity_start_time", System.currentTimeMillis() - 31 * 60_000L)
        val activity = openVipCenter()
        // 年度会员 68 less its 10 coupon; the 30-minute period had run out, so it started again now
        assertEquals("58", total(activity))
        // Under a minute since the stored start time shows the countdown was restarted when the
        // centre opened.
        assertTrue(System.currentTimeMillis() - sp.getLong("key_activity_start_time") < 60_000L)

        val goods = activity.findViewById<RecyclerView>(R.id.rvVipConfig)
        // The list is measured and laid out before each choice so the view holder at that position
        // exists.
        fun choose(position: Int) {
            goods.measure(0, 0)
            goods.layout(0, 0, 1000, 1000)
            goods.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
        choose(1)
        assertEquals("18", total(activity)) // 月度会员 has no coupon
        choose(2)
        assertEquals("108", total(activity)) // 永久会员 128 less 20

        // a countdown that runs out and does not restart expires the coupon
        sp.put("key_activity_start_time", System.currentTimeMillis() - 31 * 60_000L)
        activity.startCountdown(30 * 60_000L, 2)
        // With the coupon gone, the permanent item, still selected, shows its full 128.
        assertEquals("128", total(activity))
        // `formatPrice` drops a trailing zero, so "68.50" shows as "68.5", and an empty string
        // stays empty.
        assertEquals("68.5", activity.formatPrice("68.50"))
        assertEquals("", activity.formatPrice(""))
    }

    @Test
    fun aNonVipUserWithCouponsLeavesByTheTopBar() {
        TestUsers.login("coupon_leaver")
        val activity = openVipCenter()
        // The back item of the QMUI top bar is clicked, and the centre must finish even though the
        // user still has coupons.
        activity.findViewById<View>(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun privilegeDetailsOpenFromThePayPage() {
        TestUsers.login("vip_reader")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VipPayActivity.start(from)
        val pay = Robolectric.buildActivity(VipPayActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        pay.findViewById<View>(R.id.btn_vip_detail).performClick()
        // The privilege page is started for a result from the pay page, so it is read from
        // `nextStartedActivityForResult`.
        val details = Robolectric.buildActivity(VipPrivilegeActivity::class.java, shadowOf(pay).nextStartedActivityForResult.intent).setup().get()
        assertTrue(details.findViewById<TabLayout>(R.id.tl_privilege).tabCount > 0)
    }
}
