/*
 * Response envelope pairing status code and message with a SwitchSetData payload.
 */
package com.draletro.drawcm.entity

class SwitchSetModel {

    var code = 0
    var msg = ""

    var data = SwitchSetData()

}
