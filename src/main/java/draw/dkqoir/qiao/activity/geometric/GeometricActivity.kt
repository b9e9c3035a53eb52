/*
 * Shows a geometry calculator hub with three tabs (plane shapes, solid shapes and an analysis
 * panel) and opens the calculator screen for whichever item is tapped. Each tap records an event,
 * stores the chosen tab and item in tabIndex and itemIndex, and calls navigateToSelection. That
 * method lets the screen open either when the VIP counter panel cl_num is visible or when
 * AdUtils.onAdBuy approves a per-item key; otherwise it sends the user to VipPrivilegeActivity.
 * The visibility of cl_num is set once in init and later serves as the VIP check in onResume and
 * navigateToSelection.
 */
package draw.dkqoir.qiao.activity.geometric

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ad.AdActivity
import draw.dkqoir.qiao.adapter.GeometricAdapter
import draw.dkqoir.qiao.adapter.SolidDataSource
import draw.dkqoir.qiao.loginAndVip.ui.VipActivity
import draw.dkqoir.qiao.loginAndVip.ui.VipPrivilegeActivity
import draw.app.util.AdUtils
import draw.app.util.DeviceUtils
import draw.app.util.EventLogger
import draw.app.util.VipManager
import draw.app.util.setOnClickViewListener
import org.jetbrains.anko.startActivity

/**
 * The suppression covers the counter text built by string concatenation in onResume.
 */
@SuppressLint("SetTextI18n")
class GeometricActivity : AdActivity() {

    companion object {
        /**
         * The index extra chooses the tab shown first in init: 0 plane, 1 solid, 2 analysis; any
         * other value matches none of init's branches.
         */
        fun start(context: Context, index: Int = 0) {
            context.startActivity<GeometricActivity>("index" to index)
        }

    }

    /**
     * Both adapters are assigned only in setupRecyclers, which runs from a runnable posted in
     * init, so they are not ready while init itself is running.
     */
    private lateinit var mPlaneAdapter: GeometricAdapter
    private lateinit var mSolidAdapter: GeometricAdapter

    override fun getLayoutId() = R.layout.activity_geometric
    /**
     * tabIndex and itemIndex hold -1 when nothing is selected; click handlers set both just before
     * navigateToSelection, which resets them to -1 afterwards.
     */
    private var tabIndex = -1
    private var itemIndex = -1

    /**
     * Each of the three buttons marks itself selected, clears the other two, and shows only its
     * own panel while hiding the other two.
     */
    private fun bindTabListeners() {
        findViewById<QMUIAlphaImageButton>(R.id.qib_geometric_plane).setOnClickViewListener {
            findViewById<QMUIAlphaImageButton>(R.id.qib_geometric_plane).isSelected = true
            findViewById<QMUIAlphaImageButton>(R.id.qib_geometric_solid).isSelected = false
            findViewById<QMUIAlphaImageButton>(R.id.qib_geometric_analysis).isSelected = false
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_geometric_plane).visibility =
                View.VISIBLE
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_geometric_solid).visibility =
                View.GONE
            findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_geometric_analysis).visibility =
                View.GONE
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_geometric_solid).setOnClickViewListener {
            findViewById<QMUIAlphaImageButton>(R.id.qib_geometric_plane).isSelected = false
            findViewById<QMUIAlphaImageButton>(R.id.qib_geometric_solid).isSelected = true
            findViewById<QMUIAlphaImageButton>(R.id.qib_geometric_analysis).isSelected = false
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_geometric_plane).visibility =
                View.GONE
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_geometric_solid).visibility =
                View.VISIBLE
            findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_geometric_analysis).visibility =
                View.GONE
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_geometric_analysis).setOnClickViewListener {
            findViewById<QMUIAlphaImageButton>(R.id.qib_geometric_plane).isSelected = false
            findViewById<QMUIAlphaImageButton>(R.id.qib_geometric_solid).isSelected = false
            findViewById<QMUIAlphaImageButton>(R.id.qib_geometric_analysis).isSelected = true
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_geometric_plane).visibility =
                View.GONE
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_geometric_solid).visibility =
                View.GONE
            findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_geometric_analysis).visibility =
                View.VISIBLE
        }
    }

    /**
     * itemIndex 0 opens the distance screen and 1 opens the triangle region screen, matching the
     * two analysis images wired in init; other values open nothing.
     */
    private fun openAnalysis() {
        when (itemIndex) {
            0 -> startActivity<DistanceActivity>()
            1 -> startActivity<TriangleRegionActivity>()
        }
    }

    /**
     * Tab listeners are bound before the initial tab is applied, and the grids are filled later
     * through a posted runnable.
     */
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("几何计算")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickViewListener { finish() }
        bindTabListeners()

        // post queues setupRecyclers on the main thread to run after init returns, so the adapters
        // and item decorations are attached later than the rest of the setup.
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            setupRecyclers()
        }
        // Only the panel and button for the requested tab are changed here; the other panels keep
        // the visibility they have in the layout.
        when (intent.getIntExtra("index", 0)) {
            0 -> {
                findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_geometric_plane).visibility =
                    View.VISIBLE
                findViewById<QMUIAlphaImageButton>(R.id.qib_geometric_plane).isSelected = true
            }
            1 -> {
                findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_geometric_solid).visibility =
                    View.VISIBLE
                findViewById<QMUIAlphaImageButton>(R.id.qib_geometric_solid).isSelected = true
            }
            2 -> {
                findViewById<QMUIAlphaImageButton>(R.id.qib_geometric_analysis).isSelected = true
                findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_geometric_analysis).visibility =
                    View.VISIBLE
            }
        }
        // Both analysis images use tabIndex 2, so navigateToSelection sends them to openAnalysis
        // with item 0 or 1.
        findViewById<ImageView>(R.id.iv_geometric_analysis01).setOnClickViewListener {
            EventLogger.addEvent("A00089", "A00090")
            tabIndex = 2
            itemIndex = 0
            navigateToSelection()
        }
        findViewById<ImageView>(R.id.iv_geometric_analysis02).setOnClickViewListener {
            EventLogger.addEvent("A00091", "A00092")
            tabIndex = 2
            itemIndex = 1
            navigateToSelection()
        }

        // VIP计数
        findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_num).visibility =
            if (VipManager.isVip) View.VISIBLE else View.GONE
        // Because this reads the visibility just set from VipManager.isVip, the click listener for
        // the counter button is attached only for VIP users.
        if (findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_num).visibility == View.VISIBLE) {
            findViewById<QMUIAlphaImageButton>(R.id.qib_num_get).setOnClickViewListener {
                VipActivity.start(mContext)
            }
        }
    }

    /**
     * The count is fetched again on every resume, so it refreshes when the user comes back from
     * another screen; a value of 5 is shown as "5次".
     */
    override fun onResume() {
        super.onResume()
        if (findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_num).visibility == View.VISIBLE) {
            VipManager.goldenNum {
                findViewById<TextView>(R.id.tv_num).text = "${it}次"
            }
        }
    }


    /**
     * itemIndex is the adapter position from the plane grid, so the order of these twelve branches
     * (0 to 11) has to match the order of items in the plane adapter's data.
     */
    private fun openPlaneTarget() {

        when (itemIndex) {
            0 -> startActivity<TriangleActivity>()
            1 -> startActivity<RightTriangleActivity>()
            2 -> startActivity<RectangleActivity>()
            3 -> startActivity<CircularArcActivity>()
            4 -> startActivity<CircularActivity>()
            5 -> startActivity<RegularPolygonActivity>()
            6 -> startActivity<ParallelogramActivity>()
            7 -> startActivity<EllipseActivity>()
            8 -> startActivity<TrapezoidActivity>()
            9 -> startActivity<DiamondActivity>()
            10 -> startActivity<RingActivity>()
            11 -> startActivity<ArbitraryQuadrilateralActivity>()

        }
    }

    /**
     * Thirteen branches (0 to 12) map positions in SolidDataSource.geometricList to screens;
     * reordering that list without changing this mapping would open the wrong calculator.
     */
    private fun openSolidTarget() {
        when (itemIndex) {
            0 -> startActivity<CubeActivity>()
            1 -> startActivity<CuboidActivity>()
            2 -> startActivity<CylinderActivity>()
            3 -> startActivity<CircularConeActivity>()
            4 -> startActivity<SphereActivity>()
            5 -> startActivity<CircularTruncatedConeActivity>()
            6 -> startActivity<ChamferCylinderActivity>()
            7 -> startActivity<PyramidActivity>()
            8 -> startActivity<TrapezoidBodyActivity>()
            9 -> startActivity<WedgeActivity>()
            10 -> startActivity<TorusActivity>()
            11 -> startActivity<DiscusActivity>()
            12 -> startActivity<SegmentActivity>()
        }

    }

    /**
     * Both grids use three columns; on tablets each one also gets a decoration that spaces the
     * columns apart.
     */
    private fun setupRecyclers() {
        mPlaneAdapter = GeometricAdapter()
        // The click is forwarded with its adapter position, which later becomes itemIndex.
        mPlaneAdapter.setOnItemClickListener { adapter, view, position -> onPlaneItemClick(adapter, view, position) }
        findViewById<RecyclerView>(R.id.recycler_geometric_plane).layoutManager =
            androidx.recyclerview.widget.GridLayoutManager(mContext, 3)
        findViewById<RecyclerView>(R.id.recycler_geometric_plane).adapter = mPlaneAdapter
        if (DeviceUtils.isTablet(mContext)) {
            findViewById<RecyclerView>(R.id.recycler_geometric_plane).addItemDecoration(object :
                androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: androidx.recyclerview.widget.RecyclerView,
                    state: androidx.recyclerview.widget.RecyclerView.State
                ) {


                    // The column comes from the layout position modulo 3; for example, position 4
                    // gives 1 (the middle column, dp12 on both sides) and position 5 gives 2 (dp30
                    // on the left). The outer columns get padding only on the side facing the
                    // middle.
                    when {
                        parent.getChildLayoutPosition(view) % 3 == 0 -> // --第一列
                            outRect.right = resources.getDimensionPixelSize(R.dimen.dp30)
                        parent.getChildLayoutPosition(view) % 3 == 1 -> // --第二列
                        {
                            outRect.left = resources.getDimensionPixelSize(R.dimen.dp12)
                            outRect.right = resources.getDimensionPixelSize(R.dimen.dp12)
                        }
                        else -> // --第三列
                            outRect.left = resources.getDimensionPixelSize(R.dimen.dp30)
                    }
                }
            })
        }

        // Unlike the plane adapter, the solid adapter is built with an explicit list, and
        // openSolidTarget relies on the order of that list.
        mSolidAdapter = GeometricAdapter(SolidDataSource.geometricList)
        mSolidAdapter.setOnItemClickListener { adapter, view, position -> onSolidItemClick(adapter, view, position) }
        findViewById<RecyclerView>(R.id.recycler_geometric_solid).layoutManager =
            androidx.recyclerview.widget.GridLayoutManager(mContext, 3)
        findViewById<RecyclerView>(R.id.recycler_geometric_solid).adapter = mSolidAdapter
        if (DeviceUtils.isTablet(mContext)) {
            findViewById<RecyclerView>(R.id.recycler_geometric_solid).addItemDecoration(object :
                androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: androidx.recyclerview.widget.RecyclerView,
                    state: androidx.recyclerview.widget.RecyclerView.State
                ) {


                    when {
                        parent.getChildLayoutPosition(view) % 3 == 0 -> // --第一列
                            outRect.right = resources.getDimensionPixelSize(R.dimen.dp30)
                        parent.getChildLayoutPosition(view) % 3 == 1 -> // --第二列
                        {
                            outRect.left = resources.getDimensionPixelSize(R.dimen.dp12)
                            outRect.right = resources.getDimensionPixelSize(R.dimen.dp12)
                        }
                        else -> // --第三列
                            outRect.left = resources.getDimensionPixelSize(R.dimen.dp30)
                    }
                }
            })
        }
    }

    private fun onPlaneItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The two event ids are derived from the position and never overlap between items because
        // each step adds 2; for example, position 3 gives "A00045" and "A00046".
        EventLogger.addEvent(
            String.format("A%05d", 2 * position + 39),
            String.format("A%05d", 2 * position + 40)
        )
        tabIndex = 0
        itemIndex = position

        navigateToSelection()
    }

    private fun onSolidItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The solid ids start at 63, so position 0 logs "A00063" and "A00064", and position 12
        // logs "A00087" and "A00088".
        EventLogger.addEvent(
            String.format("A%05d", 2 * position + 63),
            String.format("A%05d", 2 * position + 64)
        )
        tabIndex = 1
        itemIndex = position
        navigateToSelection()
    }

    private fun navigateToSelection() {
        // The key joins tab and item, for example tab 1 item 4 gives "Geometric14"; because
        // tabIndex is a single digit, the first digit after the prefix always identifies the tab.
        val key = "Geometric$tabIndex$itemIndex"
        // The boolean from onAdBuy decides whether a non-VIP user may open this item.
        val isAvailable = AdUtils.onAdBuy(key)
        // A visible cl_num means VIP, so VIP users open the item whatever isAvailable says.
        if (findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_num).visibility == View.VISIBLE || isAvailable) {
            when (tabIndex) {
                0 -> openPlaneTarget()
                1 -> openSolidTarget()
                2 -> openAnalysis()
            }
            // buyPosition is called only when onAdBuy approved the key, after the target screen
            // has been started; VIP openings without that approval skip it.
            if (isAvailable) AdUtils.buyPosition(key)
        } else VipPrivilegeActivity.start(mContext, 6)
        // Resetting to -1 on every path means a later call without fresh values matches no branch
        // in the open methods.
        tabIndex = -1
        itemIndex = -1
    }
}
