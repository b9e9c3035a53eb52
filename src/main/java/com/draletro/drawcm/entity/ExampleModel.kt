/*
 * A serializable record of one example item. Every field is nullable except titleId, which
 * defaults to empty.
 */
package com.draletro.drawcm.entity

import java.io.Serializable

class ExampleModel : Serializable {
    var count: Int? = null
    var creatorName: String? = null
    var ggbUrl: String? = null
    var id: Int? = null
    var imageUrl: String? = null
    var title: String? = null
    var titleId: String = ""
}
