/*
 * Tests the password and SMS login pages against accounts registered on the server. A login must
 * save the user in `UserManager`, start `MainActivity` and finish the page, and it must do nothing
 * while the policy box is unticked or the password is wrong. The SMS test puts an earlier code
 * into the "LoginCodeW" preferences, and the page reads it back when it is created. Logging out
 * both before and after each test keeps a saved user from carrying over into another test.
 */
package com.draletro.drawcm.loginAndVip.ui

import android.content.Context
import android.view.View
import android.widget.EditText
import com.draletro.drawcm.App
import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.activity.MainActivity
import com.draletro.drawcm.loginAndVip.TestAccounts
import com.draletro.drawcm.loginAndVip.UserManager
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @After
    fun tearDown() {
        UserManager.getInstance().logout()
    }

    @Before
    fun setUp() {
        TestBackend.use()
        UserManager.getInstance().logout()
    }

    /** A tap a user makes: these pages drop taps that come within 200 ms of the previous one. */
    private fun tap(view: View) {
        Thread.sleep(250)
        view.performClick()
    }

    /**
     * Reads the next started activity's class name, and the `!!` throws if the page started
     * nothing.
     */
    private fun nextStarted(activity: android.app.Activity) = shadowOf(activity).nextStartedActivity.component!!.className

    @Test
    fun passwordLoginSavesTheUserAndOpensMain() {
        // The registered user's id is kept so the id saved by the login can be compared with it.
        val registered = TestAccounts.register("pwd_user", "secret1")
        // the login page opens the password page
        val index = Robolectric.buildActivity(LoginIndexActivity::class.java).setup().get()
        tap(index.findViewById(R.id.login_password))
        val intent = shadowOf(index).nextStartedActivity
        val activity = Robolectric.buildActivity(LoginPasswordActivity::class.java, intent).setup().get()

        activity.findViewById<EditText>(R.id.login_account).setText("pwd_user")
        activity.findViewById<EditText>(R.id.login_password).setText("wrong")
        // The policy is ticked first so only the wrong password can be what stops this login.
        activity.findViewById<View>(R.id.login_policy).performClick()
        activity.findViewById<View>(R.id.login).performClick()
        // A wrong password must leave no user saved.
        assertFalse(UserManager.getInstance().isLogin)

        activity.findViewById<EditText>(R.id.login_password).setText("secret1")
        // The same page retries with the right password, with the policy still ticked.
        activity.findViewById<View>(R.id.login).performClick()
        assertTrue(UserManager.getInstance().isLogin)
        // The saved id equals the registered account's id, so the login used that account and not
        // a new one.
        assertEquals(registered.id, UserManager.getInstance().userId)
        assertEquals(MainActivity::class.java.name, nextStarted(activity))
        // After a successful login the page starts main and finishes itself.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loginNeedsThePolicyTicked() {
        TestAccounts.register("policy_user", "secret2")
        val activity = Robolectric.buildActivity(LoginPasswordActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.login_account).setText("policy_user")
        activity.findViewById<EditText>(R.id.login_password).setText("secret2")
        // The account and password are right, but without the policy ticked the login must not go
        // through.
        activity.findViewById<View>(R.id.login).performClick()
        assertFalse(UserManager.getInstance().isLogin)
    }

    @Test
    fun smsLoginOfAnExistingNumberLogsInInsteadOfRegistering() {
        // The number is both the account name and, as the next comment says, its password.
        val mobile = "13800000001"
        // the number already has an account (the app registers numbers with the number as password)
        val existing = TestAccounts.register(mobile, mobile)
        // a code sent earlier, as the page keeps it
        App.getInstance().getSharedPreferences("LoginCodeW", Context.MODE_PRIVATE).edit()
            .putString("mobile", mobile).putString("code", "246810").putLong("time", System.currentTimeMillis()).commit()
        val activity = Robolectric.buildActivity(LoginCodeActivity::class.java).setup().get()
        // The page fills in the kept number from the saved code, without any typing.
        assertEquals(mobile, activity.findViewById<EditText>(R.id.login_mobile).text.toString())
        activity.findViewById<EditText>(R.id.login_code).setText("246810")
        tap(activity.findViewById(R.id.login_policy))
        tap(activity.findViewById(R.id.login))

        // The saved id is the existing account's, so the code login signed in to that account and
        // did not register a second one.
        assertEquals(existing.id, UserManager.getInstance().userId)
        assertEquals(MainActivity::class.java.name, nextStarted(activity))
    }
}
