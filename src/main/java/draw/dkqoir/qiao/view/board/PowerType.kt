/*
 * Extends LinearType, keeping the exponent argument in the mutable field c.
 */
package draw.dkqoir.qiao.view.board

open class PowerType(first: Float, second: Float, exponent: Float)
    : LinearType(first, second) {

    var c = exponent
}
