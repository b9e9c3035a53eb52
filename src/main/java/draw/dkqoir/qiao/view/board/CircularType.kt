/*
 * Adds a Circular selector (SIN, COS, TAN or COT) to LogType's four coefficients.
 */
package draw.dkqoir.qiao.view.board

class CircularType( a: Float,  b: Float, c: Float, d: Float,var type: Circular) : LogType(a, b, c, d) {
    enum class Circular {
        SIN,COS, TAN, COT
    }
}
