/*
 * A serializable list entry with an id, title, optional description and a selection flag.
 */
package com.draletro.drawcm.entity

import java.io.Serializable

class CommonModel(
    /**
     * ID
     */
    var id: Int, /**
     * title
     */
    var title: String, /**
     * 描述
     */
    var content: String = "", /**
     * 是否选中
     */
    var isSelect: Boolean = false
) : Serializable {
    /**
     * Builds an entry with id 0 and an empty title.
     */
    constructor() : this(0, "")
}
