/*
 * Draws a filled bar from the left edge whose width is the progress percentage of the view's
 * width, in red unless setColor changes it. setProgress triggers a redraw. setColor does not
 * redraw, so a new color shows on the next draw.
 */
package com.draletro.drawcm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {
    public ProgressView(Context context) {
        this(context, null);
    }

    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private int progress;

    private void init() {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(10);
        mPaint.setColor(Color.RED);

    }


    @Override
    protected void onDraw(Canvas canvas) {


        // For example, a width of 400 and a progress of 25 give a bar 100 pixels wide. Until
        // onSizeChanged first runs, mWidth is 0 and nothing is drawn.
        canvas.drawRect(0, 0, mWidth * ((float) progress) / 100f, mHeight, mPaint);

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The size is cached here so onDraw scales against the laid-out width and height.
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();

    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
