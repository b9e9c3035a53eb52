/*
 * LitePal record of remaining time per user and date, where the two-argument constructor leaves
 * remainingTime at zero.
 */
package com.draletro.drawcm.loginAndVip.model

import org.litepal.crud.LitePalSupport

class FunctionWebUse:LitePalSupport {
    var userId = ""
    var id = 0L
    var remainingTime = 0L

    var date = "1900-01-01"
    constructor()
    constructor(userId:String,date:String):this(){
        this.userId = userId
        this.date = date
    }
}
