/*
 * Horizontal progress bar drawn as a filled rectangle whose width is a percentage of the view's
 * width. onSizeChanged caches the size, setProgress stores a value and invalidates, and onDraw
 * reads both.
 */
package draw.dkqoir.qiao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public class ProgressView extends View {
    private int progress;
    private Paint mPaint;
    private int mWidth;
    private int mHeight;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(10);
        mPaint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: at a width of 400 and progress 25, the rectangle runs from 0 to 100. Progress
        // is not clamped; a value of 0 or below draws nothing visible. Before the first size
        // change mWidth is 0, so nothing shows.
        canvas.drawRect(0, 0, (mWidth * progress) / 100f, mHeight, mPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Takes effect at the next draw; this method does not invalidate.
     */
    public void setColor(@ColorInt int color) {
        mPaint.setColor(color);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
