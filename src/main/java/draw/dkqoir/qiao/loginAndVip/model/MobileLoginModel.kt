/*
 * Holds a mobile number, a token, a message and isPrefetchResult, which is empty or false by
 * default.
 */
package draw.dkqoir.qiao.loginAndVip.model

class MobileLoginModel {


    var mobile: String = ""
    var token: String = ""
    var msg: String = ""
    var isPrefetchResult: Boolean = false


}
