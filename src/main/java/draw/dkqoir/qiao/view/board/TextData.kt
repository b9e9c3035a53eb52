/*
 * Immutable value holding a string and the x, y position where it is drawn.
 */
package draw.dkqoir.qiao.view.board

data class TextData(val x: Float,
                    val y: Float,
                    val text: String)
