/*
 * Holds one drawn element and renders it. The mode picks which geometry to build from the anchor
 * points x1 to y3, plus sides for polygons. Freehand and eraser strokes use the path field instead
 * of the points. draw first sets the shared Paint from color, strokeWidth and filled, then draws
 * that geometry. The polygon, triangle and rectangle helpers each build a new object on every
 * call, so draw allocates on each frame for those modes.
 */
package com.zendarel.sketchpad.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class Shape {

    public Mode mode;
    public Path path;
    public float strokeWidth;
    public int color;
    public boolean filled;
    /**
     * Counts placement steps for TRIANGLE_ARBITRARY; draw closes the three-point triangle only
     * once this equals 2.
     */
    public int triangleStep;

    public float x1, y1;
    public float x2, y2;
    public float x3, y3;
    public int sides;

    /**
     * Starts as an empty, unfilled freehand stroke; color and strokeWidth keep Java's default of 0
     * until set.
     */
    public Shape() {
        mode = Mode.DOODLE;
        path = new Path();
        filled = false;
        triangleStep = 0;
    }

    /**
     * Isosceles triangle in the x1,y1–x2,y2 box, with its apex at the horizontal middle of row y1
     * and its base along row y2; (0,0)-(100,50) gives apex (50,0) and base (0,50)-(100,50).
     */
    private Path makeTriangle() {
        Path b = new Path();
        b.moveTo(x1 + (x2 - x1) / 2.0f, y1);
        b.lineTo(x1, y2);
        b.lineTo(x2, y2);
        b.close();
        return b;
    }

    /**
     * Returns center x, center y and radius: x1,y1 is the center and the radius is the larger axis
     * distance to x2,y2, so (10,10) to (40,20) gives radius 30.
     */
    public float[] circleParams() {
        float ret[] = new float[3];
        ret[0] = x1;
        ret[1] = y1;
        ret[2] = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        return ret;
    }

    /**
     * Moves the top-right and bottom-left corners inward by a third of the width; x1=0 and x2=90
     * give corners (0,y1), (60,y1), (90,y2) and (30,y2).
     */
    public Path parallelogram() {
        float mOffset = Math.abs(x2 - x1) / 3.0f;
        Path b = new Path();
        b.moveTo(x1, y1);
        b.lineTo(x2 - mOffset, y1);
        b.lineTo(x2, y2);
        b.lineTo(x1 + mOffset, y2);
        b.close();
        return b;
    }

    /**
     * Regular polygon centred on x1,y1 with the same radius rule as circleParams. Vertices step by
     * 360/sides degrees, with sin added to x and cos subtracted from y, so angle 0 points straight
     * up. Odd counts start at 90°, so 3 sides put the first vertex at (x1+r, y1). Coordinates are
     * rounded to whole pixels.
     */
    public Path polygon() {
        Path path = new Path();
        float radius = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        float angle = 360f / sides; // 每一份角度
        float rotation = sides % 2 == 0 ? 0 : 90;
        for (int i = 0; i < sides; i++) {
            double rad = Math.toRadians(rotation + angle * i);// 角度转弧度
            double sin = Math.sin(rad);
            double cos = Math.cos(rad);
            float cx = Math.round(radius * sin); // 四舍五入
            float cy = Math.round(radius * cos); // 四舍五入
            if (i == 0) {
                path.moveTo(x1 + cx, y1 - cy);// 移动起点
            } else {
                path.lineTo(x1 + cx, y1 - cy);// 画线
            }
        }
        path.close();
        return path;
    }

    public RectF rectangle() {
        return new RectF(x1, y1, x2, y2);
    }

    /**
     * Grows the shorter side to match the longer one, away from x1,y1 in the drag's direction.
     * From (0,0) to (100,40), w exceeds h by 60, so bottom becomes 100; with y2=-40 it becomes
     * -100.
     */
    public RectF square() {
        float w = Math.abs(x2 - x1);
        float h = Math.abs(y2 - y1);
        RectF b = new RectF();
        b.left = x1;
        b.top = y1;
        if (w > h) {
            b.right = x2;
            b.bottom = (y2 > y1) ? (y2 + (w - h)) : (y2 - (w - h));
        } else {
            b.right = (x2 > x1) ? (x2 + (h - w)) : (x2 - (h - w));
            b.bottom = y2;
        }
        return b;
    }

    /**
     * Same top edge as parallelogram, but the bottom-left corner moves outward by the offset,
     * which widens the base; x1=0 and x2=90 give a top of 0..60 and a bottom of -30..90.
     */
    public Path trapezoid() {
        float mOffset = Math.abs(x2 - x1) / 3.0f;
        Path b = new Path();
        b.moveTo(x1, y1);
        b.lineTo(x2 - mOffset, y1);
        b.lineTo(x2, y2);
        b.lineTo(x1 - mOffset, y2);
        b.close();
        return b;
    }

    public Path arbitraryTriangle() {
        Path b = new Path();
        b.moveTo(x1, y1);
        b.lineTo(x2, y2);
        b.lineTo(x3, y3);
        b.close();
        return b;
    }

    public void draw(Canvas canvas, Paint paint) {
        paint.setColor(this.color);
        paint.setStrokeWidth(this.strokeWidth);
        paint.setStyle(filled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        switch (mode) {
            case CIRCLE:
                float[] circle = circleParams();
                canvas.drawCircle(circle[0], circle[1], circle[2], paint);
                break;
            case OVAL:
                canvas.drawOval(x1, y1, x2, y2, paint);
                break;
            case RECTANGLE:
                canvas.drawRect(rectangle(), paint);
                break;
            case SQUARE:
                canvas.drawRect(square(), paint);
                break;
            case POLYGON:
                canvas.drawPath(polygon(), paint);
                break;
            case PARALLELOGRAM:
                canvas.drawPath(parallelogram(), paint);
                break;
            case TRAPEZOID:
                canvas.drawPath(trapezoid(), paint);
                break;
            case TRIANGLE:
                canvas.drawPath(makeTriangle(), paint);
                break;
            case TRIANGLE_ARBITRARY:
                // Until the third point is placed, only the first edge is shown, as a line.
                if (triangleStep != 2) {
                    canvas.drawLine(x1, y1, x2, y2, paint);
                } else {
                    canvas.drawPath(arbitraryTriangle(), paint);
                }
                break;
            case LINE:
                canvas.drawLine(x1, y1, x2, y2, paint);
                break;
            // Falls through to DOODLE, so the eraser path is drawn like a doodle, only in white.
            case ERASER:
                paint.setColor(Color.WHITE);
            case DOODLE:
                canvas.drawPath(path, paint);
                break;
            default:
                break;
        }
    }
}
