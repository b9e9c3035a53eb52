/*
 * Usage-count response whose payload is nullable and backticked because object is a keyword.
 */
package com.draletro.drawcm.loginAndVip.model

class UserCountConfigModel {
    var code = 0
    var msg =""
    var `object`:UserCountObjModel? = null
}
