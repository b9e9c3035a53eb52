/*
 * Walks the first start from the privacy dialog to the VIP notice, failing at the first screen
 * whose control is missing, hidden or covered. setUp clears login, the stored privacy consent and
 * Umeng's consent so every run is a first start. Each step goes through tap, which checks the
 * control with touched before sending a real down and up to the window, then idles; open picks up
 * the activity the last screen started and runs it to visible, and shot writes its pixels to a
 * PNG.
 */
package com.draletro.drawcm

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.draletro.drawcm.activity.LauncherActivity
import com.draletro.drawcm.activity.MainActivity
import com.draletro.drawcm.activity.StartActivity
import com.draletro.drawcm.fragment.FormulaFragment
import com.draletro.drawcm.fragment.HomeFragment
import com.draletro.drawcm.fragment.MyFileCenterFragment
import com.draletro.drawcm.loginAndVip.TestAccounts
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.ui.LoginIndexActivity
import com.draletro.drawcm.loginAndVip.ui.LoginPasswordActivity
import com.draletro.drawcm.loginAndVip.ui.MineFragment
import com.draletro.drawcm.util.UserCountManager
import com.draletro.drawcm.view.PrivacyDialog
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.qmuiteam.qmui.widget.tab.QMUITabView
import com.umeng.commonsdk.UMConfigure
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration

/**
 * The program's start, as a person goes through it: privacy consent, the launcher's config, password login, then the
 * four tabs, on a phone of 360 by 740 dp, each step a touch on a control that must show whole and be the one the touch
 * reaches. README's start command runs this class; each screen it reaches is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
class StartChainTest {
    private val screens = File("target/screens").apply { mkdirs() }

    @Before
    fun setUp() {
        TestBackend.use()
        UserManager.getInstance().logout()
        // commit writes before returning, so the stored consent is gone before StartActivity
        // starts; the test depends on the PrivacyDialog appearing.
        App.getInstance().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().clear().commit()
        UMConfigure.policyGranted = false
        // a device's shared storage (the file centre asks whether it may read it)
        val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).parentFile!!
        ShadowEnvironment.setExternalStorageDirectory(root.toPath())
        ShadowEnvironment.addExternalDir(root.path)
    }

    /**
     * Fifty rounds of a 10 ms sleep and a main-looper run give work on other threads about half a
     * second to post back, and each round runs what has arrived.
     */
    private fun idle() = repeat(50) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shot(root: View, name: String) {
        // Sizes are raised to at least 1 px because createBitmap refuses a zero width or height,
        // as a view not yet laid out has.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(screens, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun shot(activity: Activity, name: String) = shot(activity.window.decorView, name)

    /** The view that a touch at (x, y) of the window reaches: the topmost shown view there that takes touches. */
    private fun touched(v: View, x: Int, y: Int, aim: View): View? {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        if (!v.isShown || !Rect(at[0], at[1], at[0] + v.width, at[1] + v.height).contains(x, y)) return null
        // Children are tried from the highest z down; the list starts at the last child and the
        // sort is stable, so with equal z the later, topmost-drawn child wins, and the first hit
        // found is returned.
        if (v is ViewGroup) (v.childCount - 1 downTo 0).map { v.getChildAt(it) }.sortedByDescending { it.z }
            .forEach { child -> touched(child, x, y, aim)?.let { return it } }
        // Counting the aim here lets a target without its own click flag pass when no child of it
        // takes the touch; otherwise its clickable parent would be the hit.
        return v.takeIf { it.isClickable || it.hasOnClickListeners() || it === aim }
    }

    /** A finger's tap on a control, which must show whole (not 0 px, cut or off the screen) and not lie under another. */
    private fun tap(view: View) {
        val shown = Rect()
        // The visible rect must match the view's full size, so a view clipped by a parent or the
        // screen edge fails as well as a zero-size one.
        assertTrue("${view.javaClass.simpleName} not shown whole", view.isShown && view.getGlobalVisibleRect(shown) &&
            shown.width() == view.width && shown.height() == view.height && view.width > 0 && view.height > 0)
        val x = shown.exactCenterX()
        val y = shown.exactCenterY()
        var hit = touched(view.rootView, x.toInt(), y.toInt(), view)
        // Walks up from the hit view: a child of the target, such as its text, still counts, while
        // any unrelated view climbs to the root and ends at null.
        while (hit != null && hit !== view) hit = hit.parent as? View
        assertSame("a touch on ${view.javaClass.simpleName} reaches another view", view, hit)
        Thread.sleep(250)
        val time = SystemClock.uptimeMillis()
        // Down and up go to the root at the same point 50 ms apart, so the normal dispatch path,
        // not the view itself, decides who gets the click.
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    private inline fun <reified T : Activity> open(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        // nextStartedActivity consumes the intent the previous screen started; the activity is
        // built from that intent so its extras arrive, and visible() attaches its window so tap
        // can measure it.
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().visible().get().also { idle() }
    }

    @Test
    fun firstStartReachesTheFourTabsAfterConsentAndLogin() {
        TestAccounts.register("chain_user", "chain123")
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().visible().get()
        idle()
        // The cast fails if the first start shows any other dialog last.
        val privacy = ShadowDialog.getLatestDialog() as PrivacyDialog
        shot(start, "01-start")
        shot(privacy.window!!.decorView, "02-privacy-dialog")
        tap(privacy.findViewById(R.id.positive))

        val launcher = open<LauncherActivity>(start)
        shot(launcher, "03-launcher")
        val index = open<LoginIndexActivity>(launcher)
        shot(index, "04-login-index")
        tap(index.findViewById(R.id.login_password))

        val login = open<LoginPasswordActivity>(index)
        login.findViewById<EditText>(R.id.login_account).setText("chain_user")
        login.findViewById<EditText>(R.id.login_password).setText("chain123")
        tap(login.findViewById(R.id.login_policy))
        shot(login, "05-login-password")
        tap(login.findViewById(R.id.login))
        assertTrue(UserManager.getInstance().isLogin)

        val main = open<MainActivity>(login)
        val tabs = main.findViewById<QMUITabSegment>(R.id.tabs)
        // Collects tab views depth first in child order, so index i is the i-th tab as laid out.
        fun tabViews(v: View): List<View> = if (v is QMUITabView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { tabViews(v.getChildAt(it)) } else emptyList()
        val names = listOf("home", "files", "tools", "mine")
        names.forEachIndexed { i, name ->
            tap(tabViews(tabs)[i])
            assertEquals(i, tabs.selectedIndex)
            shot(main, "06-main-${i + 1}-$name")
        }
        val fragments = (main as FragmentActivity).supportFragmentManager.fragments
        // requireView throws unless the fragment's view exists, so each tab tapped above must have
        // created its page.
        fun <T> view(type: Class<T>) = fragments.first { type.isInstance(it) }.requireView()
        // home: the example gallery from the server; files: the local and cloud pages; tools: the grid; mine: the user
        assertTrue(view(HomeFragment::class.java).findViewById<RecyclerView>(R.id.recy).adapter!!.itemCount > 0)
        assertTrue(view(MyFileCenterFragment::class.java).findViewById<View>(R.id.file_pager) != null)
        assertTrue(view(FormulaFragment::class.java).findViewById<RecyclerView>(R.id.recycler_formula_manual).adapter!!.itemCount > 0)
        assertEquals("chain_user", view(MineFragment::class.java).findViewById<TextView>(R.id.tv_user).text.toString())

        // the free uses spent, the geometry tile of the tools tab shows the notice whose button leads to the VIP pages
        tap(tabViews(tabs)[2])
        // The free count is spent directly rather than by using the tool three times.
        repeat(3) { UserCountManager.reportCountUse() }
        tap(main.findViewById(R.id.tool_item3))
        // Advances the main looper's clock by a second so work the tap posted with a delay runs
        // before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val notice = ShadowDialog.getLatestDialog()
        shot(notice.window!!.decorView, "07-free-count-notice")
        tap(notice.findViewById(R.id.action))
        // Only the started intent's class name is checked; the VIP screen itself is not built.
        assertTrue(shadowOf(main).nextStartedActivity.component!!.className.contains(".loginAndVip.ui.Vip"))
    }
}
