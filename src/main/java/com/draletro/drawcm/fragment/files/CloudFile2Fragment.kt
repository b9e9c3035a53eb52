/*
 * Shows the logged-in user's cloud files in a paged list with pull-to-refresh, keyword search and
 * a three-state time sort, and opens a tapped file in an editor screen chosen by its type once it
 * has downloaded. loadFileList is the single fetch path: callers set page (1 to reset) and then
 * call it, and a generation counter discards results from superseded first-page loads.
 * updateStorageInfo fills in the storage figures and picks which VIP-related views and which empty
 * view to show. EventBus subscribers reload the list, and one also refreshes storage, when
 * matching events arrive.
 */
package com.draletro.drawcm.fragment.files

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.draletro.drawcm.ad.AdManager
import com.draletro.drawcm.entity.FileListModel
import com.draletro.drawcm.entity.FileModel
import com.draletro.drawcm.entity.event.EventBusBean
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.model.UserRefreshEvent
import com.draletro.drawcm.util.click.SingleClickUtils
import com.draletro.drawcm.view.CloudMemoryView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.therouter.TheRouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * 云文件（使用 BaseGeoFragment，带独立缓存池 viewCache4）
 */
class CloudFile2Fragment : BaseGeoFragment(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Next page to request, starting at 1; reset to 1 before reloads, incremented by load-more,
     * and stepped back by one when a later-page request fails.
     */
    private var page = 1
    /**
     * Maps a view id to its view for findCachedView; it holds views from the current layout, so it
     * is cleared in onDestroyView.
     */
    private var viewCache4: MutableMap<Int, View> = mutableMapOf()
    /**
     * Sent as isOrderAsc, and only toggleTimeSort changes it.
     */
    private var sortOrder = 0  // 0: 降序, 1: 升序
    /**
     * Incremented by every page-1 load; each request captures the value and drops its result if a
     * newer page-1 load has started since.
     */
    private var loadGeneration = 0
    fun clearViewCache() {
        viewCache4.clear()
    }

    override fun getLayoutId() = draw.dkqoir.qiao.R.layout.frag_other_file

    /**
     * The spinner is closed after 200 ms whatever the request does, because the load runs
     * asynchronously.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        loadFileList()
        refreshLayout.finishRefresh(200)
    }

    /**
     * If this page's request fails, the error handler undoes the increment.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        loadFileList()
        refreshLayout.finishLoadMore(200)
    }

    /**
     * Trace: a page-1 load moves loadGeneration from 3 to 4, and a second refresh moves it to 5;
     * when the first response arrives carrying 4, it no longer matches 5 and is ignored, so older
     * records cannot overwrite newer ones.
     */
    fun loadFileList() {
        if (UserManager.getInstance().isLogin) {
            // Snapshot of page, so the callbacks know which page they answered even if page
            // changes in the meantime.
            val requestPage = page
            if (requestPage == 1) {
                loadGeneration++
            }
            val generation = loadGeneration
            // Requests 10 records per page, filtered by the search keyword in currentPath; RxLife
            // delivers the results on the main thread, tied to this fragment's lifecycle.
            RxHttp.postForm("api/bsCloudFile/getUserFileList")
                .add("appid", "YOUR_APP_ID")
                .add("userId", UserManager.getInstance().userId)
                .add("pageSize", 10)
                .add("page", page)
                .add("fileSuffix", currentPath)
                .add("isOrderAsc", sortOrder)
                .asParser(object : SimpleParser<FileListModel>() {})
                .to(com.rxjava.rxlife.RxLife.toMain(this))
                .subscribe(
                    { model ->
                        if (model.code == 200 && generation == loadGeneration) {
                            // A first page replaces the list and later pages are appended.
                            val records = model.data.records
                            if (requestPage == 1) {
                                adapter.setList(records)
                            } else {
                                adapter.addData(records)
                            }
                            adapter.notifyDataSetChanged()
                        }
                    },
                    { throwable ->
                        if (generation == loadGeneration) {
                            // Rolls back only if page still equals the failed page: if a load-more
                            // for page 3 fails, page goes from 3 back to 2 so the next load-more
                            // retries page 3; if page has already moved on to 4, it is left as it
                            // is.
                            if (requestPage > 1 && page == requestPage) {
                                page--
                            }
                            showWarningTip("加载文件列表失败")
                        }
                    }
                )
        } else {
            // When logged out, no request is made and the list is emptied.
            val lis = ArrayList<FileModel>()
            adapter.setList(lis)
        }
    }

    /**
     * Only events tagged 10003 trigger a reload from the first page; other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mEvent(event: EventBusBean) {
        if (event.tag == 10003) {
            page = 1
            loadFileList()
        }
    }

    /**
     * The usage and remaining texts are filled in asynchronously inside the getMemory callback,
     * which then posts an event tagged 10002.
     */
    fun updateStorageInfo() {
        // 更新存储信息
        requireView().findViewById<CloudMemoryView>(draw.dkqoir.qiao.R.id.cloudMemoryView)!!.getMemory(true) {
            requireView().findViewById<TextView>(draw.dkqoir.qiao.R.id.use_size_tv)!!.text =
                "云文件：${requireView().findViewById<CloudMemoryView>(draw.dkqoir.qiao.R.id.cloudMemoryView)!!.germUseMemory()}"
            requireView().findViewById<TextView>(draw.dkqoir.qiao.R.id.final_size_tv)!!.text =
                "剩余：${requireView().findViewById<CloudMemoryView>(draw.dkqoir.qiao.R.id.cloudMemoryView)!!.gerRemainMemory()}"
            EventBus.getDefault().post(EventBusBean(10002))
        }

        // 处理VIP状态
        var cloudBottomTv = requireView().findViewById<TextView>(draw.dkqoir.qiao.R.id.cloud_bottom_tv)!!
        // VIP users get the notice without over_tv and the bottom text unless vipType is "0", and
        // the empty list shows the plain empty view.
        if (UserManager.getInstance().isVip) {
            requireView().findViewById<RelativeLayout>(draw.dkqoir.qiao.R.id.vip_notice_rl)!!.visibility = View.VISIBLE
            val vipType = UserManager.getInstance().user.vipType
            requireView().findViewById<TextView>(draw.dkqoir.qiao.R.id.over_tv)!!.visibility = View.GONE
            if (vipType != "0") {
                cloudBottomTv.visibility = View.VISIBLE
            }
            adapter.setEmptyView(createEmptyView())
        } else {
            // 获取 vipDeadline 并判断是否已过期
            val vipDeadline = UserManager.getInstance().user.vipDeadline
            // Non-VIP users without a deadline get no visibility changes, only the no-VIP empty
            // view.
            if (!TextUtils.isEmpty(vipDeadline)) {
                // Parsing "yyyy-MM-dd" yields midnight at the start of that day in the default
                // time zone, so the deadline counts as expired from the moment that day begins.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                val vipDeadlineDate = dateFormat.parse(vipDeadline)
                val currentDate = Date()

                if (vipDeadlineDate.time > currentDate.time) {
                    // VIP仍有效
                    requireView().findViewById<TextView>(draw.dkqoir.qiao.R.id.over_tv)!!.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(draw.dkqoir.qiao.R.id.use_size_tv)!!.visibility = View.GONE
                    requireView().findViewById<TextView>(draw.dkqoir.qiao.R.id.final_size_tv)!!.visibility = View.GONE
                } else {
                    // VIP已过期
                    requireView().findViewById<TextView>(draw.dkqoir.qiao.R.id.use_size_tv)!!.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(draw.dkqoir.qiao.R.id.final_size_tv)!!.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(draw.dkqoir.qiao.R.id.over_tv)!!.visibility = View.GONE
                }
                requireView().findViewById<RelativeLayout>(draw.dkqoir.qiao.R.id.vip_notice_rl)!!.visibility = View.VISIBLE
                cloudBottomTv.visibility = View.VISIBLE
            }
            adapter.setEmptyView(
                createNoVipView())
        }
    }

    /**
     * Inflated with no parent, for use as the adapter's empty view.
     */
    private fun createEmptyView(): View {
        return View.inflate(requireActivity(), draw.dkqoir.qiao.R.layout.item_file_empty, null)
    }

    @SuppressLint("MissingInflatedId")
    private fun createNoVipView(): View {
        val v = View.inflate(requireActivity(), draw.dkqoir.qiao.R.layout.item_file_no_vip, null)
        // Clicks within 200 ms of the last recorded one are ignored unless the view is Checkable;
        // an accepted click records its time and hands off to AdManager.
        val toOpen = v.findViewById<View>(draw.dkqoir.qiao.R.id.to_open)!!
        toOpen.setOnClickListener {
            // 200ms 内的重复点击忽略
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - SingleClickUtils.getLastClickTime(toOpen) > 200L || toOpen is Checkable) {
                SingleClickUtils.setLastClickTime(toOpen, currentTimeMillis)
                AdManager.getInstance().checkVipAndShowAd(activity)
            }
        }
        return v
    }

    /**
     * Wires refresh and load-more, the item, search and sort clicks, then performs the first load
     * and the storage update.
     */
    override fun initView() {
        requireView().findViewById<SmartRefreshLayout>(draw.dkqoir.qiao.R.id.refresh)!!.setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(draw.dkqoir.qiao.R.id.refresh)!!.setOnLoadMoreListener(this)

        // 设置适配器
        val recy = requireView().findViewById<RecyclerView>(draw.dkqoir.qiao.R.id.recy)!!
        recy.adapter = adapter

        // 设置项点击监听
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)

            Log.e("item.type", item.type)
            // 如果本地文件路径为空，构建文件名
            if (item.filePath.isEmpty()) {
                buildFileName(item)
            }

            // 使用基类的下载方法，然后根据类型打开对应的编辑器
            downloadFile(item) { success, message ->
                if (success == 1) {
                    // 根据文件类型打开对应的编辑器
                    when (item.type) {
                        "pdf" -> {
                            val navigation = TheRouter.build("http://activity/GeogebraPdf1Activity")
                            navigation.withObject("model", item)
                            navigation.navigation()
                        }
                        "image", "function" -> {
                            val navigation = TheRouter.build("http://activity/GeogebraImage1Activity")
                            navigation.withObject("model", item)
                            navigation.navigation()
                        }
                        else -> {
                            val navigation = TheRouter.build("http://activity/Geogebra1Activity")
                            navigation.withObject("mFileModel", item)
                            navigation.withBoolean("is3d", item.type == "3d")
                            navigation.navigation()
                        }
                    }
                } else {
                    showWarningTip("打开草稿失败：$message")
                }
            }
        }

        // 加载文件列表
        loadFileList()

        // 设置其他点击事件
        val searchView = requireView().findViewById<TextView>(draw.dkqoir.qiao.R.id.action_search)!!
        searchView.setOnClickListener {
            // 200ms 内的重复点击忽略
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - SingleClickUtils.getLastClickTime(searchView) > 200L || searchView is Checkable) {
                SingleClickUtils.setLastClickTime(searchView, currentTimeMillis)
                KeyboardUtils.hideSoftInput(activity)
                // The typed keyword becomes currentPath, which is sent as fileSuffix, and the list
                // restarts at page 1.
                currentPath =
                    requireView().findViewById<EditText>(draw.dkqoir.qiao.R.id.input_ed)!!.text.toString() // 更新关键词
                page = 1
                loadFileList() // 重新加载文件列表
            }
        }

        val sortLl = requireView().findViewById<LinearLayout>(draw.dkqoir.qiao.R.id.sort_ll)!!
        sortLl.setOnClickListener {
            // 200ms 内的重复点击忽略
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - SingleClickUtils.getLastClickTime(sortLl) > 200L || sortLl is Checkable) {
                SingleClickUtils.setLastClickTime(sortLl, currentTimeMillis)
                KeyboardUtils.hideSoftInput(activity)
                // The sort state changes before the reload, so the new request carries the new
                // sortOrder.
                toggleTimeSort()
                page = 1
                loadFileList()
            }
        }

        updateStorageInfo()
    }


    /**
     * Only sets the page; the caller must call loadFileList for anything to load.
     */
    fun setPage(page: Int) {
        this.page = page
    }

    /**
     * Cycles viewMode through 0→1→2→0; only state 1 sorts ascending, while states 2 and 0 both
     * sort descending but show different icons; any other viewMode leaves everything unchanged.
     */
    fun toggleTimeSort() {
        when (viewMode) {
            0 -> {
                viewMode = 1
                sortOrder = 1
                requireView().findViewById<ImageView>(draw.dkqoir.qiao.R.id.time_sort)!!
                    .setImageResource(draw.dkqoir.qiao.R.mipmap.ic_time_sort_up)
            }

            1 -> {
                viewMode = 2
                sortOrder = 0
                requireView().findViewById<ImageView>(draw.dkqoir.qiao.R.id.time_sort)!!
                    .setImageResource(draw.dkqoir.qiao.R.mipmap.ic_time_sort_down)
            }

            2 -> {
                viewMode = 0
                sortOrder = 0
                requireView().findViewById<ImageView>(draw.dkqoir.qiao.R.id.time_sort)!!
                    .setImageResource(draw.dkqoir.qiao.R.mipmap.ic_time_sort)
            }
        }
    }

    /**
     * A user refresh updates the storage and VIP views first, then reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mEvent(useevent: UserRefreshEvent) {
        updateStorageInfo()
        page = 1
        loadFileList()
    }

    /**
     * A miss falls back to findViewById and caches only a non-null result; if there is no view or
     * no match, it returns null.
     */
    fun findCachedView(id: Int): View? {
        return viewCache4[id] ?: getView()?.findViewById<View>(id)?.also { viewCache4[id] = it }
    }

    /**
     * The cache is cleared after the view is destroyed, so it does not return views from the old
     * layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
