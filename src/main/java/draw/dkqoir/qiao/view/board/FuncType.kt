/*
 * Enumerates five distinct function kinds, from LINEAR_TYPE through CIRCULAR_TYPE.
 */
package draw.dkqoir.qiao.view.board

enum class FuncType {
    LINEAR_TYPE,
    POWER_TYPE,
    LOG_TYPE,
    EXP_TYPE,
    CIRCULAR_TYPE

}
