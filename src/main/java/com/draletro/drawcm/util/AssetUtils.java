/*
 * Loads files from the app's assets through the application instance's AssetManager, either as a
 * decoded Bitmap or as UTF-8 text. Both methods catch every exception, print it and return a
 * fallback value: null for the bitmap, an empty string for the text.
 */
package com.draletro.drawcm.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.draletro.drawcm.App;

import java.io.InputStream;

import kotlin.text.Charsets;

/**
 * 资源文件工具类
 */
public class AssetUtils {
    private static final String TAG = "s";

    /**
     * Returns null when the asset cannot be opened or when BitmapFactory cannot decode its bytes.
     */
    public static Bitmap loadAssetBitmap(String fileName) {
        Bitmap bitmap = null;
        try {
            InputStream ims = App.getInstance().getResources().getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(ims);
            ims.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String readAssetText(String fileName) {
        String content = "";
        try {
            InputStream in = App.getInstance().getResources().getAssets().open(fileName);
            // The buffer is sized by available() and filled with a single read, and the logged
            // count is the value that read returned.
            int size = in.available();
            byte[] buffer = new byte[size];
            int count = in.read(buffer);
            log("getText(): read " + count);
            in.close();
            content = new String(buffer, Charsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    private static void log(String info) {
        Log.d(TAG, info);
    }
}
