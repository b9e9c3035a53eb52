/*
 * Shows a three-column grid of conversion categories. Tapping one logs two event codes, stores the
 * tapped position in conversionIndex and asks for an ad keyed by that position. onAdClosed then
 * reads the stored index to open the matching converter screen, records the use under the same key
 * and resets the index to -1. The screen also has a top bar with a throttled back button and an
 * optional remaining-count panel that is refreshed on every resume.
 */
package com.draletro.drawcm.activity.conversion

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draletro.drawcm.R
import com.draletro.drawcm.adapter.ConversionIconAdapter
import com.draletro.drawcm.ad.BaseAdActivity
import com.draletro.drawcm.util.EventTracker
import com.draletro.drawcm.util.FuncSwitchUtils
import com.draletro.drawcm.util.UserCountManager
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity

@SuppressLint("SetTextI18n")
class Conversion1Activity : BaseAdActivity() {

    override fun getLayoutId() = draw.dkqoir.qiao.R.layout.activity_conversion

    override fun onAdClosed() {
        // Positions 0 to 13 map to converter screens in adapter order. An index of -1, or any
        // other value, launches nothing, but the record call below still runs.
        when (conversionIndex) {
            0 -> startActivity<Length2Activity>()
            1 -> startActivity<Area12Activity>()
            2 -> startActivity<Volume2Activity>()
            3 -> startActivity<Mass2Activity>()
            4 -> startActivity<Time12Activity>()
            5 -> startActivity<Velocity2Activity>()
            6 -> startActivity<Temperature12Activity>()
            7 -> startActivity<Density12Activity>()
            8 -> startActivity<ActingForce1Activity>()
            9 -> startActivity<Power12Activity>()
            10 -> startActivity<Pressure12Activity>()
            11 -> startActivity<Angle2Activity>()
            12 -> startActivity<Storage2Activity>()
            13 -> startActivity<Oil2Activity>()
            else -> {}
        }
        FuncSwitchUtils.recordFuncUse("ConversionActivity$conversionIndex")
        // Resetting the index makes a further call without a new tap fall into the empty else
        // branch.
        conversionIndex = -1
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns the cached view if there is one; otherwise it looks the view up and caches only a
     * non-null result, so a missing id is searched for again on each call.
     */
    private fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    override fun init() {
        (findCachedView(R.id.topBar) as QMUITopBarLayout).setTitle("单位换算")
        val backButton = (findCachedView(R.id.topBar) as QMUITopBarLayout).addLeftBackImageButton()
        backButton.setOnClickListener(FinishOnClickListener(backButton, 200, this))
        (findCachedView(R.id.topBar) as QMUITopBarLayout).updateBottomSeparatorColor(Color.parseColor("#BCBCBC"))

        val conversionIconAdapter = ConversionIconAdapter()
        conversionIconAdapter.setOnItemClickListener { adapter, view, position ->
            val codeLeft = String.format("A%05d", 111 + (position * 2))
            val codeRight = String.format("A%05d", 112 + (position * 2))
            EventTracker.track(codeLeft, codeRight)
            conversionIndex = position
            showAdIfEnabled("ConversionActivity$conversionIndex")
        }
        (findCachedView(R.id.recycler_conversion) as RecyclerView).layoutManager = GridLayoutManager(mContext, 3)
        (findCachedView(R.id.recycler_conversion) as RecyclerView).adapter = conversionIconAdapter

        // The count button gets its listener only if the panel is visible at the moment init runs.
        if ((findCachedView(R.id.cl_num) as ConstraintLayout).visibility == View.VISIBLE) {
            (findCachedView(R.id.qib_num_get) as QMUIAlphaImageButton).setOnClickListener(ThrottledClickListener(findCachedView(R.id.qib_num_get) as View, 200))
        }
    }

    override fun onResume() {
        super.onResume()

        if ((findCachedView(R.id.cl_num) as ConstraintLayout).visibility == View.VISIBLE) {
            // The count is fetched again on every resume while the panel is visible, and the
            // callback writes it followed by 次.
            UserCountManager.fetchRemainCount { remainCount ->
                (findCachedView(R.id.tv_num) as TextView).text = "${remainCount}次"
            }
        }
    }

    private var conversionIndex = -1
}
