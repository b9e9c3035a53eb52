// Stand-in for MagicShow's MagicCameraView2 (the camera device cannot be had here): no preview is drawn, and
// taking a photo hands the listener, on a worker thread, a blank white picture of the view's size and ratio.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.zero.magicshow.common.base.MagicBaseView;
import com.zero.magicshow.core.camera.CameraEngine2;

public class MagicCameraView2 extends MagicBaseView {
    private final CameraEngine2 cameraEngine2 = new CameraEngine2(this);
    private float ratio;
    private TakePhotoListener takePhotoListener;

    public MagicCameraView2(Context context) {
        super(context);
    }

    public CameraEngine2 getCameraEngine2() {
        return cameraEngine2;
    }

    public void setZOrderOnTop(boolean onTop) {
    }

    /** Height over width of the pictures taken. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setIsBackCamera(boolean backCamera) {
    }

    public void setTakePhotoListener(TakePhotoListener listener) {
        takePhotoListener = listener;
    }

    public void takePhoto() {
        TakePhotoListener listener = takePhotoListener;
        if (listener == null) return;
        int width = Math.max(1, getWidth());
        int height = Math.max(1, ratio > 0 ? Math.round(width * ratio) : getHeight());
        new Thread(() -> {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFFFFFFFF);
            listener.onTakePhoto(bitmap);
        }).start();
    }

    public interface TakePhotoListener {
        void onTakePhoto(Bitmap bitmap);
    }
}
