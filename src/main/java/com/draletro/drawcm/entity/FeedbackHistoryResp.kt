/*
 * Response wrapper carrying a message, a code, counts and a list of feedback history entries,
 * which defaults to empty.
 */
package com.draletro.drawcm.entity

class FeedbackHistoryResp {
    var msg: String = ""
    var code: Int = 0
    var count: Int = 0
    var pageCount: Int = 0
    var data: ArrayList<FeedbackHistoryModel> = ArrayList()
}
