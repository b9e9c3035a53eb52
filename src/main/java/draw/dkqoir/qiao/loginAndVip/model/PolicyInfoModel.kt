/*
 * Wraps a code, a message and a non-null PolicyInfoObjModel. toString prints all three.
 */
package draw.dkqoir.qiao.loginAndVip.model

class PolicyInfoModel {

    var code: Int = 0
    var msg: String = ""
    var obj: PolicyInfoObjModel = PolicyInfoObjModel()

    override fun toString(): String = "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
}
