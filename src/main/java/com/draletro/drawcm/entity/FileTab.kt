/*
 * Holds a tab title, a display size text starting at "0MB" and a select flag. The one-argument
 * constructor leaves select false.
 */
package com.draletro.drawcm.entity

class FileTab {
    var title: String? = null
    var fileSize = "0MB"
    var select = false

    constructor(title: String?, select: Boolean) {
        this.title = title
        this.select = select
    }

    constructor(title: String?) {
        this.title = title
    }

}
