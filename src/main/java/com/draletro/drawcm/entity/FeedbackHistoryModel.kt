/*
 * A single feedback entry, holding the sender, contact details, the reply, an image reference,
 * timestamps, a contact type and a status code.
 */
package com.draletro.drawcm.entity

/**
 * 反馈历史
 */
class FeedbackHistoryModel {
    var id: Long = 0
    var userId: String = ""
    var username: String = ""
    var channel: String = ""
    var contactData: String = ""
    var replyMessage: String = ""
    var replyTime: String = ""
    var imgSrc: String = ""
    var createTime: String = ""
    var contactType = 0
    var status = 0
}
