/*
 * Shows a live camera preview inside fl_camera, takes a photo, crops it to the overlay frame's
 * rectangle, saves it, and returns the saved path as "img_path" with RESULT_OK. The preview view
 * is created only after fl_camera has been laid out, because its ratio comes from the container's
 * size. A capture goes from iv_take through the take-photo listener to onPhotoTaken, cropAndSave
 * and finishWithResult, switching to the UI thread for dialog and result work. Cancelling finishes
 * without setting a result.
 */
package draw.dkqoir.qiao.activity.geogebra

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.MotionEvent
import android.widget.Checkable
import com.zero.magicshow.common.base.MagicBaseView
import com.zero.magicshow.core.widget.MagicCameraView2
import draw.dkqoir.qiao.App
import draw.dkqoir.qiao.R
import com.draletro.drawcm.base.BaseActivity
import draw.app.util.BitmapUtils
import draw.app.util.ClickTimeUtil
import draw.app.util.FileUtils
import kotlinx.android.synthetic.main.activity_geogebra_topic_camera.*

class GeogebraTopicCameraActivity : BaseActivity() {

    // Nullable because it is created after layout. Taps that arrive earlier become no-ops through
    // the safe calls.
    private var cameraView: MagicCameraView2? = null

    override fun getLayoutId(): Int = R.layout.activity_geogebra_topic_camera

    override fun shouldUseLightStatusBar(): Boolean = false

    override fun init() {
        setupCamera()
        iv_cancel.setOnClickListener {
            // Taps within 200 ms of the previous one are ignored
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(iv_cancel) > 200L || iv_cancel is Checkable) {
                ClickTimeUtil.setLastClickTime(iv_cancel, currentTimeMillis)
                finish()
            }
        }
        iv_take.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(iv_take) > 200L || iv_take is Checkable) {
                ClickTimeUtil.setLastClickTime(iv_take, currentTimeMillis)
                cameraView?.cameraEngine2?.y()
            }
        }
        fl_camera.setOnTouchListener { _, event ->
            handleFocusTouch(event)
        }
    }

    private fun handleFocusTouch(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (cameraView != null) {
                camera_focus_view.q(event.x, event.y)
                cameraView?.cameraEngine2?.l(
                    camera_focus_view.width,
                    camera_focus_view.height,
                    event.x,
                    event.y
                ) { resetFocusView() }
            }
        }
        // Returns false so the touch is not consumed here.
        return false
    }

    private fun resetFocusView() {
        camera_focus_view.o()
    }

    private fun setupCamera() {
        // Posting waits for layout, so height and width are set. For example, a 900×1600 container
        // gives a ratio of 1600 / 900 ≈ 1.78.
        fl_camera.post { createCameraView() }
    }

    private fun createCameraView() {
        fl_camera.removeAllViews()
        cameraView = MagicCameraView2(this).apply {
            setZOrderOnTop(false)
            setRatio(fl_camera.height.toFloat() / fl_camera.width)
            setIsBackCamera(true)
            setTakePhotoListener { bitmap ->
                onPhotoTaken(bitmap)
            }
            setGLScaleType(MagicBaseView.ScaleType.CENTER_CROP)
        }
        fl_camera.addView(cameraView)
    }

    // Only the loading dialog is posted to the UI thread; cropping and saving run on whatever
    // thread calls this listener.
    private fun onPhotoTaken(bitmap: Bitmap) {
        runOnUiThread {
            showProgress()
        }
        cropAndSave(bitmap)
    }

    private fun showProgress() {
        showUncancelableLoading()
    }

    private fun cropAndSave(bitmap: Bitmap) {
        // Bitmap.createBitmap throws if the rectangle reaches outside the bitmap, so getCropRect
        // must return coordinates within the photo's bounds.
        val cropRect = frame.getCropRect(bitmap)
        val bitmapCrop =
            Bitmap.createBitmap(
                bitmap, cropRect.left, cropRect.top,
                cropRect.width(), cropRect.height()
            )
        val savePath = BitmapUtils.saveBitmap(mContext, bitmapCrop, App.getInstance().getImagePath())
        runOnUiThread {
            finishWithResult(savePath)
        }
    }

    private fun finishWithResult(savePath: String) {
        dismissLoadingDialog()
        val intent = Intent()
        intent.putExtra("img_path", savePath)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onDestroy() {
        // Clears the cache directory before the base teardown. The engine calls run after
        // super.onDestroy.
        FileUtils.clearCache(App.getInstance().getCachePath())
        super.onDestroy()
        cameraView?.cameraEngine2?.u()
        cameraView?.cameraEngine2?.v()
    }
}
