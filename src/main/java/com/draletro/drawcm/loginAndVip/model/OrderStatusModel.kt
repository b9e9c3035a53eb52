/*
 * Order status response whose data is a bare integer status that defaults to zero.
 */
package com.draletro.drawcm.loginAndVip.model

class OrderStatusModel {
    var code = 0
    var msg = ""
    var data = 0
}
