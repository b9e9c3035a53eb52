/*
 * Shows a geometry-calculation menu with three tabs (plane shapes, solid shapes and analysis) and
 * opens the calculator screen for the item the user taps. Each tap records two tracking codes,
 * stores the choice in `category` and `itemIndex`, and calls `navigateToSelected`. That method
 * either opens the matching screen or loads an ad instead, depending on the remaining-count panel
 * and a per-item function switch. It then clears the selection.
 */
package com.draletro.drawcm.activity.geometric

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.draletro.drawcm.adapter.GeometricIconAdapter
import com.draletro.drawcm.adapter.IconLists
import com.draletro.drawcm.ad.BaseAdActivity
import com.draletro.drawcm.util.EventTracker
import com.draletro.drawcm.util.FuncSwitchUtils
import com.draletro.drawcm.util.UserCountManager
import com.draletro.drawcm.util.click.singleClick
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_geometric.*
import org.jetbrains.anko.startActivity

@SuppressLint("SetTextI18n")
class Geometric1Activity : BaseAdActivity() {
    /**
     * Pending selection written by the click handlers and read by `navigateToSelected`: 0 is
     * plane, 1 is solid, 2 is analysis. Both fields are reset to -1 after every attempt, whether
     * or not a screen opened.
     */
    private var category = -1
    private var itemIndex = -1

    private lateinit var mPlaneAdapter: GeometricIconAdapter
    private lateinit var mSolidAdapter: GeometricIconAdapter

    override fun getLayoutId(): Int = R.layout.activity_geometric

    companion object launcher {
        /**
         * `index` picks the tab shown first in `init`: 0 is plane, 1 is solid, 2 is analysis.
         */
        fun start(context: Context, index: Int = 0) {
            context.startActivity<Geometric1Activity>("index" to index)
        }
    }

    override fun init() {
        topBar.setTitle("几何计算")
        topBar.addLeftBackImageButton().singleClick(200L) {
            finish()
        }

        bindTabButtons()

        // The adapters are created in a posted runnable, so they are assigned only after `init`
        // returns. Reading `mPlaneAdapter` or `mSolidAdapter` before then throws, because they are
        // lateinit.
        topBar.post {
            setupAdapters()
        }

        // Any other index matches no branch, so this code makes no section visible and selects no
        // tab.
        when (intent.getIntExtra("index", 0)) {
            0 -> {
                recycler_geometric_plane.isVisible = true
                qib_geometric_plane.isSelected = true
            }

            1 -> {
                recycler_geometric_solid.isVisible = true
                qib_geometric_solid.isSelected = true
            }

            2 -> {
                qib_geometric_analysis.isSelected = true
                cl_geometric_analysis.isVisible = true
            }

        }

        // Analysis items have no adapter. Each image sets category 2 and a fixed index itself.
        iv_geometric_analysis01.singleClick(200L) {
            EventTracker.track("A00089", "A00090")
            category = 2
            itemIndex = 0
            navigateToSelected()
        }
        iv_geometric_analysis02.singleClick(200L) {
            EventTracker.track("A00091", "A00092")
            category = 2
            itemIndex = 1
            navigateToSelected()
        }
    }

    override fun onResume() {
        super.onResume()
        // The count is fetched only while the counter panel is shown. That same visibility also
        // decides access in `navigateToSelected`.
        if (cl_num.isVisible) {
            UserCountManager.fetchRemainCount { count ->
                tv_num.text = "${count}次"
            }
        }
    }

    /**
     * Each tab selects itself, deselects the other two, shows its own section and hides the rest.
     * This keeps the tab states and the sections in step.
     */
    private fun bindTabButtons() {
        qib_geometric_plane.singleClick(200L) {
            qib_geometric_plane.isSelected = true
            qib_geometric_solid.isSelected = false
            qib_geometric_analysis.isSelected = false
            recycler_geometric_plane.isVisible = true
            recycler_geometric_solid.isVisible = false
            cl_geometric_analysis.isVisible = false
        }
        qib_geometric_solid.singleClick(200L) {
            qib_geometric_plane.isSelected = false
            qib_geometric_solid.isSelected = true
            qib_geometric_analysis.isSelected = false
            recycler_geometric_plane.isVisible = false
            recycler_geometric_solid.isVisible = true
            cl_geometric_analysis.isVisible = false
        }
        qib_geometric_analysis.singleClick(200L) {
            qib_geometric_plane.isSelected = false
            qib_geometric_solid.isSelected = false
            qib_geometric_analysis.isSelected = true
            recycler_geometric_plane.isVisible = false
            recycler_geometric_solid.isVisible = false
            cl_geometric_analysis.isVisible = true
        }
    }

    private fun setupAdapters() {
        mPlaneAdapter = GeometricIconAdapter().apply {
            setOnItemClickListener { _, _, position ->
                onPlaneItemClick(position)
            }
        }
        // Both grids use three columns.
        recycler_geometric_plane.layoutManager = GridLayoutManager(mContext, 3)
        recycler_geometric_plane.adapter = mPlaneAdapter

        mSolidAdapter = GeometricIconAdapter(IconLists.geometricSolidIcons).apply {
            setOnItemClickListener { _, _, position ->
                onSolidItemClick(position)
            }
        }
        recycler_geometric_solid.layoutManager = GridLayoutManager(mContext, 3)
        recycler_geometric_solid.adapter = mSolidAdapter
    }

    private fun onPlaneItemClick(position: Int) {
        // Each item uses two consecutive codes. Position 0 gives A00039 and A00040, and position
        // 11 gives A00061 and A00062. The solid codes start right after, at 63.
        val trackBase = 39 + position * 2
        EventTracker.track(String.format("A%05d", trackBase), String.format("A%05d", trackBase + 1))
        category = 0
        itemIndex = position
        navigateToSelected()
    }

    private fun onSolidItemClick(position: Int) {
        // Position 12 gives A00087 and A00088, just before the analysis codes A00089 to A00092.
        val trackBase = 63 + position * 2
        EventTracker.track(String.format("A%05d", trackBase), String.format("A%05d", trackBase + 1))
        category = 1
        itemIndex = position
        navigateToSelected()
    }

    private fun navigateToSelected() {
        // For example, category 1 and itemIndex 10 give the key "Geometric110".
        val keyTag = "Geometric$category$itemIndex"
        val canUse = FuncSwitchUtils.canUseFunc(keyTag)
        // Opens the screen only when the counter is shown or this function is switched on
        if (!cl_num.isVisible && !canUse) {
            // On the blocked path, an ad load is started instead of a screen, and the selection is
            // cleared so the next tap starts fresh.
            loadAdOnEnter()
            category = -1
            itemIndex = -1
            return
        }

        when (category) {
            0 -> openPlaneShape()
            1 -> openSolidShape()
            2 -> openAnalysisItem()
        }
        // Use is recorded only when the switch allowed access. A launch allowed only by the
        // visible counter records nothing here.
        if (canUse) {
            FuncSwitchUtils.recordFuncUse(keyTag)
        }
        category = -1
        itemIndex = -1
    }

    private fun openAnalysisItem() {
        // `itemIndex` is the grid or image position, so these cases must stay in the same order as
        // the displayed items. An unmatched index opens nothing.
        when (itemIndex) {
            0 -> startActivity<Distance1Activity>()
            1 -> startActivity<TriangleRegion1Activity>()
        }
    }

    private fun openPlaneShape() {
        // Positions 0 to 11 map to the plane icons in the order the adapter shows them.
        when (itemIndex) {
            0 -> startActivity<Triangle1Activity>()
            1 -> startActivity<RightTriangle1Activity>()
            2 -> startActivity<Rectangle1Activity>()
            3 -> startActivity<CircularArc1Activity>()
            4 -> startActivity<Circular1Activity>()
            5 -> startActivity<RegularPolygon1Activity>()
            6 -> startActivity<Parallelogram1Activity>()
            7 -> startActivity<Ellipse1Activity>()
            8 -> startActivity<Trapezoid1Activity>()
            9 -> startActivity<Diamond1Activity>()
            10 -> startActivity<Ring1Activity>()
            11 -> startActivity<ArbitraryQuadrilateral1Activity>()
        }
    }

    private fun openSolidShape() {
        // Positions 0 to 12 must match the order of `IconLists.geometricSolidIcons`.
        when (itemIndex) {
            0 -> startActivity<Cube1Activity>()
            1 -> startActivity<Cuboid1Activity>()
            2 -> startActivity<Cylinder1Activity>()
            3 -> startActivity<CircularCone1Activity>()
            4 -> startActivity<Sphere1Activity>()
            5 -> startActivity<CircularTruncatedCone1Activity>()
            6 -> startActivity<ChamferCylinder1Activity>()
            7 -> startActivity<Pyramid1Activity>()
            8 -> startActivity<TrapezoidBody1Activity>()
            9 -> startActivity<Wedge1Activity>()
            10 -> startActivity<Torus1Activity>()
            11 -> startActivity<Discus1Activity>()
            12 -> startActivity<Segment1Activity>()
        }
    }
}
