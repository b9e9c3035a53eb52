/*
 * Turns one-finger drags on a handle view into scaling and rotation of a sticker about its pivot.
 * The constructor registers this object as the handle's touch listener. On down it records the
 * touch's distance and angle from the pivot. Each move scales by the ratio of distances, rotates
 * by the change in angle, and saves the new values as the base.
 */
package com.zendarel.sketchpad.core.sticker;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.zendarel.sketchpad.view.StickerView;

public class StickerTouchListener implements View.OnTouchListener {

    private final View view;
    private final StickerView sticker;

    private double lastAngle;
    private double lastDistance;

    public StickerTouchListener(StickerView sticker, View view) {
        this.view = view;
        this.sticker = sticker;
        view.setOnTouchListener(this);
    }

    private double angle(float x, float y) {
        return Math.toDegrees(Math.atan2(x, y));
    }

    private double distance(float x, float y) {
        return Math.sqrt((x * x) + (y * y));
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                float downX = event.getX();
                float downY = event.getY();
                // The touch point is placed by adding the handle's position. angle(dy, dx) gives
                // atan2(dy, dx) in degrees, so dx=100, dy=0 is 0° and dx=0, dy=100 is 90°.
                float dx = view.getX() + downX - sticker.getPivotX();
                float dy = view.getY() + downY - sticker.getPivotY();
                lastDistance = distance(dx, dy);
                lastAngle = angle(dy, dx);
                return true;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                dx = view.getX() + moveX - sticker.getPivotX();
                dy = view.getY() + moveY - sticker.getPivotY();
                double distance = distance(dx, dy);
                double angle = angle(dy, dx);

                float factor = (float) (distance / lastDistance);
                sticker.scaleBy(factor,true);
                // Crossing ±180° makes the step about −358° instead of +2°, which ends at the same
                // orientation.
                sticker.setRotation((float) (sticker.getRotation() + angle - lastAngle));

                lastDistance = distance;
                lastAngle = angle;

                return true;
        }
        return false;
    }

}
