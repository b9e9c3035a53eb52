package com.draletro.drawcm.util

import java.io.File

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
}
