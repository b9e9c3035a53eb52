/*
 * Glide bitmap transformation that draws the source image through a zero-saturation colour filter
 * into a pooled bitmap of the same size. The fixed ID feeds the disk-cache key, and equals and
 * hashCode make every instance interchangeable in Glide's caches.
 */
package draw.dkqoir.qiao.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GrayscaleTransformation extends BitmapTransformation {
    private static final String ID = "draw.dkqoir.qiao.view.GrayscaleTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source's width, height and config and ignores outWidth and
        // outHeight. A null config falls back to ARGB_8888, so pool.get always receives a config.
        Bitmap bitmap =
                pool.get(
                        toTransform.getWidth(), toTransform.getHeight(),
                        toTransform.getConfig() != null
                                ? toTransform.getConfig()
                                : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ColorMatrix imageMatrix = new ColorMatrix();
        //饱和度设为0，得到灰度图
        imageMatrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(imageMatrix));
        // Drawn at the origin with no scaling, since the target bitmap has the same size as the
        // source.
        canvas.drawBitmap(toTransform, 0f, 0f, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GrayscaleTransformation;
    }

    /**
     * A fixed constant, so that all instances, which equals treats as equal, share one hash code.
     */
    @Override
    public int hashCode() {
        return 2039297081;
    }
}
