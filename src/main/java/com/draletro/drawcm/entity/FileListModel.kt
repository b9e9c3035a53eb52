/*
 * Wraps a code, a message and a FileDataModel, with non-null defaults throughout.
 */
package com.draletro.drawcm.entity

class FileListModel {
    var code: Int = 0
    var data: FileDataModel = FileDataModel()
    var msg: String = ""
}
