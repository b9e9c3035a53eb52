package com.draletro.drawcm.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Base64
import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtils3 {
    /** Creates the folder with its parents; returns a word on the outcome, for the caller's log. */
    @JvmStatic
    fun createFolder(path: String): String {
        val folder = File(path)
        return when {
            folder.isDirectory -> " exists"
            folder.mkdirs() -> " created"
            else -> " not created"
        }
    }

    /** Copies the file, creating the target's folder; false when the source is missing or the copy fails. */
    @JvmStatic
    fun copyFile(srcPath: String, destPath: String): Boolean = try {
        File(srcPath).copyTo(File(destPath), overwrite = true)
        true
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun deleteFile(path: String?): Boolean = !path.isNullOrEmpty() && File(path).delete()

    /** Deletes the folder with everything in it. */
    @JvmStatic
    fun deleteFolder2(path: String): Boolean = File(path).deleteRecursively()

    @JvmStatic
    fun existsFile(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /** Renames (moves) the file; returns the file at the new path, which exists only when the rename worked. */
    @JvmStatic
    fun renameFile(oldPath: String, newPath: String): File {
        val target = File(newPath)
        File(oldPath).renameTo(target)
        return target
    }

    @JvmStatic
    fun getFileSize(file: File?): Long = if (file != null && file.isFile) file.length() else 0

    @JvmStatic
    fun getFileSizeByPath(path: String?): Long = if (path.isNullOrEmpty()) 0 else getFileSize(File(path))

    /** Bytes in the largest unit (1024 steps) that keeps the number at 1 or more, e.g. 1536 gives "1.5KB"; [space] puts a space before the unit. */
    @JvmStatic
    @JvmOverloads
    fun convertFileSize(size: Long, space: Boolean = false): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = size.toDouble()
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return DecimalFormat("0.##").format(value) + (if (space) " " else "") + units[unit]
    }

    /** The file path behind a file:// or content:// uri; content without a path is copied into the cache first. */
    @JvmStatic
    fun getFilePathFromUri(context: Context, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        try {
            context.contentResolver.query(uri, null, null, null, null)?.use { c ->
                if (c.moveToFirst()) {
                    val data = c.getColumnIndex("_data")
                    if (data >= 0 && !c.getString(data).isNullOrEmpty() && File(c.getString(data)).canRead()) return c.getString(data)
                    val name = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val file = File(context.cacheDir, File(if (name >= 0) c.getString(name) else uri.lastPathSegment ?: "file").name)
                    context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
                    return file.absolutePath
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /** A name from the current time, e.g. "20240501093015". */
    @JvmStatic
    fun createDefaultFileName(): String = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date())

    @JvmStatic
    fun writeTextToFile(context: Context, text: String, path: String): File {
        val file = File(path)
        file.parentFile?.mkdirs()
        file.writeText(text)
        return file
    }

    @JvmStatic
    fun readFileText(path: String): String = File(path).readText()

    @JvmStatic
    fun readFileAsBase64(path: String): String = Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)

    /** Decodes the Base64 text and writes the bytes to [path]. */
    @JvmStatic
    fun saveBase64ToFile(path: String, base64: String): File {
        val file = File(path)
        file.parentFile?.mkdirs()
        file.writeBytes(Base64.decode(base64, Base64.DEFAULT))
        return file
    }

    /** Writes the bitmap as a one-page PDF of its own size; null when there is no bitmap or the write fails. */
    @JvmStatic
    fun saveBitmapAsPdf(bitmap: Bitmap?, path: String): File? {
        bitmap ?: return null
        val document = PdfDocument()
        return try {
            val file = File(path)
            file.parentFile?.mkdirs()
            val page = document.startPage(PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, 1).create())
            page.canvas.drawBitmap(bitmap, 0f, 0f, null)
            document.finishPage(page)
            file.outputStream().use { document.writeTo(it) }
            file
        } catch (e: Exception) {
            null
        } finally {
            document.close()
        }
    }
}
