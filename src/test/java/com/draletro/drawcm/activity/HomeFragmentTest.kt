/*
 * Hosts HomeFragment in a bare AppCompatActivity for a VIP user. The test checks that the server's
 * categories fill the tabs and that the first category's examples fill the grid with name, author
 * and use count. It also checks that choosing another tab replaces the list, that tapping an
 * example opens its detail with the model as an extra, and that two entry tiles start their
 * screens.
 */
package com.draletro.drawcm.activity

import com.draletro.drawcm.loginAndVip.TestUsers
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.activity.function.FunctionWeb12Activity
import com.draletro.drawcm.entity.ExampleModel
import com.draletro.drawcm.fragment.HomeFragment
import com.flyco.tablayout.CommonTabLayout
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @Before
    fun setUp() {
        HomeTestUsers.use()
    }

    /**
     * Runs every task queued on the main looper, without advancing the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun examplesFromTheServerFillTheGridAndOpen() {
        TestUsers.login("home-viewer", vip = true)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commitNow()
        idle()
        val tabs = host.findViewById<CommonTabLayout>(R.id.tabType)
        val grid = host.findViewById<RecyclerView>(R.id.recy)
        // The server returns two categories, and the grid starts with the first one's three
        // examples.
        assertEquals(2, tabs.tabCount)
        assertEquals("平面几何", tabs.getTitleView(0).text.toString())
        assertEquals(3, grid.adapter!!.itemCount)
        val first = grid.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("三角形的重心", first.findViewById<TextView>(R.id.name_tv).text.toString())
        assertEquals("数学组", first.findViewById<TextView>(R.id.author_tv).text.toString())
        // The count text must be one or more digits followed by 人已使用, whatever the count is.
        assertTrue(first.findViewById<TextView>(R.id.count_tv).text.matches(Regex("\\d+人已使用")))

        // another category replaces the list
        ((tabs.getChildAt(0) as LinearLayout).getChildAt(1)).performClick()
        idle()
        // Two items, not five, shows that the new category replaced the list rather than being
        // added to it.
        assertEquals(2, grid.adapter!!.itemCount)
        val sine = grid.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("正弦函数", sine.findViewById<TextView>(R.id.name_tv).text.toString())

        // a VIP opens the example's detail
        sine.performClick()
        // The start is recorded on the application's shadow, so the activity was started through
        // the application context.
        val detail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ExampleDetailActivity::class.java.name, detail.component!!.className)
        // The tapped example travels as the Serializable "item" extra, and its titleId identifies
        // which one it was.
        assertEquals("sine", (detail.getSerializableExtra("item") as ExampleModel).titleId)

        // the entry tiles
        val tiles = host.findViewById<RecyclerView>(R.id.top_recy).findViewHolderForAdapterPosition(0)!!.itemView
        tiles.findViewById<LinearLayout>(R.id.home_item2).performClick()
        assertEquals(FunctionWeb12Activity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        tiles.findViewById<LinearLayout>(R.id.home_item4).performClick()
        assertEquals(Latex12Activity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
