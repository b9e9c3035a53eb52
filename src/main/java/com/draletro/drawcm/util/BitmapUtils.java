/*
 * Bitmap helpers for loading, watermarking, rotating, converting and saving images. loadBitmap
 * decodes a file at half size, then readExifRotation and rotateBitmap turn it upright. The JPEG
 * and PNG save methods all pass through saveBitmap2, which compresses to a file and asks the
 * system media scanner to index it. saveAsPdf and pdfFirstPageToBitmap convert between bitmaps and
 * single PDF pages. Several methods print failures and return null, false or the target path
 * instead of throwing.
 */
package com.draletro.drawcm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import com.blankj.utilcode.util.FileUtils;
import com.zendarel.media.picker.utils.MediaUtils;
import com.draletro.drawcm.App;

import draw.dkqoir.qiao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    private static final String TAG = "b0";

    /**
     * Draws the watermark in both the top-left and the bottom-right corner.
     */
    public static Bitmap addWatermark(Bitmap bitmap) {
        return BitmapUtils.drawWatermark(bitmap, true, true);
    }

    /**
     * 把水印绘制到位图中.
     *
     * @param bitmap        原始位图
     * @param topLeft       是否绘制左上角水印
     * @param bottomRight   是否绘制右下角水印
     */
    public static Bitmap drawWatermark(Bitmap bitmap, boolean topLeft, boolean bottomRight) {
        // The watermark is the launcher icon resource, and the result is a new ARGB_8888 bitmap
        // the size of the input, which is only read.
        Bitmap icon = BitmapFactory.decodeResource(App.getInstance().getResources(), R.mipmap.ic_launcher);
        // 水印比原始位图宽时逐次缩小一半
        while (bitmap.getWidth() < icon.getWidth()) {
            // Example: for a 100 px wide input and a 192 px icon, one pass gives 96 px, which
            // fits, so the loop stops. Only widths are compared, so heights are not checked.
            Matrix matrix = new Matrix();
            matrix.setScale(0.5f, 0.5f);
            icon = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), matrix, true);
        }

        // The source is copied first so both icon draws land on top of it.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (topLeft) {
            canvas.drawBitmap(icon, 0, 0, null);
        }
        if (bottomRight) {
            // The bottom-right position subtracts the scaled icon size, e.g. a 400x300 input with
            // a 96x96 icon draws at (304, 204).
            canvas.drawBitmap(icon, bitmap.getWidth() - icon.getWidth(), output.getHeight() - icon.getHeight(), null);
        }
        canvas.save();
        canvas.restore();
        return output;
    }

    /**
     * 加载本地图片并自动旋转.
     */
    public static Bitmap loadBitmap(final String path) {
        // The first decode only fills in the dimensions. inSampleSize 2 then makes the real decode
        // halve each side, e.g. 4000x3000 becomes 2000x1500.
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            // 缩小
            opts.inSampleSize = 2;
            opts.inJustDecodeBounds = false;
            final Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            // decodeFile returns null for a missing or undecodable file, and that null is passed
            // on to the caller.
            if (bitmap == null) {
                return null;
            }
            // readExifRotation yields 0, 90, 180 or 270 degrees, which rotateBitmap applies
            // clockwise.
            int orientation = readExifRotation(path);
            return rotateBitmap(bitmap, orientation);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String createJpgFileName() {
        return "IMG_" + FileUtils3.createDefaultFileName() + ".jpg";
    }

    public static Bitmap pdfFirstPageToBitmap(String pdfPath) {
        // A missing file gives null before any PDF is opened.
        if (!FileUtils3.existsFile(pdfPath)) {
            return null;
        }
        Bitmap bitmap = null;
        ParcelFileDescriptor mParcelFileDescriptor = null;
        PdfRenderer mPdfRenderer = null;
        try {
            mParcelFileDescriptor = ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
            mPdfRenderer = new PdfRenderer(mParcelFileDescriptor);
            // A document with zero pages leaves bitmap null.
            int pageCount = mPdfRenderer.getPageCount();
            if (pageCount > 0) {
                PdfRenderer.Page page = mPdfRenderer.openPage(0);
                // Page width and height are in points and are used directly as pixel sizes, so the
                // render is one pixel per point.
                final Bitmap temp = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                page.render(temp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);

                bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);

                // 以白色为底重新绘制
                final Canvas canvas = new Canvas(bitmap);
                // Areas the renderer leaves transparent in temp become white once temp is
                // composited onto this white-filled bitmap.
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(temp, 0, 0, null);
                canvas.save();
                canvas.restore();

                // The intermediate bitmap is recycled once its pixels are copied, and the page is
                // closed here, before finally closes the renderer.
                temp.recycle();
                page.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Errors while closing are printed and do not change the returned bitmap.
            try {
                if (mParcelFileDescriptor != null) {
                    mParcelFileDescriptor.close();
                }
                if (mPdfRenderer != null) {
                    mPdfRenderer.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static String createPngFileName() {
        return "IMG_" + FileUtils3.createDefaultFileName() + ".png";
    }

    /**
     * The pieces are joined without separators, and a null or empty array logs an empty message.
     */
    private static void log(String...info) {
        StringBuilder builder = new StringBuilder();
        if (info != null && info.length > 0) {
            for (String msg : info) {
                builder.append(msg);
            }
        }
        Log.d(TAG, builder.toString());
    }

    /**
     * 从exif中读取旋转角度.
     */
    public static int readExifRotation(String path) {
        int degree = 0;
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(path);
            // Reads the EXIF Orientation tag, using 1 as the default when the tag is absent.
            int orientation = exifInterface.getAttributeInt("Orientation", 1);
            // Tag values 6, 3 and 8 map to 90, 180 and 270. Any other value, a missing tag or an
            // IOException leaves 0.
            switch (orientation) {
                case 6:
                    degree = 90;
                    break;
                case 3:
                    degree = 180;
                    break;
                case 8:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 顺时针旋转图片
     *
     * @param bitmap   原始图.
     * @param degree   旋转角度.
     * @return 整理后的图片.
     */
    private static Bitmap rotateBitmap(final Bitmap bitmap, final int degree) {
        if (bitmap == null) {
            return null;
        }
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // createBitmap sizes the result to the rotated bounds, e.g. 2000x1500 at 90 degrees gives
        // 1500x2000. Filtering is enabled for smoother edges.
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    public static String saveBitmap2(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String dir, String saveFileName, int quality) {
        File file = new File(dir, saveFileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value. It only affects JPEG.
            bitmap.compress(format, quality, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is built and the scan is requested even if compression threw, because the catch
        // only prints, so callers get the path either way.
        String filePath = file.getAbsolutePath();
        FileUtils.notifySystemToScan(filePath);
        MediaUtils.refreshSystemMedia(context, filePath);
        log("saveBitmap(): ", filePath);
        return filePath;
    }

    /**
     * 把位图保存到本地.
     *
     * @return 保存地址
     */
    public static String saveAsJpg(Context context, Bitmap bitmap, String dir) {
        // 100 is the highest JPEG quality.
        return BitmapUtils.saveBitmap2(context, bitmap, Bitmap.CompressFormat.JPEG, dir, BitmapUtils.createJpgFileName(), 100);
    }

    public static String saveAsPng(Context context, Bitmap bitmap) {
        // The default directory comes from the application instance.
        return saveAsPngToDir(context, bitmap, App.getInstance().getImgPath2());
    }

    public static String saveAsPngToDir(Context context, Bitmap bitmap, String dir) {
        return saveBitmap2(context, bitmap, Bitmap.CompressFormat.PNG, dir, BitmapUtils.createPngFileName(), 100);
    }

    public static String saveAsPngWithName(Context context, Bitmap bitmap, String dir, String fileName) {
        return saveBitmap2(context, bitmap, Bitmap.CompressFormat.PNG, dir, fileName, 100);
    }

    public static String saveAsPngToPath(Context context, Bitmap bitmap, String path) {
        // Splits at the last slash, e.g. "/sdcard/a/b.png" gives directory "/sdcard/a" and name
        // "b.png". A path with no slash makes index -1, and substring then throws.
        int index = path.lastIndexOf("/");
        return saveAsPngWithName(context, bitmap, path.substring(0, index), path.substring(index + 1));
    }

    /**
     * 把位图保存为单页PDF
     */
    public static Boolean saveAsPdf(Bitmap bitmap, String path) {
        Boolean result = true;
        PdfDocument document = null;
        FileOutputStream os = null;
        try {
            document = new PdfDocument();
            // The page size equals the bitmap's pixel size, so each bitmap pixel maps to one page
            // unit.
            int pageWidth = bitmap.getWidth();
            int pageHeight = bitmap.getHeight();
            Matrix myMatrix = new Matrix();

            //设置抗锯齿
            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo
                    .Builder(pageWidth, pageHeight, 0).create());
            Canvas canvas = page.getCanvas();

            // The identity matrix draws the bitmap at the origin with no scaling, so it fills the
            // page exactly.
            canvas.drawBitmap(bitmap, myMatrix, mPaint);
            //结束当前Page
            document.finishPage(page);

            File myFile = new File(path);
            os = new FileOutputStream(myFile);
            // 写入PDF文件
            document.writeTo(os);
            // The scan requests run only after writeTo succeeds. Any earlier exception skips them
            // and the method returns false.
            FileUtils.notifySystemToScan(myFile);
            MediaUtils.refreshSystemMedia(App.getInstance(), myFile.getAbsolutePath());

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // The document and the stream are closed whether or not writing failed.
            if (document != null) {
                document.close();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * base64转为bitmap
     *
     * @param base64Data base64字符串
     * @return bitmap
     */
    public static Bitmap decodeBase64ToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
