/*
 * A plain Exception subclass that carries only a message string.
 */
package draw.dkqoir.qiao.view.board

class FunctionTypeException(message: String) : Exception(message)
