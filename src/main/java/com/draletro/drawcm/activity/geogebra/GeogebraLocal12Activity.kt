/*
 * Lists the .ggb files found by walking the folder above the app's DCIM path, and opens the chosen
 * file in Geogebra12Activity before closing this screen. loadFiles runs the walk on an RxJava io
 * thread and hands one finished list to the adapter on the main thread. While it walks,
 * collectGgbFiles posts each visited folder to the loading view's tip. Disposing loadDisposable in
 * onDestroy stops the walk at the next folder it enters, because the recursion checks it on every
 * call.
 */
package com.draletro.drawcm.activity.geogebra

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendarel.media.picker.widget.LoadingView
import com.draletro.drawcm.App
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.entity.FileModel
import com.draletro.drawcm.util.click.ClickThrottle
import com.draletro.drawcm.util.click.SingleClickUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import draw.dkqoir.qiao.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File

class GeogebraLocal12Activity : BaseActivity() {


    override fun getLayoutId(): Int = R.layout.activity_geogebra_local

    /**
     * The adapter starts with no data; rows appear only after the scan delivers its list.
     */
    private val fileAdapter = LocalFileAdapter()

    /**
     * The root of the scan, set in init from the DCIM path with its last segment removed.
     */
    private var rootPath = ""

    /**
     * Holds the scan subscription; collectGgbFiles reads it on the io thread to stop early.
     */
    private var loadDisposable: Disposable? = null

    override fun init() {

        findViewById<QMUITopBarLayout>(R.id.topBar)!!.setTitle("打开本地文件")
        val topbar = findViewById<QMUITopBarLayout>(R.id.topBar)!!
        val leftImageButton = topbar.addLeftBackImageButton()
        leftImageButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                /**
                 * 防抖
                 */
                val currentClickTime = System.currentTimeMillis()
                val elapsedTime = currentClickTime - SingleClickUtils.getLastClickTime(leftImageButton)
                if (elapsedTime > 200 || leftImageButton is Checkable){
                    SingleClickUtils.setLastClickTime(leftImageButton,currentClickTime)
                    finish()
                }
            }
        })

        // ClickThrottle drops taps that come too fast. Otherwise the chosen local model is passed
        // to Geogebra12Activity and this list closes.
        fileAdapter.setOnItemClickListener { adapter, view, position ->
            if (ClickThrottle.isRapidClick()) {
                return@setOnItemClickListener
            }
            Geogebra12Activity.start2(mContext, fileAdapter.getItem(position))
            finish()
        }
        findViewById<RecyclerView>(R.id.recycler_file)!!.layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recycler_file)!!.adapter = fileAdapter
        rootPath = App.getInstance().dcimPath2
        // Cuts from the last slash, so a path of "/storage/emulated/0/DCIM" becomes
        // "/storage/emulated/0". The path must contain a slash, since substring(0, -1) throws.
        rootPath = rootPath.substring(0, rootPath.lastIndexOf("/"))
        loadFiles()
    }

    /**
     * 加载文件列表设置到adapter中
     */
    private fun loadFiles() {
        // The whole recursive walk runs inside create on Schedulers.io(), then a single list is
        // emitted, and the subscriber runs on the main thread.
        loadDisposable = Observable.create<ArrayList<FileModel>> { emitter ->
            val list = ArrayList<FileModel>()
            val rootFile = File(rootPath)
            collectGgbFiles(rootFile, list)
            emitter.onNext(list)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { item ->
                fileAdapter.setNewInstance(item as MutableList<FileModel>?)
                // The loading view is hidden and the empty view attached only after data arrives,
                // so the "no files" text cannot show during the scan.
                findViewById<LoadingView>(R.id.loading_view)!!.hide()
                fileAdapter.setEmptyView(createEmptyView())
            }
    }

    override fun onDestroy() {
        // Disposing drops any result still pending, so the adapter and views are not touched after
        // destroy, and it makes the walk stop at its next folder.
        loadDisposable?.dispose()
        super.onDestroy()
    }

    private fun createEmptyView(): View {
        val view = TextView(mContext)
        // -1 is MATCH_PARENT for width and height, so the message is centred over the whole list
        // area.
        view.layoutParams = ViewGroup.LayoutParams(-1, -1)
        view.textSize = 18f
        view.gravity = Gravity.CENTER
        view.getPaint()?.setFakeBoldText(true)
        view.setTextColor(Color.LTGRAY)
        view.text = "暂无本地几何绘图稿件"
        return view
    }

    /**
     * 递归收集所有ggb文件
     */
    private fun collectGgbFiles(file: File, list: ArrayList<FileModel>) {
        // Checked on each call, so a cancelled scan ends when it enters the next directory, not at
        // once.
        if (loadDisposable?.isDisposed == true) {
            return
        }

        // Posted to the main thread because this code runs on the io thread. The tip shows the
        // path relative to rootPath, e.g. "/storage/emulated/0/Download" shows as "/Download".
        mainHandler.post(Runnable { findViewById<LoadingView>(R.id.loading_view)!!.setTip(file.absolutePath.replace(rootPath, "")) })

        // listFiles gives null for unreadable folders, and the safe call then skips them.
        file.listFiles()?.forEach { it ->
            if (!it.name.startsWith(".") && !it.isHidden && "Android" != it.name) {
                if (it.isDirectory) {
                    collectGgbFiles(it, list)
                } else {
                    // The extension match ignores case, so "Plot.GGB" is included.
                    if (it.name.endsWith(".ggb", true)) {
                        addFileModel(it, list)
                    }
                }
            }
        }
    }

    /**
     * 为文件创建模型并加入列表
     */
    private fun addFileModel(file: File, list: ArrayList<FileModel>) {
        val root = FileModel()
        root.source = 1
        root.fileName = file.name
        root.filePath = file.absolutePath
        list.add(root)
    }

    private class LocalFileAdapter : BaseQuickAdapter<FileModel,BaseViewHolder>(R.layout.item_geogebra_local_item,null) {
        /**
         * Each row shows only the file name.
         */
        override fun convert(holder: BaseViewHolder, item: FileModel) {
            holder.setText(R.id.tv_item,item.fileName)
        }

    }
}
