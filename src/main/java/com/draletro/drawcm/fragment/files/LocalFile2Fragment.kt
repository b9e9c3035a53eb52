/*
 * Lists GeoGebra .ggb files found by recursively scanning the parent folder of the app's DCIM
 * path, showing them through the adapter with time sorting, name search and pull-to-refresh.
 * initView sets mPath and wires the list and controls, then either loads data or shows a
 * permission prompt whose grant triggers the same load. Refresh, search, sort, the event handler
 * and the permission grant all reload through loadData, which scans on a background thread, sorts
 * by viewMode, filters by currentPath and posts the list back on the UI thread. A generation
 * counter ensures that only the most recent scan reaches the adapter.
 */
package com.draletro.drawcm.fragment.files

import android.Manifest
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.zendarel.media.picker.utils.input.PermissionHelper
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import com.draletro.drawcm.App
import com.draletro.drawcm.ad.AdManager
import com.draletro.drawcm.R
import com.draletro.drawcm.entity.FileModel
import com.draletro.drawcm.entity.event.EventBusBean
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.util.click.singleClick
import com.draletro.drawcm.view.LocalVipNotice
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.therouter.TheRouter

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlin.concurrent.thread

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LocalFile2Fragment : BaseGeoFragment(), OnRefreshListener {

    /**
     * Root of the scan. It is set in initView and must be set before loadData runs, or the
     * lateinit access throws.
     */
    lateinit var mPath: String

    /**
     * Each loadData call increments this value. A finished scan updates the adapter only if its
     * captured value still matches, so an older, slower scan cannot replace newer results.
     */
    private var loadGeneration = 0

    private fun createEmptyView(): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_file_empty, null, false)
        return view
    }

    private fun createPermissionView(): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_file_permission, null, false)
        // On grant, enables pull-to-refresh, swaps this prompt for the plain empty view and scans.
        // Denial leaves the prompt in place for another tap.
        view.singleClick(200L) {
            PermissionHelper.requestPermission(
                mActivity,
                "需要存储权限，用于搜索手机本地几何绘图稿件",
                object : PermissionHelper.PermissionCallback {
                    override fun onDenied() {}
                    override fun onGranted() {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!
                            .setEnableRefresh(true)
                        adapter.setEmptyView(createEmptyView())
                        loadData()
                    }

                },
                Manifest.permission.MANAGE_EXTERNAL_STORAGE
            )
        }
        return view
    }

    /** 将文件 [f] 转为 [FileModel] 加入 [pool]。 */
    private fun addFileEntry(f: File, pool: ArrayList<FileModel>) {
        // source is fixed at 1 for scanned entries. updateTime uses zero-padded, fixed-width
        // fields, so the string sort in loadData follows time order; for example, month 09 sorts
        // before month 10.
        val fs = FileModel().apply {
            source = 1
            fileName = f.name
            filePath = f.absolutePath
            updateTime =
                SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Date(f.lastModified()))
            size = f.length()
        }
        pool.add(fs)
    }

    private fun collectGgbFiles(dir: File, pool: ArrayList<FileModel>) {
        // listFiles returns null for unreadable paths or non-directories, and that branch is then
        // skipped silently.
        val files = dir.listFiles() ?: return
        for (f2: File in files) {
            if (f2.name.startsWith(".")) continue
            if (f2.isHidden) continue
            // Entries named exactly Android are skipped, whether file or folder. The .ggb match
            // ignores case, so Plan.GGB is kept.
            if ("Android" == f2.name) continue
            if (f2.isDirectory) {
                collectGgbFiles(f2, pool)                      // 递归，不限深度
            } else if (f2.name.endsWith(".ggb", ignoreCase = true)) {
                addFileEntry(f2, pool)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData()
        // The spinner closes after 200 ms without waiting for the background scan started above.
        refreshLayout.finishRefresh(200)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mEvent(eventBusBean: EventBusBean) {
        // Only events tagged 10003 trigger a rescan; all others are ignored.
        if (eventBusBean.getTag() == 10003) {
            loadData()
        }
    }

    fun toggleTimeSort() {
        // Cycles viewMode 0 → 1 → 2 → 0 (unsorted, oldest first, newest first, as loadData reads
        // it) and updates the icon. Any other value is left unchanged. This method does not
        // reload, so callers follow it with loadData.
        when (viewMode) {
            0 -> {
                viewMode = 1
                requireView().findViewById<ImageView>(R.id.time_sort)!!
                    .setImageResource(R.mipmap.ic_time_sort_up)
            }

            1 -> {
                viewMode = 2
                requireView().findViewById<ImageView>(R.id.time_sort)!!
                    .setImageResource(R.mipmap.ic_time_sort_down)
            }

            2 -> {
                viewMode = 0
                requireView().findViewById<ImageView>(R.id.time_sort)!!
                    .setImageResource(R.mipmap.ic_time_sort)
            }
        }
    }

    fun loadData() {
        val generation = ++loadGeneration
        thread {
            val items = ArrayList<FileModel>()
            collectGgbFiles(File(mPath), items)
            // Sorts by the formatted updateTime string, and lists of zero or one item are left as
            // scanned. Mode 0 keeps the order in which the directories were listed.
            when (viewMode) {
                1 -> {
                    if (items.size > 1) {
                        items.sortWith { lhs, rhs -> compareValues(lhs.updateTime, rhs.updateTime) }
                    }
                }

                2 -> {
                    if (items.size > 1) {
                        items.sortWith { lhs, rhs -> compareValues(rhs.updateTime, lhs.updateTime) }
                    }
                }

                else -> {}
            }
            // A non-empty currentPath acts as a case-sensitive substring filter on file names; for
            // example, "tri" keeps triangle.ggb but not Tri.ggb.
            if (!TextUtils.isEmpty(currentPath)) {
                val itemsFilter = ArrayList<FileModel>()
                for (mFileModel in items) {
                    if (mFileModel.fileName.contains(currentPath!!)) {
                        itemsFilter.add(mFileModel)
                    }
                }
                // Logs the count before filtering.
                Log.e("localfile", "" + items.size)
                // activity is null once the fragment is detached, and the results are then
                // dropped.
                this@LocalFile2Fragment.activity?.runOnUiThread {
                    if (generation == loadGeneration) adapter.setList(itemsFilter.toMutableList())
                }
            } else {
                this@LocalFile2Fragment.activity?.runOnUiThread {
                    if (generation == loadGeneration) adapter.setList(items)
                }
            }
        }
    }

    /** 全文件管理权限是否可用（MANAGE_EXTERNAL_STORAGE）。 */
    fun hasStoragePermission(): Boolean =
        XXPermissions.isGranted(
            App.getInstance(),
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )

    override fun getLayoutId(): Int = R.layout.frag_other_file

    override fun initView() {
        mPath = App.getInstance().dcimPath2
        // Drops the last path segment, so /a/b/DCIM becomes /a/b and the scan starts one level
        // higher.
        mPath = mPath.substring(0, mPath.lastIndexOf("/"))
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!.setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!.setEnableLoadMore(false)
        // Non-VIP users get a notice whose callback calls checkVipAndShowAd. VIP users open the
        // route, with the tapped model passed under the key mFileModel.
        adapter.setOnItemClickListener { _, _, pos ->
            val fileModel: FileModel = adapter.getItem(pos)
            if (!UserManager.getInstance().isVip) {
                XPopup.Builder(mContext).animationDuration(XPopup.getAnimationDuration())
                    .asCustom(
                        LocalVipNotice(mContext).addOnCallBack(object : LocalVipNotice.OnCallBack {
                            override fun call() = AdManager.getInstance().checkVipAndShowAd(mActivity)
                        })
                    ).show()
            } else {
                TheRouter.build("http://activity/Geogebra1Activity").withObject("mFileModel", fileModel)
                    .navigation()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recy)!!.adapter = adapter

        // Without permission, refresh stays disabled and the prompt view stands in as the empty
        // view, so no scan runs until onGranted.
        if (hasStoragePermission()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!
                .setEnableRefresh(true)
            adapter.setEmptyView(createEmptyView())
            loadData()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!
                .setEnableRefresh(false)
            adapter.setEmptyView(createPermissionView())
        }

        requireView().findViewById<TextView>(R.id.action_search)!!
            .singleClick(200L) {
                KeyboardUtils.hideSoftInput(this@LocalFile2Fragment.activity)
                // The typed text becomes the filter for this load and every later one until the
                // next search. An empty box clears it.
                currentPath =
                    requireView().findViewById<EditText>(R.id.input_ed)!!.text.toString()
                loadData()
            }
        requireView().findViewById<LinearLayout>(R.id.sort_ll)!!.singleClick(200L) {
            KeyboardUtils.hideSoftInput(this@LocalFile2Fragment.activity)
            toggleTimeSort()
            loadData()
        }
    }
}
