/*
 * Robolectric tests drive the feedback screens against TestBackend. The first test submits
 * feedback with a picked picture and then reads the entry back on the history screen. The second
 * test fills one user's history through direct server calls and checks that a pull to refresh
 * reloads the newest first page. Both tests rely on the user saved in setUp or in the test itself,
 * whose id goes into the requests and the upload path. Both call settle to pump the main looper
 * while callbacks from other threads arrive.
 */
package com.draletro.drawcm.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.entity.FeedbackHistoryModel
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.model.User
import com.google.gson.JsonObject
import draw.dkqoir.qiao.R
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import rxhttp.wrapper.param.RxHttp
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @Before
    fun setUp() {
        // requests run at once, but answers reach the UI through the main looper: the OSS upload calls back on its own thread
        TestBackend.use()
        // Clears any scheduler hook left installed, so results observed on the main thread queue
        // on the real main looper that settle pumps.
        RxAndroidPlugins.reset()
        UserManager.getInstance().saveUser(User().apply { id = "feedback-user"; username = "tester"; loginType = "1" })
    }

    /**
     * Runs up to 400 rounds, each advancing the main looper by 16 ms and then sleeping 10 ms of
     * real time so other threads can post. It returns as soon as until() holds. With the default
     * condition, all 400 rounds run, at least 4 s of sleep. It never fails on its own, so the
     * assertion that follows reports a timeout.
     */
    private fun settle(until: () -> Boolean = { false }) {
        for (i in 0 until 400) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            if (until()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun submittedFeedbackWithPictureShowsInHistory() {
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "shot.png")
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val controller = Robolectric.buildActivity(FeedbackCenterActivity::class.java).setup()
        val activity = controller.get()
        settle()
        assertEquals("tester", activity.findViewById<EditText>(R.id.etNickName).text.toString())
        // Picks the type at adapter position 1; the history entry is later expected to carry
        // contactType 1.
        activity.findViewById<RecyclerView>(R.id.rvFeedbackType).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        activity.findViewById<EditText>(R.id.etFeedBackContent).setText("公式图片显示不全")
        activity.findViewById<RecyclerView>(R.id.rvFeedBackImage).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<android.view.View>(R.id.ivFeedbackImg).performClick()
        // Clicking the image slot started an activity for result, and the shadow recorded its
        // intent. Answering it with a file Uri stands in for the user choosing shot.png.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        settle()
        // After one picture is picked, the image list holds two items.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rvFeedBackImage).adapter!!.itemCount)
        activity.findViewById<TextView>(R.id.tvCommit).performClick()
        // The screen finishes only after the upload and the save both come back, so the wait is on
        // isFinishing rather than a fixed time.
        settle { activity.isFinishing }
        assertTrue(activity.isFinishing)

        val history = Robolectric.buildActivity(FeedbackHistory2Activity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.rvFeedbackHistory)
        settle { list.adapter!!.itemCount > 0 }
        // single() also checks that exactly one entry came back for this user.
        val item = (list.adapter as BaseQuickAdapter<*, *>).data.single() as FeedbackHistoryModel
        assertEquals("公式图片显示不全", item.contactData)
        assertEquals(1, item.contactType)
        // The stored image URL is built from the user id and the picked file's name.
        assertTrue(item.imgSrc, item.imgSrc.contains("/circleimg/feedback-user/shot.png"))
    }

    @Test
    fun pullingTheHistoryDownReloadsItsFirstPage() {
        // A different user id keeps this history apart from the entry the first test saves.
        UserManager.getInstance().saveUser(User().apply { id = "history-reader"; loginType = "1" })
        // Posts straight to the server and blocks until it answers, without going through the
        // feedback screen.
        fun save(text: String) = RxHttp.postForm("api/baZi/saveUserContact").add("userId", "history-reader")
            .add("contactData", text).asClass(JsonObject::class.java).blockingFirst()
        (1..16).forEach { save("意见$it") }
        val history = Robolectric.buildActivity(FeedbackHistory2Activity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.rvFeedbackHistory)
        fun shown() = (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as FeedbackHistoryModel).contactData }
        settle { shown().isNotEmpty() }
        save("意见17")
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener. Calling
        // onRefresh on it directly does what a pull gesture would.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(history.findViewById(R.id.swipeRefreshLayout), "mListener").onRefresh()
        settle { shown().first() == "意见17" }
        // Seventeen entries exist and the first page holds the newest, 17 down to 3, which is 15
        // items. Entries 1 and 2 stay off the reloaded page.
        assertEquals((17 downTo 3).map { "意见$it" }, shown())
    }
}
