/*
 * Covers the first-launch privacy prompt on the start screen: declining it closes the app, and
 * accepting it moves on to the launcher screen. setUp clears the "LuckyPrivacy" preferences and
 * resets UMConfigure.policyGranted, so every test begins as a first launch. start() builds the
 * screen and then waits for its startup job.
 */
package com.draletro.drawcm.activity

import android.content.Context
import android.os.Looper
import android.view.View
import com.draletro.drawcm.App
import com.draletro.drawcm.view.PrivacyDialog
import com.umeng.commonsdk.UMConfigure
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    @Before
    fun setUp() {
        App.getInstance().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().clear().commit()
        // policyGranted is a static flag and outlives a single activity, so it is reset here as
        // well, so that an earlier test's acceptance cannot carry over.
        UMConfigure.policyGranted = false
    }

    /** Starts the screen and lets its startup work (a background job that ends on the main thread) finish. */
    private fun start(): StartActivity {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // A single idle() could run before the background job has posted its result. So the main
        // looper is drained 100 times with 10 ms sleeps in between, about one second of wall clock
        // in total.
        repeat(100) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    private fun privacyDialog() = ShadowDialog.getLatestDialog() as PrivacyDialog

    @Test
    fun decliningThePrivacyDialogClosesTheApp() {
        val activity = start()
        privacyDialog().findViewById<View>(R.id.negtive).performClick()
        assertTrue(activity.isFinishing)
        // No started activity together with isFinishing shows that declining ends the screen
        // without opening anything else.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(UMConfigure.policyGranted)
    }

    @Test
    fun acceptingOpensTheLauncherAndIsNotAskedAgain() {
        val activity = start()
        privacyDialog().findViewById<View>(R.id.positive).performClick()
        assertEquals(LauncherActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(UMConfigure.policyGranted)

        // second start: no dialog, straight on
        val again = start()
        // This passes either when no PrivacyDialog was created or when the latest one is no longer
        // showing.
        assertFalse(ShadowDialog.getLatestDialog() is PrivacyDialog && ShadowDialog.getLatestDialog().isShowing)
        assertEquals(LauncherActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }
}
