/*
 * Lets the user crop an image whose file path arrives in the "img_path" extra, then hands the
 * cropped image back to the caller. Once fl_content has been laid out, Glide decodes the file and
 * the crop view is resized to fit that frame at the bitmap's aspect ratio. Pressing crop writes
 * the cropped bitmap as a JPG on a worker thread. It then returns the JPG's path under the same
 * "img_path" key with RESULT_OK.
 */
package com.draletro.drawcm.activity.geogebra

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.draletro.drawcm.App
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.util.BitmapUtils
import com.draletro.drawcm.util.click.singleClick
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_geogebra_topic_crop.*
import kotlin.concurrent.thread

class GeogebraTopicCrop12Activity : BaseActivity() {

    companion object Launcher {
        /**
         * Stores the path under the key that init reads; a null or empty path there makes the
         * screen finish at once.
         */
        fun createIntent(context: Context, path: String): Intent =
                Intent(context, GeogebraTopicCrop12Activity::class.java).apply {
                    putExtra("img_path", path)
                }
    }

    override fun getLayoutId(): Int = R.layout.activity_geogebra_topic_crop

    private fun loadCropImage(imgPath: String) {
        Glide.with(mContext)
                .asBitmap()
                .load(imgPath)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    // Runs on the main thread with the decoded bitmap. Example: a 2000x1000 bitmap
                    // (ratio 2.0) in a 1080x1620 frame (ratio about 0.67) takes the first branch
                    // and gets 1080x540. A 1000x2000 bitmap (ratio 0.5) takes the second branch
                    // and gets 810x1620.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Fit the crop view inside the container while keeping the bitmap's aspect ratio
                        val params = crop_image.layoutParams
                        val ratio: Float = resource.width.toFloat() / resource.height
                        val flRatio: Float = fl_content.width.toFloat() / fl_content.height
                        if (ratio > flRatio) {
                            params.width = fl_content.width
                            params.height = (fl_content.width / ratio).toInt()
                        } else {
                            params.width = (ratio * fl_content.height).toInt()
                            params.height = fl_content.height
                        }
                        crop_image.layoutParams = params
                        crop_image.setImageBitmap(resource)
                    }

                })
    }

    override fun init() {
        val path = intent.getStringExtra("img_path")
        if (path.isNullOrEmpty()) {
            finish()
            return
        }
        topBar.setTitle("裁剪")
        // Deferred until fl_content is measured, because onResourceReady divides by its width and
        // height, which are still zero before layout.
        fl_content.post {
            loadCropImage(path)
        }
        iv_cancel.singleClick(200L) {
            finish()
        }
        iv_crop.singleClick(200L) {
            // A null result shows a toast and leaves the screen open so the user can try again.
            val bitmap = crop_image.getCroppedImage()
            if (bitmap == null) {
                showToast("裁剪失败，请重试")
            } else {
                showLoading()
                // Saving runs off the main thread while the loading dialog is up; dismissing it,
                // setting the result and finishing are posted back with runOnUiThread.
                thread {
                    val imgPath = BitmapUtils.saveAsJpg(mContext, bitmap, App.getInstance().getCacheTempPath2())
                    runOnUiThread {
                        dismissLoadingDialog()
                        val data = Intent()
                        data.putExtra("img_path", imgPath)
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }
                }

            }
        }
    }
}
