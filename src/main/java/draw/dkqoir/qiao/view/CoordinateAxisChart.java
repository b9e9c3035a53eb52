/*
 * Draws a Cartesian coordinate plane with a grid, axis arrows and numeric step labels on a
 * SurfaceView, and lets the user pan it with one finger and pinch-zoom it with two. surfaceCreated
 * starts a thread whose run loop calls draw again and again. draw locks the canvas and, while
 * holding this object's monitor, paints the grid and then the axes and labels. Pan and zoom
 * handling on the UI thread takes the same monitor, so origin, cell-size and step changes land
 * between frames. surfaceChanged derives the origin and the cell-size limits from the surface
 * width, and surfaceDestroyed stops and joins the thread.
 */
package draw.dkqoir.qiao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 坐标轴图表  带拖动  带缩放
 */
@SuppressLint("all")
public class CoordinateAxisChart extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * Axis value of one labeled cell; the label at cell index i shows i times this step.
     */
    private double mStep = 5;
    private static final int GRID_COLOR = Color.parseColor("#E1E1E1");
    private static final int GRID_COLOR_DARK = Color.parseColor("#A7A7A7");
    private static final int STEP_TEXT_COLOR = Color.parseColor("#999999");

    private SurfaceHolder mSurfaceHolder;
    private Canvas mCanvas;
    private Size mSize;
    private volatile boolean mDrawing = false;
    private Thread mDrawThread;

    /**
     * Pixel distance between labeled ticks; pinch zoom scales it and wraps it between the min and
     * max limits of the current size index.
     */
    private float mCellsSize = 120;
    /**
     * Per-size-index limits that surfaceChanged overwrites from the surface width;
     * setTextSizeDefault selects index 0 and setTextSizeBig selects index 1.
     */
    private final float[] mMaxCellsSizes = {180, 270};
    private final float[] mMinCellsSizes = {90, 135};
    private Paint mGridPaint, mCoordinatePaint, mCoordinateTextPaint;
    /**
     * Origin position in view pixels; panning may move it outside the view, which only shrinks or
     * empties the tick loops on that side.
     */
    private PointF mCenterPoint;
    /**
     * These starting values are replaced in initView by the sp sizes converted to pixels.
     */
    private final float[] mTextSize = {10f, 14f};
    /**
     * Half the base width of an arrow triangle, also used as the gap between the origin and the
     * "0" label.
     */
    private final float[] mDeltaHalfs = {10, 20};
    private int mSizeIndex = 1;
    // 箭头样式
    // 隐藏
    public static final int ARROW_STATE_HIDE = 161;
    // 默认
    public static final int ARROW_STATE_DEFAULT = 162;
    // 显示 4个方向
    public static final int ARROW_STATE_SHOW_ALL = 163;
    private int mArrowState = ARROW_STATE_SHOW_ALL;

    // 网格样式
    // 默认
    public static final int GRID_STATE_DEFAULT = 177;
    // 只显示粗网格线
    public static final int GRID_STATE_SHOW_DACK = 178;
    // 隐藏
    public static final int GRID_STATE_HIDE = 179;
    private int mGridState = GRID_STATE_DEFAULT;

    /**
     * Last touch position seen in move mode; each move event pans by the offset from it and then
     * replaces it.
     */
    private PointF mDownPoint;
    private int mModel = MODEL_NONE;
    private static final int MODEL_NONE = 241;
    private static final int MODEL_MOVE = 242;
    private static final int MODEL_ZOOM = 243;
    /**
     * Finger distance at the last applied zoom step, used as the denominator of the scale factor.
     */
    private float mBeforeLength;
    private float mAfterLength;

    public CoordinateAxisChart(Context context) {
        super(context);
        initView();
    }

    public CoordinateAxisChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CoordinateAxisChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Converts both doubles to exact BigDecimal values, applies the operator and rounds to 5
     * decimals HALF_UP, which drops binary noise: 3 * 0.1 gives 0.3 rather than the plain double
     * result 0.30000000000000004. Any operator other than +, - or * yields 0.
     */
    private double calc(double m, double n, String op) {
        BigDecimal bm = new BigDecimal(m);
        BigDecimal bn = new BigDecimal(n);
        switch (op) {
            case "+":
                return bm.add(bn).setScale(5, RoundingMode.HALF_UP).stripTrailingZeros()
                        .doubleValue();
            case "-":
                return bm.subtract(bn).setScale(5, RoundingMode.HALF_UP).stripTrailingZeros()
                        .doubleValue();
            case "*":
                return bm.multiply(bn).setScale(5, RoundingMode.HALF_UP).stripTrailingZeros()
                        .doubleValue();
            default:
                return 0;
        }
    }

    /**
     * One frame: it is skipped when lockCanvas returns null, the canvas is posted in finally even
     * if drawing throws, and exceptions are only printed so the loop in run keeps going. The grid
     * is drawn first so the axes and labels sit on top.
     */
    private void draw() {
        try {
            mCanvas = mSurfaceHolder.lockCanvas();
            //绘制
            if (mCanvas != null) {
                synchronized (this) {
                    mCanvas.drawColor(Color.WHITE);
                    drawGrid();
                    drawCoordinate();
                }
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCanvas != null) {
                mSurfaceHolder.unlockCanvasAndPost(mCanvas);
            }
        }
    }

    // 箭头是等腰三角形
    private void drawArrow() {
        // Each arrow tip touches a view edge on the axis line, and its base lies 3*delta inward,
        // spanning delta on each side. For a 1080 px wide surface at size index 1, delta is 14.4,
        // giving a triangle 28.8 px wide and 43.2 px long. DEFAULT draws the up and right arrows
        // and SHOW_ALL adds down and left; HIDE or any other value matches no case and draws
        // nothing.
        float delta = mDeltaHalfs[mSizeIndex];
        switch (mArrowState) {
            case ARROW_STATE_DEFAULT: {
                Path pathUp = new Path();
                pathUp.moveTo(mCenterPoint.x, 0f);
                pathUp.lineTo(mCenterPoint.x - delta, delta * 3);
                pathUp.lineTo(mCenterPoint.x + delta, delta * 3);
                pathUp.close();
                mCanvas.drawPath(pathUp, mCoordinatePaint);

                Path pathRight = new Path();
                pathRight.moveTo(mSize.getWidth(), mCenterPoint.y);
                pathRight.lineTo(mSize.getWidth() - delta * 3, mCenterPoint.y - delta);
                pathRight.lineTo(mSize.getWidth() - delta * 3, mCenterPoint.y + delta);
                pathRight.close();
                mCanvas.drawPath(pathRight, mCoordinatePaint);
            }
            break;
            case ARROW_STATE_SHOW_ALL: {
                Path pathUp = new Path();
                pathUp.moveTo(mCenterPoint.x, 0f);
                pathUp.lineTo(mCenterPoint.x - delta, delta * 3);
                pathUp.lineTo(mCenterPoint.x + delta, delta * 3);
                pathUp.close();
                mCanvas.drawPath(pathUp, mCoordinatePaint);
                // down
                Path pathDown = new Path();
                pathDown.moveTo(mCenterPoint.x, mSize.getHeight());
                pathDown.lineTo(mCenterPoint.x - delta, mSize.getHeight() - delta * 3);
                pathDown.lineTo(mCenterPoint.x + delta, mSize.getHeight() - delta * 3);
                pathDown.close();
                mCanvas.drawPath(pathDown, mCoordinatePaint);
                // right
                Path pathRight = new Path();
                pathRight.moveTo(mSize.getWidth(), mCenterPoint.y);
                pathRight.lineTo(mSize.getWidth() - delta * 3, mCenterPoint.y - delta);
                pathRight.lineTo(mSize.getWidth() - delta * 3, mCenterPoint.y + delta);
                pathRight.close();
                mCanvas.drawPath(pathRight, mCoordinatePaint);

                Path pathLeft = new Path();
                pathLeft.moveTo(0, mCenterPoint.y);
                pathLeft.lineTo(delta * 3, mCenterPoint.y - delta);
                pathLeft.lineTo(delta * 3, mCenterPoint.y + delta);
                pathLeft.close();
                mCanvas.drawPath(pathLeft, mCoordinatePaint);
            }
        }
    }

    private void drawCoordinate() {
        // The color is reset here because label passes in the previous frame may have left this
        // shared paint grey.
        mCoordinatePaint.setColor(Color.BLACK);
        //x轴
        mCanvas.drawLine(0, mCenterPoint.y, mSize.getWidth(), mCenterPoint.y, mCoordinatePaint);
        //y轴
        mCanvas.drawLine(mCenterPoint.x, 0, mCenterPoint.x, mSize.getHeight(), mCoordinatePaint);

        drawArrow();

        //原点0
        float zeroTextBaseLine = mCoordinatePaint.getTextSize();
        // The "0" sits below and left of the origin: its right edge is delta+10 px left of the
        // y-axis, and its baseline is delta plus one text height below the x-axis.
        float zeroTextX = mCenterPoint.x - mDeltaHalfs[mSizeIndex] - 10;
        float zeroTextY = mCenterPoint.y + mDeltaHalfs[mSizeIndex] + zeroTextBaseLine;
        float width = mCoordinatePaint.measureText("0");
        // Every label is drawn twice, first with the white stroke paint as an outline and then
        // with the fill paint, so the text stays readable over grid lines.
        mCanvas.drawText("0", zeroTextX - width, zeroTextY, mCoordinateTextPaint);
        mCanvas.drawText("0", zeroTextX - width, zeroTextY, mCoordinatePaint);

        // The x-axis labels share the "0" baseline. When the origin is panned so far that this
        // baseline would leave the view, it is pinned to the top or bottom edge and the labels
        // turn grey. The "0" is already drawn at this point and is not pinned.
        if (zeroTextY < zeroTextBaseLine) {
            zeroTextY = zeroTextBaseLine;
            mCoordinatePaint.setColor(STEP_TEXT_COLOR);
        } else if (zeroTextY > mSize.getHeight() - zeroTextBaseLine / 3) {
            zeroTextY = mSize.getHeight() - zeroTextBaseLine / 3;
            mCoordinatePaint.setColor(STEP_TEXT_COLOR);
        } else {
            mCoordinatePaint.setColor(Color.BLACK);
        }

        //x轴左边 步值
        int left = (int) (mCenterPoint.x / mCellsSize);
        for (int i = 1; i <= left; i++) {
            String text = getStepText(-i);
            float insetX = mCoordinatePaint.measureText(text) / 2;
            float startX = mCenterPoint.x - mCellsSize * i - insetX;
            if (startX > 0) {
                mCanvas.drawText(text, startX, zeroTextY, mCoordinateTextPaint);
                mCanvas.drawText(text, startX, zeroTextY, mCoordinatePaint);
            }
        }

        //x轴右边 步值
        int right = (int) ((getWidth() - mCenterPoint.x) / mCellsSize);
        for (int i = 1; i <= right; i++) {
            String text = getStepText(i);
            float textWidth = mCoordinatePaint.measureText(text);
            float startX = mCenterPoint.x + mCellsSize * i - textWidth / 2;
            if (startX < mSize.getWidth() - textWidth) {
                mCanvas.drawText(text, startX, zeroTextY, mCoordinateTextPaint);
                mCanvas.drawText(text, startX, zeroTextY, mCoordinatePaint);
            }
        }

        // Y-axis labels are right-aligned to zeroTextX; when the origin is panned off the right
        // edge, this pins them 10 px inside that edge and greys them.
        if (zeroTextX > mSize.getWidth() - 10) {
            zeroTextX = mSize.getWidth() - 10;
            mCoordinatePaint.setColor(STEP_TEXT_COLOR);
        } else {
            mCoordinatePaint.setColor(Color.BLACK);
        }

        //y轴上方 步值
        int top = (int) (mCenterPoint.y / mCellsSize);
        for (int i = top; i > 0; i--) {
            String text = getStepText(i);
            float textWidth = mCoordinatePaint.measureText(text);
            float startY = mCenterPoint.y - mCellsSize * i + zeroTextBaseLine / 3;
            if (startY > zeroTextBaseLine) {
                // When there is no room left of the y-axis, for example with the origin panned off
                // the left edge, the label is pinned at x = 10 and the paint is set grey. That
                // grey also carries over to the remaining labels of this pass.
                if (zeroTextX - textWidth > 10) {
                    mCanvas.drawText(text, zeroTextX - textWidth, startY, mCoordinateTextPaint);
                    mCanvas.drawText(text, zeroTextX - textWidth, startY, mCoordinatePaint);
                } else {
                    mCanvas.drawText(text, 10, startY, mCoordinateTextPaint);
                    mCoordinatePaint.setColor(STEP_TEXT_COLOR);
                    mCanvas.drawText(text, 10, startY, mCoordinatePaint);
                }
            }
        }

        //y轴下方 步值
        int bottom = (int) ((getHeight() - mCenterPoint.y) / mCellsSize);
        for (int i = 1; i <= bottom; i++) {
            String text = getStepText(-i);
            float textWidth = mCoordinatePaint.measureText(text);
            float startY = mCenterPoint.y + mCellsSize * i;
            // Labels below the origin are skipped once one text height below the tick would reach
            // the bottom edge.
            if (startY + zeroTextBaseLine < getHeight()) {
                if (zeroTextX - textWidth > 10) {
                    mCanvas.drawText(text, zeroTextX - textWidth, startY + zeroTextBaseLine / 3,
                            mCoordinateTextPaint);
                    mCanvas.drawText(text, zeroTextX - textWidth, startY + zeroTextBaseLine / 3,
                            mCoordinatePaint);
                } else {
                    mCanvas.drawText(text, 10, startY + zeroTextBaseLine / 3,
                            mCoordinateTextPaint);
                    mCoordinatePaint.setColor(STEP_TEXT_COLOR);
                    mCanvas.drawText(text, 10, startY + zeroTextBaseLine / 3, mCoordinatePaint);
                }
            }
        }
    }

    private void drawGrid() {
        // HIDE draws nothing. DEFAULT draws thin light lines at every grid step and then thick
        // dark ones; SHOW_DACK and any other value draw only the thick dark lines.
        if (mGridState == GRID_STATE_HIDE) return;

        //网格步长
        float gridStep = mCellsSize / 5;
        if (mGridState == GRID_STATE_DEFAULT) {
            mGridPaint.setStrokeWidth(1);
            mGridPaint.setColor(GRID_COLOR);

            int left = (int) (mCenterPoint.x / gridStep);
            // Loops start at 1, so no grid line is drawn on the axes themselves; drawCoordinate
            // draws the axes afterwards.
            for (int i = 1; i <= left; i++) {
                float x = mCenterPoint.x - i * gridStep;
                mCanvas.drawLine(x, 0, x, mSize.getHeight(), mGridPaint);
            }
            int right = (int) ((getWidth() - mCenterPoint.x) / gridStep);
            for (int i = 1; i <= right; i++) {
                float x = mCenterPoint.x + i * gridStep;
                mCanvas.drawLine(x, 0, x, mSize.getHeight(), mGridPaint);
            }
            int top = (int) (mCenterPoint.y / gridStep);
            for (int i = 1; i <= top; i++) {
                float y = mCenterPoint.y - i * gridStep;
                mCanvas.drawLine(0, y, mSize.getWidth(), y, mGridPaint);
            }
            int bottom = (int) ((getHeight() - mCenterPoint.y) / gridStep);
            for (int i = 1; i <= bottom; i++) {
                float y = mCenterPoint.y + i * gridStep;
                mCanvas.drawLine(0, y, mSize.getWidth(), y, mGridPaint);
            }
        }


        // Thick lines fall on every fifth grid step, one per cell, matching the label positions.
        mGridPaint.setStrokeWidth(2);
        mGridPaint.setColor(GRID_COLOR_DARK);

        int left = (int) (mCenterPoint.x / gridStep);
        for (int i = 5; i <= left; i += 5) {
            float x = mCenterPoint.x - i * gridStep;
            mCanvas.drawLine(x, 0, x, mSize.getHeight(), mGridPaint);
        }
        int right = (int) ((getWidth() - mCenterPoint.x) / gridStep);
        for (int i = 5; i <= right; i += 5) {
            float x = mCenterPoint.x + i * gridStep;
            mCanvas.drawLine(x, 0, x, mSize.getHeight(), mGridPaint);
        }
        int top = (int) (mCenterPoint.y / gridStep);
        for (int i = 5; i <= top; i += 5) {
            float y = mCenterPoint.y - i * gridStep;
            mCanvas.drawLine(0, y, mSize.getWidth(), y, mGridPaint);
        }
        int bottom = (int) ((getHeight() - mCenterPoint.y) / gridStep);
        for (int i = 5; i <= bottom; i += 5) {
            float y = mCenterPoint.y + i * gridStep;
            mCanvas.drawLine(0, y, mSize.getWidth(), y, mGridPaint);
        }
    }

    // 使用勾股定理计算两点间的距离
    private float getDistance(MotionEvent event) {
        //两个触点的x坐标差值
        float x = event.getX(0) - event.getX(1);
        //两个触点的y坐标差值
        float y = event.getY(0) - event.getY(1);
        //勾股定理
        return (float) Math.sqrt(x * x + y * y);
    }

    //获取两个触点实时的中心x坐标
    private double getMiddleX(MotionEvent event) {
        return (event.getX(0) + event.getX(1)) / 2;
    }

    //获取两个触点实时的中心y坐标
    private double getMiddleY(MotionEvent event) {
        return (event.getY(0) + event.getY(1)) / 2;
    }

    /**
     * Non-whole values print as plain decimals, e.g. i = -3 with a step of 0.1 gives "-0.3".
     * Whole values print as an int, e.g. i = 2 with a step of 5 gives "10".
     */
    private String getStepText(int i) {
        // The product goes through calc, so it is rounded to 5 decimals before the whole-number
        // test.
        double v = calc(i, mStep, "*");
        return v != (int) v ? new BigDecimal(v).setScale(5, RoundingMode.HALF_UP).stripTrailingZeros()
                .toPlainString() : (int) v + "";
    }

    private void initPaint() {
        mGridPaint = new Paint();
        mGridPaint.setStrokeWidth(2);
        mGridPaint.setDither(true);
        mGridPaint.setAntiAlias(true);
        mGridPaint.setStrokeCap(Paint.Cap.ROUND);
        mGridPaint.setColor(GRID_COLOR);

        mCoordinatePaint = new Paint();
        mCoordinatePaint.setDither(true);
        mCoordinatePaint.setAntiAlias(true);
        mCoordinatePaint.setStrokeWidth(2);
        mCoordinatePaint.setColor(Color.BLACK);
        // Text sizes follow the current size index; setTextSizeBig and setTextSizeDefault update
        // them later.
        mCoordinatePaint.setTextSize(mTextSize[mSizeIndex]);
        mCoordinatePaint.setStrokeCap(Paint.Cap.ROUND);
        mCoordinatePaint.setStrokeJoin(Paint.Join.ROUND);

        // White, stroke-only and 5 px wide, so drawing it under the black text leaves a white halo
        // around each label.
        mCoordinateTextPaint = new Paint();
        mCoordinateTextPaint.setDither(true);
        mCoordinateTextPaint.setAntiAlias(true);
        mCoordinateTextPaint.setStrokeWidth(5);
        mCoordinateTextPaint.setColor(Color.WHITE);
        mCoordinateTextPaint.setTextSize(mTextSize[mSizeIndex]);
        mCoordinateTextPaint.setStyle(Paint.Style.STROKE);
    }

    private void initView() {
        // Registering the callback ties the draw thread's start and stop to the surface lifecycle.
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        this.setFocusable(true);
        this.setKeepScreenOn(true);
        this.setFocusableInTouchMode(true);

        // Converts the sp sizes to pixels for this display; initPaint must run after this so the
        // paints take the converted sizes.
        mTextSize[0] = QMUIDisplayHelper.sp2px(getContext(), 10);
        mTextSize[1] = QMUIDisplayHelper.sp2px(getContext(), 14);

        initPaint();
    }

    private void logD(String msg) {
    }

    /**
     * Synchronized on the same monitor as the drawing block, so origin and zoom changes land
     * between frames.
     */
    private synchronized void onTouchMove(MotionEvent event) {
        switch (mModel) {
            case MODEL_MOVE:
                // Pans by the offset since the previous event and then stores the current point,
                // so each move is incremental: going from (100,100) to (130,90) moves the origin
                // by (30,-10).
                PointF point = new PointF(event.getX() - mDownPoint.x,
                        event.getY() - mDownPoint.y);
                mCenterPoint.set(mCenterPoint.x + point.x, mCenterPoint.y + point.y);
                mDownPoint.set(event.getX(), event.getY());
                break;
            case MODEL_ZOOM:
                // Zoom falls through into the empty default, which does nothing.
                zoom(event);
            default:
        }
    }

    /**
     * The step changes by an amount based on its current size: by 5 above 5, by 1 above 1, by 0.5
     * above 0.5, otherwise by a power of ten. Going up, 5 is not above 5, so it grows by 1 to 6,
     * and 6 then grows by 5 to 11.
     */
    private void updateStep(boolean add) {
        double start = 0.5;
        if (add) {
            if (mStep > 5) start = 5;
            else if (mStep > 1) start = 1;
            else if (mStep > 0.5) start = 0.5;
            else {
                // For small steps the increment is the largest power of 0.1 not above the step,
                // down to 0.00001: 0.05 skips 0.1 and adds 0.01 to give 0.06.
                start = new BigDecimal("0.1").pow(1).setScale(1, RoundingMode.HALF_UP)
                        .stripTrailingZeros().doubleValue();
                int p = 1;
                while (mStep < start) {
                    if (p >= 5) break;
                    start = new BigDecimal("0.1").pow(++p).setScale(p, RoundingMode.HALF_UP)
                            .stripTrailingZeros().doubleValue();
                }
            }
            mStep = calc(mStep, start, "+");
        } else {
            if (mStep > 5) start = 5;
            else if (mStep > 1) start = 1;
            else if (mStep > 0.5) start = 0.5;
            else {
                // For decreasing, p grows while the step is at most 0.1^p, up to 5. So 0.1
                // subtracts 0.01 to give 0.09, and 0.5 subtracts 0.1 to give 0.4.
                int p = 1;
                while (mStep <= Math.pow(0.1, p)) {
                    if (p >= 5) break;
                    p++;
                }
                start = new BigDecimal("0.1").pow(p).doubleValue();
            }
            // Subtraction happens only when the step is strictly larger than the decrement, so the
            // step stays positive: 10 goes to 5, but 5 uses a decrement of 1 and goes to 4.
            if (mStep > start)
                mStep = calc(mStep, start, "-");
        }
    }

    private void zoom(MotionEvent event) {
        //两指距离变化超过5个像素才进行缩放处理
        mAfterLength = getDistance(event);
        // Scale is applied only after the finger distance has moved more than 5 px from the last
        // applied distance, and never when that distance is zero, which would divide by zero.
        // Small moves add up because mBeforeLength changes only here.
        if (Math.abs(mAfterLength - mBeforeLength) > 5 && mBeforeLength != 0) {
            float scale = mAfterLength / mBeforeLength;
            //获取中点的x y坐标
            getMiddleX(event);
            getMiddleY(event);

            mCellsSize *= scale;

            // The cell size wraps. Shrinking below the minimum jumps to the maximum with a larger
            // step, and growing above the maximum jumps to the minimum with a smaller step. On a
            // 1080 px surface at index 1 the range is 180 to 360, so a cell shrunk to 170 becomes
            // 360 and a step of 5 becomes 6.
            if (mCellsSize < mMinCellsSizes[mSizeIndex]) {
                mCellsSize = mMaxCellsSizes[mSizeIndex];
                updateStep(true);
            }

            if (mCellsSize > mMaxCellsSizes[mSizeIndex]) {
                mCellsSize = mMinCellsSizes[mSizeIndex];
                updateStep(false);
            }

            mBeforeLength = mAfterLength;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index bits so secondary-pointer actions match their
        // constants.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1) {
                    mModel = MODEL_MOVE;
                    mDownPoint = new PointF(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Zoom starts only with exactly two fingers down, since the distance is measured
                // between pointers 0 and 1.
                if (event.getPointerCount() == 2) {
                    mModel = MODEL_ZOOM;
                    mBeforeLength = getDistance(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            // Lifting any finger ends both pan and zoom; a remaining finger does not pan again
            // until a new first-finger down.
            case MotionEvent.ACTION_UP:
                mModel = MODEL_NONE;
                break;
            default:
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    public void run() {
        // mDrawing is volatile, so the false written by surfaceDestroyed on another thread ends
        // this loop; frames are drawn back to back with no delay.
        while (mDrawing) {
            draw();
        }
    }

    /**
     * Index 1 also selects the larger cell limits and arrow size; the current cell size is not
     * rescaled until the next zoom wrap.
     */
    public synchronized void setTextSizeBig() {
        mSizeIndex = 1;
        mCoordinatePaint.setTextSize(mTextSize[mSizeIndex]);
        mCoordinateTextPaint.setTextSize(mTextSize[mSizeIndex]);
    }

    public synchronized void setTextSizeDefault() {
        mSizeIndex = 0;
        mCoordinatePaint.setTextSize(mTextSize[mSizeIndex]);
        mCoordinateTextPaint.setTextSize(mTextSize[mSizeIndex]);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag is set before the thread starts so run enters its loop.
        mDrawing = true;
        mDrawThread = new Thread(this);
        mDrawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Each size change recenters the origin, discarding any pan, and resets the cell size
        // below.
        mCenterPoint = new PointF(width / 2f, height / 2f);
        mSize = new Size(width, height);

        // For a 1080 px wide surface: max cells 270 and 360, min cells 135 and 180, arrow
        // half-bases 10.8 and 14.4, and a starting cell size of about 245.45, which lies inside
        // both ranges.
        mMaxCellsSizes[0] = width / 4f;
        mMaxCellsSizes[1] = width / 3f;

        mMinCellsSizes[0] = mMaxCellsSizes[0] / 2;
        mMinCellsSizes[1] = mMaxCellsSizes[1] / 2;

        mDeltaHalfs[0] = mMaxCellsSizes[0] / 5 / 5;
        mDeltaHalfs[1] = mMaxCellsSizes[1] / 5 / 5;

        mCellsSize = width / 22f * 5;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Joining waits for the current frame to finish so nothing draws after the surface is
        // gone; an interrupt during the wait is restored on the calling thread.
        mDrawing = false;
        if (mDrawThread != null) {
            try {
                mDrawThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mDrawThread = null;
        }
    }

    /**
     * The value is stored unchecked; one that matches no ARROW_STATE constant draws no arrows.
     */
    public void updateArrowState(int state) {
        mArrowState = state;
    }

    /**
     * The value is stored unchecked; see drawGrid for how each value is drawn.
     */
    public void updateGridState(int state) {
        mGridState = state;
    }
}
