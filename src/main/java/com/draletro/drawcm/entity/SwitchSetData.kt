/*
 * Switch settings: a VIP-required flag, payReferer, and two payment choices coded 1 both, 2
 * WeChat, 3 Alipay, defaulting to both.
 */
package com.draletro.drawcm.entity

class SwitchSetData {

    //pay_method 1微信和支付宝 2微信 3支付宝
    companion object{
        const val PAY_METHOD_BOTH = 1
        const val PAY_METHOD_WECHAT = 2
        const val PAY_METHOD_ALIPAY = 3
    }

    var if_need_vip = false
    var payMethod = PAY_METHOD_BOTH
    var payReferer = ""
    var wxPayMethod = PAY_METHOD_BOTH
}
