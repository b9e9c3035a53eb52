/*
 * Response envelope: status code, message and a FileModel payload, defaulted non-null.
 */
package com.draletro.drawcm.entity

class ShareFileInfoModel {
    var code = 0
    var msg = ""

    var data: FileModel = FileModel()
}
