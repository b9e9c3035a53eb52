/*
 * Abstract base for models that are checked with check(), computed with calc() and reset with
 * clear(), with Boolean results from check and calc.
 */
package draw.dkqoir.qiao.entity

abstract class BaseCalcModel {

    abstract fun calc(): Boolean

    abstract fun clear()

    abstract fun check():Boolean
}
