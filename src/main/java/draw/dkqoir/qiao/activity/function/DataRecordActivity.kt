/*
 * Shows the jpg images from the app's image folder in a three-column grid. Each cell can be opened
 * in a full-screen preview, shared, or deleted after a confirmation dialog. init builds the
 * adapter, wires the cell clicks, and then either schedules the first scan or shows the
 * no-permission state. onLoadData rescans whenever it is called while storage access is granted.
 * Both paths go through loadRecords, which fills the adapter from a fresh directory listing, hides
 * the loading view and sets the empty layout.
 */
package draw.dkqoir.qiao.activity.function

import android.Manifest
import android.app.ActivityOptions
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendarel.media.picker.activity.PreviewImageActivity
import com.zendarel.media.picker.model.MediaPickerPreviewParameter
import com.zendarel.media.picker.utils.MediaUtils
import com.zendarel.media.picker.widget.LoadingView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.draletro.drawcm.App
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ad.BaseActivity
import draw.dkqoir.qiao.adapter.DataRecordAdapter
import com.draletro.drawcm.util.FileUtils2
import com.draletro.drawcm.util.FileUtils3
import permission.app.utils.PermissionUtils
import java.io.File

class DataRecordActivity : BaseActivity() {
    /**
     * Assigned in init; loadRecords and every click handler read it, so they cannot run before
     * that assignment.
     */
    private lateinit var mAdapter: DataRecordAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_data_record
    }

    /**
     * Either grant is enough: the all-files permission or the older write permission.
     */
    private fun hasStoragePermission(): Boolean {
        return PermissionUtils.isGranted(mContext, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            || PermissionUtils.isGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    // Collects the saved jpg images larger than 1 KB from the photo folder
    private fun loadRecords() {
        val items = mutableListOf<String>()
        val dir = File(App.getInstance().getImgPath2())
        // listFiles returns null when the path is missing or is not a directory, and then the list
        // stays empty.
        val files = dir.listFiles()
        if (files != null) {
            for (file in files) {
                // Example: a 500-byte photo.JPG fails the size test. A 2048-byte shotjpg passes,
                // because the suffix check ignores case and does not require a dot.
                if (file.length() > 1024 && file.name.endsWith("jpg", ignoreCase = true)) {
                    items.add(file.absolutePath)
                }
            }
        }
        // Absolute paths are stored, and the click handlers later use them directly as file paths.
        mAdapter.setList(items)
        findViewById<LoadingView>(R.id.loading).hide()
        // The empty layout is set after the data, so an empty scan result shows this layout.
        mAdapter.setEmptyView(R.layout.empty_data_record)
    }

    override fun onLoadData() {
        super.onLoadData()
        // Without permission nothing is scanned, and the no-permission state that init set stays
        // visible.
        if (hasStoragePermission()) {
            findViewById<LoadingView>(R.id.loading).showLoading()
            loadRecords()
        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("数据记录")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        loadBanner(findViewById(R.id.bannerView))
        mAdapter = DataRecordAdapter()
        // Only these three child views report clicks to the listener below.
        mAdapter.addChildClickViewIds(R.id.img, R.id.del, R.id.btn_share)
        // i is the adapter position, and item is that cell's absolute file path.
        mAdapter.setOnItemChildClickListener { _, view, i ->
            val item = mAdapter.getItem(i)
            when (view.id) {

                R.id.del -> QMUIDialog.MessageDialogBuilder(mContext)
                    .setMessage("确认删除此条记录吗？")
                    .addAction("取消", DismissListener)
                    .addAction("确认", object : QMUIDialogAction.ActionListener {
                        override fun onClick(dialog: QMUIDialog, index: Int) {
                            dialog.dismiss()
                            // The file is deleted first, then the media index is refreshed for
                            // that path, then the row is removed by matching its path.
                            FileUtils3.deleteFile(item)
                            MediaUtils.refreshSystemMedia(mContext, item)
                            mAdapter.remove(item)
                        }
                    })
                    .show()

                // The tapped thumbnail is the shared element, so the preview animates out of it.
                R.id.img -> startActivity(
                    Intent(
                        this,
                        PreviewImageActivity::class.java
                    ).apply {
                        // The preview screen reads its options under this exact key.
                        putExtra(
                            "MediaPickerPreviewOptions",
                            MediaPickerPreviewParameter()
                                .path(item)
                        )
                    },
                    ActivityOptions.makeSceneTransitionAnimation(
                        this, view, "sharedView"
                    )
                        .toBundle()
                )

                R.id.btn_share -> FileUtils2.shareImage(mContext, item)
            }
        }
        findViewById<RecyclerView>(R.id.recycler_data_record).layoutManager =
            GridLayoutManager(mContext, 3)
        findViewById<RecyclerView>(R.id.recycler_data_record).adapter = mAdapter
        findViewById<LoadingView>(R.id.loading)
            .setBtnClickListener {
                // From the no-permission state, the loading view's button asks for storage
                // permission again.
                PermissionUtils.requestPermission(this@DataRecordActivity)
            }
        if (hasStoragePermission()) {
            // Posting runs the first scan on a later main-thread pass, after init has returned.
            findViewById<RecyclerView>(R.id.recycler_data_record)
                .post { loadRecords() }
        } else {
            findViewById<LoadingView>(R.id.loading).showNoPermission()
        }
    }
}
