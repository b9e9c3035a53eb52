/*
 * Draws a camera overlay: a translucent black layer over the whole view, a rounded frame inset
 * 35dp from each side and spanning 226dp to 407dp from the top, and a centred white caption.
 * onDraw rebuilds the overlay on every pass once the view has a size, and that pass is what sets
 * mFrameRect, so getCropRect needs at least one such draw before it is called.
 */
package com.draletro.drawcm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class GeogebraTopicCameraFrame extends View {

    private Bitmap mBitmap;
    private Rect mFrameRect;

    public GeogebraTopicCameraFrame(Context context) {
        super(context);
    }

    public GeogebraTopicCameraFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeogebraTopicCameraFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Allocates a new view-sized ARGB bitmap on each call and paints the layer into it; alpha 150
     * of 255 gives the black fill its translucency.
     */
    private void createBitmap() {
        mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setXfermode(null);
        paint.setAlpha(150);
        Canvas tempCanvas = new Canvas(mBitmap);
        Rect rect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        tempCanvas.drawRect(rect, paint);
        // The rounded frame below is drawn in this SRC_IN mode with the same black, alpha-150
        // paint.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        mFrameRect = new Rect();
        mFrameRect.set(QMUIDisplayHelper.dp2px(getContext(), 35), QMUIDisplayHelper.dp2px(getContext(), 226),
                mBitmap.getWidth() - QMUIDisplayHelper.dp2px(getContext(), 35), QMUIDisplayHelper.dp2px(getContext(), 407));
        int mFrameRadius = QMUIDisplayHelper.dp2px(getContext(), 10);
        tempCanvas.drawRoundRect(mFrameRect.left, mFrameRect.top, mFrameRect.right,
                mFrameRect.bottom, mFrameRadius, mFrameRadius, paint);

        paint.setTextSize(QMUIDisplayHelper.sp2px(getContext(), 16));
        paint.setColor(Color.WHITE);
        paint.setXfermode(null);
        paint.setAlpha(255);
        String text = "拍摄题目框";
        float textLength = paint.measureText(text);
        // The frame is 407 - 226 = 181dp tall, so the baseline sits halfway down it; the x offset
        // centres the measured text width across the bitmap.
        tempCanvas.drawText(text, (mBitmap.getWidth() - textLength) / 2,
                mFrameRect.top + ((float) QMUIDisplayHelper.dp2px(getContext(), 181) / 2), paint);
        tempCanvas.save();
        tempCanvas.restore();
    }

    /**
     * Scales each frame edge by the ratio of bitmap size to view size on its own axis. For a
     * 1080x1920 view and a 2160x3840 bitmap both scales are 2, so a left edge of 105px becomes
     * 210; the int casts drop any fraction.
     */
    public Rect getCropRect(Bitmap bitmap) {
        float widthScale = bitmap.getWidth() * 1.0f / getWidth();
        float heightScale = bitmap.getHeight() * 1.0f / getHeight();
        return new Rect((int) (mFrameRect.left * widthScale), (int) (mFrameRect.top * heightScale),
                (int) (mFrameRect.right * widthScale), (int) (mFrameRect.bottom * heightScale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 若未进行测量，就开始绘制，此时getWidth()=0，需要处理
        if (getWidth() > 0 && getHeight() > 0) {
            createBitmap();
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }
}
