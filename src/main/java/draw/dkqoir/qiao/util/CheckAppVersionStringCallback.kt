/*
 * Singleton String callback whose invoke ignores the result and does nothing.
 */
package draw.dkqoir.qiao.util

object CheckAppVersionStringCallback : (String) -> Unit {
    override fun invoke(result: String) {
    }

}
