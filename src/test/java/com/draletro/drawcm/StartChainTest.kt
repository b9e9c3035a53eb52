package com.draletro.drawcm

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.view.View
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
import com.draletro.drawcm.view.PrivacyDialog
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.umeng.commonsdk.UMConfigure
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/**
 * The program's start, as a person goes through it: privacy consent, the launcher's config, password login, then the
 * four tabs. README's start command runs this class; each screen it reaches is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartChainTest {
    private val screens = File("target/screens").apply { mkdirs() }

    @Before
    fun setUp() {
        TestBackend.use()
        UserManager.getInstance().logout()
        App.getInstance().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().clear().commit()
        UMConfigure.policyGranted = false
        // a device's shared storage (the file centre asks whether it may read it)
        val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).parentFile!!
        ShadowEnvironment.setExternalStorageDirectory(root.toPath())
        ShadowEnvironment.addExternalDir(root.path)
    }

    private fun idle() = repeat(50) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shot(root: View, name: String) {
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(screens, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun shot(activity: Activity, name: String) = shot(activity.window.decorView, name)

    private fun tap(view: View) {
        Thread.sleep(250)
        view.performClick()
    }

    private inline fun <reified T : Activity> open(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().visible().get().also { idle() }
    }

    @Test
    fun firstStartReachesTheFourTabsAfterConsentAndLogin() {
        TestAccounts.register("chain_user", "chain123")
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().visible().get()
        idle()
        val privacy = ShadowDialog.getLatestDialog() as PrivacyDialog
        shot(start, "01-start")
        shot(privacy.window!!.decorView, "02-privacy-dialog")
        privacy.findViewById<View>(R.id.positive).performClick()

        val launcher = open<LauncherActivity>(start)
        shot(launcher, "03-launcher")
        val index = open<LoginIndexActivity>(launcher)
        shot(index, "04-login-index")
        tap(index.findViewById(R.id.login_password))

        val login = open<LoginPasswordActivity>(index)
        login.findViewById<EditText>(R.id.login_account).setText("chain_user")
        login.findViewById<EditText>(R.id.login_password).setText("chain123")
        login.findViewById<View>(R.id.login_policy).performClick()
        shot(login, "05-login-password")
        login.findViewById<View>(R.id.login).performClick()
        assertTrue(UserManager.getInstance().isLogin)

        val main = open<MainActivity>(login)
        val tabs = main.findViewById<QMUITabSegment>(R.id.tabs)
        val names = listOf("home", "files", "tools", "mine")
        names.forEachIndexed { i, name ->
            tabs.selectTab(i)
            idle()
            shot(main, "06-main-${i + 1}-$name")
        }
        val fragments = (main as FragmentActivity).supportFragmentManager.fragments
        fun <T> view(type: Class<T>) = fragments.first { type.isInstance(it) }.requireView()
        // home: the example gallery from the server; files: the local and cloud pages; tools: the grid; mine: the user
        assertTrue(view(HomeFragment::class.java).findViewById<RecyclerView>(R.id.recy).adapter!!.itemCount > 0)
        assertTrue(view(MyFileCenterFragment::class.java).findViewById<View>(R.id.file_pager) != null)
        assertTrue(view(FormulaFragment::class.java).findViewById<RecyclerView>(R.id.recycler_formula_manual).adapter!!.itemCount > 0)
        assertEquals("chain_user", view(MineFragment::class.java).findViewById<TextView>(R.id.tv_user).text.toString())
    }
}
