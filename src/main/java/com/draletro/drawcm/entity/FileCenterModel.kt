/*
 * Flat record whose fields are all nullable except titleId, which starts as an empty string, and
 * select, which starts false and is the only field not shaped like record data.
 */
package com.draletro.drawcm.entity

class FileCenterModel {
    var appid: String? = null
    var createTime: String? = null
    var documentName: String? = null
    var documentPath: String? = null
    var documentSize: Long? = null
    var documentUrl: String? = null
    var fileId: String? = null
    var id: Int? = null
    var status: Int? = null
    var titleId: String = ""
    var type: String? = null
    var updateTime: String? = null
    var userId: Int? = null
    var select: Boolean = false
}
