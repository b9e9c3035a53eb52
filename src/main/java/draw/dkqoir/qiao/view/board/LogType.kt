/*
 * Extends PowerType, keeping the base argument in the mutable field d.
 */
package draw.dkqoir.qiao.view.board

open class LogType(first: Float, second: Float, exponent: Float, base: Float)
    : PowerType(first, second, exponent) {

    var d = base
}
