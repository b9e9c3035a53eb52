/*
 * Follows one non-VIP account from three free uses down to zero, then checks the calculator gate
 * in both states. At zero uses the gate shows a notice whose action button leads to the VIP
 * centre. Once the server marks the same name VIP and it signs in again, the same button opens the
 * calculator directly. The count is read and used through `UserCountManager`, and each of its
 * callbacks must have run before the assertion that follows it.
 */
package com.draletro.drawcm.loginAndVip

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.activity.Calculator12Activity
import com.draletro.drawcm.fragment.FormulaFragment
import com.draletro.drawcm.loginAndVip.ui.VipCenterActivity
import com.draletro.drawcm.util.UserCountManager
import com.draletro.drawcm.util.VipConfigHolder
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FreeUseGateTest {
    @Before
    fun setUp() {
        TestBackend.use()
    }

    @Test
    fun freeUsesRunOutThenTheGateSendsANonVipToTheVipPageWhileAVipPasses() {
        // A new account starts with three free uses, as the first fetch checks.
        TestUsers.login("gate_user")
        var left = -1L
        UserCountManager.fetchRemainCount { left = it }
        assertEquals(3L, left)
        // Each reported use is expected to lower the server's count by one, so three reports bring
        // 3 down to 0.
        repeat(3) { UserCountManager.reportCountUse() }
        UserCountManager.fetchRemainCount { left = it }
        assertEquals(0L, left)

        // `VipConfigHolder` is shared by every test in the process, so it is cleared to keep
        // prices loaded by another test out of this gate.
        VipConfigHolder.vipConfig = null
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FormulaFragment()).commitNow()
        val calculator = activity.findViewById<View>(R.id.tool_item2)
        calculator.performClick()
        // no free use left: the notice, whose button leads to the VIP page
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.action).performClick()
        assertEquals(VipCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // the same account made VIP on the server and signed in again goes straight to the calculator
        TestUsers.login("gate_user", vip = true)
        // The wait is over 200 ms, so this second click on the same view is not dropped.
        Thread.sleep(250)
        calculator.performClick()
        assertEquals(Calculator12Activity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
