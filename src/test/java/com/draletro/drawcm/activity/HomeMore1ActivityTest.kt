package com.draletro.drawcm.activity

import com.draletro.drawcm.loginAndVip.TestUsers
import android.os.Looper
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

@RunWith(RobolectricTestRunner::class)
class HomeMore1ActivityTest {

    @Before
    fun setUp() {
        HomeTestUsers.use()
    }

    @Test
    fun pagesUntilAnEmptyPage() {
        TestUsers.login("more-viewer", vip = false)
        TheRouter.build("http://activity/HomeMoreActivity").navigation()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(HomeMore1Activity::class.java, intent).setup().get()
        assertEquals(2, activity.findViewById<CommonTabLayout>(R.id.tabType).tabCount)
        val adapter = activity.exampleAdapter
        assertEquals(3, adapter.data.size)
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
        assertTrue(next.component!!.className.startsWith("com.draletro.drawcm.loginAndVip.ui.Vip"))
    }
}
