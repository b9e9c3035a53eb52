/*
 * Opens the example gallery through TheRouter for two users. For a user without VIP, the first
 * page of three examples fills the list, an empty next page ends paging with the list unchanged,
 * and tapping an example leads to a VIP screen. For a VIP user, an empty search shows a prompt,
 * each keyword shows only its own matches in the grid, and a match opens its detail.
 */
package com.draletro.drawcm.activity

import com.draletro.drawcm.loginAndVip.TestUsers
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.draletro.drawcm.entity.ExampleModel
import com.flyco.tablayout.CommonTabLayout
import com.therouter.TheRouter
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeMore1ActivityTest {

    @Before
    fun setUp() {
        HomeTestUsers.use()
    }

    @Test
    fun pagesUntilAnEmptyPage() {
        // vip = false is what makes the later tap go to a VIP screen instead of the detail.
        TestUsers.login("more-viewer", vip = false)
        // TheRouter starts the activity through the application, so its intent is read from the
        // application shadow.
        TheRouter.build("http://activity/HomeMoreActivity").navigation()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(HomeMore1Activity::class.java, intent).setup().get()
        assertEquals(2, activity.findViewById<CommonTabLayout>(R.id.tabType).tabCount)
        val adapter = activity.exampleAdapter
        assertEquals(3, adapter.data.size)
        // page holds the number of the next page to request; after the first load it is 2.
        assertEquals(2, activity.page)
        // the next page (what the load-more listener asks for) is empty: paging ends and the list stays
        activity.loadExamples()
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
        assertEquals(3, adapter.data.size)
        assertEquals(listOf("三角形的重心", "平行四边形", "正方形与对角线"), adapter.data.map(ExampleModel::title))

        // a non-VIP opening an example is sent to the VIP pages instead of the detail
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<RecyclerView>(R.id.recy).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Only the prefix is checked, so any activity whose class name starts with the package's
        // Vip prefix passes.
        assertTrue(next.component!!.className.startsWith("com.draletro.drawcm.loginAndVip.ui.Vip"))
    }

    @Test
    fun searchFindsExamplesByTheTypedKeyword() {
        TestUsers.login("example-searcher", vip = true)
        TheRouter.build("http://activity/HomeMoreActivity").navigation()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val more = Robolectric.buildActivity(HomeMore1Activity::class.java, app.nextStartedActivity).setup().get()
        more.findViewById<View>(R.id.rv_search).performClick()
        val search = Robolectric.buildActivity(HomeSearchActivity::class.java, app.nextStartedActivity).setup().get()

        // no keyword: the screen asks for one
        Thread.sleep(210)
        search.findViewById<View>(R.id.to_search).performClick()
        val asked = ArrayList<View>()
        // The prompt is found by its text anywhere in the latest dialog's view tree, and exactly
        // one view must carry it.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(asked, "请输入关键词", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, asked.size)

        // each search shows its own results in the grid, not the first search's
        val grid = search.findViewById<RecyclerView>(R.id.recy)
        // Types the keyword, clicks search, runs queued main-thread work, then reads name_tv from
        // every attached grid child in order.
        fun shown(keyword: String): List<String> {
            search.findViewById<EditText>(R.id.et_search).setText(keyword)
            Thread.sleep(210)
            search.findViewById<View>(R.id.to_search).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.name_tv).text.toString() }
        }
        assertEquals(listOf("三角形的重心", "平行四边形", "正方形与对角线"), shown("形"))
        // "三角" matches one example, where "形" matched three, so the grid was refilled rather than
        // kept from the first search.
        assertEquals(listOf("三角形的重心"), shown("三角"))
        // a VIP opens the example's details, as from the gallery
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(ExampleDetailActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}
