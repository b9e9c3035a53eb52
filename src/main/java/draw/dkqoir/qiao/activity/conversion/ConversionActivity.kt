/*
 * Shows a three-column grid of conversion categories and gates each tap. When VipManager is
 * enabled and either no free uses remain, or free uses remain but "Conversion" is not unlocked, an
 * UnlockDialog is shown. Otherwise an ad keyed by the tapped position decides between opening the
 * category and opening the VIP privilege screen. The tapped position is kept in x so
 * openSelectedUnit can run later from the dialog callback, and that method clears x to -1 after
 * starting the matching screen. Tablets get column spacing, and a free-count panel appears only
 * while VipManager is enabled.
 */
package draw.dkqoir.qiao.activity.conversion

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ad.AdActivity
import draw.dkqoir.qiao.adapter.ConversionAdapter
import draw.dkqoir.qiao.dialog.UnlockDialog
import draw.dkqoir.qiao.loginAndVip.ui.VipActivity
import draw.dkqoir.qiao.loginAndVip.ui.VipPrivilegeActivity
import draw.app.util.AdUtils
import draw.app.util.DeviceUtils
import draw.app.util.EventLogger
import draw.app.util.VipManager
import kotlinx.android.synthetic.main.activity_conversion.*

@SuppressLint("SetTextI18n")
class ConversionActivity : AdActivity() {
    // Position of the last tapped grid item, or -1 when none is pending; read by openSelectedUnit,
    // which resets it.
    private var x = -1
    // Views already found by id, filled by findViewCached.
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    // mContext is only visible to subclasses; exposes it to the click listeners
    val hostContext: Context
        get() = mContext

    override fun init() {
        topBar.o("单位换算")
        val backButton = topBar.g()
        // The back button finishes this activity through a listener that drops repeat taps within
        // 200 ms.
        backButton
            .setOnClickListener(DebouncedClickListener(backButton, 200L, this))
        topBar.f(Color.parseColor("#BCBCBC"))
        val adapter: ConversionAdapter = ConversionAdapter()
        // Item click: i is the adapter position, which selects both the logged event codes and the
        // screen opened later.
        adapter.n0 { _, _, i ->
            val button1 = String.format("A%05d", 111 + i * 2)
            val button2 = String.format("A%05d", 112 + i * 2)
            EventLogger.logEvent(button1, button2)

            x = i
            // The dialog needs VIP enabled plus either a free count of 0 or a positive count with
            // "Conversion" not unlocked; a disabled VipManager, or a negative count, goes to the
            // ad branch instead.
            if (VipManager.isEnabled() && (VipManager.getFreeCount() == 0L || VipManager.getFreeCount() > 0 && !VipManager.isUnlocked("Conversion"))) {
                // Choices 0 and 1 both open VipActivity; only choice 2 opens the category saved in
                // x.
                UnlockDialog(mContext, "Conversion") { which ->
                    when (which) {
                        0 -> {
                            VipActivity.start(mContext)
                        }

                        1 -> {
                            VipActivity.start(mContext)
                        }

                        2 -> {
                            openSelectedUnit()
                        }
                    }
                }.show()
            } else {
                // Built before openSelectedUnit runs, since that call resets x to -1; e.g.
                // position 4 gives "Conversion4".
                val adKey = "Conversion$x"
                // With an ad available the category opens first and the ad is shown after it;
                // otherwise the VIP privilege screen opens with argument 5.
                if (AdUtils.isAvailable(adKey)) {
                    openSelectedUnit()
                    AdUtils.show(adKey)
                } else {
                    VipPrivilegeActivity.start(mContext, 5)
                }
            }
        }
        recycler_conversion.layoutManager = GridLayoutManager(mContext, 3)
        recycler_conversion.adapter = adapter
        if (DeviceUtils.isTablet(mContext)) {
            recycler_conversion.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)

                    // The column index is the layout position mod 3: the left column gets right
                    // spacing, the middle column spacing on both sides, the right column left
                    // spacing.
                    if (parent.getChildLayoutPosition(view) % 3 == 0) {
                        outRect.right = resources.getDimensionPixelSize(2131100134)
                    } else if (parent.getChildLayoutPosition(view) % 3 == 1) {
                        outRect.left = resources.getDimensionPixelSize(2131100024)
                        outRect.right = resources.getDimensionPixelSize(2131100024)
                    } else {
                        outRect.left = resources.getDimensionPixelSize(2131100134)
                    }
                }
            })
        }

        // The free-count panel and its button exist only while VIP gating is enabled; onResume
        // checks this same visibility before observing the count.
        cl_num.visibility = if (VipManager.isEnabled()) View.VISIBLE else View.GONE
        if (cl_num.visibility == View.VISIBLE) {
            qib_num_get.setOnClickListener(VipEntryClickListener(qib_num_get, 200L, this))
        }
    }

    override fun onResume() {
        super.onResume()
        if (cl_num.visibility == View.VISIBLE) {
            // Runs on every resume while the panel is visible; each reported count is shown with
            // the 次 suffix, e.g. 3 becomes "3次".
            VipManager.observeFreeCount {
                tv_num.text = "${it}次"
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_conversion

    private fun openSelectedUnit() {
        // Positions 0 to 13 map to the fourteen category screens in grid order; any other value,
        // including -1, starts nothing.
        when (x) {
            0 -> {
                startActivity(Intent(this, LengthActivity::class.java))
            }

            1 -> {
                startActivity(Intent(this, AreaActivity::class.java))
            }

            2 -> {
                startActivity(Intent(this, VolumeActivity::class.java))
            }

            3 -> {
                startActivity(Intent(this, MassActivity::class.java))
            }

            4 -> {
                startActivity(Intent(this, TimeActivity::class.java))
            }

            5 -> {
                startActivity(Intent(this, VelocityActivity::class.java))
            }

            6 -> {
                startActivity(Intent(this, TemperatureActivity::class.java))
            }

            7 -> {
                startActivity(Intent(this, DensityActivity::class.java))
            }

            8 -> {
                startActivity(Intent(this, ActingForceActivity::class.java))
            }

            9 -> {
                startActivity(Intent(this, PowerActivity::class.java))
            }

            10 -> {
                startActivity(Intent(this, PressureActivity::class.java))
            }

            11 -> {
                startActivity(Intent(this, AngleActivity::class.java))
            }

            12 -> {
                startActivity(Intent(this, StorageActivity::class.java))
            }

            13 -> {
                startActivity(Intent(this, OilActivity::class.java))
            }
        }
        // Cleared after every call, so nothing opens again until a new tap sets x.
        x = -1
    }

    // Returns the cached view if present, else looks it up and caches it only when found, so a
    // missing id is looked up again on each call.
    fun findViewCached(viewId: Int): View? {
        return viewCache[viewId] ?: findViewById<View>(viewId)
            ?.also { view ->
                viewCache[viewId] = view
            }
    }
}
