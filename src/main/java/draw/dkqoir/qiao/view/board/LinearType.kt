package draw.dkqoir.qiao.view.board

/**
 * The coefficients a (first) and b (second) that every function type has.
 */
open class LinearType(first: Float, second: Float) {
    var a = first
    var b = second
}
