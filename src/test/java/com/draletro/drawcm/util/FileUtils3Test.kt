/*
 * Checks `FileUtils3`'s size text and its file operations in a JUnit temporary folder, which is
 * deleted after each test. The file test renames a three-byte file, then sends it through base64
 * and back, and checks that the bytes and the size are unchanged.
 */
package com.draletro.drawcm.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileUtils3Test {
    @get:Rule
    val dir = TemporaryFolder()

    @Test
    fun sizesReadInTheLargestWholeUnit() {
        assertEquals("512B", FileUtils3.convertFileSize(512))
        // 1536 bytes is 1536 / 1024 = 1.5 KB, with no space before the unit.
        assertEquals("1.5KB", FileUtils3.convertFileSize(1536))
        // 300 × 1024 × 1024 bytes is 300 MB, and with the second argument true the number and unit
        // are separated by a space.
        assertEquals("300 MB", FileUtils3.convertFileSize(300L * 1024 * 1024, true))
    }

    @Test
    fun renameCopyAndBase64KeepTheBytes() {
        val a = File(dir.root, "a.ggb").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val b = FileUtils3.renameFile(a.path, File(dir.root, "b.ggb").path)
        assertTrue(b.exists())
        assertFalse(FileUtils3.existsFile(a.path))
        // The source is gone after the rename, so copying it fails and returns false.
        assertFalse(FileUtils3.copyFile(a.path, File(dir.root, "c.ggb").path))
        // The target path goes through a folder "d" that does not exist yet, so the save must
        // create it.
        val c = FileUtils3.saveBase64ToFile(File(dir.root, "d/c.ggb").path, FileUtils3.readFileAsBase64(b.path))
        assertTrue(c.readBytes().contentEquals(byteArrayOf(1, 2, 3)))
        assertEquals(3L, FileUtils3.getFileSizeByPath(c.path))
    }
}
