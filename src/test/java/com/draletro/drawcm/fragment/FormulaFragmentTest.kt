/*
 * Checks that the formula page's tool buttons, its manual list and the geometry and conversion
 * grids each start the expected screen. The tests host the fragment or activity under Robolectric,
 * click real views and read back the started activity's class name. The `tap` helper waits out the
 * 200 ms click window and then drains the main looper, so posted click work runs before the next
 * assertion. The free-use gate is driven by writing the remaining count through `UserCountManager`
 * before each gated tap.
 */
package com.draletro.drawcm.fragment

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.draletro.drawcm.TestBackend
import com.draletro.drawcm.activity.Calculator12Activity
import com.draletro.drawcm.activity.FormulaManual12Activity
import com.draletro.drawcm.activity.conversion.Conversion1Activity
import com.draletro.drawcm.activity.conversion.Temperature12Activity
import com.draletro.drawcm.activity.geometric.Cylinder1Activity
import com.draletro.drawcm.activity.geometric.Distance1Activity
import com.draletro.drawcm.activity.geometric.Geometric1Activity
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.util.UserCountManager
import draw.dkqoir.qiao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FormulaFragmentTest {

    @Before
    fun setUp() {
        TestBackend.use()
        // Logging out first makes every test start as a non-VIP user, so the free-use count
        // decides the gated tools.
        UserManager.getInstance().logout()
    }

    /**
     * Robolectric's `nextStartedActivity` removes the intent it returns, so each call sees only
     * what was started since the last check, and it gives null when nothing was started.
     */
    private fun opened(from: Activity) = shadowOf(from).nextStartedActivity?.component?.className

    private fun tap(v: View) {
        Thread.sleep(210) // taps on one view within 200 ms are dropped
        v.performClick()
        // Idling the main looper runs any work the click posted, so the start is recorded before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tapItem(recycler: RecyclerView, position: Int) {
        // A RecyclerView creates no item views until it is measured and laid out, and without them
        // `findViewHolderForAdapterPosition` returns null and the `!!` throws.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 1920)
        tap(recycler.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    @Test
    fun toolGridOpensTheToolsAndCountsFreeUses() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = FormulaFragment()
        // `commitNow` attaches the fragment at once, so `requireView` on the next line already has
        // a view.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = fragment.requireView()

        tap(root.findViewById(R.id.tool_item1)!!)
        assertEquals(Conversion1Activity::class.java.name, opened(host))
        // a non-VIP user without free uses gets the notice instead of the tool
        UserCountManager.saveRemainCount(0)
        tap(root.findViewById(R.id.tool_item3)!!)
        // Null here means the zero count held back the geometry tool and nothing was started.
        assertNull(opened(host))
        // Three free uses are restored so the same tap now gets through the gate.
        UserCountManager.saveRemainCount(3)
        tap(root.findViewById(R.id.tool_item3)!!)
        assertEquals(Geometric1Activity::class.java.name, opened(host))
        UserCountManager.saveRemainCount(3) // the reported use above refreshed the count from the server
        tap(root.findViewById(R.id.tool_item2)!!)
        assertEquals(Calculator12Activity::class.java.name, opened(host))
        // Position 3 of the manual list is used so the started intent can be checked for that same
        // index.
        tapItem(root.findViewById(R.id.recycler_formula_manual)!!, 3)
        val manual = shadowOf(host).nextStartedActivity
        assertEquals(FormulaManual12Activity::class.java.name, manual.component?.className)
        // The manual screen gets the tapped adapter position in its "index" extra, and -1 would
        // mean the extra was missing.
        assertEquals(3, manual.getIntExtra("index", -1))
    }

    @Test
    fun geometricAndConversionGridsOpenTheirScreens() {
        // The geometry screen is opened with "index" 1, as the app passes it, and the looper is
        // idled so its list is filled before the tap.
        val geometric = Robolectric.buildActivity(Geometric1Activity::class.java, Intent().putExtra("index", 1)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        tapItem(geometric.findViewById(R.id.recycler_geometric_solid)!!, 2)
        assertEquals(Cylinder1Activity::class.java.name, opened(geometric))
        // Both taps go through `tap`, so each comes more than 200 ms after the one before and
        // neither is dropped.
        tap(geometric.findViewById(R.id.qib_geometric_analysis)!!)
        tap(geometric.findViewById(R.id.iv_geometric_analysis01)!!)
        assertEquals(Distance1Activity::class.java.name, opened(geometric))

        val conversion = Robolectric.buildActivity(Conversion1Activity::class.java).setup().get()
        // Position 6 of the conversion list is expected to open the temperature screen.
        tapItem(conversion.findViewById(R.id.recycler_conversion)!!, 6)
        assertEquals(Temperature12Activity::class.java.name, opened(conversion))
    }
}
