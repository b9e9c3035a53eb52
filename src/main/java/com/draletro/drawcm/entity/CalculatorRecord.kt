/*
 * One calculator entry stored as text through LitePal's LitePalSupport base.
 */
package com.draletro.drawcm.entity

import org.litepal.crud.LitePalSupport

class CalculatorRecord : LitePalSupport() {
    var id = 0L
    var content = ""
}
