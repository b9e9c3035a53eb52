/*
 * Response holder pairing code and message with counts, defaulting to empty CountModel.
 */
package draw.dkqoir.qiao.entity

class RobotUseCountModel {
    var code = 0
    var msg: String = ""
    var `object`: CountModel = CountModel()
}
