package com.zendarel.media.picker.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.util.Locale;

public class MediaUtils {

    /**
     * Asks the media scanner to read the file again, so the gallery shows a new file and forgets a deleted one.
     */
    public static void refreshSystemMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /**
     * "mm:ss", or "HH:mm:ss" when there are hours or showHour is set; negative times count as 0.
     */
    public static String formatTime(long ms, boolean showHour) {
        long seconds = Math.max(0, ms) / 1000;
        long hours = seconds / 3600;
        if (showHour || hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
