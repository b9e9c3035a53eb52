/*
 * Pairs an integer type with its content text, both required at construction.
 */
package com.draletro.drawcm.entity

class FeedbackTypeModel {
    var type = 0
    var content: String

    constructor(type: Int, content: String) {
        this.type = type
        this.content = content
    }
}
