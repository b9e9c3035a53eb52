/*
 * Runs a back-camera preview sized to fl_camera, with tap-to-focus. It takes a photo, crops it to
 * the region given by frame, saves it as a JPEG and returns the saved path as "img_path" with
 * RESULT_OK. The camera view is built in a posted call, so fl_camera already has its size.
 * Cropping and saving run in the photo callback, and only the UI steps are posted to the UI
 * thread.
 */
package com.draletro.drawcm.activity.geogebra

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.MotionEvent
import com.draletro.drawcm.App
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.util.BitmapUtils
import com.draletro.drawcm.util.FileUtils3
import com.draletro.drawcm.util.click.singleClick
import com.zero.magicshow.common.base.MagicBaseView
import com.zero.magicshow.core.widget.MagicCameraView2
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_geogebra_topic_camera.*

class GeogebraTopicCamera12Activity : BaseActivity() {
    // Null until addCameraView runs, so the capture and focus handlers use safe calls and ignore
    // taps before then.
    private var cameraView: MagicCameraView2? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_geogebra_topic_camera
    }

    override fun init() {
        fl_camera.post { addCameraView() }
        iv_cancel.singleClick(200) {
            finish()
        }
        iv_take.singleClick(200) {
            cameraView?.cameraEngine2?.takePhoto()
        }
        // Focus starts only on ACTION_DOWN once the camera exists, and returning false leaves the
        // event unconsumed.
        fl_camera.setOnTouchListener { _v, event ->
            if (event.action == MotionEvent.ACTION_DOWN && cameraView != null) {
                camera_focus_view.beginFocus(event.x, event.y)
                cameraView?.cameraEngine2?.let {
                    it.focusOnTouch(camera_focus_view.width, camera_focus_view.height, event.x, event.y) {
                        camera_focus_view.endFocus()
                    }
                }
            }
            false
        }
    }

    private fun addCameraView() {
        fl_camera.removeAllViews()
        cameraView = MagicCameraView2(this@GeogebraTopicCamera12Activity)
        cameraView?.setZOrderOnTop(false)
        // The ratio is height over width; for example, a 1080 by 1620 frame gives 1.5.
        cameraView?.setRatio(1.0f*fl_camera.height/fl_camera.width)
        cameraView?.setIsBackCamera(true)
        cameraView?.setTakePhotoListener { bitmap -> // 拍照回调
            runOnUiThread { showLoading() }
            cropAndSave(bitmap)
        }
        cameraView?.apply {
            setGLScaleType(MagicBaseView.ScaleType.CENTER_CROP)
        }
        fl_camera.addView(cameraView)
    }

    private fun cropAndSave(bitmap: Bitmap) {
        // createBitmap needs this rect to lie inside the bitmap, since it throws otherwise.
        val rect = frame.getCropRect(bitmap)
        val croppedBitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height())
        val dirPath = App.getInstance().getDcimPath2()
        val newPath = BitmapUtils.saveAsJpg(mContext, croppedBitmap, dirPath)
        runOnUiThread {
            dismissLoadingDialog()
            val intent = Intent()
            intent.putExtra("img_path", newPath)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    // Clears the camera cache folder first, then stops the preview and releases the camera after
    // super.onDestroy.
    override fun onDestroy() {
        FileUtils3.deleteFolder2(App.getInstance().getCacheCameraPath2())
        super.onDestroy()
        cameraView?.cameraEngine2?.stopPreview()
        cameraView?.cameraEngine2?.releaseCamera()
    }
}
