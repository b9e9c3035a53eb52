/*
 * Immutable value pairing an Int function type code with four Float coefficients a to d.
 */
package draw.dkqoir.qiao.view.board

data class FunctionInputData(val functionType: Int, val a: Float, val b: Float, val c: Float, val d:Float)
