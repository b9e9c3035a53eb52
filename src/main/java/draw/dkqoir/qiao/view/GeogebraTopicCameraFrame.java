/*
 * Draws a translucent black overlay across the whole view with a lighter rounded window and a
 * centred white caption inside it. onDraw rebuilds the overlay bitmap and the window rectangle on
 * every draw, as long as the view has a non-zero size. getCropRect scales that window into the
 * pixel coordinates of a given bitmap. It reads mFrameRect, which only createBitmap assigns, so
 * the view must have drawn at least once before getCropRect is called.
 */
package draw.dkqoir.qiao.view;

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

import androidx.annotation.Nullable;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import draw.app.util.DeviceUtils;

public class GeogebraTopicCameraFrame extends View {
    private Bitmap mBitmap;
    private Rect mFrameRect;
    public GeogebraTopicCameraFrame(Context context) {
        super(context);
    }

    public GeogebraTopicCameraFrame(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GeogebraTopicCameraFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bitmap.createBitmap throws for a zero width or height, so drawing is skipped until
        // layout gives the view a real size.
        if (getWidth() > 0 && getHeight() > 0) {
            createBitmap();
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    private void createBitmap() {
        // A new bitmap is allocated on each draw at 4 bytes per pixel, so a 1080x1920 view needs
        // about 8.3 MB.
        mBitmap = Bitmap.createBitmap(getWidth(),getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setDither(true);  //属性为防抖动
        paint.setAntiAlias(true);   //去掉锯齿
        paint.setColor(Color.BLACK);
        paint.setXfermode(null);
        paint.setAlpha(150);

        Canvas canvas = new Canvas(mBitmap);
        canvas.drawRect(new Rect(0,0, mBitmap.getWidth(), mBitmap.getHeight()), paint);

        // With SRC_IN, the result alpha is the source alpha times the destination alpha,
        // (150/255)·(150/255)·255, which is about 88. The window therefore comes out lighter than
        // the overlay but is not fully clear.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mFrameRect = new Rect();
        // On a pad the window spans 200 to 607 dp from the top, and on other devices it spans 226
        // to 407 dp. Both are inset 35 dp from each side.
        if (DeviceUtils.isPad(getContext())) {
            mFrameRect.set(QMUIDisplayHelper.dp2px(getContext(), 35), QMUIDisplayHelper.dp2px(getContext(), 200), mBitmap.getWidth() - QMUIDisplayHelper.dp2px(getContext(), 35), QMUIDisplayHelper.dp2px(getContext(), 607));
        } else {
            mFrameRect.set(QMUIDisplayHelper.dp2px(getContext(), 35), QMUIDisplayHelper.dp2px(getContext(), 226), mBitmap.getWidth() - QMUIDisplayHelper.dp2px(getContext(), 35), QMUIDisplayHelper.dp2px(getContext(), 407));
        }
        int radius = QMUIDisplayHelper.dp2px(getContext(), 10);
        canvas.drawRoundRect(mFrameRect.left, mFrameRect.top, mFrameRect.right, mFrameRect.bottom, radius, radius, paint);
        paint.setTextSize(QMUIDisplayHelper.sp2px(getContext(), 16));
        paint.setColor(Color.WHITE);
        paint.setXfermode(null);
        paint.setAlpha(255);
        String text = "拍摄题目框";
        float w = paint.measureText(text);
        // The baseline sits 90.5 dp below the window top, which is half of 181 dp, the height of
        // the non-pad window.
        canvas.drawText(text, (mBitmap.getWidth() - w) / 2, mFrameRect.top + QMUIDisplayHelper.dp2px(getContext(), 181) / 2.0f, paint);
        canvas.save();
        canvas.restore();
    }

    public Rect getCropRect(Bitmap bitmap) {
        // Maps view pixels to bitmap pixels. For example, a 2160-wide bitmap over a 1080-wide view
        // gives rw = 2, so a window left of 96 becomes 192.
        float rw = bitmap.getWidth() * 1.0f / getWidth();
        float rh = bitmap.getHeight() * 1.0f / getHeight();
        return new Rect((int)(mFrameRect.left * rw), (int)(mFrameRect.top * rh), (int)(mFrameRect.right * rw), (int)(mFrameRect.bottom * rh));
    }
}
