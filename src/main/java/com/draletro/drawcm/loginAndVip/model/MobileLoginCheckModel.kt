/*
 * Mobile-login check response with a code, a message and a phone-number payload.
 */
package com.draletro.drawcm.loginAndVip.model

class MobileLoginCheckModel {
    var code = 0
    var msg = ""
    var data = MobileLoginCheckDataModel()
}
