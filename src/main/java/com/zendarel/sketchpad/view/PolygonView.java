/*
 * Previews a regular polygon centred in the view and inscribed in the smaller dimension, minus a
 * padding given in dp. Color, stroke width and fill live on one Paint, which those setters update
 * before repainting. setN and setPolygonPadding only store the value, because drawPolygon reads
 * sides and padding on every draw. Vertices follow the same sine and cosine layout as
 * Shape.polygon.
 */
package com.zendarel.sketchpad.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PolygonView extends View {

    private Paint paint;

    private int sides = 8;

    private int color = Color.BLACK;

    private float size = 12;

    private float padding = 12;

    private boolean filled = false;

    public PolygonView(Context context) {
        super(context);
        initPaint();
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PolygonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Converts dp to pixels using the system display density and adds 0.5 without truncating, so
     * density 2 turns 12 dp into 24.5.
     */
    private float dpToPx(float dps) {
        return dps * Resources.getSystem().getDisplayMetrics().density + 0.5f;
    }

    private void drawPolygon(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int minSize = Math.min(width, height);
        float cx = width / 2f;
        float cy = height / 2f;
        // A 200x300 view with 24.5 px of padding gets a radius of 100 - 24.5 = 75.5.
        float radius = minSize / 2f - dpToPx(padding);

        float angle = 360f / sides; // 每一份角度
        // Even counts start at the top vertex; odd counts start a quarter-turn round, at the
        // right.
        float rotation = sides % 2 == 0 ? 0 : 90;

        Path path = new Path();

        for (int i = 0; i < sides; i++) {
            double rad = Math.toRadians(rotation + angle * i);// 角度转弧度
            double sin = Math.sin(rad);
            double cos = Math.cos(rad);
            float cx1 = Math.round(radius * sin);
            float cy1 = Math.round(radius * cos);
            if (i == 0) {
                path.moveTo(cx + cx1, cy - cy1);// 移动起点
            } else {
                path.lineTo(cx + cx1, cy - cy1);// 画线
            }
        }
        path.close();// 闭合path
        canvas.drawPath(path, paint);

    }

    /**
     * Field initializers run before this body, so the paint picks up the defaults: black, a 12 px
     * stroke, outline only. Round caps and joins soften the polygon's corners.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(size);
        paint.setStyle(filled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public int getColor() {
        return color;
    }

    public int getN() {
        return sides;
    }

    public float getSize() {
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPolygon(canvas);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public void setIsFill(boolean filled) {
        this.filled = filled;
        paint.setStyle(filled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        invalidate();
    }

    public void setN(int sides) {
        this.sides = sides;
        invalidate();
    }

    public void setPolygonPadding(float padding) {
        this.padding = padding;
        invalidate();
    }

    public void setSize(float size) {
        this.size = size;
        paint.setStrokeWidth(size);
        invalidate();
    }

}
