/*
 * Shows the user's cloud files of one type as a two-column grid loaded from the server ten per
 * page, and offers save, share, rename and delete for each file through a dialog. Subclasses
 * supply the file type and the empty-list text; lazyLoad builds the adapter and starts the first
 * load, and mPage records which page loadList asks for next. Saving and sharing run in order:
 * storage permission, download into the cache through CacheManager, then a copy or
 * white-background re-render on a worker thread, then a share or a tip. Rename and delete post to
 * the server and update the adapter on success. EventBus file events and onResume reset mPage to 1
 * and reload.
 */
package draw.dkqoir.qiao.fragment.geogebra

import android.Manifest
import android.app.Dialog
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendarel.media.picker.utils.MediaUtils
import com.zendarel.media.picker.utils.input.PermissionHelper
import com.rxjava.rxlife.f_2
import draw.dkqoir.qiao.App
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.activity.CloudMemoryActivity
import draw.dkqoir.qiao.adapter.GeogebraAdapter
import com.draletro.drawcm.base.BaseFragment
import draw.dkqoir.qiao.dialog.ConfirmDialog
import draw.dkqoir.qiao.dialog.RenameDialog
import draw.dkqoir.qiao.entity.FileEvent
import draw.dkqoir.qiao.entity.FileListModel
import draw.dkqoir.qiao.entity.FileModel
import draw.dkqoir.qiao.fragment.HomeFragment
import draw.dkqoir.qiao.loginAndVip.UserManager
import draw.dkqoir.qiao.loginAndVip.ui.VipActivity
import draw.app.util.BitmapUtils
import draw.app.util.ClickTimeUtil
import draw.app.util.DeviceUtils
import draw.app.util.FileShareUtil
import draw.app.util.FileUtils
import draw.dkqoir.qiao.util.cache.CacheManager
import draw.dkqoir.qiao.util.cache.DownloadCallback
import f.a.a.c.g_2
import kotlin.concurrent.thread
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.d_2

/**
 * Subclasses must implement getFileType and getEmptyText. mAdapter is created only in lazyLoad, so
 * code that can run earlier, such as event handlers, has to check that it is initialized.
 */
abstract class BaseGeogebraItemFragment : BaseFragment() {


    //当前第几页
    private var mPage = 1

    /**
     * Lateinit and assigned in lazyLoad; reading it before then throws
     * UninitializedPropertyAccessException, which is why doFileEvent checks isInitialized.
     */
    protected lateinit var mAdapter: GeogebraAdapter

    /**
     * Sent as the "type" form field of the list request, and also matched against FileEvent.type
     * with a substring test in doFileEvent, so one value can answer to several event types.
     */
    abstract fun getFileType(): String
    /**
     * Shown as grey 14sp text under the empty image that createEmptyView builds.
     */
    abstract fun getEmptyText(): String

    /**
     * The layout must contain recycler_geogebra, which lazyLoad looks up through requireView.
     */
    override fun getLayoutId(): Int = R.layout.fragment_geogebra

    override fun initView() {
        // Registration happens here, before lazyLoad, so a FileEvent can arrive while mAdapter is
        // still unset.
        registerEventBus()
    }


    /**
     * 创建空状态View的公共方法
     */
    private fun createEmptyView(): View {
        // Builds the view entirely in code: a full-size vertical LinearLayout, centred both ways,
        // holding the empty image above the subclass's text.
        val view = LinearLayout(mContext)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.orientation = LinearLayout.VERTICAL
        view.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

        val imgEmpty = ImageView(mContext)
        val lp1 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        imgEmpty.layoutParams = lp1
        imgEmpty.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imgEmpty.setImageResource(R.mipmap.image_empty)
        view.addView(imgEmpty)

        val textView = TextView(mContext)
        val lp2 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textView.layoutParams = lp2
        textView.textSize = 14f.toFloat()
        textView.text = getEmptyText()
        textView.setTextColor(Color.parseColor("#9D9D9D"))
        view.addView(textView)

        return view
    }

    override fun lazyLoad() {

        // 设置空状态View
        mAdapter = GeogebraAdapter()
        mAdapter.g0(createEmptyView())

        // 注册子控件点击
        mAdapter.d(2131231447)
        // The lambda gets the tapped row's position, records log type 0 and opens the action
        // dialog for that item.
        mAdapter.k0 { adapter, view, position ->
            logClick(0)
            showMoreDialog(position)
        }

        // 根据设备类型配置 GridLayoutManager 的 spanCount，平板与手机均为 2 列
        if (DeviceUtils.isPad(mContext)) {
            // Pad 平板
            requireView().findViewById<RecyclerView>(R.id.recycler_geogebra).layoutManager = GridLayoutManager(mContext, 2)
        } else {
            // 手机
            requireView().findViewById<RecyclerView>(R.id.recycler_geogebra).layoutManager = GridLayoutManager(mContext, 2)
        }
        // The layout manager is set before the adapter, so the grid is in place when the first
        // rows arrive.
        requireView().findViewById<RecyclerView>(R.id.recycler_geogebra).adapter = mAdapter
        mAdapter.E().w(true)
        // This callback calls loadList again. It reads mPage as already advanced by the previous
        // successful page, so it fetches the next page rather than repeating one.
        mAdapter.E().x {
            loadList()
        }
        // The first request runs with mPage at 1, so its result takes the first-page branch in
        // loadList.
        loadList()

    }

    /**
     * 日志记录 type 定义：
     * 基础操作
     *   0 - 点击更多按钮
     * 文件操作
     *   1 - 保存操作
     *   2 - 分享操作
     *   3 - 重命名
     *   4 - 删除
     * 会员分享相关
     *   7 - 继续分享
     *   8 - 开通会员
     * 删除确认
     *   9 - 取消删除
     *   10 - 确认删除
     */
    protected open fun logClick(type:Int){
        // The default only prints the type; subclasses override this to record clicks. The confirm
        // dialogs add 7 or 9 to their button index so that index 0 or 1 lands on the codes listed
        // above.
        System.out.println("type=$type")

    }

    /**
     * 添加是否显示底部蒙板点击事件的重写方法
     *
     * @return 控制是否显示底部点击事件
     */
    protected open fun shouldShowBottomMask(): Boolean {
        // When false, showMoreDialog hides the bottom mask, and only the top mask still closes the
        // dialog on a tap.
        return true
    }

    /**
     * buildSaveFileName runs first because it can also fill an empty item.filePath with a cache
     * path. downloadFile and copyFile both read that path afterward.
     */
    private fun saveFile(item: FileModel, share: Boolean) {
        // 构建保存的文件名称
        val saveFileName = buildSaveFileName(item)
        val saveFilePath = App.getPaths().getSavePath() + "/" + saveFileName

        // 首先下载文件到缓存
        downloadFile(item) { status, message ->
            mainHandler.postDelayed({
                // downloadFile reports 1 on success and 0 with the error message on failure. Each
                // outcome is handled 200 ms later on the main handler.
                if (status == 1) {
                    // 下载成功，复制到用户目录
                    copyFile(item, saveFilePath, share)
                } else {
                    // 下载失败
                    showWarningTip((if (share) "保存失败，无法分享，" else "保存失败，") + message)
                }
            }, 200L)
        }

    }

    /**
     * The dialog reads the item at the given position. Every action button shares the same
     * debounce and dismisses the dialog before it starts its work.
     */
    private fun showMoreDialog(position: Int) {
        val item = mAdapter.getItem(position)
        //传统底部弹框
        val dialog = Dialog(mContext, R.style.ConfirmDialog)
        dialog.setContentView(R.layout.dialog_file_more)
        dialog.findViewById<TextView>(R.id.tv_name).text = item.fileName

        //顶部点击关闭
        val maskTop = dialog.findViewById<View>(R.id.v_mask_top)
        maskTop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val nowTime = System.currentTimeMillis()
                // 需要排除checkbox、checkbox的包裹层
                if (nowTime - ClickTimeUtil.getLastClickTime(maskTop) > 200 || maskTop is android.widget.Checkable) {
                    ClickTimeUtil.setLastClickTime(maskTop, nowTime)
                    dialog.dismiss()
                }
            }
        })

        //底部点击关闭
        if (shouldShowBottomMask()) {
            val maskBottom = dialog.findViewById<View>(R.id.v_mask_bottom)
            maskBottom.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val nowTime = System.currentTimeMillis()
                    // 需要排除checkbox、checkbox的包裹层
                    if (nowTime - ClickTimeUtil.getLastClickTime(maskBottom) > 200 || maskBottom is Checkable ) {
                        ClickTimeUtil.setLastClickTime(maskBottom, nowTime)
                        dialog.dismiss()
                    }
                }
            })
        } else {
            // 如果不显示蒙板，则设置蒙板的visibility为gone，只剩下上面的蒙板，下面的蒙板，不响应点击事件
            val maskBottom = dialog.findViewById<View>(R.id.v_mask_bottom)
            // With the bottom mask gone, no listener is attached to it at all.
            maskBottom.visibility = View.GONE
        }

        //保存
        val ivSave = dialog.findViewById<ImageView>(R.id.iv_save)
        ivSave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val nowTime = System.currentTimeMillis()
                if (nowTime - ClickTimeUtil.getLastClickTime(ivSave) > 200 || ivSave is Checkable ) {
                    ClickTimeUtil.setLastClickTime(ivSave, nowTime)
                    dialog.dismiss()

            //记录行为
                    logClick(1)
                    // share is false, so copyFile ends with a "saved" tip instead of opening a
                    // share.
                    requestStoragePermission(item, false)
                }
            }
        })

        //分享
        val ivShare = dialog.findViewById<ImageView>(R.id.iv_share)
        ivShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val nowTime = System.currentTimeMillis()
                if (nowTime - ClickTimeUtil.getLastClickTime(ivShare) > 200 || ivShare is Checkable ) {
                    ClickTimeUtil.setLastClickTime(ivShare, nowTime)
                    dialog.dismiss()

            //记录行为
                    logClick(2)
                    // Draft and 3d items are shared as a text message that carries item.fileId.
                    // Every other type goes through the save-then-share path.
                    if (item.type != "draft" && item.type != "3d") {
                        //普通用户无去水印pngShare免费分享
                        if (UserManager.getInstance().isVip()) {
                            requestStoragePermission(item, true)

                        } else {
                            // The callback gets the button index. 0 ("继续分享") still saves and
                            // shares, with a watermark, and any other index opens VipActivity.
                            // logClick turns 0 and 1 into 7 and 8.
                            ConfirmDialog(
                                mContext,
                                "分享",
                                "非会员分享将会有大面积水印，可能会影响到使用，请开通会员后再试！",
                                "继续分享"
                            ) {
                                logClick(it+7)
                                if (it == 0) {
                                    requestStoragePermission(item, true)
                                } else {
                                    VipActivity.launch(mContext)
                                }
                            }.show()
                        }
                    } else {
                        val content =
                            "【${getString(org.litepal.R.string.app_name)}APP】好友分享了几何绘图草稿，快来打开看看吧！\n" +
                                    "http://www.share.example/m/htmlPage/share_jhhb/share.html?id=${item.fileId}"
                        FileShareUtil.shareText(mContext, content)
                    }
                }
            }
        })

        //重命名
        val ivRename = dialog.findViewById<ImageView>(R.id.iv_rename)
        ivRename.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val nowTime = System.currentTimeMillis()
                if (nowTime - ClickTimeUtil.getLastClickTime(ivRename) > 200 || ivRename is Checkable  ) {
                    ClickTimeUtil.setLastClickTime(ivRename, nowTime)
                    dialog.dismiss()

            //记录行为
                    logClick(3)
                    // The lambda's Boolean result goes back to RenameDialog: false for an empty
                    // name, after a toast, and true once renameFile has started. No other check is
                    // made on the name.
                    RenameDialog(mContext, content = item.fileName) {
                        if (it.isEmpty()) {
                            Toast.makeText(requireActivity(), "请输入文件名", Toast.LENGTH_SHORT).show()
                            return@RenameDialog false
                        }
                        renameFile(item, it, position)
                        return@RenameDialog true
                    }.show()
                }
            }
        })

        //删除
        val ivDelete = dialog.findViewById<ImageView>(R.id.iv_delete)
        ivDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val nowTime = System.currentTimeMillis()
                if (nowTime - ClickTimeUtil.getLastClickTime(ivDelete) > 200 || ivDelete is Checkable ) {
                    ClickTimeUtil.setLastClickTime(ivDelete, nowTime)
                    dialog.dismiss()

            //记录行为
                    logClick(4)
                    // The callback's index goes through logClick as 9 or 10. Only index 1, the
                    // "删除" button, goes on to call deleteFile.
                    ConfirmDialog(
                        mContext,
                        "删除提醒",
                        "您正在删除“${item.fileName}”删除后将无法找回，请确定删除吗？",
                        rightText = "删除",
                        rightBgRes = 2131165309
                    ) {
                        logClick(it+9)
                        if (it == 1) {
                            deleteFile(item)
                        }
                    }.show()
                }
            }
        })

        dialog.window?.setWindowAnimations(0)
        dialog.show()
    }

    /**
     * needsRefresh is set only by a "fileRefresh" event in a draft or 3d fragment. On the next
     * resume the list reloads from page 1, the three other screens are signalled, and the flag is
     * cleared so later resumes do not reload.
     */
    override fun onResume() {
        super.onResume()
        // 只在需要时刷新数据
        if (needsRefresh) {
            mPage = 1
            loadList()
            HomeFragment.resultLiveData.postValue(1)
            GeogebraFragment.refreshSignal.postValue(1)
            CloudMemoryActivity.refreshEvent.postValue(1)
            needsRefresh = false
        }
    }
    /**
     * Set in doFileEvent and consumed in onResume, which defers the reload until the fragment is
     * visible again.
     */
    private var needsRefresh = false
    /**
     * 加载文件列表
     */
    protected fun loadList() {
        // The form carries the app id, the user id, this fragment's file type, a fixed page size
        // of 10 and the current mPage.
        val param = RxHttp.postForm("api/bsCloudFile/getUserFileList")
        param.add("appid", "YOUR_APP_ID")
        param.add("userId", UserManager.getInstance().getUserId())
        param.add("type", getFileType())
        param.add("pageSize", 10)
        param.add("page", mPage)
        param.d(object : d_2<FileListModel>() {})
            .l(f_2.c(this))
            .a(g_2<FileListModel> { model ->
                if (model.code == 200) {
                    // An empty page takes the failure path, the same way as a network error. An
                    // empty first page also clears the list.
                    if (model.data.records.isEmpty()) {
                        if (mPage == 1) mAdapter.i0(model.data.records)
                        onLoadFailed()
                    } else {
                        // mPage == 1 marks a fresh load, which goes to a different adapter call
                        // than a follow-on page.
                        if (mPage == 1) {
                            mAdapter.i0(model.data.records)
                        } else {
                            mAdapter.f(model.data.records)
                        }
                        // pages is the server's page count. With pages = 3, loading page 2
                        // advances mPage to 3, while loading page 3 matches and leaves mPage at 3.
                        if (model.data.pages == mPage) {
                            mAdapter.E().t()
                        } else {
                            mPage++
                            mAdapter.E().r()
                        }
                    }
                } else {
                    // Any code other than 200 is handled the same way as a network error.
                    onLoadFailed()
                }
            }, g_2<Throwable> { onLoadFailed() })
    }

    private fun onLoadFailed() {
        // Keeps mPage at least 1. mPage already points at the page that failed, so it is retried.
        if (mPage < 1) mPage = 1
        mAdapter.E().r()
    }

    /**
     * 重命名
     */
    private fun renameFile(item: FileModel, newName: String, position: Int) {
        val param = RxHttp.postForm("api/bsCloudFile/addCloudFile")
        param.add("appid", "YOUR_APP_ID")
        param.add("userId", UserManager.getInstance().getUserId())
        param.add("fileId", item.fileId)
        param.add("fileName", newName)
        param.d(object : d_2<FileListModel>() {})
            .l(f_2.c(this))
            .a(g_2<FileListModel> { model ->
                if (model.code == 200) {
                    Toast.makeText(requireActivity(), "修改成功！", Toast.LENGTH_SHORT).show()
                    item.fileName = newName
                    mAdapter.notifyItemChanged(position)
                } else {
                    Toast.makeText(requireActivity(), "修改失败，请稍后重试！", Toast.LENGTH_SHORT).show()
                }
            }, g_2<Throwable> {
                Toast.makeText(requireActivity(), "修改失败，请稍后重试！", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * 删除
     */
    private fun deleteFile(item: FileModel) {

        // The loading message is dismissed by toastDelayed on every outcome: success, server error
        // and thrown error.
        showLoadingMessage("正在删除")
        val param = RxHttp.postForm("api/bsCloudFile/delCloudFile")
        param.add("appid", "YOUR_APP_ID")
        param.add("userId", UserManager.getInstance().getUserId())
        param.add("fileId", item.fileId)
        param.d(object : d_2<FileListModel>() {})
            .l(f_2.c(this))
            .a(g_2<FileListModel> { model ->
                if (model.code == 200) {
                    // The row is removed inside the delayed toast callback, 200 ms later. The
                    // cache cleanup and the refresh signals below run at once.
                    toastDelayed("删除成功！") {
                        mAdapter.a0(item)
                    }
                    // 按key清除对应的缓存文件
                    // 先清除原始文件
                    CacheManager.getInstance().remove(item.fileId, null)

                    // 清除封面文件（如果存在）
                    if (item.coverFileId.isNotEmpty()) {
                        // Cache entries are keyed by file id, the same key downloadFile uses.
                        // Empty cover and topic ids are skipped because those files do not exist.
                        CacheManager.getInstance().remove(item.coverFileId, null)
                    }

                    // 清除题目文件（如果存在）
                    if (item.topicFileId.isNotEmpty()) {
                        CacheManager.getInstance().remove(item.topicFileId, null)
                    }
                    // These tell the home screen, the geogebra screen and the cloud memory screen
                    // to refresh their own data.
                    HomeFragment.resultLiveData.postValue(1)
                    GeogebraFragment.refreshSignal.postValue(1)
                    CloudMemoryActivity.refreshEvent.postValue(1)
                } else {
                    toastDelayed("删除失败，请稍后重试！")
                }
            }, g_2<Throwable> {
                toastDelayed("删除失败，请稍后重试！")
            })
    }

    /**
     * 下载文件到缓存目录
     */
    protected fun downloadFile(item: FileModel, event: (Int, String) -> Unit) {
        // 缓存文件key
        val cacheFileKey = item.fileId
        // The cache key is the fileId, and item.filePath is passed with it. copyFile later reads
        // that same path as a local file.
        showLoadingMessage("正在获取文件")
        // 下载文件
        CacheManager.getInstance().download(cacheFileKey, item.filePath, object : DownloadCallback {
                override fun onSuccess() {
                    dismissLoadingDialog()
                    // Both callbacks dismiss the loading dialog before reporting, so the caller
                    // only has to handle the status code.
                    event(1, "")
                }

                override fun onError(message: String) {
                    dismissLoadingDialog()
                    event(0, message)
                }

            })
    }

    /**
     * 从缓存目录复制文件到用户指定目录
     */
    private fun copyFile(item: FileModel, saveFilePath: String, share: Boolean) {
        showLoadingMessage("正在保存")
        // File work runs on a new thread, and the result is shown through runOnUiThread afterward.
        thread {
            var copySuccess = true
            // Draft and 3d files are always copied as-is. PDF, image and function files are copied
            // for VIP users and re-rendered onto a white background for everyone else. Any other
            // type writes nothing and leaves copySuccess true.
            when (item.type) {
                "3d", "draft" -> copySuccess =
                    FileUtils.copyFile(item.filePath, saveFilePath)

                "pdf" -> if (UserManager.getInstance().isVip()) {
                    copySuccess = FileUtils.copyFile(item.filePath, saveFilePath)
                } else {
                    // 对于非VIP用户的PDF文件，确保有白色背景
                    val pdfBitmap = BitmapUtils.loadBitmap(item.filePath)
                    // A PDF that cannot be decoded as a bitmap counts as a failed save.
                    if (pdfBitmap != null) {
                        val pdfWithWhiteBg = BitmapUtils.withWhiteBackground(pdfBitmap)
                        copySuccess = BitmapUtils.saveToFile(pdfWithWhiteBg, saveFilePath)
                    } else {
                        copySuccess = false
                    }
                }

                "image", "function" -> if (UserManager.getInstance().isVip()) {
                    copySuccess = FileUtils.copyFile(item.filePath, saveFilePath)
                } else {
                    val newBitmap = BitmapUtils.withWhiteBackground(
                        BitmapFactory.decodeFile(item.filePath)
                    )
                    BitmapUtils.saveImage(
                        mContext,
                        newBitmap,
                        saveFilePath
                    )
                }
            }
            // The media refresh runs whatever the outcome, so a newly written file is picked up by
            // the system media index.
            MediaUtils.refreshSystemMedia(mContext, saveFilePath)
            // If the fragment has no activity by now, no tip or share is shown.
            activity?.runOnUiThread {
                dismissLoadingDialog()
                println("copyFile: $copySuccess, $share, ${item.type}")
                if (copySuccess) {
                    if (share) {
                        // Image and function files are shared as images; PDF, draft and 3d files
                        // are shared as generic files.
                        if (item.type == "image" || item.type == "function") {
                            FileShareUtil.shareImage(mContext, saveFilePath)
                        } else {
                            FileShareUtil.shareFile(mContext, saveFilePath)
                        }
                    } else {
                        // 显示保存成功消息
                        showSuccessTip("已保存到手机")
                    }
                } else {
                    // 保存失败，显示错误消息
                    showWarningTip(if (share) "保存失败，无法分享，请重试" else "保存失败，请重试")
                }
            }
        }
    }

    /**
     * 主线程执行消息
     */
    private fun toastDelayed(msg: String, event: () -> Unit = {}) {
        // The 200 ms delay, the loading dismissal and the toast all run on the main handler. The
        // optional callback runs last, after the toast.
        mainHandler.postDelayed({
            dismissLoadingDialog()
            Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
            event()
        }, 200L)
    }

    /**
     * The rationale text depends on share. Only onGranted moves on to saveFile, and a denial does
     * nothing beyond the default callback.
     */
    private fun requestStoragePermission(item: FileModel, share: Boolean) {
        PermissionHelper.requestPermission(
            this,
            if (share) "用于保存文件到手机本地以便分享" else "用于保存文件到手机本地",
            object : PermissionHelper.PermissionCallback {
                override fun onDenied() {
                    super.onDenied()
                }

                override fun onGranted() {
                    // 授权后保存文件
                    saveFile(item, share)
                }
            },
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * 构建保存文件名称：由文件ID与文件名生成，失败时使用时间戳加扩展名
     */
    protected fun buildSaveFileName(item: FileModel): String {
        // Example: fileId "u1/image/abc123.png", userId "u1", type "image", fileName "My Pic.PNG".
        // The indexes are 9 and 15, so name0 is "abc123" and name is "My Pic". Stripping "u1/" and
        // "image/" leaves "abc123.png", which becomes "My Pic.png".
        var saveFileNameStr: String
        try{
            val startIndex = item.fileId.lastIndexOf("/") + 1
            val endIndex = item.fileId.lastIndexOf(".")
            val name0 = item.fileId.substring(startIndex, endIndex)
            val name = item.fileName.replace(".ggb","", true)
                .replace(".png","", true)
                .replace(".jpg","", true)
                .replace(".pdf","", true)
            saveFileNameStr = item.fileId.replace("${UserManager.getInstance().getUserId()}/", "")
                .replace("${item.type}/", "")
                .replace("/", "_")
                .replace(name0, name)
        }catch (e:Exception){
            // Reached when substring throws, for example a fileId with no "." (endIndex −1) or
            // with its last "." before its last "/". The name is then a new generated name plus an
            // extension chosen by type.
            saveFileNameStr = FileUtils.newFileName() + when(item.type){
                "draft", "3d" -> ".ggb"
                "pdf" -> ".pdf"
                else -> ".png"
            }
        }

        // The path is filled only when empty, so an existing filePath is kept. It uses the same
        // file name under the cache directory.
        if (item.filePath.isEmpty()) {
            item.filePath = App.getPaths().getCachePath() + "/" + saveFileNameStr
        }
        return saveFileNameStr
    }

    /**
     * Delivered on the main thread, so loadList and the adapter calls run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doFileEvent(event: FileEvent) {
        //更新当前页的数据
        if (getFileType().contains(event.type)) {
            mPage = 1
            // The guard covers events that arrive after initView registered the fragment but
            // before lazyLoad created the adapter; the refresh signals below are still posted.
            if (::mAdapter.isInitialized) loadList()
            HomeFragment.resultLiveData.postValue(1)
            GeogebraFragment.refreshSignal.postValue(1)
            CloudMemoryActivity.refreshEvent.postValue(1)
        }
        if (event.type == "fileRefresh") {
            // Only draft and 3d fragments react to "fileRefresh", and only by deferring a reload
            // to the next onResume.
            if(getFileType().contains("draft") || getFileType().contains("3d")){
                needsRefresh = true
            }
        }

    }
}
