/*
 * LitePal stores only id, parentId and title. position and data are ignored columns, so they hold
 * 0 and an empty list until filled in memory.
 */
package com.draletro.drawcm.entity

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

class FormulaChild:LitePalSupport() {
    var id:Long=0
    var parentId:Long=0
    @Column(ignore = true)
    var position:Int=0
    var title = ""
    @Column(ignore = true)
    var data = arrayListOf<FormulaItem>()
}
