/*
 * Draws either a bitmap or lines of text, chosen by the constructor; the other field is left null.
 * onMeasure sizes the view from that content, and onDraw paints it into those bounds. Touches go
 * to StickerGestureHandler, and the sticker's frame and selection are delegated to StickerHandler
 * through the Stickable methods. Scaling changes the view's scaleX and scaleY, not its measured
 * size.
 */
package com.zendarel.sketchpad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zendarel.sketchpad.core.FontInfo;
import com.zendarel.sketchpad.core.sticker.Stickable;
import com.zendarel.sketchpad.core.sticker.StickerGestureHandler;
import com.zendarel.sketchpad.core.sticker.StickerHandler;

/**
 * A picture or a text placed on the sketchpad: one finger drags it, a second finger scales it. Its frame shows
 * while it is selected; the frame is hidden during a drag and put back, at the new place, when the finger lifts.
 */
@SuppressLint("ViewConstructor")
public class StickerView extends View implements Stickable {

    /**
     * Every Stickable frame, visibility and listener call is forwarded to this object.
     */
    private final StickerHandler<StickerView> handler = new StickerHandler<>(this);
    private final StickerGestureHandler gesture = new StickerGestureHandler(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Bitmap bitmap;
    private final String[] lines;
    private final int padding;
    /**
     * The running product of every accepted factor. It is applied through view scaling, which by
     * default is centred on the view.
     */
    private float scale = 1f;

    public StickerView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        this.lines = null;
        this.padding = 0;
    }

    public StickerView(Context context, FontInfo font) {
        super(context);
        this.bitmap = null;
        // Each line from the split becomes one drawn row; a name without newlines gives a single
        // line.
        this.lines = font.name.split("\n");
        // Text gets 8 dp of space on each side; pictures get none.
        this.padding = (int) dp(8);
        paint.setColor(font.style);
        paint.setTypeface(font.typeface);
        // The text size is 24 sp, so it follows the user's font scale setting.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bitmap != null) {
            // A picture takes at most half of the sketchpad's shorter side, keeping its proportions.
            float max = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec)) / 2f;
            float fit = max <= 0 ? 1f : Math.min(1f, max / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            // Math.max keeps each side at least 1 pixel, even for an extreme aspect ratio.
            setMeasuredDimension(Math.max(1, Math.round(bitmap.getWidth() * fit)), Math.max(1, Math.round(bitmap.getHeight() * fit)));
        } else {
            float width = 0;
            for (String line : lines) {
                width = Math.max(width, paint.measureText(line));
            }
            // Width is the widest line plus padding on both sides. Height is one font spacing per
            // line plus padding on both sides.
            setMeasuredDimension((int) Math.ceil(width) + 2 * padding, Math.round(paint.getFontSpacing() * lines.length) + 2 * padding);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // The bitmap is stretched to the view bounds, which onMeasure sized to the bitmap's
            // proportions.
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
            return;
        }
        // ascent is negative, so subtracting it places the first line's top at the padding edge.
        float baseline = padding - paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, padding, baseline, paint);
            baseline += paint.getFontSpacing();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            dismiss();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            show();
        }
        // If this returns false on ACTION_DOWN, the rest of that gesture is not delivered to the
        // sticker. ACTION_UP always counts as handled.
        return gesture.handleTouch(this, event) || action == MotionEvent.ACTION_UP;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void scaleBy(float factor, boolean scaleText) {
        // Rejects factors that would make the scale zero, negative or non-finite. For example, a
        // scale of 1.5 and a factor of 2 give 3.
        if (Float.isNaN(factor) || Float.isInfinite(factor) || factor <= 0) {
            return;
        }
        scale *= factor;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void drawFrame(Canvas canvas) {
        handler.drawFrame(canvas);
    }

    @Override
    public boolean dismiss() {
        return handler.dismiss();
    }

    @Override
    public RectF getFrame() {
        return handler.getFrame();
    }

    @Override
    public boolean isShowing() {
        return handler.isShowing();
    }

    @Override
    public boolean remove() {
        return handler.remove();
    }

    @Override
    public boolean show() {
        return handler.show();
    }

    @Override
    public void setListener(Listener listener) {
        handler.setListener(listener);
    }

    @Override
    public void clearListener() {
        handler.clearListener();
    }
}
