/*
 * Lists GeoGebra .ggb files found on external storage and uploads the ones the user picks, or
 * imports a file by its share code. Each source tab sets scanType and then calls reloadFileList,
 * which scans the roots from buildScanRoots on a background thread. The scan goes through
 * scanFolder and appendFileModel, sorts newest first, and hands the list to the adapter only if
 * generation has not changed since the scan began. Selected rows go through uploadFinalData, which
 * uploads to OSS and then registers the file with the server. A code import downloads into the
 * cache when needed and then calls the inherited uploadFile.
 */
package com.draletro.drawcm.activity

import android.annotation.SuppressLint
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FileUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendarel.media.picker.utils.input.PermissionHelper
import com.zendarel.media.picker.widget.LoadingView
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import com.draletro.drawcm.App
import com.draletro.drawcm.R
import com.draletro.drawcm.ad.AdManager
import com.draletro.drawcm.base.BaseUploadActivity
import com.draletro.drawcm.entity.BaseModel
import com.draletro.drawcm.entity.FileCenterModel
import com.draletro.drawcm.entity.FileModel
import com.draletro.drawcm.loginAndVip.AppConfig
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.util.click.SingleClickUtils
import com.draletro.drawcm.util.oss.OssCallback
import com.draletro.drawcm.util.oss.OssManager
import com.draletro.drawcm.view.CodeUpView
import com.draletro.drawcm.view.SaveVipNotice
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import kotlin.concurrent.thread
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.wrapper.parse.SimpleParser
import rxhttp.wrapper.param.RxHttp

class Upload2Activity : BaseUploadActivity() {

    /**
     * Created in init before any listener, permission callback or scan result can reach it, so it
     * must stay assigned first there.
     */
    lateinit var fileCenterAdapter: FileSelectAdapter

    /**
     * Token for the current scan: reloadFileList captures it, and results are applied only if it
     * still matches. For example, tapping QQ (token 1) and then WeChat (token 2) before the QQ
     * scan ends makes the QQ results compare 1 against 2, so they are dropped.
     */
    @Volatile
    private var generation: Int = 0
    /**
     * Read once at the start of reloadFileList; each tab handler sets it before asking for a scan.
     */
    private var scanType: ScanType = ScanType.ALL

    override fun hideLoading() {
        // Bumping the token here also discards any scan still running, so its results cannot later
        // replace the permission prompt shown alongside this call.
        generation++
        findViewById<LoadingView>(R.id.loading_view)!!.hide()
    }

    private fun createEmptyView(): View {
        // Inflated with no parent; the adapter shows it when the list is empty.
        return LayoutInflater.from(mContext).inflate(draw.dkqoir.qiao.R.layout.item_file_empty, null)
    }

    /**
     * Shown in place of the empty view while storage permission is missing; tapping it asks for
     * all-files access.
     */
    private fun createPermissionView(): View {
        val view = LayoutInflater.from(mContext).inflate(draw.dkqoir.qiao.R.layout.item_file_permission, null)
        view.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Debounce: a tap within 200 ms of the last recorded tap on the same view is ignored,
            // unless the view is Checkable. The same guard wraps every click handler below.
            if (currentTimeMillis - SingleClickUtils.getLastClickTime(view) > 200L || view is Checkable) {
                SingleClickUtils.setLastClickTime(view, currentTimeMillis)
                PermissionHelper.requestPermission(
                    mActivity, "需要存储权限，用于搜索手机本地几何绘图稿件",
                    object : PermissionHelper.PermissionCallback {
                        // After a grant, the permission prompt is replaced by the normal empty
                        // view before rescanning, so an empty result reads as "no files" and not
                        // as "no access".
                        override fun onGranted() {
                            fileCenterAdapter.setEmptyView(createEmptyView())
                            reloadFileList()
                        }

                        override fun onDenied() {

                        }
                    },
                    Permission.MANAGE_EXTERNAL_STORAGE
                )
            }
        }
        return view
    }

    /**
     * Returns candidate roots only; many may not exist, and some overlap. reloadFileList drops
     * missing or unreadable roots and duplicate paths. allowAndroidDir decides whether subfolders
     * named Android are entered during the walk.
     */
    private fun buildScanRoots(type: ScanType): List<ScanRoot> {
        val externalRoot = Environment.getExternalStorageDirectory()
        val publicDownloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val publicDocuments = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
        val androidMedia = File(externalRoot, "Android/media")
        val androidData = File(externalRoot, "Android/data")

        return when (type) {
            // The external root is walked with Android folders skipped, so media under
            // Android/media is reached only through the roots flagged below. Files seen through
            // several overlapping roots, such as Download under both the external root and
            // publicDownloads, are kept once by the addedPaths check in scanFolder.
            ScanType.ALL -> listOf(
                ScanRoot(externalRoot),
                ScanRoot(publicDownloads),
                ScanRoot(publicDocuments),
                ScanRoot(File(externalRoot, "Download")),
                ScanRoot(androidMedia, allowAndroidDir = true),
                ScanRoot(File(androidMedia, "com.tencent.mm"), allowAndroidDir = true),
                ScanRoot(File(androidMedia, "com.tencent.mobileqq"), allowAndroidDir = true),
                ScanRoot(File(androidMedia, "com.tencent.tim"), allowAndroidDir = true),
                ScanRoot(File(androidMedia, "com.alibaba.android.rimet"), allowAndroidDir = true)
            )
            // Both letter cases of the Tencent folder are listed as separate roots.
            ScanType.WECHAT -> listOf(
                ScanRoot(File(publicDownloads, "WeiXin")),
                ScanRoot(File(publicDownloads, "WeChat")),
                ScanRoot(File(externalRoot, "Tencent/MicroMsg/Download")),
                ScanRoot(File(externalRoot, "tencent/MicroMsg/Download")),
                ScanRoot(File(androidMedia, "com.tencent.mm"), allowAndroidDir = true),
                ScanRoot(File(androidData, "com.tencent.mm"), allowAndroidDir = true)
            )
            ScanType.QQ -> listOf(
                ScanRoot(File(publicDownloads, "QQ")),
                ScanRoot(File(externalRoot, "Tencent/QQfile_recv")),
                ScanRoot(File(externalRoot, "tencent/QQfile_recv")),
                ScanRoot(File(externalRoot, "Tencent/TIMfile_recv")),
                ScanRoot(File(externalRoot, "tencent/TIMfile_recv")),
                ScanRoot(File(androidMedia, "com.tencent.mobileqq"), allowAndroidDir = true),
                ScanRoot(File(androidMedia, "com.tencent.tim"), allowAndroidDir = true),
                ScanRoot(File(androidData, "com.tencent.mobileqq"), allowAndroidDir = true),
                ScanRoot(File(androidData, "com.tencent.tim"), allowAndroidDir = true)
            )
            ScanType.DINGTALK -> listOf(
                ScanRoot(File(publicDownloads, "DingTalk")),
                ScanRoot(File(externalRoot, "DingTalk")),
                ScanRoot(File(externalRoot, "dingtalk")),
                ScanRoot(File(androidMedia, "com.alibaba.android.rimet"), allowAndroidDir = true),
                ScanRoot(File(androidData, "com.alibaba.android.rimet"), allowAndroidDir = true)
            )
        }
    }

    /**
     * Size is the byte length of the file, and the time string uses the device's default locale.
     * Each call adds exactly one row.
     */
    private fun appendFileModel(file: File, datas: ArrayList<FileCenterModel>) {
        val model = FileCenterModel()
        model.documentName = file.name
        model.documentPath = file.absolutePath
        model.updateTime = SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Date(file.lastModified()))
        model.documentSize = file.length()
        datas.add(model)
        Log.d("getDatabasePath", "insetModel: " + file.absolutePath)
    }

    /**
     * Depth-first walk that collects .ggb files (any letter case) into datas. An unreadable
     * folder, where listFiles gives null or throws, is skipped without stopping the rest of the
     * scan.
     */
    private fun scanFolder(folder: File, datas: ArrayList<FileCenterModel>, addedPaths: MutableSet<String>, allowAndroidDir: Boolean) {
        val files = try {
            folder.listFiles()
        } catch (e: Exception) {
            Log.d("getDatabasePath", "loadFolder no access: " + folder.absolutePath)
            null
        } ?: return

        for (file in files) {
            // Dot-named and hidden entries are skipped, both files and folders.
            if (file.name.startsWith(".") || file.isHidden) continue
            if (file.isDirectory) {
                // Matches any folder named exactly Android at any depth, not only the one at the
                // storage root.
                if (!allowAndroidDir && "Android" == file.name) continue
                scanFolder(file, datas, addedPaths, allowAndroidDir)
            } else if (file.name.endsWith(".ggb", ignoreCase = true)) {
                val path = file.absolutePath
                // add returns false for a path already collected from an earlier root, so each
                // file yields one row.
                if (addedPaths.add(path)) {
                    appendFileModel(file, datas)
                }
            }
        }
    }

    /**
     * Bridges the RxHttp download into a suspend call. It never throws: errors resume with the
     * sentinel "异常", which callers compare against. Both outcomes resume on the main thread.
     */
    @SuppressLint("CheckResult")
    suspend fun downloadFile(fileUrl: String, localFilePath: String) =
        suspendCoroutine<String> { cont ->
            RxHttp.get(fileUrl)
                .asDownload(localFilePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ cont.resume(it) }, { cont.resume("异常") })
        }

    /**
     * Uploads the file first, then registers it with the server only if the upload returned a
     * model. A failed upload or a rejected registration throws, so the caller reports failure.
     */
    suspend fun uploadFinalData(fileCenterModel: FileCenterModel) {
        val fileModel = FileModel()
        fileModel.fileName = fileCenterModel.documentName.toString()
        fileModel.otherFileName = fileModel.fileName
        fileModel.filePath = fileCenterModel.documentPath.toString()
        // A null size is sent as 0.
        fileModel.size = fileCenterModel.documentSize ?: 0
        // The id is built from the user id and the current time, so two uploads in the same
        // millisecond by one user would get the same id.
        fileModel.fileId = UserManager.getInstance().getUserId() + System.currentTimeMillis()
        // Suspends until the OSS callback fires; null means the upload reported an error.
        val model = uploadFileModel(fileModel)
        if (model != null) {
            val param = RxHttp.postForm("api/geogebra/save/url")
            param.add("appid", AppConfig.appKey)
            param.add("userId", UserManager.getInstance().getUserId())
            param.add("documentSize", model.size)
            // The server gets a signed OSS URL for the uploaded object, keyed by the fileId set
            // above.
            param.add("documentUrl", OssManager.getInstance().getSignedUrl(model.fileId))
            param.add("type", model.type)
            param.add("fileId", model.fileId)
            param.add("documentName", model.otherFileName)
            // blockingFirst blocks the calling thread. The only caller runs this on
            // Dispatchers.IO, so it must not be moved to the main thread.
            val result = param.asParser(BaseModelParser()).blockingFirst()
            // Any code other than 200 throws, which stops the caller's loop. Files processed
            // before it stay uploaded.
            if (result.code != 200) throw Exception("save url rejected")
        } else {
            throw Exception("upload failed")
        }
    }

    /**
     * Turns the OSS callback into a suspend result: the same model on success, null on error. It
     * never throws.
     */
    suspend fun uploadFileModel(fileModel: FileModel) =
        suspendCoroutine<FileModel?> { cont ->
            OssManager.getInstance().uploadModel(fileModel, object : OssCallback {
                override fun onError(msg: String) {
                    cont.resume(null)
                }

                override fun onSuccess() {
                    cont.resume(fileModel)
                }
            })
        }

    /**
     * 重新加载文件列表
     */
    fun reloadFileList() {
        // The token is bumped before it is captured, so every earlier scan becomes stale at once.
        generation++
        val myGeneration = generation
        // Captured on the UI thread, so a tab change during the scan cannot alter which roots this
        // scan walks.
        val type = scanType
        findViewById<LoadingView>(R.id.loading_view)!!.showLoading("正在扫描文件")
        findViewById<LoadingView>(R.id.loading_view)!!.setTip("请稍候，文件较多时可能需要一些时间")
        thread {
            val arrayList = ArrayList<FileCenterModel>()
            val addedPaths = HashSet<String>()
            val uniqRoots = HashSet<String>()
            // Short-circuit order matters: a root's path is recorded in uniqRoots only if it
            // exists and is readable, and a second root with the same absolute path is dropped.
            val scanRoots = buildScanRoots(type).filter { root ->
                root.file.exists() && root.file.canRead() && uniqRoots.add(root.file.absolutePath)
            }

            for (root in scanRoots) {
                scanFolder(root.file, arrayList, addedPaths, root.allowAndroidDir)
            }

            if (arrayList.size > 1) {
                // Newest first, and each comparison reads lastModified from disk again. For
                // example, o1 at 100 and o2 at 200 give t1=200, t2=100, a positive result, so o1
                // sorts after o2. A missing path counts as 0 and sinks to the end.
                arrayList.sortWith { o1, o2 ->
                    val t1 = o2.documentPath?.let { File(it).lastModified() } ?: 0L
                    val t2 = o1.documentPath?.let { File(it).lastModified() } ?: 0L
                    t1.compareTo(t2)
                }
            }

            runOnUiThread {
                // A stale scan leaves the spinner and list alone, because a newer scan or
                // hideLoading already owns them.
                if (myGeneration != generation) return@runOnUiThread
                findViewById<LoadingView>(R.id.loading_view)!!.hide()
                fileCenterAdapter.setList(arrayList)
            }
        }
    }

    override fun init() {
        fileCenterAdapter = FileSelectAdapter()
        findViewById<RecyclerView>(R.id.recy)!!.adapter = fileCenterAdapter
        // The local tab is the default selection, matching ScanType.ALL.
        scanType = ScanType.ALL
        val upLocal: ImageView = findViewById(R.id.up_local)!!
        upLocal.isSelected = true
        // Each tab handler follows the same steps: debounce, move the selected state, set
        // scanType, then either rescan or show the permission prompt. In the else branch,
        // hideLoading both hides the spinner and invalidates any scan in flight.
        upLocal.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - SingleClickUtils.getLastClickTime(upLocal) > 200L || upLocal is Checkable) {
                SingleClickUtils.setLastClickTime(upLocal, currentTimeMillis)
                findViewById<ImageView>(R.id.up_local)!!.isSelected = true
                findViewById<ImageView>(R.id.up_qq)!!.isSelected = false
                findViewById<ImageView>(R.id.up_wx)!!.isSelected = false
                findViewById<ImageView>(R.id.up_dd)!!.isSelected = false
                scanType = ScanType.ALL
                if (hasStoragePermission()) {
                    fileCenterAdapter.setEmptyView(createEmptyView())
                    reloadFileList()
                } else {
                    hideLoading()
                    fileCenterAdapter.setEmptyView(createPermissionView())
                }
            }
        }
        val upQq: ImageView = findViewById(R.id.up_qq)!!
        upQq.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - SingleClickUtils.getLastClickTime(upQq) > 200L || upQq is Checkable) {
                SingleClickUtils.setLastClickTime(upQq, currentTimeMillis)
                findViewById<ImageView>(R.id.up_local)!!.isSelected = false
                findViewById<ImageView>(R.id.up_qq)!!.isSelected = true
                findViewById<ImageView>(R.id.up_wx)!!.isSelected = false
                findViewById<ImageView>(R.id.up_dd)!!.isSelected = false
                scanType = ScanType.QQ
                if (hasStoragePermission()) {
                    fileCenterAdapter.setEmptyView(createEmptyView())
                    reloadFileList()
                } else {
                    hideLoading()
                    fileCenterAdapter.setEmptyView(createPermissionView())
                }
            }
        }
        val upWx: ImageView = findViewById(R.id.up_wx)!!
        upWx.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - SingleClickUtils.getLastClickTime(upWx) > 200L || upWx is Checkable) {
                SingleClickUtils.setLastClickTime(upWx, currentTimeMillis)
                findViewById<ImageView>(R.id.up_local)!!.isSelected = false
                findViewById<ImageView>(R.id.up_qq)!!.isSelected = false
                findViewById<ImageView>(R.id.up_wx)!!.isSelected = true
                findViewById<ImageView>(R.id.up_dd)!!.isSelected = false
                scanType = ScanType.WECHAT
                if (hasStoragePermission()) {
                    fileCenterAdapter.setEmptyView(createEmptyView())
                    reloadFileList()
                } else {
                    hideLoading()
                    fileCenterAdapter.setEmptyView(createPermissionView())
                }
            }
        }
        val upDd: ImageView = findViewById(R.id.up_dd)!!
        upDd.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - SingleClickUtils.getLastClickTime(upDd) > 200L || upDd is Checkable) {
                SingleClickUtils.setLastClickTime(upDd, currentTimeMillis)
                findViewById<ImageView>(R.id.up_local)!!.isSelected = false
                findViewById<ImageView>(R.id.up_qq)!!.isSelected = false
                findViewById<ImageView>(R.id.up_wx)!!.isSelected = false
                findViewById<ImageView>(R.id.up_dd)!!.isSelected = true
                scanType = ScanType.DINGTALK
                if (hasStoragePermission()) {
                    fileCenterAdapter.setEmptyView(createEmptyView())
                    reloadFileList()
                } else {
                    hideLoading()
                    fileCenterAdapter.setEmptyView(createPermissionView())
                }
            }
        }
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)!!
        val leftText = topBar.addLeftBackImageButton()
        leftText.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - SingleClickUtils.getLastClickTime(leftText) > 200L || leftText is Checkable) {
                SingleClickUtils.setLastClickTime(leftText, currentTimeMillis)
                finish();
            }
        }
        topBar.setTitle("选择文件")
        // Opens a dialog where the user enters a share code to import a file into the file center.
        val rightText = topBar.addRightTextButton("编码上传", draw.dkqoir.qiao.R.id.top_bar_right_text)
        rightText.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - SingleClickUtils.getLastClickTime(rightText) > 200L || rightText is Checkable) {
                SingleClickUtils.setLastClickTime(rightText, currentTimeMillis)
                val codeXPopup = XPopup.Builder(this)
                val codeUpView = CodeUpView(this)
                    .addOnCallBack(object : CodeUpView.OnCallBack {
                        @SuppressLint("CheckResult")
                        override fun call(code: String) {
                            // Non-VIP users get a notice whose button runs the VIP and ad check,
                            // and no lookup is made.
                            if (!UserManager.getInstance().isVip()) {
                                val xPopup = XPopup.Builder(this@Upload2Activity);
                                xPopup.animationDuration(XPopup.getAnimationDuration())
                                val saveVipNotice = SaveVipNotice(this@Upload2Activity, "上传提醒")
                                    .addOnCallBack(object : SaveVipNotice.OnCallBack {
                                        override fun call() {
                                            AdManager.getInstance()
                                                .checkVipAndShowAd(this@Upload2Activity)
                                        }
                                    })
                                xPopup.asCustom(saveVipNotice)
                                saveVipNotice.show()
                                return
                            }

                            // Looks up the file record for the entered code.
                            val param = RxHttp.get("api/geogebra/get/fileId")
                                .add("fileId", code)
                            param.asParser(object : SimpleParser<BaseModel<FileCenterModel>>() {})
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    if (it.code == 200) {
                                        if (it.data != null) {
                                            val item: FileCenterModel = it.data!!
                                            this@Upload2Activity.showLoadingMessage("正在上传")
                                            val fileModel = FileModel()
                                            fileModel.type = item?.type ?: ""
                                            // The cache name comes from the URL's hash code, so
                                            // importing the same URL again reuses the file already
                                            // downloaded.
                                            val localFilePath = App.getInstance().getCachePath2() + "/" + item.documentUrl.hashCode() + ".ggb"
                                            if (File(localFilePath).exists()) {
                                                fileModel.filePath = localFilePath
                                                fileModel.size = FileUtils.getLength(localFilePath)
                                                // The stored name gets a timestamp appended, while
                                                // otherFileName keeps the original name.
                                                fileModel.fileName = item.documentName + System.currentTimeMillis() + ".ggb"
                                                fileModel.otherFileName = item.documentName.toString()
                                                fileModel.fileId = UserManager.getInstance().getUserId() + System.currentTimeMillis()
                                                uploadFile(
                                                    fileModel,
                                                    "已保存至文件中心",
                                                    "保存失败！"
                                                )
                                            } else {
                                                // downloadFile resumes on the main thread, so the UI
                                                // calls after it run on the main thread.
                                                MainScope().launch {
                                                    val result = downloadFile(item.documentUrl!!, localFilePath)
                                                    if (result == "异常") {
                                                        // The failed download's file is deleted so that the
                                                        // exists check above will not take it as cached on
                                                        // the next try.
                                                        File(localFilePath).delete()
                                                        this@Upload2Activity.dismissLoadingDialog()
                                                        this@Upload2Activity.showToast("保存失败！")
                                                        return@launch
                                                    }
                                                    fileModel.filePath = localFilePath
                                                    fileModel.size = FileUtils.getLength(localFilePath)
                                                    fileModel.fileName = item.documentName + System.currentTimeMillis() + ".ggb"
                                                    fileModel.otherFileName = item.documentName.toString()
                                                    fileModel.fileId = UserManager.getInstance().getUserId() + System.currentTimeMillis()

                                                    uploadFile(
                                                        fileModel,
                                                        "已保存至文件中心",
                                                        "保存失败！"
                                                    )
                                                }
                                            }
                                        } else {
                                            // Success code with no data means the code matched
                                            // nothing.
                                            this@Upload2Activity.showToast("未找到对应文件，请检查编码")
                                        }
                                    }
                                }, {
                                    // Reached on a network or parse error of the lookup.
                                    Toast.makeText(this@Upload2Activity, "上传失败", Toast.LENGTH_SHORT)
                                        .show()
                                })
                        }
                    })
                codeXPopup.asCustom(codeUpView)
                codeUpView.show()
            }
        }
        // Initial load works like the local tab: scan if permission is already granted, otherwise
        // show the prompt.
        if (hasStoragePermission()) {
            fileCenterAdapter.setEmptyView(createEmptyView())
            reloadFileList()
        } else {
            hideLoading()
            fileCenterAdapter.setEmptyView(createPermissionView())
        }
        fileCenterAdapter.setOnItemClickListener { adapter, view, position ->
            val item = fileCenterAdapter.getItem(position)
            // Selection lives on the model itself, so it survives rebinding. A full refresh
            // redraws every row's selection icon.
            item.select = !item.select
            fileCenterAdapter.notifyDataSetChanged()
        }
        val toUpload = findViewById<CardView>(R.id.to_upload_car)!!
        toUpload.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - SingleClickUtils.getLastClickTime(toUpload) > 200L || toUpload is Checkable) {
                SingleClickUtils.setLastClickTime(toUpload, currentTimeMillis)
                // The adapter's live list, read later on the IO thread. A rescan that replaces the
                // list during an upload does not change which list the loop is iterating.
                val datas = fileCenterAdapter.data
                var select = 0;
                datas.forEachIndexed { index, fileCenterModel ->
                    if (fileCenterModel.select)
                        select++
                }
                if (select > 0) {
                    // The VIP check runs only after at least one file is selected, so the "please
                    // select" toast takes precedence.
                    if (!UserManager.getInstance().isVip()) {
                        val xPopup = XPopup.Builder(this);
                        xPopup.animationDuration(XPopup.getAnimationDuration())
                        val saveVipNotice = SaveVipNotice(
                            this,
                            "上传提醒",
                            "非会员用户无法存储绘制的函数！"
                        )
                            .addOnCallBack(object : SaveVipNotice.OnCallBack {
                                override fun call() {
                                    AdManager.getInstance().checkVipAndShowAd(this@Upload2Activity)
                                }
                            })
                        xPopup.asCustom(saveVipNotice)
                        saveVipNotice.show()
                        return@setOnClickListener
                    }
                    showLoading()
                    MainScope().launch {
                        // Runs on IO because uploadFinalData blocks on its server call.
                        withContext(Dispatchers.IO) {
                            try {
                                // Uploads run one after another. The first exception skips the
                                // rest and shows a single failure toast.
                                datas.forEach {
                                    if (it.select) {
                                        uploadFinalData(it)
                                    }

                                }
                                withContext(Dispatchers.Main) {
                                    dismissLoadingDialog()
                                    showToast("上传完成")
                                }
                            } catch (e: Exception) {
                                withContext(Dispatchers.Main) {
                                    dismissLoadingDialog()
                                    showToast("上传失败")
                                }
                            }
                        }
                    }
                } else {
                    showToast("请选择文件")
                }
            }
        }
    }

    /**
     * Checks all-files access with the application context; every scan entry point depends on it.
     */
    fun hasStoragePermission(): Boolean {
        return XXPermissions.isGranted(App.getInstance(), Permission.MANAGE_EXTERNAL_STORAGE)
    }

    override fun getLayoutId(): Int {
        return draw.dkqoir.qiao.R.layout.activity_upload
    }

    /**
     * Binds name, time and size, and swaps the select icon based on the model's select flag.
     */
    public class FileSelectAdapter :
        BaseQuickAdapter<FileCenterModel, BaseViewHolder>(draw.dkqoir.qiao.R.layout.item_file_select) {
        override fun convert(holder: BaseViewHolder, item: FileCenterModel) {
            holder.setText(draw.dkqoir.qiao.R.id.file_name, item.documentName)
            holder.setText(draw.dkqoir.qiao.R.id.file_time, item.updateTime)
            // Bytes are divided by 1000 with integer division, so 2,500 bytes shows as "2kb" and a
            // null size shows "0kb".
            holder.setText(draw.dkqoir.qiao.R.id.file_size, "" + (item.documentSize?.div(1000) ?: 0) + "kb")
            if (item.select) {
                holder.setImageResource(draw.dkqoir.qiao.R.id.more_rl, draw.dkqoir.qiao.R.mipmap.ic_file_select_in)
            } else {
                holder.setImageResource(draw.dkqoir.qiao.R.id.more_rl, draw.dkqoir.qiao.R.mipmap.ic_file_select_un)
            }
        }

    }

    /**
     * Parses any BaseModel response; uploadFinalData reads only its code.
     */
    public class BaseModelParser : SimpleParser<BaseModel<Any?>>() {}

    /**
     * Pairs a folder with whether Android subfolders may be entered while walking it.
     */
    private data class ScanRoot(
        val file: File,
        val allowAndroidDir: Boolean = false
    )

    /**
     * Picks which root set buildScanRoots returns; ALL is selected at start.
     */
    enum class ScanType {
        ALL,
        WECHAT,
        QQ,
        DINGTALK
    }
}
