/*
 * Data payload that carries one configuration number, which defaults to zero.
 */
package com.draletro.drawcm.loginAndVip.model

class ConfigNumDataModel {
    var configNum = 0
}
