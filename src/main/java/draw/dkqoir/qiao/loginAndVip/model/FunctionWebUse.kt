/*
 * A LitePal row with a remaining time per user and date. The empty constructor keeps date
 * "1900-01-01" and an empty userId, while the other constructor sets both.
 */
package draw.dkqoir.qiao.loginAndVip.model

import org.litepal.crud.LitePalSupport

/**
 * @description 函数图像，网页版浏览计时
 */
class FunctionWebUse : LitePalSupport {

    constructor()

    constructor(userId: String, date: String) {
        this.userId = userId
        this.date = date
    }

    var id: Long = 0
    var userId: String = ""
    var date: String = "1900-01-01"
    var remainingTime: Long = 0
}
