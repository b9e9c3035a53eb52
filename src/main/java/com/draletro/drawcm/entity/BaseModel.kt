/*
 * Generic envelope of a numeric code, optional message and optional payload.
 */
package com.draletro.drawcm.entity

class BaseModel<T> {
    var code = 0
    var msg: String? = null
    var data: T? = null
}
