/*
 * Shows the logged-in user's feedback history as a paged list with pull-to-refresh and load-more.
 * init sets up the adapter, shows a loading state and fetches page 1. Refresh resets page to 1 and
 * load more fetches the current page; both go through requestHistory, whose result reaches
 * onHistoryLoaded, or onLoadError on failure or empty data. The page field is shared state: it
 * holds the next page to fetch and only advances after a successful page that is not the last.
 * Tapping the contact view on an item hands over to LoginGuard.openCloudOrLogin.
 */
package com.draletro.drawcm.activity

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.draletro.drawcm.ad.BaseAdActivity
import com.draletro.drawcm.adapter.FeedbackHistoryAdapter
import com.draletro.drawcm.entity.FeedbackHistoryResp
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.ui.LoginIndexActivity
import com.draletro.drawcm.util.LoginGuard
import com.draletro.drawcm.util.click.SingleClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.rxjava.rxlife.RxLife
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_feedback_history.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

@SuppressLint("SetTextI18n")
class FeedbackHistory2Activity : BaseAdActivity() {

    companion object {
        /**
         * Opens the screen only for a logged-in user; otherwise it starts LoginIndexActivity with
         * false instead.
         */
        fun start(context: Context) {
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<FeedbackHistory2Activity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

    private lateinit var historyAdapter: FeedbackHistoryAdapter
    /**
     * One-based, and always the page number the next requestHistory call will send.
     */
    private var page: Int = 1
    private var pageSize: Int = 15

    override fun getLayoutId(): Int = R.layout.activity_feedback_history

    override fun init() {
        topBar.setTitle("反馈记录")
        val backButton = topBar.addLeftBackImageButton()
        // The back button finishes the activity, ignoring a second tap that comes within 200 ms of
        // the last one.
        backButton.setOnClickListener(ThrottledFinishClickListener(backButton, 200, this))
        setupAdapter()
        showLoading("正在加载")
        requestHistory()
        swipeRefreshLayout.setOnRefreshListener { onRefresh() }
    }

    private fun setupAdapter() {
        historyAdapter = FeedbackHistoryAdapter()
        // The adapter shows this image whenever it holds no rows, for example after onLoadError
        // clears page 1.
        historyAdapter.setEmptyView(createEmptyView())
        rvFeedbackHistory.layoutManager = LinearLayoutManager(mContext)
        rvFeedbackHistory.adapter = historyAdapter
        historyAdapter.loadMoreModule.isEnableLoadMore = true
        historyAdapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMore()
        }
        // The child view id must be registered here, or the item child click listener below is
        // never called for tvContactIM.
        historyAdapter.addChildClickViewIds(R.id.tvContactIM)
        historyAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
    }

    private fun createEmptyView(): View {
        val emptyView = ImageView(mContext)
        emptyView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        emptyView.setImageResource(R.mipmap.icon_empty)
        emptyView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        return emptyView
    }

    private fun onRefresh() {
        // A refresh is dropped while historyAdapter.loadMoreModule.isLoading is true; refresh and
        // load more share page, so they are kept from overlapping.
        if (historyAdapter.loadMoreModule.isLoading) {
            return
        }
        // Setting the flag here keeps isRefreshing true until a response handler clears it, so
        // onLoadMore stays blocked for the whole request.
        swipeRefreshLayout.setRefreshing(true)
        page = 1
        requestHistory()
    }

    private fun onLoadMore() {
        // Load more is dropped while swipeRefreshLayout.isRefreshing is true, for the same reason.
        if (swipeRefreshLayout.isRefreshing) {
            return
        }
        requestHistory()
    }

    private fun requestHistory() {
        // Posts user id, page and limit as a form; RxLife.toMain delivers the parsed
        // FeedbackHistoryResp on the main thread, tied to this activity's lifecycle.
        val request = RxHttp.postForm("api/baZi/getUserContactOnPage")
        request.add("appid", "YOUR_APP_ID")
        request.add("userId", UserManager.getInstance().getUserId())
        request.add("page", page)
        request.add("limit", pageSize)
        request.asClass(FeedbackHistoryResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                onHistoryLoaded(resp)
            }, { ex ->
                onHistoryError(ex)
            })
    }

    private fun onHistoryLoaded(resp: FeedbackHistoryResp) {
        hideLoading()
        swipeRefreshLayout.setRefreshing(false)
        val data = resp.data
        // A non-200 code and an empty page are both treated as errors.
        if (resp.code != 200 || data.isEmpty()) {
            onLoadError()
            return
        }
        // Page 1 replaces the list, so a refresh drops old rows; later pages are appended.
        if (page == 1) {
            historyAdapter.setNewInstance(data)
        } else {
            historyAdapter.addData(data)
        }
        val pageCount = resp.pageCount
        // With pageCount 3, a response for page 2 moves page to 3 and leaves load more open; the
        // page 3 response then hits 3 <= 3 and ends load more, with page staying 3.
        if (pageCount <= page) {
            historyAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            historyAdapter.loadMoreModule.loadMoreComplete()
        }
        hideLoading()
    }

    private fun onHistoryError(ex: Throwable?) {
        onLoadError()
    }

    private fun onLoadError() {
        swipeRefreshLayout.setRefreshing(false)
        hideLoading()
        // page never drops below 1; a failed page is kept so it is requested again.
        if (page < 1) {
            page = 1
        }
        // A failed page 1 clears the list so the empty view shows; a failed later page only marks
        // the load-more footer as failed.
        if (page == 1) {
            historyAdapter.setNewInstance(null)
        } else {
            historyAdapter.loadMoreModule.loadMoreFail()
        }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.tvContactIM) {
            LoginGuard.openCloudOrLogin(mContext)
        }
    }

    // Ignores repeated clicks that come within the given interval.
    private class ThrottledFinishClickListener(
        private val view: View,
        private val interval: Long,
        private val activity: FeedbackHistory2Activity
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            val now = System.currentTimeMillis()
            // The last click time is kept per view in SingleClickUtils; a Checkable view skips the
            // interval check.
            if (now - SingleClickUtils.getLastClickTime(this.view) > interval || this.view is Checkable) {
                SingleClickUtils.setLastClickTime(this.view, now)
                val button = this.view as QMUIAlphaImageButton
                activity.finish()
            }
        }
    }
}
