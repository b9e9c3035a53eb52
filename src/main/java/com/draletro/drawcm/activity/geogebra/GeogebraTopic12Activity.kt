/*
 * Lets the user supply a question image, either by taking a photo or by picking one from the
 * album, previews it, and then opens Geogebra12Activity with its path. The camera button asks for
 * camera and storage permission and launches GeogebraTopicCamera12Activity through launcher t. The
 * album button launches picker t2, whose chosen file goes to GeogebraTopicCrop12Activity through
 * launcher t1. Both routes return an "img_path" extra that ends in showImage, which sets mPath,
 * and the start button needs mPath to be set.
 */
package com.draletro.drawcm.activity.geogebra

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import com.zendarel.media.picker.model.MediaPickerParameter
import com.zendarel.media.picker.result.MediaPickerResult
import com.zendarel.media.picker.result.contract.MediaPickerContract
import com.zendarel.media.picker.utils.input.PermissionHelper
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.util.EventTracker
import com.draletro.drawcm.util.click.singleClick
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_geogebra_topic.*

class GeogebraTopic12Activity : BaseActivity() {
    // Set only by showImage, so it stays uninitialized until some route returns a non-empty path,
    // which qib_start checks.
    private lateinit var mPath: String // 题目图片路径
    override fun getLayoutId(): Int {
        return R.layout.activity_geogebra_topic
    }

    // Shared by both result callbacks, so a later image replaces the earlier path and preview, and
    // the placeholder cl_content stays hidden.
    private fun showImage(it: String) {
        mPath = it
        Glide.with(mContext).load(mPath).into(iv_content)
        cl_content.visibility = View.GONE
    }

    override fun init() {
        topBar.setTitle("填写题目内容")
        val qib_back = topBar.addLeftBackImageButton()
        qib_back.singleClick(200) {
            finish()
        }
        topBar.updateBottomSeparatorColor(Color.parseColor("#BCBCBC"))
        // A cancelled result, with no data or an empty "img_path", returns early and keeps any
        // image already shown.
        val t = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result: ActivityResult ->
            val path = result.data?.getStringExtra("img_path")
            if (path.isNullOrEmpty()) return@registerForActivityResult
            showImage(path)
        }
        qib_camera.singleClick(200) {
            EventTracker.track("B0077", "B0078")

            // The camera activity opens only from onGranted, so a denial does nothing here.
            PermissionHelper.requestPermission(this@GeogebraTopic12Activity, "用于拍摄和保存题目内容", object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    t.launch(Intent(mContext, GeogebraTopicCamera12Activity::class.java))
                }

            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        val t1 = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result: ActivityResult ->
            val path = result.data?.getStringExtra("img_path")
            if (path.isNullOrEmpty()) return@registerForActivityResult
            showImage(path)
        }
        // Nothing follows unless result.isPicker is true, and only firstPath is used; the cropped
        // output then arrives at t1.
        val t2 = registerForActivityResult(MediaPickerContract())
        { result: MediaPickerResult ->
            if (result.isPicker) {
                t1.launch(GeogebraTopicCrop12Activity.Launcher.createIntent(mContext, result.firstPath))
            }
        }
        qib_album.singleClick(200) {
            EventTracker.track("B0079", "B0080")
            t2.launch(MediaPickerParameter())
        }
        qib_start.singleClick(200) {
            if (::mPath.isInitialized) {
                Geogebra12Activity.startWithImage(mContext, mPath)
                finish()
            } else {
                showToast("请先填写题目内容")
            }
        }
    }
}
