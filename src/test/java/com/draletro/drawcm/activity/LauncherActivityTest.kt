/*
 * Starts LauncherActivity under three conditions and reads which activity it opens next. With no
 * user it opens login and applies the channel config that turns ads off. With a logged-in user it
 * opens main. When the config server answers only with errors, it tries three times in all and
 * still opens login.
 */
package com.draletro.drawcm.activity

import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.ad.AdConfig
import com.draletro.drawcm.loginAndVip.ApiUrls
import com.draletro.drawcm.loginAndVip.TestAccounts
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.ui.LoginIndexActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {
    @Before
    fun setUp() {
        TestBackend.use()
        // Nobody is logged in at the start, so the launcher chooses login unless a test signs
        // someone in.
        UserManager.getInstance().logout()
        // closeAd starts false so that the first test shows the launch itself set it.
        AdConfig.closeAd = false
    }

    @After
    fun tearDown() {
        UserManager.getInstance().logout()
        // Restores the server address that the failing-config test points elsewhere.
        ApiUrls.baseUrl = TestBackend.server.baseUrl()
    }

    private fun launchAndGetNext(): String {
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // The launcher finishes during setup, so the config load and the choice of next screen are
        // complete by this point.
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity.component!!.className
    }

    @Test
    fun loadsTheChannelConfigThenOpensLoginWhenNobodyIsLoggedIn() {
        assertEquals(LoginIndexActivity::class.java.name, launchAndGetNext())
        // the official channel's server entry names this version, which turns ads off
        assertTrue(AdConfig.closeAd)
    }

    @Test
    fun opensMainWhenLoggedIn() {
        TestAccounts.loggedIn("launcher_user")
        assertEquals(MainActivity::class.java.name, launchAndGetNext())
    }

    @Test
    fun configErrorsAreRetriedTwiceThenTheAppGoesOn() {
        val calls = AtomicInteger()
        // Port 0 lets the system pick a free port. Each request is counted and answered with
        // status 500 and no body (length -1).
        val failing = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { calls.incrementAndGet(); it.sendResponseHeaders(500, -1); it.close() }
            start()
        }
        try {
            ApiUrls.baseUrl = "http://127.0.0.1:${failing.address.port}/"
            assertEquals(LoginIndexActivity::class.java.name, launchAndGetNext())
            // Three calls are the first request plus two retries, after which the launcher goes on
            // to login.
            assertEquals(3, calls.get())
        } finally {
            failing.stop(0)
        }
    }
}
