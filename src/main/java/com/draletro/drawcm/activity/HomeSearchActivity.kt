/*
 * Searches gallery examples by keyword. The search button reads the trimmed text, and search asks
 * the server for the first page of up to 100 matches. It reuses HomeMore1Activity's list parser
 * and grid adapter. Results replace the contents of examples, and a failure empties it and shows a
 * tip. Tapping a result sends VIP users to ExampleDetailActivity with that example and hands
 * everyone else to the ad manager's VIP check.
 */
package com.draletro.drawcm.activity

import com.draletro.drawcm.ad.AdManager
import com.draletro.drawcm.ad.BaseAdActivity
import com.draletro.drawcm.entity.ExampleModel
import com.draletro.drawcm.entity.GridSpaceItemDecoration
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.util.click.ClickThrottle
import com.rxjava.rxlife.RxLife
import com.therouter.TheRouter
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_home_search.*
import rxhttp.wrapper.param.RxHttp

/** Searches the examples by title: the typed keyword goes to the server, the results show as the gallery's grid. */
class HomeSearchActivity : BaseAdActivity() {

    /**
     * Backing list for the adapter, handed over through setNewInstance; each search clears it and
     * refills it.
     */
    private val examples = arrayListOf<ExampleModel>()

    /**
     * lateinit: assigned first thing in init, before any listener that reads it is attached.
     */
    lateinit var exampleAdapter: HomeMore1Activity.ExampleAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_home_search
    }

    override fun init() {
        exampleAdapter = HomeMore1Activity.ExampleAdapter()
        // Two columns, with 15 dp between rows and between columns.
        recy.addItemDecoration(GridSpaceItemDecoration(2, 15, 15))
        recy.adapter = exampleAdapter
        topBar.setTitle("搜索示例")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        to_search.setOnClickListener {
            // Taps that ClickThrottle reports as rapid are dropped, so a burst of taps does not
            // start several searches.
            if (ClickThrottle.isRapidClick()) return@setOnClickListener
            val keyword = et_search.text.toString().trim()
            // Input of spaces only trims to empty and gets a tip instead of a request.
            if (keyword.isEmpty()) showWarningTip("请输入关键词") else search(keyword)
        }
        // A result opens the same way as in the gallery: details for VIP users, the VIP check for the others.
        exampleAdapter.setOnItemClickListener { _, _, position ->
            if (UserManager.getInstance().isVip()) {
                TheRouter.build("http://activity/ExampleDetailActivity")
                    .withSerializable("item", exampleAdapter.getItem(position)).navigation()
            } else {
                AdManager.getInstance().checkVipAndShowAd(mActivity)
            }
        }
    }

    fun search(keyword: String) {
        // Only page 1 with limit 100 is requested, so matches past the first 100 never appear.
        RxHttp.get("api/geogebra/getGeoGebraList")
            .add("page", 1)
            .add("limit", 100)
            .add("keyword", keyword)
            .asParser(HomeMore1Activity.ExampleListParser())
            .to(RxLife.toMain(this))
            .subscribe(
                {
                    examples.clear()
                    // A null data field counts as no results.
                    examples.addAll(it.data ?: arrayListOf())
                    exampleAdapter.setNewInstance(examples)
                    exampleAdapter.notifyDataSetChanged()
                }, {
                    // Once a search has succeeded the adapter holds this same list, so clearing it
                    // also empties the grid.
                    examples.clear()
                    exampleAdapter.notifyDataSetChanged()
                    showWarningTip("搜索失败，请稍后重试")
                })
    }
}
