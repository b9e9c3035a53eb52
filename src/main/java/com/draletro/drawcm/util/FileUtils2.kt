/*
 * Wraps a path in a FileProvider content uri, or a text, in an ACTION_SEND intent and opens the
 * system chooser.
 */
package com.draletro.drawcm.util

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** Sharing through the system chooser and adding files to the media library. */
object FileUtils2 {
    /**
     * It must match a provider authority declared for the app, and getUriForFile throws
     * IllegalArgumentException for paths outside that provider's roots.
     */
    private const val AUTHORITY = "draw.dkqoir.qiao.fileprovider"

    @JvmStatic
    fun shareImage(context: Context, path: String) = shareFile(context, path, "image/*")

    @JvmStatic
    @JvmOverloads
    fun shareFile(context: Context, path: String, type: String = "*/*") {
        val uri: Uri = FileProvider.getUriForFile(context, AUTHORITY, File(path))
        val intent = Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // NEW_TASK lets a non-Activity context, such as the application, start the chooser.
        context.startActivity(Intent.createChooser(intent, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun shareText(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun scanFile(context: Context, path: String) {
        // Null mime types and callback let the scanner infer the type from the extension and
        // report nothing back.
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
