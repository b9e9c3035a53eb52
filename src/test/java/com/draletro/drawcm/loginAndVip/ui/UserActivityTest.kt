/*
 * Checks the account page's two exits: logging out, and deleting the account after confirming.
 * Each test first registers and saves a user through `TestAccounts.loggedIn`, then opens
 * `UserActivity` under Robolectric. The server is then asked to log in with the same password,
 * which must still work after a logout and must fail after a deletion.
 */
package com.draletro.drawcm.loginAndVip.ui

import android.app.Activity
import android.view.View
import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.dialog.MsgDialog
import com.draletro.drawcm.loginAndVip.TestAccounts
import com.draletro.drawcm.loginAndVip.UserManager
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView

@RunWith(RobolectricTestRunner::class)
class UserActivityTest {
    @After
    fun tearDown() {
        // The logout here keeps a user saved by a test from reaching the next one.
        UserManager.getInstance().logout()
    }

    @Before
    fun setUp() {
        TestBackend.use()
    }

    @Test
    fun logoutForgetsTheUser() {
        TestAccounts.loggedIn("account_out")
        val activity = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        assertEquals("account_out", activity.findViewById<TextView>(R.id.username).text.toString())
        // A newly registered account is not VIP, so the page shows its non-VIP text.
        assertEquals("未开通会员", activity.findViewById<TextView>(R.id.vipState).text.toString())

        activity.findViewById<View>(R.id.loginOut).performClick()
        assertFalse(UserManager.getInstance().isLogin)
        // The page finishes with `RESULT_OK`, so the screen that opened it gets a success result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        // the account itself still exists
        assertEquals(200, TestAccounts.call("api/doLoginOnNew", "account_out", "123456").code)
    }

    @Test
    fun deleteAccountAsksThenRemovesItOnTheServer() {
        TestAccounts.loggedIn("account_del")
        val activity = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.delAccount).performClick()
        // The confirmation is the app's `MsgDialog`, and the account is removed only after its
        // positive button is pressed.
        val dialog = ShadowDialog.getLatestDialog() as MsgDialog
        dialog.findViewById<View>(R.id.tvPositive).performClick()

        assertFalse(UserManager.getInstance().isLogin)
        assertTrue(activity.isFinishing)
        // Any code other than 200 from the server shows the account no longer exists.
        assertNotEquals(200, TestAccounts.call("api/doLoginOnNew", "account_del", "123456").code)
    }
}
