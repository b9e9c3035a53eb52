/*
 * Receives the colour chosen when the picker dialog is confirmed.
 */
package draw.dkqoir.qiao.view.color

interface OnColorPickerListener {
    fun onColorConfirm(color: Int)
}
