/*
 * Drives a home screen that combines a fixed image banner, a set of drawing-tool entries, a strip
 * of category tabs fetched from the server and a paged two-column list of examples for the
 * selected tab. Tool entries that go through the ad path first store their key in pendingTarget
 * and then call showAdIfEnabled; onAdClosed later reads that key, opens the matching screen and
 * clears it. Tab loading feeds example loading: once tabs arrive, the first tab's id becomes the
 * filter, page resets to 1, and each example response is applied only if it belongs to the newest
 * request. page, id and exampleList are shared between refresh, load-more, tab selection and the
 * response handlers.
 */
package com.draletro.drawcm.fragment

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.draletro.drawcm.activity.Latex12Activity
import com.draletro.drawcm.activity.Sketchpad12Activity
import com.draletro.drawcm.activity.function.FunctionWeb12Activity
import com.draletro.drawcm.adapter.ImageBannerAdapter
import com.draletro.drawcm.ad.BaseAdPageActivity
import com.draletro.drawcm.entity.BaseModel
import com.draletro.drawcm.entity.ExampleModel
import com.draletro.drawcm.entity.GridSpaceItemDecoration
import com.draletro.drawcm.entity.TabEntity
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.util.FuncSwitchUtils
import com.draletro.drawcm.util.click.SingleClickUtils
import com.rxjava.rxlife.RxLife
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.therouter.TheRouter
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.frag_my_home.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

/**
 * Acts as the refresh and load-more listener for its own refresh layout. initView must run before
 * any response arrives, because the handlers use the adapters and views it sets up.
 */
class HomeFragment : BaseAdPageActivity(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Next page of examples to request. Refresh and tab changes reset it to 1, and
     * onExamplesLoaded advances it.
     */
    var page: Int = 1
    /**
     * Sent as the limit parameter with each example request.
     */
    private val pageSize = 20

    lateinit var exampleAdapter: ExampleAdapter
    /**
     * Only set in the paged-layout branch of initView; the fixed-button layout never touches it.
     */
    lateinit var tabAdapter: HomeTabAdapter
    /**
     * Id of the selected tab, sent with each example request; null until the first tab list
     * arrives.
     */
    var id: Int? = null
    /**
     * Holds the tab strip's data. Its indexes match tabType's tabs, so tab selection reads the id
     * from here.
     */
    val tabEntities = ArrayList<CustomTabEntity>()
    /**
     * Key of the screen to open once an ad closes; empty means nothing is pending.
     */
    var pendingTarget: String = ""

    override fun getLayoutId(): Int {
        return R.layout.frag_my_home
    }

    /**
     * Backing list for exampleAdapter; page 1 replaces its contents and later pages append to it.
     */
    private val exampleList = ArrayList<ExampleModel>()

    /**
     * Dispatches on the key stored before showAdIfEnabled was called. A key not listed here opens
     * nothing.
     */
    override fun onAdClosed() {
        when (pendingTarget) {
            "funFunction3d" -> TheRouter.build("http://activity/Geogebra1Activity")
                .withBoolean("is3d", true)
                .navigation()

            "Sketchpad" -> requireActivity().startActivity<Sketchpad12Activity>()
            "Function" -> requireActivity().startActivity<FunctionWeb12Activity>()
            "Geogebra" -> TheRouter.build("http://activity/Geogebra1Activity")
                .withBoolean("is3d", false)
                .navigation()
        }
        // Use is recorded only when a key was pending. Clearing the key afterwards keeps a later
        // close from opening the same screen again.
        if (!TextUtils.isEmpty(pendingTarget)) FuncSwitchUtils.recordFuncUse(pendingTarget)
        pendingTarget = ""
    }

    fun loadTabs() {
        // Results come back on the main thread, and the subscription ends with this owner's
        // lifecycle through RxLife.
        RxHttp.get("api/geogebra/getGeoGebra")
            .asParser(TabListParser())
            .to(RxLife.toMain(this))
            .subscribe(::onTabsLoaded, ::onTabsError)
    }

    /**
     * Restarts paging at 1. Tabs are fetched again only if none are held; when that fetch succeeds
     * it sends its own example request, which supersedes the one sent here.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        if (tabEntities.isEmpty()) loadTabs()
        loadExamples()
        // Ends the refresh indicator after 200 ms without waiting for the requests.
        refreshLayout.finishRefresh(200)
    }

    /**
     * Counts example requests. Each response compares its captured number with this one to tell
     * whether a newer request has been sent since.
     */
    private var examplesRequest = 0

    fun loadExamples() {
        // Example: a tab switch sends request 3 while request 2 is still pending. When 2 answers,
        // examplesRequest is 3, so its data or error is ignored and page is not advanced.
        val request = ++examplesRequest
        RxHttp.get("api/geogebra/getGeoGebraList")
            .add("page", page)
            .add("limit", pageSize)
            .add("id", id)
            .asParser(ExampleListParser())
            .to(RxLife.toMain(this))
            .subscribe({ if (request == examplesRequest) onExamplesLoaded(it) },
                { if (request == examplesRequest) onExamplesError(it) })
    }

    /**
     * Requests the current value of page, which onExamplesLoaded has already moved past the last
     * page it received.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadExamples()
        refreshLayout.finishLoadMore(200)
    }

    /**
     * Wires every view listener and starts the first tab load. The example list is first filled
     * through onTabsLoaded, not here.
     */
    override fun initView() {
        refresh.setOnRefreshListener(this)
        refresh.setOnLoadMoreListener(this)
        exampleAdapter = ExampleAdapter()
        recy.addItemDecoration(GridSpaceItemDecoration(2, 15, 15))
        recy.adapter = exampleAdapter
        val urlList = arrayListOf<Int>()
        urlList.add(R.mipmap.ic_banner1)
        urlList.add(R.mipmap.ic_banner2)
        urlList.add(R.mipmap.ic_banner3)
        urlList.add(R.mipmap.ic_banner4)
        // The synthetic view is cast so that setAdapter accepts an ImageBannerAdapter of drawable
        // ids.
        val bannerView = banner as Banner<Int, ImageBannerAdapter>
        val adapter = ImageBannerAdapter(urlList)
        // Lets the banner follow this screen's lifecycle.
        bannerView.addBannerLifecycleObserver(this)
        bannerView.setIndicator(CircleIndicator(mContext))
        bannerView.setAdapter(adapter)
        // Banner positions follow urlList order: 0 opens the more screen directly, and 1 to 3 go
        // through the ad path with a pending key.
        adapter.setOnBannerListener { _, position ->
            when (position) {
                0 -> TheRouter.build("http://activity/HomeMoreActivity").navigation()
                1 -> {
                    pendingTarget = "Geogebra"
                    showAdIfEnabled("Geogebra")
                }

                2 -> {
                    pendingTarget = "Function"
                    showAdIfEnabled("Function")
                }

                3 -> {
                    pendingTarget = "funFunction3d"
                    showAdIfEnabled("funFunction3d")
                }
            }
        }
        // The layout either holds fixed entry buttons or pages the entries in top_recy
        if (home_item1 != null) {
            home_item1.setOnClickListener(HomeItemGeogebraClickListener(home_item1))
            home_item2.setOnClickListener(HomeItemFunctionClickListener(home_item2))
            home_item3.setOnClickListener(HomeItem3dClickListener(home_item3))
            home_item4.setOnClickListener(HomeItemLatexClickListener(home_item4))
            home_item5.setOnClickListener(HomeItemSketchpadClickListener(home_item5))
        } else {
            // Paged layout with two pages, the first holding four tools and the second one tool.
            // The PagerSnapHelper settles scrolling on a single page.
            tabAdapter = HomeTabAdapter()
            val snapHelper: SnapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(top_recy)
            top_recy.adapter = tabAdapter
            // The item values are never read. convert chooses content by position, so only the
            // count of two matters.
            tabAdapter.setNewInstance(arrayListOf(1, 2))
            // Child clicks on these ids reach the listener below together with the page position.
            tabAdapter.addChildClickViewIds(
                R.id.home_item1,
                R.id.home_item2,
                R.id.home_item3,
                R.id.home_item4
            )
            // tab1 and tab2 mark which page is showing; the first page is marked before any
            // scroll.
            tab1.visibility = View.VISIBLE
            tab2.visibility = View.INVISIBLE
            top_recy.setOnScrollChangeListener { _, _, _, _, _ ->
                val manager = top_recy.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
                // Midpoint of the visible range. Example: halfway between pages, first is 0 and
                // last is 1, so (0+1)/2 = 0 and tab1 stays marked until page 1 alone is visible
                // and (1+1)/2 = 1.
                val position = (firstVisibleItemPosition + lastVisibleItemPosition) / 2
                if (position == 0) {
                    tab1.visibility = View.VISIBLE
                    tab2.visibility = View.INVISIBLE
                } else {
                    tab1.visibility = View.INVISIBLE
                    tab2.visibility = View.VISIBLE
                }
            }
            // The same view id means a different tool on each page. On page 1 only home_item1 is
            // handled, because convert hides the other slots there.
            tabAdapter.setOnItemChildClickListener { _, view, position ->
                when (position) {
                    0 -> when (view.id) {
                        R.id.home_item1 -> {
                            pendingTarget = "Geogebra"
                            showAdIfEnabled("Geogebra")
                        }

                        R.id.home_item2 -> {
                            pendingTarget = "Function"
                            showAdIfEnabled("Function")
                        }

                        R.id.home_item3 -> {
                            pendingTarget = "funFunction3d"
                            showAdIfEnabled("funFunction3d")
                        }

                        // The formula editor opens at once, without the ad path.
                        R.id.home_item4 -> requireActivity().startActivity<Latex12Activity>()
                    }

                    1 -> when (view.id) {
                        R.id.home_item1 -> {
                            pendingTarget = "Sketchpad"
                            showAdIfEnabled("Sketchpad")
                        }
                    }
                }
            }
        }
        to_more.setOnClickListener(HomeMoreClickListener(to_more))
        // First tab request; its success triggers the first example load.
        loadTabs()
        tabType.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Reads currentTab rather than position. The id comes from tabEntities at that
                // index, so tabEntities must still match the strip's data.
                val tab = tabType.currentTab
                id = (tabEntities[tab] as TabEntity).id
                // A new tab starts again at page 1, so its response replaces the list.
                page = 1
                loadExamples()
            }

            override fun onTabReselect(position: Int) {}
        })

        // Only VIP users open the detail screen, with the example passed as a serializable extra;
        // other users get loadAdOnEnter instead.
        exampleAdapter.setOnItemClickListener { _, _, position ->
            val item = exampleAdapter.getItem(position)
            if (UserManager.getInstance().isVip()) {
                val navigator = TheRouter.build("http://activity/ExampleDetailActivity")
                navigator.withSerializable("item", item)
                navigator.navigation()
            } else {
                loadAdOnEnter()
            }
        }
        scrollerLayout.setOnStickyChangeListener(object : ConsecutiveScrollerLayout.OnStickyChangeListener {
            override fun onStickyChange(
                stickyView: View?,
                preStickyView: View?
            ) {
                // The back-to-top button shows only while tab_hl is stuck to the top of the
                // scroller.
                val theChildIsStick = scrollerLayout.theChildIsStick(tab_hl)
                Log.e("theChildIsStick", "theChildIsStick:${theChildIsStick}")
                if (theChildIsStick) {
                    to_top.visibility = View.VISIBLE
                } else {
                    to_top.visibility = View.GONE
                }
            }
        })
        to_top.setOnClickListener(ToTopClickListener(to_top))
    }

    private fun onTabsLoaded(t: BaseModel<List<TabEntity>>) {
        // Tabs replace any earlier answer, and null data adds nothing. With no tabs, no
        // examples are requested.
        t.data?.let { tabEntities.clear(); tabEntities.addAll(it) }
        // The strip is reset even when data was null, and then shows whatever tabEntities still
        // holds.
        tabType.setTabData(tabEntities)
        if (tabEntities.isNotEmpty()) {
            // Example loading restarts from page 1 under the first tab's id.
            id = (tabEntities[0] as TabEntity).id
            page = 1
            loadExamples()
        }
    }

    /**
     * Only a toast is shown. The tabs stay as they were and no examples are requested.
     */
    private fun onTabsError(t: Throwable) {
        Toast.makeText(mContext, "加载失败，请下拉刷新重试", Toast.LENGTH_SHORT).show()
    }

    /**
     * Null data still updates the adapter: on page 1 it leaves an empty list, and on later pages
     * it changes nothing.
     */
    private fun onExamplesLoaded(t: BaseModel<ArrayList<ExampleModel>>) {
        val dataList = t.data
        if (page == 1) {
            exampleList.clear()
            dataList?.let { exampleList.addAll(it) }
            // The adapter receives exampleList on the first page; later pages add to exampleList
            // and only notify the adapter.
            exampleAdapter.setNewInstance(exampleList)
            exampleAdapter.notifyDataSetChanged()
        } else {
            dataList?.let { exampleList.addAll(it) }
            exampleAdapter.notifyDataSetChanged()
        }
        // Only an empty page stops the page counter
        if (dataList == null || !dataList.isEmpty()) {
            // Example: page 1 returning 20 items moves page to 2. If page 2 returns none, page
            // stays at 2 and a further load-more asks for page 2 again. A null data field also
            // advances it.
            page++
        }
    }

    /**
     * Errors leave page and the list unchanged, so the next load requests the same page again.
     */
    private fun onExamplesError(t: Throwable) {
        Toast.makeText(mContext, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show()
    }

    /**
     * Content depends on the holder's adapter position, not on the item value.
     */
    inner class HomeTabAdapter :
        BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_home_tab) {
        override fun convert(holder: BaseViewHolder, item: Int) {
            when (holder.absoluteAdapterPosition) {
                0 -> {
                    // Visibility is switched back on for page 0 because a recycled holder may come
                    // from page 1, where three slots were hidden.
                    holder.setVisible(R.id.home_item1, true)
                    holder.setVisible(R.id.home_item2, true)
                    holder.setVisible(R.id.home_item3, true)
                    holder.setVisible(R.id.home_item4, true)
                    holder.setImageResource(R.id.image_1, R.mipmap.ic_home_item1)
                    holder.setImageResource(R.id.image_2, R.mipmap.ic_home_item2)
                    holder.setImageResource(R.id.image_3, R.mipmap.ic_home_item3)
                    holder.setImageResource(R.id.image_4, R.mipmap.ic_home_item4)
                    holder.setText(R.id.tv_1, "几何画板")
                    holder.setText(R.id.tv_2, "函数绘图")
                    holder.setText(R.id.tv_3, "3D绘图")
                    holder.setText(R.id.tv_4, "公式编辑器")
                }

                else -> {
                    // Page 1 reuses slot 1 for a single tool and hides the other three.
                    holder.setText(R.id.tv_1, "数学白板")
                    holder.setVisible(R.id.home_item2, false)
                    holder.setVisible(R.id.home_item3, false)
                    holder.setVisible(R.id.home_item4, false)
                    holder.setImageResource(R.id.image_1, R.mipmap.ic_home_item5)
                }
            }

        }
    }

    /**
     * Each card shows the use count, the creator name, the title and an image that Glide loads
     * from imageUrl.
     */
    class ExampleAdapter : BaseQuickAdapter<ExampleModel, BaseViewHolder>(R.layout.item_example) {
        override fun convert(holder: BaseViewHolder, item: ExampleModel) {
            holder.setText(R.id.count_tv, "${item.count}人已使用")
            holder.setText(R.id.author_tv, item.creatorName)
            holder.setText(R.id.name_tv, item.title)
            val imageView = holder.getView<ImageView>(R.id.image_example)
            Glide.with(imageView).load(item.imageUrl).into(imageView)
        }
    }

    /**
     * Debounces per view: a tap counts only if more than 200 ms have passed since the last
     * accepted tap on target, or if target is Checkable. Example: taps at 1000 and 1150 ms differ
     * by 150, so the second is dropped; the stored time updates only on accepted taps.
     */
    private inner class HomeItemGeogebraClickListener internal constructor(private val target: View) :
        View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - SingleClickUtils.getLastClickTime(target) > 200 || target is Checkable) {
                SingleClickUtils.setLastClickTime(target, currentTime)
                pendingTarget = "Geogebra"
                showAdIfEnabled("Geogebra")
            }
        }
    }

    /**
     * Same 200 ms guard; queues the function plotter behind the ad path.
     */
    private inner class HomeItemFunctionClickListener internal constructor(private val target: View) :
        View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - SingleClickUtils.getLastClickTime(target) > 200 || target is Checkable) {
                SingleClickUtils.setLastClickTime(target, currentTime)
                pendingTarget = "Function"
                showAdIfEnabled("Function")
            }
        }
    }

    /**
     * Same guard; queues the GeoGebra screen with is3d set to true.
     */
    private inner class HomeItem3dClickListener internal constructor(private val target: View) :
        View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - SingleClickUtils.getLastClickTime(target) > 200 || target is Checkable) {
                SingleClickUtils.setLastClickTime(target, currentTime)
                pendingTarget = "funFunction3d"
                showAdIfEnabled("funFunction3d")
            }
        }
    }

    /**
     * Same guard; opens the formula editor directly, with no pending key.
     */
    private inner class HomeItemLatexClickListener internal constructor(private val target: View) :
        View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - SingleClickUtils.getLastClickTime(target) > 200 || target is Checkable) {
                SingleClickUtils.setLastClickTime(target, currentTime)
                requireActivity().startActivity<Latex12Activity>()
            }
        }
    }

    /**
     * Same guard; queues the sketchpad behind the ad path.
     */
    private inner class HomeItemSketchpadClickListener internal constructor(private val target: View) :
        View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - SingleClickUtils.getLastClickTime(target) > 200 || target is Checkable) {
                SingleClickUtils.setLastClickTime(target, currentTime)
                pendingTarget = "Sketchpad"
                showAdIfEnabled("Sketchpad")
            }
        }
    }

    /**
     * Same guard. Not an inner class, because it only navigates and touches no fragment state.
     */
    private class HomeMoreClickListener internal constructor(private val target: View) :
        View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - SingleClickUtils.getLastClickTime(target) > 200 || target is Checkable) {
                SingleClickUtils.setLastClickTime(target, currentTime)
                TheRouter.build("http://activity/HomeMoreActivity").navigation()
            }
        }
    }

    /**
     * Same guard; scrolls the consecutive scroller back to its origin.
     */
    private inner class ToTopClickListener internal constructor(private val target: View) :
        View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - SingleClickUtils.getLastClickTime(target) > 200 || target is Checkable) {
                SingleClickUtils.setLastClickTime(target, currentTime)
                scrollerLayout.scrollTo(0, 0)
            }
        }
    }

    /**
     * Names the response type BaseModel<List<TabEntity>> that loadTabs decodes into.
     */
    class TabListParser : SimpleParser<BaseModel<List<TabEntity>>>()
    /**
     * Response type for each page of examples.
     */
    class ExampleListParser : SimpleParser<BaseModel<ArrayList<ExampleModel>>>()

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
