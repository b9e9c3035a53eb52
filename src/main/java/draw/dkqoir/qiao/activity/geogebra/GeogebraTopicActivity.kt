/*
 * Lets the user supply a problem image, either from the camera screen or by picking a gallery item
 * and cropping it, then shows a preview and passes the image path to GeogebraActivity. init
 * registers three result launchers: one for the camera screen, one for the crop screen, and one
 * for the media picker, whose result feeds the crop launcher. The camera and crop results both end
 * in loadImage. loadImage sets mPath, which is the only state shared between the result callbacks
 * and the start button, so starting works only after an image has arrived.
 */
package draw.dkqoir.qiao.activity.geogebra

import android.Manifest.permission
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Checkable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import com.zendarel.media.picker.model.MediaPickerParameter
import com.zendarel.media.picker.result.MediaPickerResult
import com.zendarel.media.picker.result.contract.MediaPickerContract
import com.zendarel.media.picker.utils.i.h_2
import draw.dkqoir.qiao.R
import com.draletro.drawcm.base.BaseActivity
import draw.app.util.ClickTimeUtil
import draw.app.util.EventLogger
import kotlinx.android.synthetic.main.activity_geogebra_topic.*

/**
 * Geogebra填写题目
 */
class GeogebraTopicActivity : BaseActivity() {
    // Stays uninitialized until a non-empty "img_path" result arrives, so qib_start checks
    // isInitialized instead of a null value.
    private lateinit var mPath: String

    override fun getLayoutId(): Int = R.layout.activity_geogebra_topic

    override fun init() {
        topBar.o("填写题目内容")
        val backButton = topBar.g()
        backButton.setOnClickListener {
            // Taps within 200 ms of the previous one are ignored
            val currentTimeMillis = System.currentTimeMillis()
            // Checkable views skip the time window. Only accepted taps update the stored time:
            // with taps at 0, 150 and 250 ms, 0 is accepted, 150 is rejected (150 ≤ 200), and 250
            // is accepted (250 − 0 > 200).
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(backButton) > 200L || backButton is Checkable) {
                ClickTimeUtil.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        topBar.f(Color.parseColor("#BCBCBC"))

        // The Activity Result API requires launchers to be registered before the activity reaches
        // STARTED, so these registrations must stay in init.
        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleCameraResult(it)
        }

        qib_camera.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(qib_camera) > 200L || qib_camera is Checkable) {
                ClickTimeUtil.setLastClickTime(qib_camera, currentTimeMillis)
                EventLogger.logEvent("B0077", "B0078")

                // The camera screen is launched only from callback b, which is handed to h_2.c
                // together with the text and the CAMERA and WRITE_EXTERNAL_STORAGE names. Nothing
                // else in this click launches it.
                h_2.c(this,
                    "用于拍摄和保存题目内容",
                    object : h_2.a {
                        override fun b() {
                            launcher.launch(
                                Intent(
                                    mContext,
                                    GeogebraTopicCameraActivity::class.java
                                )
                            )
                        }
                    },
                    permission.CAMERA,
                    permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }

        val cropImage =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                handleCropResult(it)
            }
        // cropImage is registered first because this callback captures it, so a picked item goes
        // straight on to cropping.
        val albumLauncher = registerForActivityResult(MediaPickerContract()) {
            handlePickedMedia(cropImage, it)
        }
        qib_album.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(qib_album) > 200L || qib_album is Checkable) {
                ClickTimeUtil.setLastClickTime(qib_album, currentTimeMillis)
                EventLogger.logEvent("B0079", "B0080")
                albumLauncher.launch(MediaPickerParameter())
            }
        }
        qib_start.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(qib_start) > 200L || qib_start is Checkable) {
                ClickTimeUtil.setLastClickTime(qib_start, currentTimeMillis)
                if (::mPath.isInitialized) {
                    GeogebraActivity.startWithImage(mContext, mPath)
                    finish()
                } else {
                    showTip("请先填写题目内容")
                }
            }
        }
    }

    private fun handlePickedMedia(
        cropImage: ActivityResultLauncher<Intent>,
        it: MediaPickerResult
    ) {
        // If isPicker is false nothing is launched, so the previously loaded image and mPath stay
        // as they were.
        if (it.isPicker) {
            cropImage.launch(
                GeogebraTopicCropActivity.createIntent(
                    mContext,
                    it.firstPath
                )
            )
        }
    }

    // A missing intent, a missing extra or an empty path all return early, so cancelling cropping
    // keeps the earlier image.
    private fun handleCropResult(it: ActivityResult) {
        val imgPath =
            it.data?.getStringExtra("img_path") ?: return
        if (imgPath.isEmpty()) return
        loadImage(imgPath)
    }

    // Follows the same early-return rules as handleCropResult. A cancelled camera screen sets no
    // result, so its data is null.
    private fun handleCameraResult(it: ActivityResult) {
        val imagePath = it.data?.getStringExtra("img_path") ?: return
        if (imagePath.isEmpty()) return
        loadImage(imagePath)
    }

    private fun loadImage(imgPath: String) {
        mPath = imgPath
        Glide.with(mContext).load(mPath).into(iv_content)
        // Hides the placeholder once an image has loaded. Later images reuse the same view.
        cl_content.visibility = View.GONE
    }
}
