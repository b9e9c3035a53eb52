/*
 * The child list is an ignored column, so LitePal stores only id and title.
 */
package com.draletro.drawcm.entity

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

class FormulaParent:LitePalSupport() {
    var id:Long=0
    var title = ""
    @Column(ignore = true)
    var data = arrayListOf<FormulaChild>()
}
