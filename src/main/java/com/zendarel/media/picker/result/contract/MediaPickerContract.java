/*
 * Turns a MediaPickerParameter into an ACTION_GET_CONTENT request, and the returned Intent into a
 * MediaPickerResult. createIntent stores the application context and the parameter in fields, and
 * parseResult reads them later. For the limits and the copying to apply, createIntent must run on
 * the same instance before parseResult. parseResult gathers the returned Uris, keeps at most max
 * of them, passes each through copy, and empties the list when fewer than min survive.
 */
package com.zendarel.media.picker.result.contract;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.activity.result.contract.ActivityResultContract;

import com.zendarel.media.picker.model.MediaModel;
import com.zendarel.media.picker.model.MediaPickerParameter;
import com.zendarel.media.picker.result.MediaPickerResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system picker; each picked file is copied into the app's cache so callers get a plain file path.
 */
public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {

    /**
     * Set only by createIntent. If parseResult runs before any createIntent, this stays null and
     * copy returns null for every non-file Uri.
     */
    private Context context;
    /**
     * Default used when parseResult runs without a prior createIntent, so getMax and getMin are
     * called on a fresh parameter rather than on null.
     */
    private MediaPickerParameter parameter = new MediaPickerParameter();

    @Override
    public Intent createIntent(Context context, MediaPickerParameter input) {
        this.context = context.getApplicationContext();
        this.parameter = input;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(input.getMimeType());
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multi-select is offered only when more than one file may be returned; max 1 gives a
        // single-choice picker.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input.getMax() > 1);
        return intent;
    }

    @Override
    public MediaPickerResult parseResult(int resultCode, Intent intent) {
        List<Uri> uris = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // A multi-select result arrives as ClipData; a single pick may come only as getData,
            // so both are checked.
            ClipData clip = intent.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (intent.getData() != null) {
                uris.add(intent.getData());
            }
        }
        List<MediaModel> data = new ArrayList<>();
        // Truncates before copying. With max 3 and five picks, only the first three Uris are
        // copied.
        for (Uri uri : uris.subList(0, Math.min(uris.size(), parameter.getMax()))) {
            String path = copy(uri);
            if (path != null) {
                data.add(new MediaModel(path));
            }
        }
        // Uris whose copy failed are already dropped, so they count against min. With min 2 and
        // one copy succeeding, the result is empty.
        if (data.size() < parameter.getMin()) {
            data.clear();
        }
        return new MediaPickerResult(data);
    }

    private String copy(Uri uri) {
        // A file Uri already names a readable path, so it is returned as-is without copying.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (context == null) {
            return null;
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File dir = new File(context.getCacheDir(), "picker");
        dir.mkdirs();
        // The name comes from nanoTime, so repeated picks get separate files; an unknown MIME type
        // falls back to the jpg extension.
        File file = new File(dir, System.nanoTime() + "." + (extension == null ? "jpg" : extension));
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
