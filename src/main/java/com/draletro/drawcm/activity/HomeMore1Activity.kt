/*
 * Shows a grid of examples sorted into category tabs loaded from the server. init sets up the
 * adapter and the back and search buttons, then calls loadTabs; once tabs arrive, the first tab's
 * id becomes categoryId and loadExamples fetches page 1. Selecting a tab or reaching the end of
 * the grid calls loadExamples again. categoryId and page are shared by tab selection, load more
 * and the response handlers, and loadExamples drops any response whose category or page no longer
 * match. Tapping an item opens a detail route for VIP users and otherwise goes to
 * AdManager.checkVipAndShowAd.
 */
package com.draletro.drawcm.activity

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.draletro.drawcm.ad.AdManager
import com.draletro.drawcm.ad.BaseAdActivity
import com.draletro.drawcm.entity.BaseModel
import com.draletro.drawcm.entity.ExampleModel
import com.draletro.drawcm.entity.GridSpaceItemDecoration
import com.draletro.drawcm.entity.TabEntity
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.util.click.SingleClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.rxjava.rxlife.RxLife
import com.therouter.TheRouter
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_home_more.*
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class HomeMore1Activity : BaseAdActivity() {

    /**
     * Backing list for the grid; on later pages rows are appended here and only
     * notifyDataSetChanged is called, with no call passing them to the adapter.
     */
    private val examples = arrayListOf<ExampleModel>()
    val tabs = arrayListOf<CustomTabEntity>()

    var page = 1
    var pageSize = 20

    /**
     * Stays null until tabs load and is sent as the id parameter of each example request.
     */
    var categoryId: Int? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_home_more
    }

    lateinit var exampleAdapter: ExampleAdapter

    override fun init() {
        TheRouter.inject(this)
        exampleAdapter = ExampleAdapter()
        recy.addItemDecoration(GridSpaceItemDecoration(2, 15, 15))
        recy.adapter = exampleAdapter
        topBar.setTitle("函数示例")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener(ThrottledFinishListener(backButton, 200, this))
        rv_search.setOnClickListener(ThrottledSearchClickListener(rv_search, 200, this))
        loadTabs()
        tabType.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {}

            override fun onTabSelect(position: Int) {
                // Reads the tab at tabType.currentTab rather than position; the cast holds because
                // loadTabs adds only TabEntity items. Resetting page to 1 makes the response
                // replace the grid.
                var tabEntity = tabs[tabType.currentTab] as TabEntity
                categoryId = tabEntity.id
                page = 1
                loadExamples()
            }

        })
        exampleAdapter.loadMoreModule.isEnableLoadMore = true
        // Uses the current page, which the last successful response has already advanced.
        exampleAdapter.loadMoreModule.setOnLoadMoreListener {
            loadExamples()
        }
        exampleAdapter.setOnItemClickListener { adapter, view, position ->
            val exeample = exampleAdapter.getItem(position)
            // VIP users get the detail route with the tapped item passed as a serializable under
            // "item".
            if (UserManager.getInstance().isVip()) {
                var obj = TheRouter.build("http://activity/ExampleDetailActivity")
                obj.withSerializable("item", exeample)
                obj.navigation()
            } else {
                AdManager.getInstance().checkVipAndShowAd(mActivity)
            }
        }
    }

    // Ignores repeated clicks that come within the given interval.
    private class ThrottledFinishListener(
        private val view: View,
        private val interval: Long,
        private val activity: HomeMore1Activity
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            val lastClickTime = SingleClickUtils.getLastClickTime(this.view)
            // Same throttle as the feedback screen: a tap within 200 ms of the last one on this
            // view is ignored unless the view is Checkable.
            if (currentTimeMillis - lastClickTime > interval || this.view is Checkable) {
                SingleClickUtils.setLastClickTime(this.view, currentTimeMillis)
                val topBar = this.view as QMUIAlphaImageButton
                activity.finish()
            }
        }
    }

    private class ThrottledSearchClickListener(
        private val view: View,
        private val interval: Long,
        private val activity: HomeMore1Activity
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            val lastClickTime = SingleClickUtils.getLastClickTime(this.view)
            if (currentTimeMillis - lastClickTime > interval || this.view is Checkable) {
                SingleClickUtils.setLastClickTime(this.view, currentTimeMillis)
                val imageView = this.view as ImageView
                // Search opens only for a logged-in user; otherwise AdManager.checkVipAndShowAd is
                // called with the activity.
                if (UserManager.getInstance().isLogin()) {
                    var obj = TheRouter.build("http://activity/HomeSearchActivity")
                    obj.navigation()
                } else {
                    AdManager.getInstance().checkVipAndShowAd(activity)
                }
            }
        }
    }

    class ExampleAdapter :
        BaseQuickAdapter<ExampleModel, BaseViewHolder>(R.layout.item_example),
        LoadMoreModule {

        /**
         * Fills the usage count text, author and title, and loads the image URL into the row's
         * ImageView with Glide.
         */
        override fun convert(holder: BaseViewHolder, item: ExampleModel) {
            holder.setText(R.id.count_tv, "${item.count}人已使用")
            holder.setText(R.id.author_tv, item.creatorName)
            holder.setText(R.id.name_tv, item.title)
            val example_image = holder.getView<ImageView>(R.id.image_example)
            Glide.with(example_image).load(item.imageUrl).into(example_image)
        }
    }

    /**
     * Declared as subclasses so the full generic response type is fixed for SimpleParser to parse
     * into.
     */
    class TabListParser : SimpleParser<BaseModel<List<TabEntity>>>()
    class ExampleListParser : SimpleParser<BaseModel<ArrayList<ExampleModel>>>()


    fun loadTabs() {
        RxHttp.get("api/geogebra/getGeoGebra").asParser(TabListParser())
            .to(RxLife.toMain(this))
            .subscribe(
                {
                    // Null data counts as no tabs; tabs are appended, not replaced.
                    tabs.addAll(it.data ?: arrayListOf())
                    tabType.setTabData(tabs)
                    // With no tabs, categoryId stays null and no example request is made.
                    if (tabs.isNotEmpty()) {
                        categoryId = (tabs.first() as TabEntity).id
                        page = 1
                        loadExamples()
                    }
                }, { showWarningTip("加载失败，请稍后重试") })
    }

    fun loadExamples() {
        // Captures the request's category and page so the handlers can tell whether the response
        // is still current.
        val requestCategory = categoryId
        val requestPage = page
        RxHttp.get("api/geogebra/getGeoGebraList")
            .add("page", page)
            .add("limit", pageSize)
            .add("id", categoryId)
            .asParser(ExampleListParser())
            .to(RxLife.toMain(this))
            .subscribe(
                {
                    // If the user is on page 2 of tab A and switches to tab B, categoryId changes
                    // and page resets to 1, so the late tab A reply fails this check and is
                    // dropped. Two load-more calls for page 2 behave the same: the first success
                    // moves page to 3, so the second reply is ignored.
                    if (requestCategory != categoryId || requestPage != page) return@subscribe
                    if (page == 1) {
                        examples.clear()
                        examples.addAll(it.data ?: arrayListOf())
                        exampleAdapter.setNewInstance(examples)
                        exampleAdapter.notifyDataSetChanged()
                    } else {
                        examples.addAll(it.data ?: arrayListOf())
                        exampleAdapter.notifyDataSetChanged()
                    }
                    // An empty page ends load more; a null data field takes the other branch and
                    // still advances page.
                    if (it.data?.isEmpty() == true) {
                        exampleAdapter.loadMoreModule.loadMoreEnd(false)
                    } else {
                        page++
                        exampleAdapter.loadMoreModule.loadMoreComplete()
                    }
                }, {
                    // A failure only marks load more as failed while the request is still current;
                    // page is not advanced, so a retry asks for the same page.
                    if (requestCategory == categoryId && requestPage == page) {
                        exampleAdapter.loadMoreModule.loadMoreFail()
                    }
                })
    }
}
