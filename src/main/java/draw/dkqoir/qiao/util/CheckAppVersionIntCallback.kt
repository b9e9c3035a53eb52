/*
 * Singleton Int callback whose invoke ignores its argument and does nothing.
 */
package draw.dkqoir.qiao.util

object CheckAppVersionIntCallback : (Int) -> Unit {
    override fun invoke(p1: Int) {
    }
}
