/*
 * Holds the phone number of a mobile login check, empty by default.
 */
package draw.dkqoir.qiao.loginAndVip.model

class MobileLoginCheckDataModel {

    var phone: String = ""
}
