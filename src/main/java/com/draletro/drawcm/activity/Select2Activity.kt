/*
 * Shows the logged-in user's server-side files in pages of 10, with pull-to-refresh and load-more.
 * The user can tick files one at a time or all at once, then confirm in a popup to delete every
 * ticked file in one batch request. pageIndex is shared state: refresh and each delete response
 * reset it to 1 so loadData replaces the list, load-more raises it so results are appended, and a
 * failed load rolls it back. Selection lives in each FileCenterModel's select flag, which the
 * adapter reads to draw the tick icon and deleteSelected reads to collect ids.
 */
package com.draletro.drawcm.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import com.lxj.xpopup.XPopup
import com.draletro.drawcm.ad.BaseAdActivity
import com.draletro.drawcm.entity.BaseModel
import com.draletro.drawcm.entity.FileCenterModel
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.util.click.singleClick
import com.draletro.drawcm.view.DeleteNoticeView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import draw.dkqoir.qiao.R

import kotlinx.android.synthetic.main.activity_select.*

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class Select2Activity : BaseAdActivity(), OnRefreshListener, OnLoadMoreListener {
    lateinit var fileCenterAdapter: FileCenterAdapter
    /**
     * One-based page number sent as the page parameter; loadData reads it to decide between
     * replacing and appending the list.
     */
    private var pageIndex = 1

    /**
     * Resetting to page 1 makes loadData's response replace the list. finishRefresh(200) closes
     * the indicator after the delay whether or not the request has returned.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadData()
        refreshLayout.finishRefresh(200)//延时200毫秒关闭刷新
    }

    override fun init() {
        fileCenterAdapter = FileCenterAdapter()
        topBar.setTitle("选择文件")
        topBar.addLeftBackImageButton().singleClick(200) {
            finish()
        }

        val button = topBar.addRightTextButton("全选", R.id.top_bar_right_text)
        button.singleClick(200) {
            // selectAll only follows this button's presses. Ticking items one by one does not
            // change it, so the next press acts on the flag and not on what the list shows.
            selectAll = !selectAll
            val list = fileCenterAdapter.data
            if (selectAll) {
                button.text = "取消"
                list.forEach {
                    it.select = true
                }
            } else {
                button.text = "全选"
                list.forEach {
                    it.select = false
                }
            }
            fileCenterAdapter.notifyDataSetChanged()
        }

        refresh.setOnRefreshListener(this)
        refresh.setOnLoadMoreListener(this)
        recy.adapter = fileCenterAdapter
        // Only taps on the tick icon view reach the child-click listener below and toggle
        // selection.
        fileCenterAdapter.addChildClickViewIds(R.id.more_rl)
        fileCenterAdapter.setOnItemChildClickListener { _, _, i ->
            val model = fileCenterAdapter.getItem(i)
            // Flipping the model's flag and notifying makes convert redraw that row with the
            // matching icon.
            model.select = !model.select
            fileCenterAdapter.notifyDataSetChanged()
        }
        loadData()
        to_delete.singleClick(200) {
            val list = fileCenterAdapter.data
            var count = 0
            // Counting first means deleteSelected is only reached with at least one ticked item,
            // which its trailing-comma trim relies on.
            list.forEach {
                if (it.select){
                    count++
                }
            }
            if (count>0){
                val builder = XPopup.Builder(this)
                    .dismissOnTouchOutside(true)
                    .animationDuration(XPopup.getAnimationDuration())
                // deleteSelected runs only when the user confirms in the popup. Dismissing it by
                // touching outside deletes nothing.
                val noticeView = DeleteNoticeView(this).addOnCallBack(object : DeleteNoticeView.OnCallBack{
                        override fun action() {
                            deleteSelected()
                        }
                    })
                builder.asCustom(noticeView)
                noticeView.show()
            }else{
                Toast.makeText(this,"请选择你要删除的文件",Toast.LENGTH_SHORT).show()
            }
        }


        // Shown whenever the adapter has no rows, for example after loadData clears the list for a
        // logged-out user.
        fileCenterAdapter.setEmptyView(createEmptyView())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request. loadData's error handler lowers it again so a
        // retry asks for the same page.
        pageIndex = pageIndex.plus(1)
        loadData()
        refreshLayout.finishLoadMore(200)  //延时200毫秒关闭加载
    }



    fun deleteSelected(){
        showLoading()
        val list = fileCenterAdapter.data
        val builder = StringBuilder()
        list.forEach {
            if (it.select){
                builder.append(it.id)
                builder.append(",")
            }
        }
        // Drops the trailing comma. For example, ids 3 and 7 give "3,7," and then "3,7".
        val ids = builder.substring(0, builder.length - 1)
        RxHttp.postForm("api/geogebra/delete/Batch")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("ids", ids)
            .asParser(object : SimpleParser<BaseModel<Any>>() {})
            .to(com.rxjava.rxlife.RxLife.toMain(this))//添加RxLife生命周期感应
            .subscribe({
                dismissLoadingDialog()
                if (it.code == 200) {
                    showToast("删除成功")
                } else {
                    showToast("删除失败")
                }
                // Reloading from page 1 after any server response brings the list and its select
                // flags back in line with the server. A network error skips the reload.
                pageIndex = 1
                loadData()
            }, {
                dismissLoadingDialog()
                showToast("删除失败")
            })
    }

    fun loadData() {
        // Without a login no request is made, and the list is emptied instead.
        if (UserManager.getInstance().isLogin()) {
            RxHttp
                .get("api/geogebra/get/GeoGebraUrlList")
                .add("appid", "YOUR_APP_ID")
                .add("userId", UserManager.getInstance().getUserId())
                .add("limit", 10)
                .add("page", pageIndex)
                .asParser(object : SimpleParser<BaseModel<ArrayList<FileCenterModel>>>() {})
                .to(com.rxjava.rxlife.RxLife.toMain(this))//添加RxLife生命周期感应
                .subscribe({
                    if (it.code == 200) {
                        val data = it.data
                        // Page 1 replaces the list. Later pages are appended, and a null payload
                        // on a later page is skipped.
                        if (pageIndex == 1) {
                            fileCenterAdapter.setList(data)
                        } else {
                            data?.let {
                                fileCenterAdapter.addData(it)
                            }
                        }
                        // A non-200 code leaves the list and pageIndex unchanged.
                        fileCenterAdapter.notifyDataSetChanged()
                    }
                }, {
                    // Only pages above 1 are rolled back, so pageIndex never drops below 1.
                    if (pageIndex > 1) {
                        pageIndex = pageIndex.minus(1)
                    }
                })
        } else {
            val list = ArrayList<FileCenterModel>()
            fileCenterAdapter.setList(list)
        }
    }


    var selectAll = false

    class FileCenterAdapter :
        com.chad.library.adapter.base.BaseQuickAdapter<FileCenterModel, com.chad.library.adapter.base.viewholder.BaseViewHolder>(
            R.layout.item_file_select
        ) {
        override fun convert(
            holder: com.chad.library.adapter.base.viewholder.BaseViewHolder,
            item: FileCenterModel
        ) {
            holder.setText(R.id.file_name, item.documentName)
            holder.setText(R.id.file_time, item.updateTime)
            val documentSize = item.documentSize
            // A null size counts as 0. Integer division by 1000 truncates, so 2500 bytes shows as
            // "2kb" and 999 shows as "0kb".
            val toLong = documentSize ?: 0.toLong()
            val size = toLong.div(1000)
            holder.setText(R.id.file_size, size.toString() + "kb")
            if (item.select){
                holder.setImageResource(R.id.more_rl,R.mipmap.ic_file_select_in)
            } else {
                holder.setImageResource(R.id.more_rl,R.mipmap.ic_file_select_un)
            }
        }
    }

    private fun createEmptyView(): View {
        // Inflated without a parent, because the adapter attaches it as its empty view.
        return LayoutInflater.from(mContext)
            .inflate(R.layout.item_file_empty, null)
    }

    override fun getLayoutId(): Int = R.layout.activity_select


}
