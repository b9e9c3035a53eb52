/*
 * Login response with a code, two texts and a string payload, all empty by default.
 */
package draw.dkqoir.qiao.loginAndVip.model

class CodeLoginModel {

    var code: Int = 0
    var msg: String = ""
    var desc: String = ""
    var obj: String = ""


}
