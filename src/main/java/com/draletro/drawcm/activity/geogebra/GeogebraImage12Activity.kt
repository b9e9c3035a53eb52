/*
 * Shows one image in a zoomable PhotoView. After the router injects either a FileModel or a raw
 * path, the code loads one of two sources through Glide: a signed remote URL when a model is
 * present, falling back to the model's stored path, or else the given local path. A back button in
 * the top bar finishes the activity, and a 200 ms click guard stops repeated taps from acting
 * twice.
 */
package com.draletro.drawcm.activity.geogebra

import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.entity.FileModel
import com.draletro.drawcm.util.click.SingleClickUtils
import com.draletro.drawcm.util.oss.OssManager
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.therouter.TheRouter
import draw.dkqoir.qiao.R

class GeogebraImage12Activity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_geogebra_image

    @JvmField
    var fileModel: FileModel? = null

    @JvmField
    var imagePath: String? = null

    override fun init() {

        // Injection must run before the checks below, because both fields are filled only by the
        // router.
        TheRouter.inject(this)

        if (fileModel == null && imagePath.isNullOrEmpty()) {
            finish()
            return
        }

        if (fileModel != null) {
            // If signing the fileId gives null or an empty string, the model's filePath is loaded
            // instead.
            var signedUrl = OssManager.getInstance().getSignedUrl(fileModel!!.fileId)
            if (signedUrl.isNullOrEmpty()) {
                signedUrl = fileModel!!.filePath
            }
            // The title is set only in the model branch; a bare path leaves the top bar untitled.
            findViewById<QMUITopBarLayout>(R.id.topBar)!!.setTitle(fileModel!!.fileName)
            Glide.with(mContext).load(signedUrl).into(findViewById<PhotoView>(R.id.photo_view)!!)
        } else {
            if (TextUtils.isEmpty(imagePath)) {
                finish()
                return
            }
            Glide.with(mContext).load(imagePath).into(findViewById<PhotoView>(R.id.photo_view)!!)
        }

        val topbar = findViewById<QMUITopBarLayout>(R.id.topBar)!!
        val leftImageButton = topbar.addLeftBackImageButton()
        leftImageButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                /**
                 * 防抖
                 */
                val currentClickTime = System.currentTimeMillis()
                val elapsedTime = currentClickTime - SingleClickUtils.getLastClickTime(leftImageButton)
                // A tap counts only when more than 200 ms have passed since the last recorded tap
                // on this button. For example, taps at 1000 and 1150 ms give 150, so the second
                // tap is ignored. A Checkable view skips the guard.
                if (elapsedTime > 200 || leftImageButton is Checkable){
                    SingleClickUtils.setLastClickTime(leftImageButton,currentClickTime)
                    finish()
                }
            }
        })

    }

}
