package com.draletro.drawcm.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * itemType is fixed per instance and defaults to 0.
 */
class MultiFormula(override val itemType: Int = 0) : MultiItemEntity {
    var title = ""
    var img = ""
    var childPosition=0
    var blur=false
}
