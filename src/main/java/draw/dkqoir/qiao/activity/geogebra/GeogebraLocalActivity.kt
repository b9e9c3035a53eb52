/*
 * Lists every .ggb file found under the parent of the device's DCIM folder so one can be opened in
 * GeogebraActivity. init builds the list and works out the scan root, then loadFiles walks the
 * tree on an IO thread through collectGgbFiles. While the walk runs, each visited folder is posted
 * to the loading view as a tip. When the walk finishes, the list and an empty-state view are
 * installed on the main thread, and the scan subscription is disposed in onDestroy.
 */
package draw.dkqoir.qiao.activity.geogebra

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendarel.media.picker.widget.LoadingView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import draw.dkqoir.qiao.App
import draw.dkqoir.qiao.R
import com.draletro.drawcm.base.BaseActivity
import draw.dkqoir.qiao.entity.FileModel
import draw.app.util.FastClickGuard
import draw.app.util.oncClick

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File

/**
 * <p>
 *     打开本地几何画板文件（扫描.ggb文件）
 * </p>
 */
class GeogebraLocalActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.geogebra_activity_local
    /**
     * Built in init before loadFiles runs, because the scan result is handed to it.
     */
    private lateinit var mAdapter: BaseQuickAdapter<FileModel, BaseViewHolder>
    /**
     * Set once in init; both the scan and the tip text (which strips this prefix) depend on it.
     */
    private var rootPath = ""
    /**
     * Held only so onDestroy can cancel a scan that is still running.
     */
    private var scanDisposable: Disposable? = null

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("打开本地文件")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().oncClick {
            finish()
        }
        mAdapter = object :
            BaseQuickAdapter<FileModel, BaseViewHolder>(R.layout.geogebra_item_local_file) {
            override fun convert(helper: BaseViewHolder, item: FileModel) {
                helper.setText(R.id.tv_file_name, item.fileName)
            }

        }
        // Double taps are dropped, and this screen closes once the chosen file is handed to
        // GeogebraActivity.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (FastClickGuard.isFastClick()) {
                return@setOnItemClickListener
            }
            GeogebraActivity.start2(activityContext, mAdapter.getItem(position))
            finish()
        }
        findViewById<RecyclerView>(R.id.recycler_file).layoutManager =
            LinearLayoutManager(activityContext)
        findViewById<RecyclerView>(R.id.recycler_file).adapter = mAdapter
        //获取DCIM路径
        rootPath = App.getContext().dcimPath
        //取DCIM的上级目录作为扫描根目录
        rootPath = rootPath.substring(0, rootPath.lastIndexOf("/"))
        // For a DCIM path of /storage/emulated/0/DCIM, the scan starts at /storage/emulated/0.
        loadFiles()
    }

    private fun loadFiles() {
        // The whole tree is walked before anything is shown: one list is emitted at the end, and
        // there is no partial or incremental update.
        scanDisposable = Observable.create<ArrayList<FileModel>> { emitter ->
            val fileList = ArrayList<FileModel>()
            collectGgbFiles(File(rootPath), fileList)
            emitter.onNext(fileList)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mAdapter.i0(it)
                // The empty view is attached only after loading, so the "no files" hint does not
                // appear while the scan is still running.
                findViewById<LoadingView>(R.id.loading_view).hide()
                mAdapter.setEmptyView(createEmptyView())
            }
    }

    override fun onDestroy() {
        // Disposing stops the result from reaching a destroyed activity's views.
        scanDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * The hint fills the list area and is shown only when the scan found no files.
     */
    private fun createEmptyView(): View {
        val tvHint = TextView(activityContext).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            textSize = 18F
            gravity = Gravity.CENTER
            paint.isFakeBoldText = true
            setTextColor(Color.LTGRAY)
            text = "暂无本地几何绘图稿件"
        }
        return tvHint
    }

    /**
     * Depth-first recursion that fills results in place. It runs on the IO thread, so UI updates
     * must go through mainHandler.
     */
    private fun collectGgbFiles(file: File, results: ArrayList<FileModel>) {
        // The tip shows the folder being scanned relative to the scan root. For example,
        // /storage/emulated/0/Download is shown as /Download.
        mainHandler.post {
            findViewById<LoadingView>(R.id.loading_view).setTip(
                file.absolutePath
                    .replace(rootPath, "")
            )
        }
        // listFiles returns null for unreadable folders or non-directories; those are skipped
        // silently.
        val files = file.listFiles()
        if (files != null) {
            for (childFile in files) {
                // Names starting with a dot, hidden entries and any entry named "Android" are
                // skipped at every depth.
                if (childFile.name.startsWith(".") || childFile.isHidden || "Android" == childFile.name) {
                    continue
                }
                if (childFile.isDirectory) {
                    collectGgbFiles(childFile, results)
                } else {
                    val fileName = childFile.name
                    // The match ignores case, so "Plot.GGB" is listed too.
                    if (fileName.endsWith(".ggb", ignoreCase = true)) {
                        // Only source, name and path are filled in; fileId is left unset for local
                        // files.
                        val model = FileModel()
                        model.source = 1
                        model.fileName = childFile.name
                        model.filePath = childFile.absolutePath
                        results.add(model)
                    }
                }
            }
        }
    }
}
