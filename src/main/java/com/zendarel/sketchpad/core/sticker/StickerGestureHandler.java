/*
 * Moves and pinch-scales a StickerView from its touch stream. With one finger, the down point and
 * the view's rotation are captured, and each move adds the rotated offset to the translation. A
 * second finger switches to scaling, which multiplies the sticker's scale by the change in the
 * first pointer's distance from the pivot. multiTouch keeps single-finger drags off until the
 * gesture ends.
 */
package com.zendarel.sketchpad.core.sticker;

import android.graphics.Matrix;
import android.util.Log;
import android.view.MotionEvent;

import com.zendarel.sketchpad.view.StickerView;

public class StickerGestureHandler {

    private final StickerView sticker;
    private float downX;
    private float downY;
    private double lastSpan;

    /**
     * Per instance, so each sticker keeps its own rotation.
     */
    private final Matrix matrix = new Matrix();

    /**
     * Set when a second pointer lands and cleared only on up or cancel, so lifting one of two
     * fingers does not resume dragging.
     */
    private boolean multiTouch = false;

    public StickerGestureHandler(StickerView sticker) {
        this.sticker = sticker;
    }

    private double spacing(float x, float y) {
        return Math.sqrt((x * x) + (y * y));
    }

    public boolean handleTouch(StickerView view, MotionEvent event) {
        int pointerCount = event.getPointerCount();

        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                if (pointerCount == 1) {
                    downX = event.getX();
                    downY = event.getY();
                    matrix.reset();
                    matrix.setRotate(view.getRotation());
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                if (pointerCount == 1) {
                    if (!multiTouch) {
                        float dx = event.getX() - downX;
                        float dy = event.getY() - downY;
                        // Event coordinates are in the rotated view's own frame, and rotating the
                        // offset by the view's angle turns it into a shift in parent space.
                        // Because the view follows the finger, the offset from the down point is
                        // the step since the last move.
                        float[] v = new float[]{dx, dy};
                        matrix.mapPoints(v);
                        view.setTranslationX(sticker.getTranslationX() + v[0]);
                        view.setTranslationY(sticker.getTranslationY() + v[1]);
                    }
                } else if (pointerCount == 2) {
                    double distance = spacing(event.getX()-sticker.getPivotX(), event.getY() - sticker.getPivotY());
                    Log.d("Sticker","onTouch: distance=" + distance+", mDistance="+lastSpan);
                    // Scaling is relative: a span going from 100 to 120 gives factor 1.2, and 120
                    // then becomes the new base.
                    float factor = (float) (distance / lastSpan);
                    sticker.scaleBy(factor,true);

                    lastSpan = distance;
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                multiTouch = false;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (pointerCount == 2) {
                    multiTouch = true;
                    lastSpan = spacing(event.getX()-sticker.getPivotX(), event.getY() - sticker.getPivotY());
                }
                return true;

        }
        return false;
    }

}
