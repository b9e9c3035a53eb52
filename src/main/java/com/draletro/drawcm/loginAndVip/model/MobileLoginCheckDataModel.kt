/*
 * Payload of a mobile-login check response that carries only a phone string.
 */
package com.draletro.drawcm.loginAndVip.model

class MobileLoginCheckDataModel {
    var phone = ""
}
