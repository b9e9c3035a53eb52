/*
 * All four fields are stored by LitePal; none is marked ignored.
 */
package com.draletro.drawcm.entity

import org.litepal.crud.LitePalSupport

class FormulaItem:LitePalSupport() {
    var title = ""
    var img = ""
    var id:Long=0
    var childId:Long=0
}
