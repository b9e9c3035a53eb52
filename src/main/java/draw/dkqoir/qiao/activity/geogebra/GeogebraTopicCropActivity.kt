/*
 * Takes an image path from the "img_path" extra, shows that image in a crop view sized to fit its
 * frame, and hands the cropped image back under the same extra key. createIntent builds the
 * launching intent, and init finishes at once if the path is missing or empty. Otherwise init
 * waits for the frame's layout before calling loadImage, because the fitting math divides by the
 * frame's size. The crop button saves the crop view's bitmap to the app image directory on a
 * worker thread, behind a loading dialog that can't be cancelled. It then returns RESULT_OK with
 * the saved path.
 */
package draw.dkqoir.qiao.activity.geogebra

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.Checkable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import draw.dkqoir.qiao.App
import draw.dkqoir.qiao.R
import com.draletro.drawcm.base.BaseActivity
import draw.app.util.BitmapUtils
import draw.app.util.ClickTimeUtil
import kotlinx.android.synthetic.main.activity_geogebra_topic_crop.*
import kotlin.concurrent.thread

class GeogebraTopicCropActivity : BaseActivity() {

    override fun init() {

        val imgPath = intent.getStringExtra("img_path")
        if (imgPath.isNullOrEmpty()) {
            finish()
            return
        }

        topBar.o("裁剪")

        // Wait for layout so the frame size is known
        fl_content.post {
            loadImage(imgPath)
        }

        iv_cancel.setOnClickListener {
            // Ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            // A Checkable view skips the 200 ms check. For any other view, a click at 1000 ms
            // after one at 900 ms gives a gap of 100, which is not over 200, so it is dropped.
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(it) > 200L || it is Checkable) {
                ClickTimeUtil.setLastClickTime(it, currentTimeMillis)
                finish()
            }
        }

        iv_crop.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(it) > 200L || it is Checkable) {
                ClickTimeUtil.setLastClickTime(it, currentTimeMillis)
                // If the crop view yields no bitmap, the user sees a warning and the screen stays
                // open for another try.
                val croppedImage = crop_image.croppedImage
                if (croppedImage == null) {
                    showWarningTip("裁剪失败，请重试")
                    return@setOnClickListener
                }
                showUncancelableLoading()
                // The save runs off the main thread. setResult, finish and the dialog dismissal
                // are posted back with runOnUiThread because they touch UI state.
                thread {
                    val path = BitmapUtils.saveBitmap(activityContext, croppedImage, App.getInstance().imageDir)
                    runOnUiThread {
                        dismissLoadingDialog()
                        val intent = Intent()
                        intent.putExtra("img_path", path)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            }
        }
    }

    private fun loadImage(imgPath: String) {

        Glide.with(activityContext).asBitmap().load(imgPath)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

                    // Fit the crop view inside the frame, keeping the image's aspect ratio
                    val layoutParams = crop_image.layoutParams
                    // Example: a 2000x1000 image (ratio 2.0) in a 1000x1500 frame (ratio about
                    // 0.67) is wider, so it gets 1000x500. A 1000x2000 image (ratio 0.5) in the
                    // same frame gets 750x1500.
                    if (resource.width.toFloat() / resource.height > fl_content.width.toFloat() / fl_content.height) {
                        layoutParams.width = fl_content.width
                        layoutParams.height = (fl_content.width / (resource.width.toFloat() / resource.height)).toInt()
                    } else {
                        layoutParams.width =
                            ((resource.width.toFloat() / resource.height) * fl_content.height).toInt()
                        layoutParams.height = fl_content.height
                    }
                    // The changed params must be assigned back so the view lays out at the new
                    // size.
                    crop_image.layoutParams = layoutParams

                    crop_image.setImageBitmap(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
    }

    override fun getLayoutId(): Int = R.layout.activity_geogebra_topic_crop


    companion object {

        /**
         * Callers should start this with a result request to receive the saved path, which comes
         * back under the same key that init reads.
         */
        fun createIntent(context: Context, imgPath: String): Intent {
            return Intent(context, GeogebraTopicCropActivity::class.java).also {
                it.putExtra("img_path", imgPath)
            }
        }

    }
}
