/*
 * Shows FormulaFragment inside a bare AppCompatActivity, opens one chapter from its grid, and
 * checks that chapter's title, section list, rows and blurred rows. It also checks that a row's
 * picture decodes to a real size. It then confirms that, for a user without VIP, both the locked
 * row's tip and a second opening of the chapter lead to VipCenterActivity. NATIVE graphics mode
 * makes bitmaps decode with real dimensions, which the picture check depends on.
 */
package com.draletro.drawcm.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.entity.FormulaChild
import com.draletro.drawcm.entity.MultiFormula
import com.draletro.drawcm.fragment.FormulaFragment
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.model.User
import com.draletro.drawcm.loginAndVip.ui.VipCenterActivity
import com.draletro.drawcm.util.FuncSwitchUtils
import com.chad.library.adapter.base.BaseQuickAdapter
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FormulaManualTest {
    @Before
    fun setUp() {
        TestBackend.use()
        // The saved user has no VIP flag, which the later blur and VIP-redirect checks depend on.
        UserManager.getInstance().saveUser(User().apply { id = "formula-user"; username = "formula"; loginType = "1" })
    }

    /**
     * Up to 400 rounds of 16 ms looper time plus 10 ms real sleep, stopping early when until()
     * holds. It does not fail on timeout, so the next assertion reports a timeout.
     */
    private fun settle(until: () -> Boolean = { false }) {
        for (i in 0 until 400) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            if (until()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun chapterOpensOnceFromTheGridWithItsSectionsThenNeedsVip() {
        FuncSwitchUtils.fetchSwitchConfig()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its views can be found on the next
        // line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, FormulaFragment()).commitNow()
        val grid = host.findViewById<RecyclerView>(R.id.recycler_formula_manual)
        // The grid binds its items asynchronously, so the test waits until position 3 has a view
        // holder before clicking it.
        settle { grid.findViewHolderForAdapterPosition(3) != null }
        assertEquals(12, grid.adapter!!.itemCount)
        grid.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // The host's shadow recorded the intent started by the click. Building the chapter
        // activity from it passes along the chapter's extras.
        val activity = Robolectric.buildActivity(FormulaManual12Activity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val title = activity.findViewById<TextView>(R.id.qtv_menu)
        settle { title.text.isNotEmpty() }
        assertEquals("三角函数", title.text.toString())
        val sections = activity.findViewById<RecyclerView>(R.id.recycler_formula_parent).adapter as BaseQuickAdapter<*, *>
        assertEquals(listOf("同角关系", "和角公式", "二倍角公式", "解三角形"), sections.data.map { (it as FormulaChild).title })
        val list = activity.findViewById<RecyclerView>(R.id.recycler_formula)
        val rows = (list.adapter as BaseQuickAdapter<*, *>).data.map { it as MultiFormula }
        assertEquals(12, rows.size)
        assertEquals("正弦定理", rows[10].title)
        assertFalse(rows[1].blur)
        // Row 10 lies in the fourth section, which is blurred for this user, while row 1 is not.
        assertTrue(rows[10].blur)
        // each formula's picture loads at its own size
        val picture = { list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<ImageView>(R.id.iv_item)?.drawable }
        settle { picture() != null }
        // Bounding intrinsicWidth to 1..4000 checks that a real image was decoded, not an empty
        // drawable.
        assertTrue(picture()!!.intrinsicWidth in 1..4000)
        // the fourth section is locked for a non-VIP: its tip opens the VIP centre
        list.scrollToPosition(10)
        settle { list.findViewHolderForAdapterPosition(10) != null }
        list.findViewHolderForAdapterPosition(10)!!.itemView.findViewById<TextView>(R.id.tv_tip).performClick()
        assertEquals(VipCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // the chapter's free use is spent: the grid now sends a non-VIP to the VIP centre
        grid.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(VipCenterActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
