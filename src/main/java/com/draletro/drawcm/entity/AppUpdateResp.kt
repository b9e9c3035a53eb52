/*
 * Wraps an AppUpdateModel with a code and message; obj starts non-null.
 */
package com.draletro.drawcm.entity

class AppUpdateResp {
    var msg = ""
    var code = 0
    var obj = AppUpdateModel()
}
