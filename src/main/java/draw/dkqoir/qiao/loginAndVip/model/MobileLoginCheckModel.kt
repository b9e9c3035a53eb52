/*
 * Wraps a code, a message and a non-null MobileLoginCheckDataModel from the check.
 */
package draw.dkqoir.qiao.loginAndVip.model

class MobileLoginCheckModel {

    var code: Int = 0
    var msg: String = ""
    var data = MobileLoginCheckDataModel()

}
