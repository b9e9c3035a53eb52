// Stand-in for MagicShow's CameraEngine2 (no camera here): a photo comes from the view as a blank picture, a focus
// request ends at once, and there is no preview to stop or camera to release.
package com.zero.magicshow.core.camera;

import com.zero.magicshow.core.widget.MagicCameraView2;

public class CameraEngine2 {
    private final MagicCameraView2 view;

    public CameraEngine2(MagicCameraView2 view) {
        this.view = view;
    }

    public void takePhoto() {
        view.takePhoto();
    }

    public void focusOnTouch(int width, int height, float x, float y, FocusCallback callback) {
        if (callback != null) callback.onFocus(false);
    }

    public void stopPreview() {
    }

    public void releaseCamera() {
    }

    public interface FocusCallback {
        void onFocus(boolean success);
    }
}
