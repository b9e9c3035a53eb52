package draw.dkqoir.qiao.data.calc

import android.util.Log

/** Writes the evaluator's error messages to the log. */
object CalcErrorLogger {
    fun log(message: String) {
        Log.w("CalcError", message)
    }
}
