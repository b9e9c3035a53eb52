/*
 * Implements a sticker's frame state for the view it wraps, and also acts as that view's Listener
 * so events can be relayed outward. show and dismiss flip the showing flag only on a real change.
 * They then run onShown or onDismissed, which repaint the sticker and forward to the optional
 * external listener. The frame rectangle is computed lazily in parent coordinates and cached until
 * onDismissed clears it.
 */
package com.zendarel.sketchpad.core.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class StickerHandler<StickerView extends View & Stickable> implements StickerControl, StickerControl.Listener {

    private boolean showing = false;
    private RectF frame;
    private final StickerView sticker;
    private Listener listener;

    public StickerHandler(StickerView sticker) {
        this.sticker = sticker;
    }

    @Override
    public <V extends View & Stickable> void onDismissed(V sticker) {
        frame = null;
        sticker.invalidate();
        if (listener != null)
            listener.onDismissed(sticker);
    }

    @Override
    public void clearListener() {
        listener = null;
    }

    @Override
    public <V extends View & Stickable> boolean canDismiss(V sticker) {
        return listener != null && listener.canDismiss(sticker);
    }

    @Override
    public <V extends View & Stickable> void onShown(V sticker) {
        sticker.invalidate();
        if (listener != null)
            listener.onShown(sticker);
    }

    @Override
    public boolean dismiss() {
        if (isShowing()) {
            showing = false;
            onDismissed(sticker);
            return true;
        }
        return false;
    }

    @Override
    public <V extends View & Stickable> boolean canRemove(V sticker) {
        return listener != null && listener.canRemove(sticker);
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void drawFrame(Canvas canvas) {
        // Each call draws a 2-pixel dark gray outline of getFrame with a freshly made Paint.
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        canvas.drawRect(getFrame(), mPaint);
    }

    @Override
    public RectF getFrame() {
        // Maps the view's own bounds into parent space by translating by x,y and then scaling
        // about the pivot. With x=100, y=50, size 200x100, pivot (100,50) and scale 2, the box
        // (100,50,300,150) scales about (200,100) to (0,0,400,200).
        if (frame == null) {
            frame = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
            float cx = sticker.getX() + sticker.getPivotX();
            float cy = sticker.getY() + sticker.getPivotY();
            Matrix matrix = new Matrix();
            matrix.setTranslate(sticker.getX(), sticker.getY());
            matrix.postScale(sticker.getScaleX(), sticker.getScaleY(), cx, cy);
            matrix.mapRect(frame);
        }
        return frame;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public boolean remove() {
        // Only reports the listener's verdict; with no listener set it is false.
        return canRemove(sticker);
    }

    @Override
    public boolean show() {
        if (!isShowing()) {
            showing = true;
            onShown(sticker);
            return true;
        }
        return false;
    }

}
