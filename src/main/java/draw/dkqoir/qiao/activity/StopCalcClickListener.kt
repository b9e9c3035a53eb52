/*
 * Snackbar action that stops a running calculation by clearing ExpressionEvaluator.
 */
package draw.dkqoir.qiao.activity

import android.view.View

import draw.dkqoir.qiao.data.calc.ExpressionEvaluator

internal val StopCalcClickListener = View.OnClickListener {
    ExpressionEvaluator.clear()
}
