/*
 * Square or undefined orientation also gives false, since only ORIENTATION_LANDSCAPE counts.
 */
package com.draletro.drawcm.util

import android.content.Context
import android.content.res.Configuration

object DeviceUtils {
    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
