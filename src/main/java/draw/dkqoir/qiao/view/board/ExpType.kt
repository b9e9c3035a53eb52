/*
 * Subclass of PowerType that passes its three coefficients straight through and adds no members.
 */
package draw.dkqoir.qiao.view.board

class ExpType(a: Float, b: Float, c: Float) : PowerType(a, b, c)
