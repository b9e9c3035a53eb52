package com.draletro.drawcm.entity

import com.chad.library.adapter.base.f.a_2

/**
 * itemType is fixed per instance and defaults to 0. getItemType only returns it.
 */
class MultiFormula(private val itemType: Int = 0) : a_2 {
    var title = ""
    var img = ""
    var childPosition=0
    var blur=false

    override fun getItemType(): Int {
        return itemType
    }
}
