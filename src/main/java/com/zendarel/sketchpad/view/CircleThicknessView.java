/*
 * Previews a stroke thickness as a red ring around a filled red dot. The dot's radius grows
 * linearly with size, reaching a third of the view width at maxSize. Each setter repaints.
 */
package com.zendarel.sketchpad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleThicknessView extends View {

    private int maxSize = 36;
    private int size = 10;

    private Paint paint;

    public CircleThicknessView(Context context) {
        super(context);
        initPaint();
    }

    public CircleThicknessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircleThicknessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        // The radius is half the width less 2, which keeps the 2-pixel stroke within the view's
        // edge.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f-2f, paint);
        paint.setStyle(Paint.Style.FILL);
        // Width 90, maxSize 36 and size 10 give 90/3/36*10 ≈ 8.33; size equal to maxSize gives 30,
        // a third of the width.
        float radius = (getWidth() / 3f / maxSize) * size;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
        invalidate();
    }

}
