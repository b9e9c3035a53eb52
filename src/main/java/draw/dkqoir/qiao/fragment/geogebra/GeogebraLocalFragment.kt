/*
 * Finds GeoGebra drafts (.ggb files) on device storage, shows them in a grid, and lets the user
 * open, rename, delete, share or upload each one to cloud storage. lazyLoad must run first because
 * it creates the lateinit adapter and derives rootPath. After that, checkPermissionAndLoad starts
 * a scan in which loadFiles walks the tree through scanDirectory and addDraftFile, then hands the
 * resulting list to the adapter. The loading flag is shared by the permission check, the
 * permission callback and loadFiles so that only one scan runs at a time. Uploads chain
 * uploadDraft, uploadIfMemoryEnough, uploadToCloud and postCloudFile, and each step gates the
 * next.
 */
package draw.dkqoir.qiao.fragment.geogebra

import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zendarel.media.picker.utils.input.PermissionHelper
import com.zendarel.media.picker.widget.LoadingView
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.rxjava.rxlife.RxLife

import draw.dkqoir.qiao.App
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.activity.geogebra.GeogebraActivity
import draw.dkqoir.qiao.ad.AdFragment
import draw.dkqoir.qiao.adapter.GeogebraAdapter
import draw.dkqoir.qiao.dialog.ConfirmDialog
import draw.dkqoir.qiao.dialog.RenameDialog
import draw.dkqoir.qiao.entity.FileEvent
import draw.dkqoir.qiao.entity.FileListModel
import draw.dkqoir.qiao.entity.FileModel
import draw.dkqoir.qiao.loginAndVip.UserManager
import draw.dkqoir.qiao.loginAndVip.ui.VipActivity
import draw.app.util.DeviceUtils
import draw.app.util.EventLogger
import draw.app.util.FastClickGuard
import draw.app.util.FileShareUtil
import draw.app.util.FileUtils
import draw.app.util.onClickDelayed
import draw.dkqoir.qiao.util.oss.CacheManager
import draw.dkqoir.qiao.util.oss.DownloadCallback
import draw.dkqoir.qiao.view.CloudMemoryView

import f.a.a.a.b.b
import f.a.a.g.a

import io.reactivex.rxjava3.core.Observable

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import org.greenrobot.eventbus.EventBus

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class GeogebraLocalFragment : AdFragment() {
    /**
     * Assigned only in lazyLoad, so any earlier access, including from checkPermissionAndLoad,
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var adapter: GeogebraAdapter
    /**
     * Scan root, and the prefix removed from paths before they are shown; it stays empty until
     * lazyLoad sets it.
     */
    private var rootPath = ""
    /**
     * True while a scan is in progress; checkPermissionAndLoad returns early while it is set.
     */
    private var loading = false

    /**
     * Registers an already uploaded file's metadata with the server. Every outcome dismisses the
     * loading dialog and shows either successMsg or errorMsg.
     */
    private fun postCloudFile(fileModel: FileModel, successMsg: String, errorMsg: String) {
        val rxHttp = RxHttp.postForm("api/bsCloudFile/addCloudFile")
        rxHttp.v("appid", "YOUR_APP_ID")
        rxHttp.v("userId", UserManager.getInstance().userId)
        rxHttp.v("size",fileModel.size)
        rxHttp.v("type",fileModel.type)
        rxHttp.v("fileId", fileModel.fileId)
        rxHttp.v("fileName", fileModel.fileName)
        rxHttp.v("coverFileId", fileModel.coverFileId)
        rxHttp.v("topicFileId",fileModel.topicFileId)
        rxHttp.d(object : SimpleParser<FileListModel>() {})
            .l(RxLife.c(this))
            .a({
                // Only code 200 counts as success; in that case a FileEvent carrying the file's
                // type is posted so subscribers can refresh that category.
                if (it.code == 200) {
                    EventBus.getDefault()
                        .l(FileEvent(fileModel.type))
                    dismissLoadingDialog()
                    Toast.makeText(requireActivity(), successMsg, Toast.LENGTH_SHORT).show()
                } else {
                    dismissLoadingDialog()
                    Toast.makeText(requireActivity(), errorMsg, Toast.LENGTH_SHORT).show()
                }

            }) {
                // Network or parse errors land here and get the same message as a non-200 reply.
                dismissLoadingDialog()
                Toast.makeText(requireActivity(), errorMsg, Toast.LENGTH_SHORT).show()
            }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_image
    }

    /**
     * Clearing the flag lets a recreated view start a new scan even if the previous one was cut
     * off.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loading = false
    }

    /**
     * Tapping an item opens the action menu, and FastClickGuard drops taps that come too quickly.
     */
    private fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (FastClickGuard.isFastClick()) {
            return
        }
        showFileMenu(position)
    }

    /**
     * Opens the draft at this position in GeogebraActivity.
     */
    private fun openItem(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (FastClickGuard.isFastClick()) {
            return
        }
        GeogebraActivity.start2(mContext, adapter.getItem(position), true)
    }


    /**
     * Builds a draft entry with source 1 and type "draft". updateTime uses the pattern yyyy/MM/dd
     * HH:mm:ss in the default locale and time zone. size is the byte length, and a value of 0
     * makes uploadDraft refuse the file later.
     */
    private fun addDraftFile(filePath: File, draftFileList: ArrayList<FileModel>) {
        val fileModel = FileModel().apply {
            source = 1
            fileName = filePath.name
            this.filePath = filePath.absolutePath
            type = "draft"
            updateTime =
                SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Date(filePath.lastModified()))
            size = filePath.length()
        }
        draftFileList.add(fileModel)
    }

    /**
     * The Observable emits exactly one complete list and then finishes, so the adapter is updated
     * once per scan rather than file by file.
     */
    private fun loadFiles() {
        Observable.create<List<FileModel>> { emitter ->
            val drafts = ArrayList<FileModel>()
            scanDirectory(File(rootPath), drafts)
            emitter.onNext(drafts)
            emitter.onComplete()
        }.k(a.a())
            .d(b.b())
            .l(RxLife.c(viewLifecycleOwner))
            .a({ list ->
                adapter.i0(list)
                // The loading view is hidden as soon as results arrive, whether the list is empty
                // or not.
                requireView().findViewById<LoadingView>(R.id.loading_view).hide()
                if (!adapter.v()
                        .isNullOrEmpty()
                ) {
                    adapter.E().t()
                }
                // The empty-state layout, a centred image above grey 14sp text, is rebuilt on
                // every load.
                val emptyView = LinearLayout(mContext).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER
                    addView(ImageView(mContext).apply {
                        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        setImageResource(R.mipmap.ic_empty_list)
                    })
                    addView(TextView(mContext).apply {
                        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        textSize = 14f
                        text = "暂无本地几何绘图稿件"
                        setTextColor(Color.parseColor("#9D9D9D"))
                    })
                }
                adapter.g0(emptyView)
                // The flag is cleared on both success and error, so a failed scan does not block
                // later calls to checkPermissionAndLoad.
                loading = false
            }) {
                // On error the loading view is left as it is; only the flag is reset.
                loading = false
            }
    }

    /**
     * Recursive depth-first walk that appends a FileModel for every matching file under fileDir.
     */
    private fun scanDirectory(fileDir: File, draftFileList: ArrayList<FileModel>) {
        // Scanning runs inside the Observable, so the progress tip is posted to the view and
        // always set on the main thread. The tip is skipped once the view is destroyed.
        view?.findViewById<RecyclerView>(R.id.recycler_geogebra)?.post {
            showScanTip(fileDir)
        }
        // listFiles returns null for unreadable folders, and the safe call simply skips them.
        // Names starting with ".", hidden entries, and anything named exactly "Android" at any
        // depth are ignored. The .ggb match ignores case, so "Plan.GGB" is included.
        fileDir.listFiles()?.forEach { file ->
            if (file.name.startsWith(".") || file.isHidden || "Android" == file.name) {
                // 以.开头的文件和文件夹不扫描
                // 不扫描android目录
            } else if (file.isDirectory) {
                scanDirectory(file, draftFileList)
            } else if (file.name.endsWith(".ggb", true)) {
                addDraftFile(file, draftFileList)
            }
        }
    }

    /**
     * Shows the path being scanned with the rootPath text removed. For example, with rootPath
     * "/storage/emulated/0", the folder "/storage/emulated/0/Download" is shown as "/Download".
     */
    private fun showScanTip(file: File) {
        requireView().findViewById<LoadingView>(R.id.loading_view).setTip(file.absolutePath.replace(rootPath, ""))
    }

    /**
     * Called from the no-permission button. On grant it performs the same reset and load as the
     * granted branch of checkPermissionAndLoad.
     */
    private fun requestStoragePermission(it: View) {
        if (FastClickGuard.isFastClick()) return
        PermissionHelper.requestPermission(mActivity, "需要存储权限，用于搜索手机本地几何绘图稿件", object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                loading = true
                requireView().findViewById<LoadingView>(R.id.loading_view).showLoading()
                adapter.v().clear()
                adapter.c0()
                loadFiles()
            }

            override fun onDenied() {

            }
        }, Permission.MANAGE_EXTERNAL_STORAGE)
    }

    /**
     * Builds a one-off menu dialog for the tapped file. Each action dismisses the menu before it
     * acts, and the top and bottom mask areas only dismiss it.
     */
    private fun showFileMenu(position: Int) {
        val fileModel = adapter.getItem(position)
        val dialogFragment = Dialog(mContext, R.style.dialog)
        dialogFragment.setContentView(R.layout.dialog_image_menu)
        dialogFragment.findViewById<TextView>(R.id.tv_name).text = fileModel.fileName
        dialogFragment.findViewById<View>(R.id.v_mask_top)
            .onClickDelayed(200L) {
                dialogFragment.dismiss()
            }
        dialogFragment.findViewById<View>(R.id.v_mask_bottom)
            .onClickDelayed(200L) {
                dialogFragment.dismiss()
            }
        // Shows the parent folder relative to rootPath with a trailing slash. For example,
        // "/storage/emulated/0/Download/a.ggb" gives "本机位置：设备存储/Download/", and "未知" is used when
        // there is no parent.
        dialogFragment.findViewById<TextView>(R.id.tv_tips).text = "本机位置：设备存储" + (File(fileModel.filePath).parentFile?.absolutePath ?: "未知").replace(rootPath, "") + "/"
        dialogFragment.findViewById<ImageView>(R.id.iv_save).setImageResource(R.mipmap.ic_cloud_upload)
        dialogFragment.findViewById<ImageView>(R.id.iv_save).onClickDelayed(200L) {
            dialogFragment.dismiss()
            uploadDraft(fileModel)
        }

        dialogFragment.findViewById<ImageView>(R.id.iv_share).onClickDelayed(200L) {
            dialogFragment.dismiss()
            FileShareUtil.shareFile(mContext, fileModel.filePath)
        }
        dialogFragment.findViewById<ImageView>(R.id.iv_rename).onClickDelayed(200L) {
            dialogFragment.dismiss()
            // Each rejected input returns false. A successful rename, and the case where the file
            // has vanished, return true.
            val renameDialog = RenameDialog(mContext, fileName = fileModel.fileName, onBtnClick = { name ->
                if (name.isEmpty()) {
                    Toast.makeText(requireActivity(), "请输入文件名", Toast.LENGTH_SHORT)
                        .show()
                    return@RenameDialog false
                } else if (name.contains("/")) {
                    Toast.makeText(requireActivity(), "文件名不能包含/字符", Toast.LENGTH_SHORT)
                        .show()
                    return@RenameDialog false
                } else if (name == ".ggb") {
                    Toast.makeText(requireActivity(), "不能使用.ggb拓展名作为文件名", Toast.LENGTH_SHORT)
                        .show()
                    return@RenameDialog false
                } else {
                    // The new path keeps the old folder, and ".ggb" is appended unless the name
                    // already ends with it (a case-sensitive check). For example, "/x/old.ggb"
                    // renamed to "new" becomes "/x/new.ggb", and "new.ggb" is kept as it is.
                    val newPath = fileModel.filePath.substring(0, fileModel.filePath.lastIndexOf("/") + 1) + (if (name.endsWith(".ggb")) name else name + ".ggb")
                    // 判断当前文件是否存在
                    val exist = adapter.v().any { it.filePath == newPath }
                    if (exist) {
                        Toast.makeText(requireActivity(), "同文件夹下已存在同名文件，请重新修改文件名", Toast.LENGTH_SHORT).show()
                        return@RenameDialog false
                    } else {
                        val sourceFile = File(fileModel.filePath)
                        if (sourceFile.exists()) {
                            // The rename counts as done only if the returned file exists. The
                            // replacement model is then rebuilt from that file's actual name,
                            // path, time and size.
                            val result = FileUtils.newFileIn(fileModel.filePath, newPath)
                            if (result.exists()) {
                                val newModel = FileModel().apply {
                                    source = 1
                                    fileName = result.name
                                    filePath = result.absolutePath
                                    updateTime = SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Date(result.lastModified()))
                                    size = result.length()
                                }
                                adapter.d0(position, newModel)
                            } else {
                                Toast.makeText(requireActivity(), "重命名失败", Toast.LENGTH_SHORT).show()
                                return@RenameDialog false
                            }
                        } else {
                            // When the file is already gone from disk, the entry is dropped from
                            // the list instead of being renamed.
                            Toast.makeText(requireActivity(), "该文件不存在,无法重命名", Toast.LENGTH_SHORT).show()
                            adapter.v().remove(fileModel)
                            adapter.notifyItemRemoved(position)
                        }
                    }
                }
                return@RenameDialog true
            })
            renameDialog.show()
        }
        dialogFragment.findViewById<ImageView>(R.id.iv_delete).onClickDelayed(200L) {
            dialogFragment.dismiss()
            val tip = "您正在删除“${fileModel.fileName}”删除后将无法找回，请确定删除吗？"
            // The file is deleted only when the callback value is 1; any other value leaves both
            // the file and the list unchanged.
            ConfirmDialog(mContext, title = "删除提醒", message = tip, rightBtnName = "删除", iconRes = R.drawable.ic_confirm_delete, btnClick = {
                if (it == 1) {
                    FileUtils.deleteFile(fileModel.filePath)
                    adapter.v().remove(fileModel)
                    // Uses the position captured when the menu opened.
                    adapter.notifyItemRemoved(position)
                }
            }).show()
        }
        // Passing 0 turns off the window animation for this dialog.
        dialogFragment.window?.setWindowAnimations(0)
        dialogFragment.show()
    }

    /**
     * fromType chooses which pair of event codes is logged, and values other than 0 or 1 log
     * nothing. Within this class it is only called with 1. Choosing the button with value 1 also
     * opens VipActivity.
     */
    private fun showMemoryDialog(fromType: Int) {
        val confirmDialog =
            ConfirmDialog(mContext, "云空间不足提醒", "您当前云空间不足，无法保存到云空间，请先购买内存后重试！", "取消", "去购买", iconRes = R.drawable.ic_confirm_go_buy, btnClick = { it ->
                if (it == 1) {
                    VipActivity.launcher.launch(mContext)
                    when (fromType) {
                        0 -> {
                            EventLogger.logEvent("B0069", "B0070")
                        }
                        1 -> {
                            EventLogger.logEvent("B0073", "B0074")
                        }
                    }
                } else when (fromType) {
                    0 -> {
                        EventLogger.logEvent("B0071", "B0072")
                    }
                    1 -> {
                        EventLogger.logEvent("B0075", "B0076")
                    }
                }
            })
        confirmDialog.show()
    }

    /**
     * Uploads only when the remaining cloud memory is strictly greater than the file size. For
     * example, 1000 remaining and a size of 1000 shows the shortage dialog instead.
     */
    private fun uploadIfMemoryEnough(fileModel: FileModel) {
        if (CloudMemoryView.remainMemory > fileModel.size) {
            showLoadingMessage("正在上传云空间...")
            uploadToCloud(fileModel, object : DownloadCallback {
                override fun onFailure(erroMsg: String) {
                    // Only the loading dialog is closed here, because uploadToCloud has already
                    // shown the error toast.
                    dismissLoadingDialog()
                }

                override fun onSuccess() {
                    // postCloudFile runs through runOnUiThread because it shows toasts and touches
                    // the activity.
                    requireActivity().runOnUiThread {
                        postCloudFile(fileModel,"上传云空间成功，可在草稿箱中查看！","上传云空间失败！！")
                    }
                }
            }, "上传云空间失败！")
        } else {
            notifyMemoryShortage(1)
        }
    }
    /**
     * The loading dialog is closed first, and the dialog appears 200 ms later so the two do not
     * overlap.
     */
    fun notifyMemoryShortage(fromType: Int) {
        dismissLoadingDialog()
        mainHandler.postDelayed({
            showMemoryDialog(fromType)
        }, 200)
    }
    /**
     * Marks the model as a draft and sets its fileId to userId/draft/fileName. For example, user
     * "u1" with "a.ggb" gives "u1/draft/a.ggb". Zero-size files are rejected with a toast.
     */
    fun uploadDraft(fileModel: FileModel) {
        fileModel.type = "draft"
        fileModel.fileId = UserManager.getInstance().userId + "/" + fileModel.type + "/" + fileModel.fileName
        if (fileModel.size > 0) {
            // Posted to the main handler rather than called directly, so the memory check runs
            // after the menu dialog's dismissal has been handled.
            mainHandler.post { uploadIfMemoryEnough(fileModel) }
        } else {
            Toast.makeText(requireActivity(), "上传文件异常", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Without a user id it fails at once, without calling CacheManager. In both failure paths the
     * caller receives errorMsg, not the message from the upload itself.
     */
    fun uploadToCloud(fileModel: FileModel, successOssMsg: DownloadCallback, errorMsg: String) {
        if (UserManager.getInstance().userId.isNullOrEmpty()) {
            successOssMsg.onFailure(errorMsg)
            Toast.makeText(requireActivity(), errorMsg, Toast.LENGTH_SHORT).show()
            return
        }
        CacheManager.getInstance().upload(fileModel, object : DownloadCallback {
            override fun onFailure(msg: String) {
                successOssMsg.onFailure(errorMsg)
                Toast.makeText(requireActivity(), errorMsg, Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess() {
                successOssMsg.onSuccess()
            }
        })
    }

    /**
     * Creates the adapter, routes its click callbacks to onItemClick and openItem, attaches it to
     * a 2-column grid, and computes rootPath.
     */
    override fun lazyLoad() {
        adapter = GeogebraAdapter().apply {
            d(R.id.iv_more)
        }
        adapter.k0 { _, view, position ->
            onItemClick(adapter, view, position)
        }
        adapter.n0 { _, view, position ->
            openItem(adapter, view, position)
        }

        if (DeviceUtils.isTablet(mContext)) {
            requireView().findViewById<RecyclerView>(R.id.recycler_geogebra).layoutManager = GridLayoutManager(mContext, 2)
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycler_geogebra).layoutManager = GridLayoutManager(mContext, 2)
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_geogebra).adapter = adapter
        adapter.E().w(true)
        adapter.E().x {
            onLoadMore()
        }

        // 以DCIM路径的上一级目录作为扫描根目录
        rootPath = App.getContext().dcimPath
        // Keeps the text before the last "/", so "/storage/emulated/0/DCIM" becomes
        // "/storage/emulated/0". If the path has no "/", lastIndexOf returns -1 and substring
        // throws.
        rootPath = rootPath.substring(0, rootPath.lastIndexOf("/"))
    }


    private fun onLoadMore() {
    }

    /**
     * Public entry point for starting a scan, which is ignored while one is already running.
     * Without MANAGE_EXTERNAL_STORAGE it shows the no-permission state, and its button leads to
     * requestStoragePermission.
     */
    fun checkPermissionAndLoad() {
        if (loading) return
        if (XXPermissions.isGranted(mContext, Permission.MANAGE_EXTERNAL_STORAGE)) {
            loading = true
            requireView().findViewById<LoadingView>(R.id.loading_view).showLoading()
            adapter.v().clear()
            adapter.c0()
            loadFiles()
        } else {
            requireView().findViewById<LoadingView>(R.id.loading_view).showNoPermission()
            requireView().findViewById<LoadingView>(R.id.loading_view).setBtnClickListener {
                requestStoragePermission(it)
            }
        }
    }
}
